/*
 * Turns a list of Bloc records into list rows. Each row shows the procedure, surgeon, planned date
 * and start and end times behind colored bold labels chosen by the device language, plus an icon
 * that marks rows whose reservation state is not "V". getView reuses recycled row views through a
 * ViewHolder stored in each view's tag. Any exception during binding is logged through MessageLog,
 * and whatever view exists at that point is returned.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.model.Bloc;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

/**
 * blocList is the same list object given to the superclass constructor, and getView reads rows
 * from it by position.
 */
public class BlocAdapter extends ArrayAdapter<Bloc> {

	Context context;
	/**
	 * Layout inflated for each new row; it must contain icon, acte, chirurgien, dateacte,
	 * heureDebut and heureFin, otherwise a lookup yields null and binding ends in the catch block.
	 */
	int Resource;
	LayoutInflater vi;
	ArrayList<Bloc> blocList;
	/**
	 * Holder of the row being bound, overwritten on every getView call, so it only means something
	 * during that call.
	 */
	ViewHolder holder;

	public BlocAdapter(Context context, int textViewResourceId,
			ArrayList<Bloc> objects) {
		super(context, textViewResourceId, objects);

		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = textViewResourceId;
		this.blocList = objects;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final int pos = position;
		try {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = vi.inflate(Resource, null);

				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				// The layout's own drawable is kept at inflation so that a recycled row which last
				// showed the unvalid image can be reset when its new item is validated.
				holder.defaultIcon = holder.icon.getDrawable();
				holder.acte = (TextView) convertView.findViewById(R.id.acte);
				holder.chirurgien = (TextView) convertView
						.findViewById(R.id.chirurgien);
				holder.dateacte = (TextView) convertView
						.findViewById(R.id.dateacte);
				holder.heureDebut = (TextView) convertView
						.findViewById(R.id.heureDebut);
				holder.heureFin = (TextView) convertView
						.findViewById(R.id.heureFin);

				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			
			
			
			// Only the language code "ar" selects the Arabic labels; every other language falls
			// through to the English labels.
			switch (context.getResources().getConfiguration().locale.getLanguage())
        {
        case "ar":
        	holder.acte.setText(Html.fromHtml("<font color='#2770B0' ><b><big>تدخل </big> </b></font>" + blocList.get(pos).getActe()),
          	          TextView.BufferType.SPANNABLE);
        	holder.chirurgien.setText(
  	          Html.fromHtml("<font color='#2770B0'><b>الجراح </b></font>"+blocList.get(pos).getChirurgien()), TextView.BufferType.SPANNABLE);
        	holder.dateacte.setText(
    	          Html.fromHtml("<font color='#2770B0'><b>تاريخ العملية </b></font>"+blocList.get(pos).getDateacte()), TextView.BufferType.SPANNABLE);
        	// Start and end times pass through DateFunction.getHeure before display, while the
        	// planned date is shown as stored.
        	holder.heureDebut.setText(
      	          Html.fromHtml("<font color='#2770B0'><b> الساعة </b></font>"+DateFunction.getHeure((blocList.get(pos).getHeureDebut()))), TextView.BufferType.SPANNABLE);
        	holder.heureFin.setText(
        	          Html.fromHtml("<font color='#2770B0'><b>ساعة النهاية </b></font>"+DateFunction.getHeure((blocList.get(pos).getHeureFin()))), TextView.BufferType.SPANNABLE);
            break;
        	
        default:
        	holder.acte.setText(Html.fromHtml("<font color='#2770B0' ><b><big>Procedure designation :</big> </b></font>" + blocList.get(pos).getActe()),
  	          TextView.BufferType.SPANNABLE);
        	holder.chirurgien.setText(
  	          Html.fromHtml("<font color='#2770B0'><b>Surgeon : </b></font>"+blocList.get(pos).getChirurgien()), TextView.BufferType.SPANNABLE);
        	holder.dateacte.setText(
    	          Html.fromHtml("<font color='#2770B0'><b>Planned date : </b></font>"+blocList.get(pos).getDateacte()), TextView.BufferType.SPANNABLE);
        	holder.heureDebut.setText(
      	          Html.fromHtml("<font color='#2770B0'><b>Start Time: </b></font>"+DateFunction.getHeure((blocList.get(pos).getHeureDebut()))), TextView.BufferType.SPANNABLE);
        	holder.heureFin.setText(
        	          Html.fromHtml("<font color='#2770B0'><b>End Time : </b></font>"+DateFunction.getHeure((blocList.get(pos).getHeureFin()))), TextView.BufferType.SPANNABLE);
            break;
        }
			
			
			
			
			
			
			// Any state other than exactly "V" shows the unvalid image. A null state throws here,
			// the catch logs it, and the icon keeps whatever the recycled view last showed.
			if (!blocList.get(pos).getEtatReservationBloc().equals("V")) {
				holder.icon.setImageResource(R.drawable.unvalid);
			} else {
				holder.icon.setImageDrawable(holder.defaultIcon);
			}

		} catch (Exception e) {
			// new Exception().getStackTrace() records where this catch sits, and MessageLog
			// receives it together with the caught exception.
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}
		return convertView;

	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {

		public ImageView icon;
		public Drawable defaultIcon;
		public TextView acte;
		public TextView chirurgien;
		public TextView dateacte;
		public TextView heureDebut;
		public TextView heureFin;
	}
}
