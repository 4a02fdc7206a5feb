/*
 * Binds a list of CommandePHweb records into rows of a swipeable list, with one row per record,
 * through the ArraySwipeAdapter base from the daimajia swipe library. getView inflates the row
 * layout only when no recycled view is given and keeps its text views in a ViewHolder stored as
 * the view's tag. It then fills the article, quantity, date, doctor name and voucher number from
 * the record at that position.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.model.CommandePHweb;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.ArraySwipeAdapter;

import java.util.ArrayList;

/**
 * The type parameter T is not used by any member, and every row is typed as CommandePHweb.
 */
public class CommandePharmacieAdapter <T> extends ArraySwipeAdapter<CommandePHweb> {

    LayoutInflater vi;
    int resource;
    /**
     * Holds the holder of the row that getView bound last, and is overwritten on every call.
     */
    CommandePharmacieAdapter.ViewHolder holder;
    ArrayList<CommandePHweb> commandePHwebList;
    Context context;

    public CommandePharmacieAdapter(Context context, int resource, ArrayList<CommandePHweb> commandePHwebList) {
        super(context, resource, commandePHwebList);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = resource;
        this.commandePHwebList = commandePHwebList;
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new CommandePharmacieAdapter.ViewHolder();
            convertView = vi.inflate(resource, null);

            holder.txtArticle = (TextView) convertView.findViewById(R.id.txtArticle);
            holder.txtQuantite = (TextView) convertView.findViewById(R.id.txtQuantite);
            holder.txtHeure = (TextView) convertView.findViewById(R.id.txtHeure);
            holder.txtMedecin = (TextView) convertView.findViewById(R.id.txtMedecin);
            holder.txtNumbon = (TextView) convertView.findViewById(R.id.txtNumbon);
            holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe);

            convertView.setTag(holder);

        } else {
            holder = (CommandePharmacieAdapter.ViewHolder) convertView.getTag();
        }

        // Any exception while filling a row, such as a null field on the record, is logged through
        // MessageLog, and the row is returned with whatever fields were already set.
        try {

            holder.txtArticle.setText(commandePHwebList.get(position).getDesart().toString());
            // Strips every ".000" from the quantity string, so "12.000" shows as "12" while
            // "12.500" is left unchanged.
            holder.txtQuantite.setText(commandePHwebList.get(position).getQte().replace(".000", ""));
            holder.txtHeure.setText(DateFunction.getDate(commandePHwebList.get(position).getDateCommande()));
            holder.txtMedecin.setText(commandePHwebList.get(position).getNomMed());
            holder.txtNumbon.setText(commandePHwebList.get(position).getNumbon());

        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return convertView;
    }



    static class ViewHolder {

        public TextView txtArticle;
        public TextView txtQuantite;
        public TextView txtHeure;
        public TextView txtMedecin;
        public TextView txtNumbon;
        public SwipeLayout swipeLayout;

    }

    /**
     * The list position doubles as the item id, so ids shift when records are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every row uses the same swipe container id, which must exist in the layout passed as
     * resource.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

}
