/*
 * Binds Info items to rows that show a title, a description and an icon, caching the three views
 * in a ViewHolder tag on each inflated row. Any exception raised while binding is caught and
 * logged through MessageLog. getView then still returns convertView rather than throwing.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.model.Info;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

public class InfoAdapter extends ArrayAdapter<Info> {
    LayoutInflater vi;
    int Resource;
    /**
     * Shared field that each getView reassigns, so it is only valid during one call.
     */
    ViewHolder holder;
    ArrayList<Info> infoList;
    Context context;

    public InfoAdapter(Context context, int resource, ArrayList<Info> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        infoList = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = vi.inflate(Resource, null);

                holder.Titre = (TextView) convertView.findViewById(R.id.title);
                holder.Description = (TextView) convertView.findViewById(R.id.descp);
                holder.Icon = (ImageView) convertView.findViewById(R.id.icon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The title is compared with a fixed label string before binding, and each branch
            // fills the title, description and icon from the same item.
            if(!infoList.get(position).getTitre().toString().equals("Liste des passages : ")) {
                holder.Titre.setText(infoList.get(position).getTitre().toString());
                holder.Description.setText(infoList.get(position).getDescription());
                // getIcon is used as a drawable resource id, so it must name an existing drawable.
                holder.Icon.setImageResource(infoList.get(position).getIcon());
            }else{
                holder.Titre.setText(infoList.get(position).getTitre().toString());
                holder.Description.setText(infoList.get(position).getDescription());
                holder.Icon.setImageResource(infoList.get(position).getIcon());
            }

        }catch (Exception e){
            // new Exception().getStackTrace() captures the current call site, so MessageLog can
            // report where the failure was caught along with e.
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return convertView;
    }

    static class ViewHolder {
        public TextView Titre;
        public TextView Description;
        public ImageView Icon;
    }
}
