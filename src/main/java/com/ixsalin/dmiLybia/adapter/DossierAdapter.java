/*
 * Builds list rows for Dossier entries from the layout resource passed to the constructor, showing
 * a title, an HTML-rendered description and an icon. getView inflates a row only when no view is
 * offered for reuse, stores its three widgets in a ViewHolder kept as the view's tag, and reads
 * them back from the tag on reuse. Entries whose getRefreshed() is false get a grey background,
 * and any exception during binding is logged through MessageLog while the view is still returned.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.model.Dossier;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

public class DossierAdapter  extends ArrayAdapter<Dossier>{

	Context context;
	LayoutInflater vi;
	int Resource;
	/**
	 * Shared across calls: it is reassigned on every getView call and only refers to the row being
	 * bound at that moment.
	 */
	ViewHolder holder;
	ArrayList<Dossier> dossierList;
	 
	public DossierAdapter(Context context, int resource,
			ArrayList<Dossier> dossier) {
		super(context, resource, dossier);
		 vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         Resource = resource;
         dossierList=dossier;
         this.context=context;
	}
	 
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
		if(convertView==null){
            
            holder = new ViewHolder();
            convertView = vi.inflate(Resource, null);
            
            
            holder.Titre = (TextView)convertView.findViewById(R.id.title);
            holder.Description = (TextView)convertView.findViewById(R.id.descp);
            holder.Icon = (ImageView)convertView.findViewById(R.id.icon);
            
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        
       
        holder.Titre.setText(dossierList.get(position).getTitre().toString());
        // Html.fromHtml turns tags in the description into styled text instead of showing them
        // literally.
        holder.Description.setText(Html.fromHtml(dossierList.get(position).getDescription()));
        holder.Icon.setImageResource(dossierList.get(position).getIcon());

        // Both branches set a colour so a recycled row does not keep a previous grey; 0 is fully
        // transparent.
        if(dossierList.get(position).getRefreshed()) {
			convertView.setBackgroundColor(0);
		} else {
			convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
		}
		}catch (Exception e) {
			// new Exception().getStackTrace() records the current call site for the log, apart
			// from the caught exception's own trace.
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
