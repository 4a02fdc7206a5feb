/*
 * Builds striped list rows for Traitement entries, each showing the designation rendered from HTML
 * in a single TextView. getView inflates the row layout passed to the constructor only when there
 * is no view to reuse, and keeps the TextView in a ViewHolder stored as the view's tag so reused
 * rows skip the lookup.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.model.Traitement;

import java.util.ArrayList;

public class EntreesAdapter extends ArrayAdapter<Traitement> {
    LayoutInflater vi;
    int Resource;
    /**
     * Reassigned on each getView call; it only holds the widgets of the row currently being bound.
     */
    ViewHolder holder;
    ArrayList<Traitement> perfusionlist;

    public EntreesAdapter(Context context, int resource,
                          ArrayList<Traitement> list) {
        super(context, resource, list);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        perfusionlist = list;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = vi.inflate(Resource, null);

            holder.textDesignation = (TextView) convertView.findViewById(R.id.txtDesignation);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set a colour so reused rows drop their old stripe: position 0 is grey, 1
        // white, 2 grey.
        if (position % 2 == 1) {
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            convertView.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }

        // Html.fromHtml renders markup in the designation rather than showing the tags.
        holder.textDesignation.setText(Html.fromHtml(perfusionlist.get(position).getDesignation()));

        return convertView;
    }

    static class ViewHolder {

        public TextView textDesignation;

    }
}
