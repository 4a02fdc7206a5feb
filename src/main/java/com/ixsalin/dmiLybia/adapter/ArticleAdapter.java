/*
 * Shows treatment items as rows with a medicine name and a quantity, reading them from a private
 * copy of the list taken at construction. getView reuses row views through a holder stored in each
 * view's tag. It shows or hides the quantity depending on the type of the pharmacy currently
 * selected in the pharmacy fragment.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.fragment.PharmacieFragment;
import com.ixsalin.dmiLybia.model.Vtraitement;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

public class ArticleAdapter  extends ArrayAdapter<Vtraitement> implements Filterable {
    LayoutInflater vi;
    int Resource;
    Context context;
    ViewHolder holder;
    ArrayList<Vtraitement> vListTraitementList;

    public ArticleAdapter(Context context, int resource, ArrayList<Vtraitement> items) {
        super(context, resource, items);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        // A new list is built from items, and getCount and getItem read this copy rather than the
        // superclass's storage.
        vListTraitementList = new ArrayList<Vtraitement>(items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        try {
            if (v == null) {
                holder = new ViewHolder();
                v = vi.inflate(Resource, null);
                holder.txtNomMedicament = (TextView) v.findViewById(R.id.textAutoComplete);
                holder.textQuantite = (TextView) v.findViewById(R.id.textQuantite);
                v.setTag(holder);

            } else {
                holder = (ViewHolder) v.getTag();
            }
            Vtraitement p = getItem(position);
            holder.vListTraitement = getItem(position);
            holder.txtNomMedicament.setText(p.getDesart().toString());

            // This reads a static field of the fragment, which must be set before rows are drawn.
            // Type "PEX", in any case, hides the quantity but keeps its space; any other type
            // shows it.
            if (PharmacieFragment.pharmacieSelected.getTypePhar().equalsIgnoreCase("PEX")){
                holder.textQuantite.setVisibility(View.INVISIBLE);
            }else {
                holder.textQuantite.setVisibility(View.VISIBLE);
                holder.textQuantite.setText(String.valueOf(p.getQuantite()));
            }
            holder.textQuantite.setText(String.valueOf(p.getQuantite()));
        }
        catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return v;
    }


    @Override
    public int getCount() {
        return  vListTraitementList.size();
    }

    @Override
    public Vtraitement getItem(int ref) {
        return vListTraitementList.get(ref);
    }

    private void setQuantiteChangeListener(final ViewHolder holder) {
        holder.textQuantite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Parses the whole text as an int into the bound item's ordered quantity;
                // Integer.valueOf throws on empty or non-numeric text.
                holder.vListTraitement.setQuantiteCommand(Integer.valueOf(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position.
        return position;
    }

    /**
     * Caches a row's two text views and its bound item, so findViewById runs only when a row is
     * first inflated.
     */
    static class ViewHolder {
        public TextView txtNomMedicament;
        public TextView textQuantite;
        public Vtraitement vListTraitement;
    }

}
