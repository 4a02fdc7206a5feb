/*
 * Shows Client rows with search filtering and opens DossierActivity for a chosen client. getView
 * binds name, age, room and doctor, plus an alert strip whose icons are shown at 40x40 or
 * collapsed to 0x0 from the audit flag and Client alert counts. Every clickable part calls
 * getDossierIntent, as a plain "client" view or as a "shortcut" at the alert hour. ClientFilter
 * builds new lists that publishResults puts into clientList, which getCount and getItem read in
 * place of the superclass list. Four list fields start as the constructor list; clientFilterList
 * and clientAll are never reassigned and keep the full set. getDossierIntent and the alert
 * bindings read the ClientActivity statics paramAndroidDAO, user and heureNow.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.ClientActivity;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.model.Client;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.StringFunction;

import java.util.ArrayList;
import java.util.Locale;

public class ClientAdapter extends ArrayAdapter<Client> implements Filterable {

	Context context;
	int Resource;
	LayoutInflater vi;
	ArrayList<Client> clientList;
	/**
	 * List restored when the search text is empty. Only a service filter with at least one match
	 * replaces it, so clearing the search returns to the current service selection, not to every
	 * client.
	 */
	ArrayList<Client> clientRecherche;
	/**
	 * Never reassigned after construction; it is the source for service filtering and for text
	 * searches after characters are deleted.
	 */
	ArrayList<Client> clientFilterList;
	/**
	 * Never reassigned; it is published when the service name is empty or equals the all floors
	 * string.
	 */
	ArrayList<Client> clientAll;
	ClientFilter clientFilter;
	ViewHolder holder;
	/**
	 * Shared LayoutParams in pixels: 0x0 collapses an alert icon, 40x40 shows it. The same two
	 * instances are assigned to icons in every row.
	 */
	LayoutParams layoutParamsHide = new LayoutParams(0,0);
	LayoutParams layoutParamsShow = new LayoutParams(40,40);
	 /**
	  * Length of the last non-empty, non-service search text, compared with the next one to detect
	  * a deletion.
	  */
	 private int previousLength = 0;

	public ClientAdapter(Context context, int textViewResourceId,
			ArrayList<Client> objects) {
		super(context, textViewResourceId, objects);
		
		
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = textViewResourceId;
		this.clientList = objects;
		this.clientRecherche = objects;
		this.clientFilterList = objects;
		this.clientAll = objects;
		this.context = context;

	}

	/**
	 * Overridden so the list shows the filtered clientList. The superclass keeps the constructor
	 * list, so its own counts and items are not the filtered ones.
	 */
	public int getCount() {
		return clientList.size();
	}

	public Client getItem(int position) {
		return clientList.get(position);
	}

	/**
	 * Ids are positions, so an id points to a different client after each filter change.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	public ArrayList<Client> getItems() {
		return this.clientList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			holder = new ViewHolder();			
			convertView = vi.inflate(Resource, null);
			holder.layoutClient = (LinearLayout) convertView.findViewById(R.id.layoutClient);
			holder.layoutIcon = (LinearLayout) convertView.findViewById(R.id.layoutIcon);
			holder.viewButton = (LinearLayout) convertView.findViewById(R.id.viewButton);
			holder.layoutbutton = (LinearLayout) convertView.findViewById(R.id.layoutbutton);

			holder.icon = (ImageView) convertView.findViewById(R.id.img);
			holder.iconAudit = (ImageView) convertView.findViewById(R.id.iconAudit);
			holder.iconAlerteEntree = (ImageView) convertView.findViewById(R.id.iconAlerteEntree);
			holder.iconAlerteTraitement = (ImageView) convertView.findViewById(R.id.iconAlerteTraitement);
			holder.iconAlerteSotrie = (ImageView) convertView.findViewById(R.id.iconAlerteSotrie);
			holder.iconAlerteSurveillance = (ImageView) convertView.findViewById(R.id.iconAlerteSurveillance);
			holder.description = (TextView) convertView.findViewById(R.id.description);
			holder.nomClient = (TextView) convertView.findViewById(R.id.nomClient);
			holder.medecin = (TextView) convertView.findViewById(R.id.Lmedecin);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

	
		// Held final so the click listeners below capture this binding's client. The listeners are
		// set again on every bind, so a recycled row never opens the client it showed before.
		final Client item = getItem(position);
	
		       
		
		      // "ar" uses getAgeArabe and puts the doctor label after the name; any other language
		      // uses getAgeEn. The doctor name is cut by StringFunction.subString with 18 and the
		      // client name with 20.
		      switch (context.getResources().getConfiguration().locale.getLanguage())
		        {
		        case "ar":
		        	String ageArabe = DateFunction.getAgeArabe(((Client) getItem(position)).getDatNai().toString());
		    		holder.description.setText(Html.fromHtml("<b>  العمر</b> " + ageArabe + " <b>  الغرفة </b> " + ((Client) getItem(position)).getNumChambre()));
		    		holder.medecin.setText(Html.fromHtml(StringFunction.subString(((Client) getItem(position)).getMedecin(), 18)+ "<b>  الطبيب </b> "));
		            break;
		        	
		        default:
		        	String ageEn = DateFunction.getAgeEn(((Client) getItem(position)).getDatNai().toString());
		    		holder.description.setText(Html.fromHtml("<b> Age:</b>  " + ageEn + " <b>R :</b> " + ((Client) getItem(position)).getNumChambre()));
		    		holder.medecin.setText(Html.fromHtml("<b>Doctor:</b> " + StringFunction.subString(((Client) getItem(position)).getMedecin(), 18)  ));
		            break;
		        }
		      
		      
		      
	
		holder.icon.setImageResource(((Client) getItem(position)).getIcon());
		
		holder.nomClient.setText(StringFunction.subString(((Client) getItem(position)).getnomClientTrim(), 20));
	
		 holder.viewButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				getDossierIntent(item, "client", "0");

			}
		});
		holder.layoutClient.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				getDossierIntent(item, "client", "0");

			}
		});
		holder.icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				getDossierIntent(item, "client", "0");

			}
		});
		holder.description.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				getDossierIntent(item, "client", "0");

			}
		});
		holder.nomClient.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				getDossierIntent(item, "client", "0");

			}
		});

		
		// Setting gravity on the shared instance on every bind also changes every icon already
		// using it.
		layoutParamsShow.gravity = Gravity.CENTER;
	
		// Audit rows show only the audit icon, and all alert icons are collapsed whatever their
		// counts.
		if (((Client) getItem(position)).getAudit()){
			
			holder.iconAudit.setLayoutParams(layoutParamsShow);
			holder.iconAlerteSotrie.setLayoutParams(layoutParamsHide);
			holder.iconAlerteEntree.setLayoutParams(layoutParamsHide);
			holder.iconAlerteSurveillance.setLayoutParams(layoutParamsHide);
			holder.iconAlerteTraitement.setLayoutParams(layoutParamsHide);
			
		}
		else {
			// Each alert icon is shown when its Client count over getAlertTraitement is nonzero;
			// the treatment icon uses > 0, so a negative count hides it. Example: entry count 2
			// and exit count 0 shows the entry icon and hides the exit icon.
			if (Client.getCountAlerteSortie(((Client) getItem(position)).getAlertTraitement()) == 0){
				holder.iconAlerteSotrie.setLayoutParams(layoutParamsHide);
				}else{
					holder.iconAlerteSotrie.setLayoutParams(layoutParamsShow);
				}
			
			if (Client.getCountAlerteEntree(((Client) getItem(position)).getAlertTraitement()) == 0){
				holder.iconAlerteEntree.setLayoutParams(layoutParamsHide);
				}else{
					holder.iconAlerteEntree.setLayoutParams(layoutParamsShow);
				}
			
			if (Client.getCountAlerteSurveillance(((Client) getItem(position)).getAlertTraitement()) == 0){
				holder.iconAlerteSurveillance.setLayoutParams(layoutParamsHide);
				}else{
					holder.iconAlerteSurveillance.setLayoutParams(layoutParamsShow);
				}
			if (Client.getCountAlerteTraitement(((Client) getItem(position)).getAlertTraitement()) > 0){
				holder.iconAlerteTraitement.setLayoutParams(layoutParamsShow);
				}else{
					holder.iconAlerteTraitement.setLayoutParams(layoutParamsHide);
				}
			
			holder.iconAudit.setLayoutParams(layoutParamsHide);
			
		}
		
		
		// Clicks on the alert area open shortcut mode at the hour from Client.getAlerteHeure,
		// computed against ClientActivity.heureNow when the click happens, not when the row was
		// bound.
		holder.layoutbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getDossierIntent(item, "shortcut", Client.getAlerteHeure(item.getAlertTraitement(),ClientActivity.heureNow));
			}
		});
		holder.iconAlerteEntree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getDossierIntent(item, "shortcut", Client.getAlerteHeure(item.getAlertTraitement(),ClientActivity.heureNow));
			}
		});
		holder.iconAlerteSotrie.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getDossierIntent(item, "shortcut", Client.getAlerteHeure(item.getAlertTraitement(),ClientActivity.heureNow));
			}
		});
		holder.iconAlerteSurveillance.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getDossierIntent(item, "shortcut", Client.getAlerteHeure(item.getAlertTraitement(),ClientActivity.heureNow));
			}
		});
		holder.iconAlerteTraitement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getDossierIntent(item, "shortcut", Client.getAlerteHeure(item.getAlertTraitement(),ClientActivity.heureNow));
			}
		});
		
		  // Client.getAlerte gives a color int for the strip behind the icons, based on the alerts
		  // and the current hour.
		  holder.layoutIcon.setBackgroundColor(Client.getAlerte(((Client) getItem(position)).getAlertTraitement(),ClientActivity.heureNow));
		
		
		return convertView;
	}

	static class ViewHolder {
		
		public LinearLayout layoutClient;
		public LinearLayout layoutIcon;
		public LinearLayout viewButton;
		public LinearLayout layoutbutton;
		public ImageView icon;
		public ImageView iconAlerteSotrie;
		public ImageView iconAlerteEntree;
		public ImageView iconAlerteSurveillance;
		public ImageView iconAlerteTraitement;
		public ImageView iconAudit;
		public TextView description;
		public TextView nomClient;
		public TextView medecin;
	}

	@Override
	public Filter getFilter() {
		// One filter is created lazily and reused, so previousLength carries over from one search
		// to the next.
		if (clientFilter == null) {
			clientFilter = new ClientFilter();
		}
		return clientFilter;
	}

	public void filter(String text) {

	}

	public void getDossierIntent(Client item, String type, String heure) {
		
		// In any orientation other than portrait, a user with FEUILLESOIN access for this client
		// opens mode "feuilleSoin" and the type argument is ignored. Otherwise the type is kept,
		// except that it becomes "client" for audit rows or for a shortcut without
		// REALISATION_RACCOURCI access. Example: portrait, not audit, shortcut with access gives
		// mode "shortcut"; without access it gives "client".
		if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT && ClientActivity.paramAndroidDAO.getAccessByCodeAndCodCli("FEUILLESOIN",item.getCodCli() ,ClientActivity.user)) {
		
		Intent i = new Intent(context, DossierActivity.class);
		// NEW_TASK lets startActivity run from a context that is not an Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("numDoss", item.getNumDoss().toString());
		i.putExtra("nomCli", item.getnomClientTrim().toString());
		i.putExtra("idenCli", item.getIdentifiant().toString());
		// The age extra comes from DateFunction.getAge, not from the language-specific form shown
		// in the row.
		i.putExtra("age", DateFunction.getAge(item.getDatNai().toString()));
		i.putExtra("nature", item.getNatureType().toString());	
		i.putExtra("icon", item.getIcon());
		i.putExtra("chambre", item.getNumChambre());
		i.putExtra("codCli", item.getCodCli());
		i.putExtra("etage", item.getEtage());
		i.putExtra("mode", "feuilleSoin");
		i.putExtra("heure", heure);
		
		context.startActivity(i);

	} else {
		if (item.getAudit() || (type.contentEquals("shortcut") && !ClientActivity.paramAndroidDAO.getAccessByCodeAndCodCli("REALISATION_RACCOURCI",item.getCodCli() ,ClientActivity.user))) {

				type = "client";

			}
		Log.d("clientTestLog", item.toString());
			Intent i = new Intent(context, DossierActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("numDoss", item.getNumDoss().toString());
			i.putExtra("nomCli", item.getnomClientTrim().toString());
			i.putExtra("idenCli", item.getIdentifiant().toString());
			i.putExtra("age", DateFunction.getAge(item.getDatNai().toString()));
			i.putExtra("nature", item.getNatureType().toString());	
			i.putExtra("icon", item.getIcon());
			i.putExtra("chambre", item.getNumChambre());
			i.putExtra("codCli", item.getCodCli());
			i.putExtra("etage", item.getEtage());
			i.putExtra("mode", type);
			i.putExtra("heure", heure);
		
			context.startActivity(i);
		}

	}
	private class ClientFilter extends Filter {

		 /**
		  * Filter runs this method off the UI thread and publishResults on it. It works in two
		  * modes: a "service:" selection, or a text search.
		  */
		 protected FilterResults performFiltering(CharSequence constraint) {
		        String filterString = constraint.toString();
		        FilterResults results = new FilterResults();
		        ArrayList<Client> filterList = new ArrayList<Client>();
		        // Every "service:" occurrence is removed, and the rest must equal getService
		        // exactly. Example: "service:A" keeps clients whose service is "A", taken from
		        // clientFilterList.
		        if (filterString.contains("service:")) {
		            filterString = filterString.replace("service:", "");
		            if (filterString.length() > 0
		                    && !filterString.equals(context.getString(R.string.tous_les_etages))) {

		                for (int i = 0; i < clientFilterList.size(); i++) {
		                    if (clientFilterList.get(i).getService()
		                            .equals(filterString)) {
		                        filterList.add(clientFilterList.get(i));
		                    }
		                }
		            	
		                results.count = filterList.size();
		                results.values = filterList;
		            } else {

		                results.count = clientAll.size();
		                results.values = clientAll;

		            }
		        } else {

		            // Only the client fields are lowercased, with the default locale; filterString
		            // is compared as given, so the caller must pass lowercase text for matches to
		            // work.
		            if (filterString.length() > 0) {
		                ArrayList<Client> source = clientList;
		                // Each search only narrows the current clientList, so after a deletion the
		                // search starts again from clientFilterList. For example, "abc"
		                // searches within the results for "ab", while typing "a" after "abc"
		                // searches clientFilterList.
		                if (previousLength > constraint.length()) {

		                    // clientFilterList is read directly, so no list is modified here.
		                    source = clientFilterList;

		                    previousLength = constraint.length();
		                } else
		                    previousLength = constraint.length();

		                // A client is kept once if its name, room or dossier number contains the
		                // text. All three getters must return non-null values.
		                for (int i = 0; i < source.size(); i++) {
		                    if (source.get(i).getNomClient()
		                            .toLowerCase(Locale.getDefault())
		                            .contains(filterString)
		                            || source
		                                    .get(i)
		                                    .getNumChambre()
		                                    .toLowerCase(Locale.getDefault())
		                                    .contains(filterString)
		                            || source
		                                    .get(i)
		                                    .getNumDoss()
		                                    .toLowerCase(Locale.getDefault())
		                                    .contains(filterString))
		                        filterList.add(source.get(i));
		                }
		                results.count = filterList.size();
		                results.values = filterList;
		            } else {
		                // Empty text restores clientRecherche, meaning the last successful service
		                // selection or the original list.
		                results.count = clientRecherche.size();
		                results.values = clientRecherche;
		            }

		        }

		        return results;
		    }

		  @SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
		        String filterString = constraint.toString();
		        try {
		            if (filterString.contains("service:")) {
		                // A service with zero matches leaves both lists unchanged but still
		                // notifies, so the list keeps showing the previous selection.
		                if (results.count > 0) {
		                    clientList = (ArrayList<Client>) results.values;
		                    clientRecherche = (ArrayList<Client>) results.values;
		                }

		                notifyDataSetChanged();
		            } else {
		                // Text results always replace clientList, even when empty, so a search
		                // with no match shows an empty list until the text changes.
		                clientList = (ArrayList<Client>) results.values;
		                notifyDataSetChanged();
		            }
		        } catch (Exception e) {
		            // A failed cast or notify is logged with this location and the lists stay as
		            // they were.
		            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		        }

		    }

	}

}
