/*
 * Supplies views for a selector with a drop-down over a list of Traitement entries, showing each
 * designation as black text. getView and getDropDownView each build a fresh TextView on every call
 * instead of reusing convertView. The count and items come straight from the list given to the
 * constructor, and each item's id is its position.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsalin.dmiLybia.model.Traitement;

import java.util.ArrayList;

public class EntreeAdapter extends ArrayAdapter<Traitement> {
    private Context context;
    private ArrayList<Traitement> perfusionList ;

    public EntreeAdapter(Context context, int resource,
                          ArrayList<Traitement > perfusionList) {
        super(context, resource, perfusionList);
        this.context = context;
        this.perfusionList = perfusionList;

    }

    @Override
    public int getCount() {
        return perfusionList.size();
    }

    @Override
    public Traitement getItem(int position) {
        return perfusionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so an item's id changes when entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setText(perfusionList .get(position).getDesignation());
        text.setTextSize(20);
        text.setGravity(4);
        text.setPadding(3, 3, 3, 3);
        return text;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        // Drop-down entries are centred both ways and built new each time, like the closed view.
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER_HORIZONTAL|
                Gravity.CENTER_VERTICAL);
        text.setTextSize(20);
        text.setText(perfusionList.get(position).getDesignation());
        // setHeight takes pixels, so each drop-down entry is 60 pixels tall whatever the screen
        // density.
        text.setHeight(60);
         text.setPadding(3, 3, 3, 3);

        return text;
    }


}
