/*
 * Renders one hour cell per Heure item, with a background that shows the hour's state. getView
 * inflates the row layout only when no recycled view is given and keeps its TextView in a
 * ViewHolder stored as the view's tag. It then sets the hour text and picks one of four drawables
 * from the item's realised, selected and return flags.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.model.Heure;

import java.util.ArrayList;

public class HeureAdapter extends ArrayAdapter<Heure> {
    LayoutInflater vi;
    int Resource;
    /**
     * Shared across calls: each getView reassigns it to the holder of the view being bound, so it
     * only means something within one call.
     */
    HeureAdapter.ViewHolder holder;
    ArrayList<Heure> heurelist;

    public HeureAdapter(Context context, int resource, ArrayList<Heure> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        heurelist = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new HeureAdapter.ViewHolder();
            convertView = vi.inflate(Resource, null);

            holder.txtHeure = (TextView) convertView.findViewById(R.id.txtHeure);
            convertView.setTag(holder);
        } else {
            holder = (HeureAdapter.ViewHolder) convertView.getTag();
        }

        holder.txtHeure.setText(String.valueOf(heurelist.get(position).getHeure()));

        // Order of checks matters: a realised hour always gets the realised background, even when
        // it is also selected. Selection is tested only for hours that are not realised.
        if (heurelist.get(position).getIsRealised())
            holder.txtHeure.setBackgroundResource((R.drawable.grid_item_realised));
        else {
            if (heurelist.get(position).getIsSelected()){
                // For a selected hour, getRetourn picks the feuille variant over the plain
                // selected background.
                if(heurelist.get(position).getRetourn())
                    holder.txtHeure.setBackgroundResource((R.drawable.grid_item_selected_feuille));
                else
                    holder.txtHeure.setBackgroundResource((R.drawable.grid_item_selected));
            }
            else{
                holder.txtHeure.setBackgroundResource((R.drawable.grid_item_heure));
            }
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView txtHeure;
    }
    }
