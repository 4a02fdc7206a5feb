/*
 * Displays planning entries held as HTML strings, each rendered with Html.fromHtml. The row whose
 * position equals the static PlanificationFragment.planificationSelected is highlighted.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.fragment.PlanificationFragment;

import java.util.ArrayList;

public class PlanificationAdapter extends ArrayAdapter<String> {

    LayoutInflater vi;
    int Resource;
    /**
     * Shared holder that each getView reassigns, meaningful only within one call.
     */
    ViewHolder holder;
    ArrayList<String> planificationlist;

    public PlanificationAdapter(Context context, int resource, ArrayList<String> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        planificationlist = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new PlanificationAdapter.ViewHolder();
            convertView = vi.inflate(Resource, null);

            holder.txtHeure = (TextView) convertView.findViewById(R.id.txtHeure);
            convertView.setTag(holder);
        } else {
            holder = (PlanificationAdapter.ViewHolder) convertView.getTag();
        }

        // The string is parsed as HTML, so markup inside an entry is styled rather than shown as
        // text.
        holder.txtHeure.setText(Html.fromHtml(planificationlist.get(position)));

        // The selection lives outside the adapter. After planificationSelected changes, the list
        // must be redrawn, for example with notifyDataSetChanged, before the highlight moves.
        if(PlanificationFragment.planificationSelected == position){
            holder.txtHeure.setBackgroundResource((R.drawable.grid_item_selected));
        }else{
            holder.txtHeure.setBackgroundResource((R.drawable.grid_item));
        }

        return convertView;
    }

    static class ViewHolder {
        public TextView txtHeure;
    }
}
