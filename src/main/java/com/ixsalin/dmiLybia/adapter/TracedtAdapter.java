/*
 * Shows a history of changes, one row per change. Each row holds the timestamp as a date and a
 * time, the user, and the old and new values with bold labels. Rows are inflated only when no
 * recycled view is given, and child views are cached in a ViewHolder stored as the view's tag. Any
 * exception while binding a row is logged, and the view is returned as far as it was filled.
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
import com.ixsalin.dmiLybia.model.Tracedt;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

/**
 * Adaptateur affichant l'historique des modifications (ancienne et nouvelle valeur)
 *
 */
public class TracedtAdapter extends ArrayAdapter<Tracedt> {
	
	LayoutInflater vi;
	int Resource;
	ArrayList<Tracedt> tracedtList;
	Context context;
	/**
	 * The holder is an instance field, so each getView call overwrites it with the holder of the
	 * row being bound.
	 */
	ViewHolder holder;
	
	public TracedtAdapter(Context context, int resource, ArrayList<Tracedt> tracedtList) {
		super(context, resource, tracedtList);
		
		vi        = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.Resource   = resource;
        // Rows are read from the same list the base class counts, so both stay the same size.
        this.tracedtList = tracedtList;
        this.context    = context;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		try {			
			// On first use the row is inflated and its four TextViews are looked up once and
			// stored in the tag.
			if(v == null) {				
				holder = new ViewHolder();				
            	v = vi.inflate(Resource, null);
            	
            	holder.txtDate = (TextView) v.findViewById(R.id.txtDate);
            	holder.txtUser = (TextView) v.findViewById(R.id.txtUser);
            	holder.txtAncien = (TextView) v.findViewById(R.id.txtAncien);
            	holder.txtNew = (TextView) v.findViewById(R.id.txtNew);
            	            	
            	v.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The single timestamp getDat is formatted twice, as a date and as an hour, joined by
			// a space.
			holder.txtDate.setText(DateFunction.getDate(tracedtList.get(position).getDat()) + " " + DateFunction.getHeure(tracedtList.get(position).getDat()));
			holder.txtUser.setText(tracedtList.get(position).getUsers());
			// The value is joined to the HTML label before parsing, so any markup inside the value
			// is rendered too. A null value shows as the text "null".
			holder.txtAncien.setText(Html.fromHtml("<b>Ancienne valeur : </b> "+tracedtList.get(position).getAncVal()));
			holder.txtNew.setText(Html.fromHtml("<b>Nouvelle valeur : </b> "+tracedtList.get(position).getNouvVal()));			
		} catch(Exception e) {
			// The current call site's stack trace is passed with the caught exception. The
			// possibly half-filled row is still returned below.
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}
		return v;		
	}
	
	/**
	 * Classe permettant de récupérer les éléments graphiques
	 */
	static class ViewHolder {
		public TextView txtDate;
		public TextView txtUser;
		public TextView txtAncien;
		public TextView txtNew;		
	}
	
}
