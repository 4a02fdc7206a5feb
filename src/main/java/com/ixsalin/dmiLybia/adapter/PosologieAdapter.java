/*
 * Shows each favourite posology's designation as a single text line in a list. A row is inflated
 * once and then reused through a ViewHolder stored in its tag.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.model.VuFavorisPosologieMedecinpc;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

public class PosologieAdapter extends ArrayAdapter<VuFavorisPosologieMedecinpc> {

    /**
     * Holder of the row being bound, reassigned on every getView call.
     */
    ViewHolder holder;
    LayoutInflater vi;
    int Resource;
    private Context context;
    private ArrayList<VuFavorisPosologieMedecinpc> posologieList;

    public PosologieAdapter(Context context, int resource, ArrayList<VuFavorisPosologieMedecinpc> objects) {
        super(context, resource, objects);
        this.context = context;
        this.posologieList = objects;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        try {
            // A recycled row already carries its holder in its tag. A new row is inflated, its
            // text view looked up, and the holder tagged on it.
            if (rowView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                rowView = vi.inflate(Resource, null);

                holder.txtDesignationPosologie = (TextView) rowView.findViewById(R.id.txtDesignationPosologie);
                rowView.setTag(holder);

            }
            holder.txtDesignationPosologie.setText(posologieList.get(position).getDesignation().toString());
        } catch (Exception e) {
            // Any exception, such as a null designation, is logged, and the row is returned as it
            // stands.
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return rowView;
    }

    static class ViewHolder {
        public TextView txtDesignationPosologie;

    }
}
