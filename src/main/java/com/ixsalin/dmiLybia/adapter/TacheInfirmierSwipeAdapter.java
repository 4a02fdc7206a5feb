/*
 * Shows nurse task plans as swipeable rows and lets the user change a task's state from buttons on
 * each row. getView inflates a row or reuses it, caching child views in a ViewHolder. setUpItem
 * then styles the state glyph and buttons from the task's state code. The buttons call
 * updatePlanification, which sends the new state to the web service and, on success, asks the
 * owning fragment to reload its list. The edit button passes the selected position and edit mode
 * through the fragment's public fields before opening the form.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.fragment.TacheInfirmierFragment;
import com.ixsalin.dmiLybia.model.Planificationtacheinfirmier;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.ArraySwipeAdapter;

import java.util.ArrayList;

/**
 * Classe permettant de gérer la liste des tâches infirmières
 *
 */
public class TacheInfirmierSwipeAdapter<T> extends ArraySwipeAdapter<Planificationtacheinfirmier> {
	LayoutInflater vi;
	int resource;
	ArrayList<Planificationtacheinfirmier> planificationtacheinfirmierList;
	Context context;
	TacheInfirmierFragment tacheInfirmierFragment;
	
	 /**
	  * These two layout-param objects are shared by all rows. The zero-size one hides the button
	  * bar and the match/wrap one shows it again.
	  */
	 LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0,0);
	 LinearLayout.LayoutParams layoutParamsShow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
	public TacheInfirmierSwipeAdapter(Context context, 
								   int resource,
								   ArrayList<Planificationtacheinfirmier> planificationtacheinfirmierList,
								   TacheInfirmierFragment tacheInfirmierFragment) {		
		super(context, resource, planificationtacheinfirmierList);
		
		// The inflater is fetched once here and reused for every row inflation.
		vi        = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource   = resource;
        this.planificationtacheinfirmierList = planificationtacheinfirmierList;
        this.context    = context;        
        this.tacheInfirmierFragment = tacheInfirmierFragment;            
	}
	
	@Override 
	public View getView (final int position, View convertView, ViewGroup parent) { 
		ViewHolder holder;
		// A new row is inflated and its views looked up only when no recycled view is given.
		// Otherwise the cached holder is read back from the view's tag.
		if (convertView == null) {
			// inflat le layout
			convertView = vi.inflate(resource, null);

			// Mise à jours de l'UI pour mettre ne cache
			holder = new ViewHolder();
			holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
			holder.imgEtat = (TextView) convertView.findViewById(R.id.imgEtat);	
			holder.txtUser = (TextView) convertView.findViewById(R.id.txtUser);
			holder.txtHeure = (TextView) convertView.findViewById(R.id.txtHeure);
			holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
			holder.txtDetails = (TextView) convertView.findViewById(R.id.txtDetails);
			holder.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
			holder.btnModif = (Button) convertView.findViewById(R.id.btnModif);	
			holder.btnFait = (Button) convertView.findViewById(R.id.btnFait);
			holder.btnARecup = (Button) convertView.findViewById(R.id.btnARecup);
			holder.btnRecup = (Button) convertView.findViewById(R.id.btnRecup);
			holder.btnReclam = (Button) convertView.findViewById(R.id.btnReclam);
			holder.LLButton = (LinearLayout) convertView.findViewById(R.id.LLButton);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			
		// State styling runs on every bind, recycled or new, so a reused row never keeps the
		// previous task's look.
		setUpItem(holder, position);
		
		holder.txtUser.setText(planificationtacheinfirmierList.get(position).getUserCreate());
		holder.txtHeure.setText(DateFunction.getHeure(planificationtacheinfirmierList.get(position).getHeurtache()));
		holder.txtDate.setText(DateFunction.getDate(planificationtacheinfirmierList.get(position).getDatetache()));
		holder.txtDetails.setText(planificationtacheinfirmierList.get(position).getDetails());
		// Both the details and description fields are filled from getDetails.
		holder.txtDesc.setText(planificationtacheinfirmierList.get(position).getDetails());		
				
		// Listeners are set again on every bind so each one captures this call's position instead
		// of the position of the row that was recycled.
		holder.btnModif.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {	
				// The position and edit flag must be set before getAjoutTache, because the
				// fragment reads these fields to open the form on this task.
				tacheInfirmierFragment.posTacheSelected = position;
				tacheInfirmierFragment.isModeAjout = false;
				 tacheInfirmierFragment.getAjoutTache();
				
			}
		});
		
		holder.btnARecup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				 // The code "AR" is one of the states handled in setUpItem. After the reload, that
				 // state highlights btnARecup.
				 updatePlanification(position, "AR");	 
			}
		});
		
			
			holder.btnRecup.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					 // The code "RC" matches the setUpItem branch that highlights btnRecup.
					 updatePlanification(position, "RC");	 
				}
			});
			
			
			holder.btnReclam.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// The code "REC" matches the setUpItem branch that highlights btnReclam.
					updatePlanification(position, "REC");	 
				}
			});
			
			
			holder.btnFait.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// The code "F" makes setUpItem hide the button bar at zero size and highlight
					// btnFait on the next load.
					updatePlanification(position, "F");
				}
			});
		
		return convertView;
	}	
	
	public void setUpItem(ViewHolder holder, int position) {
		// All four state buttons are first reset to the neutral grey. Only the button matching the
		// current state is recoloured below.
		holder.btnFait.setBackgroundColor(Color.parseColor("#E6E6E6"));		
		holder.btnARecup.setBackgroundColor(Color.parseColor("#E6E6E6"));
		holder.btnRecup.setBackgroundColor(Color.parseColor("#E6E6E6"));	
		holder.btnReclam.setBackgroundColor(Color.parseColor("#E6E6E6"));
		
		// State codes are compared ignoring case. For example, "af" or "AF" shows the button bar
		// with no button highlighted. A code that matches no branch leaves the glyph, its colour
		// and the bar's layout params as the reused view had them.
		if(planificationtacheinfirmierList.get(position).getEtat().equalsIgnoreCase("AF")){
			holder.imgEtat.setText("\ue811");
			holder.imgEtat.setTextColor(Color.parseColor("#327c9d"));
			holder.LLButton.setLayoutParams(layoutParamsShow);							
		} else if(planificationtacheinfirmierList.get(position).getEtat().equalsIgnoreCase("F")){
			holder.imgEtat.setText("\ue812");
			holder.imgEtat.setTextColor(Color.parseColor("#4CAF50"));
			holder.LLButton.setLayoutParams(layoutParamsHide);
			holder.btnFait.setBackgroundColor(Color.parseColor("#4CAF50"));	
		} else if(planificationtacheinfirmierList.get(position).getEtat().equalsIgnoreCase("S")) {
			holder.imgEtat.setText("\ue80f");
			holder.imgEtat.setTextColor(Color.parseColor("#E64A19"));
			holder.LLButton.setLayoutParams(layoutParamsShow);			
		}else if(planificationtacheinfirmierList.get(position).getEtat().equalsIgnoreCase("REC")) {
			holder.imgEtat.setText("\ue81c");
			holder.imgEtat.setTextColor(Color.parseColor("#F57C00"));
			holder.LLButton.setLayoutParams(layoutParamsShow);
			holder.btnReclam.setBackgroundColor(Color.parseColor("#F57C00"));
			
		}else if(planificationtacheinfirmierList.get(position).getEtat().equalsIgnoreCase("RC")) {
			holder.imgEtat.setText("\ue91a");
			holder.imgEtat.setTextColor(Color.parseColor("#AFB42B"));
			holder.LLButton.setLayoutParams(layoutParamsShow);
			holder.btnRecup.setBackgroundColor(Color.parseColor("#AFB42B"));
		}else if(planificationtacheinfirmierList.get(position).getEtat().equalsIgnoreCase("AR")) {
			holder.imgEtat.setText("\ue917");
			holder.imgEtat.setTextColor(Color.parseColor("#CDDC39"));
			holder.LLButton.setLayoutParams(layoutParamsShow);			
			holder.btnARecup.setBackgroundColor(Color.parseColor("#CDDC39"));
		}	
	}
	
	/**
	 * Mise à jours d'une tâche infirmière
	 * @param position
	 */	
	public void updatePlanification(int position, String etat) {
		// Sends the task id, the new state code, the task's current details and the fragment
		// user's name. If the call returns true, a success alert is shown and the fragment reloads
		// the list. If it returns false, a failure alert is shown and the list is left as it was.
		if(WebServiceMedecinEventsService.UpdatePlanificationTacheInfirmier(planificationtacheinfirmierList.get(position).getId(), etat, planificationtacheinfirmierList.get(position).getDetails(), tacheInfirmierFragment.user.getUserName())) {
			Alerte.getAlerte(tacheInfirmierFragment.getActivity(), true, "Tâche infirmière modifiée avec Succès!");					
			tacheInfirmierFragment.getListTache();
		} else {
			Alerte.getAlerte(tacheInfirmierFragment.getActivity(), false, "Tâche infirmière non modifiée!");
		}		
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every position returns the same swipe layout id.
		return R.id.swipe;
	}
	
	/**
	 * Classe permettant de récupérer les éléments graphiques
	 */
	static class ViewHolder {
		private SwipeLayout swipeLayout;
		private TextView txtDesc;
		/**
		 * The state is drawn as a font glyph in this TextView, not as an image.
		 */
		private TextView imgEtat;
		private TextView txtUser;
		private TextView txtHeure;
		private TextView txtDate;		
		private TextView txtDetails;		
		private Button btnModif;		
		private Button btnFait;		
		private Button btnARecup;
		private Button btnRecup;
		private Button btnReclam;
		/**
		 * This button bar is shown or hidden by swapping its layout params, not by changing its
		 * visibility.
		 */
		private LinearLayout LLButton;		
	}
}
