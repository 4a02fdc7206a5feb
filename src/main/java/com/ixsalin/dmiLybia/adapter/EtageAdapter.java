/*
 * Shows Etage entries as a single-choice list of radio buttons with bold labels and keeps the
 * chosen index in step with the static SelectEtageActivity.posEtageSelected. The constructor seeds
 * both the adapter's selectedPosition and that static field. Clicking a row's button writes its
 * position into both, then redraws the list so every row re-evaluates its checked state and only
 * the clicked one stays checked.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.SelectEtageActivity;
import com.ixsalin.dmiLybia.model.Etage;

import java.util.ArrayList;

public class EtageAdapter  extends ArrayAdapter<Etage>{

	Context context;
	LayoutInflater vi;
	int Resource;
	ViewHolder holder;
	ArrayList<Etage> etageList;
	int selectedPosition = 0 ;
	public EtageAdapter(Context context, int resource,
			ArrayList<Etage> list, int selectedPosition) {
		super(context, resource, list);
		 vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         Resource = resource;
         etageList=list;
         this.context=context;
         this.selectedPosition=selectedPosition;
         // Setting the static field here means it holds the initial choice even if the user never
         // taps a row.
         SelectEtageActivity.posEtageSelected=selectedPosition;
	}
	 
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView==null){
        	holder = new ViewHolder();
            convertView = vi.inflate(Resource, null);
            
            holder.radioEtage = (RadioButton)convertView.findViewById(R.id.radioEtage);
            
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        
        // The label is wrapped in b tags and rendered through Html.fromHtml so it shows in bold.
        holder.radioEtage.setText( Html.fromHtml( "<b>"+ etageList.get(position).getLibelle()+"</b>" ));
        // Recomputed on every bind; this is what unchecks the previously chosen button after
        // notifyDataSetChanged.
        holder.radioEtage.setChecked(position == selectedPosition);
        // The button's own tag carries its position to the listener, separate from the row tag
        // that holds the ViewHolder.
        holder.radioEtage.setTag(position);
        holder.radioEtage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	selectedPosition = (Integer)v.getTag();
            	SelectEtageActivity.posEtageSelected =(Integer)v.getTag();
                notifyDataSetChanged();

            }
        });
        
        return convertView;
	}

	
	static class ViewHolder {

		public RadioButton radioEtage;

    }
}
