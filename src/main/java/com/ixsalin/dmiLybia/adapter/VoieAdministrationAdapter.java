/*
 * Feeds a spinner with routes of administration. The adapter works on its own copy of the list.
 * Both the closed view and the drop-down rows are new TextViews showing the route's designation,
 * and the drop-down rows are centred and given a fixed height.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsalin.dmiLybia.model.VoieAdministration;

import java.util.ArrayList;

/**
 * Adaptateur affichant la liste des voies d'administration
 *
 */
public class VoieAdministrationAdapter extends ArrayAdapter<VoieAdministration> {

    Context context;
    ArrayList<VoieAdministration> VoieAdministrationList;
	LayoutInflater vi;
	int Resource;
  
    public VoieAdministrationAdapter(Context context, int resource, ArrayList<VoieAdministration> VoieAdministrationList) {
        super(context, resource, VoieAdministrationList);
        this.Resource = resource;
        // The list is copied, so count and items no longer follow later changes to the caller's
        // list, while the base class keeps the caller's original list.
        this.VoieAdministrationList = new ArrayList<VoieAdministration>(VoieAdministrationList);
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes from the copy, not from the list given to the base class.
        return VoieAdministrationList.size();
    }

    @Override
    public VoieAdministration getItem(int position) {
        return VoieAdministrationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A new TextView is built on every call and convertView is ignored.
    	TextView textView = new TextView(context);
    	textView.setTextColor(Color.BLACK);
    	textView.setText(VoieAdministrationList.get(position).getDesignation());
    	textView.setTextSize(20);
    	textView.setGravity(4);
    	textView.setPadding(3, 3, 3, 3);
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
    	// Drop-down rows are centred with a fixed height of 60, unlike the closed view built
    	// above.
    	TextView textView = new TextView(context);
    	textView.setTextColor(Color.BLACK);
    	textView.setGravity(Gravity.CENTER);
    	textView.setTextSize(20);
    	textView.setText(VoieAdministrationList.get(position).getDesignation());
    	textView.setHeight(60);
    	textView.setPadding(3, 3, 3, 3);
        return textView;
    }

}
