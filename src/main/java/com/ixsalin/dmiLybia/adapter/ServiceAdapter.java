/*
 * Feeds a list or spinner widget with services. The closed view ignores the position and always
 * shows one fixed hospital drawable. Each drop-down row shows the service's text. Count and items
 * are read from the list reference passed to the constructor, which is also the list handed to the
 * base class.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.model.Service;

import java.util.List;

/**
 * Adaptateur affichant la liste des services
 *
 */
public class ServiceAdapter extends ArrayAdapter<Service> {

    private Context context;
    /**
     * The same list object is kept here, so getCount, getItem and getDropDownView all see any
     * later change the caller makes to it.
     */
    private List<Service> serviceList;
    public ServiceAdapter(Context context, int resource, List<Service> serviceList) {
        super(context, resource, serviceList);
        this.context = context;
        this.serviceList = serviceList;
    }

    @Override
    public int getCount() {
        return serviceList.size();
    }

    @Override
    public Service getItem(int position) {
        return serviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the index, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A new ImageView is built on every call and convertView is ignored, so no view is reused.
    	ImageView imageView = new ImageView(context);
    	// If setting the image throws, the stack trace is printed and the empty ImageView is still
    	// returned.
    	try {
    		imageView.setImageResource(R.drawable.hospital_50);		
    	} catch (Exception e) {
			e.printStackTrace();
		}
        return imageView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
    	// Each drop-down row is a fresh TextView with fixed black, centred text and a fixed height
    	// of 60.
    	TextView textView = new TextView(context);
    	textView.setTextColor(Color.BLACK);
    	textView.setGravity(Gravity.CENTER);
    	textView.setText(serviceList.get(position).getService());
    	textView.setHeight(60);
        return textView;
    }

}
