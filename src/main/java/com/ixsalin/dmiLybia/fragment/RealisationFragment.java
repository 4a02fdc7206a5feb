/*
 * Shows a patient's planned nursing tasks for one hour and lets the user enter, through a keypad
 * grid, the quantity realised for each task, which is then sent to the server. onCreate binds the
 * views and reads the active user and clinic. Only when the clinic server answers does it fetch
 * the sheet date and current hour, attach every listener and start BigAffiche. BigAffiche's
 * onPostExecute refills the shared planificationNonRealiseList and rebuilds both adapters. The
 * plus and minus buttons save the selected row, move the shown hour within margins around
 * heureNow, pick the sheet date and reload. selectedPosition starts at -1, so calls that index
 * with it before a row is chosen throw and are caught.
 */
package com.ixsalin.dmiLybia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.adapter.PropAdapter;
import com.ixsalin.dmiLybia.adapter.RealisationSwipeAdapter;
import com.ixsalin.dmiLybia.dao.ClientDAO;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Client;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.PlanificationNonRealise;
import com.ixsalin.dmiLybia.model.PropPlanification;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.utils.ThreadPreconditions;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.ReaWSService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RealisationFragment extends Fragment {
	
	/**
	 * Outer container that is returned as the fragment's root, so onConfigurationChanged can swap
	 * in a freshly inflated layout without replacing the root.
	 */
	FrameLayout frameLayout;
	public LinearLayout mainLayout;
	
	Activity activity;
	public LinearLayout ligne;
	
	public ListView lvPlanification;
	public GridView gvProp;
	Button btnPlus;
	Button btnMoins;
	public TextView txtHeure; 
	View view;
	
	UserDAO userDAO;
	
	public Handler mainHandler;
	
	RealisationSwipeAdapter planificationAdapter;
	public PropAdapter propAdapter;
	ClientDAO clientDAO;
	CliniqueDAO cliniqueDAO;
	
	/**
	 * Hours the plus button may go past heureNow. When the given hour differs from the server
	 * hour, this becomes their gap: server 14 and given 10 give 4.
	 */
	int margeHeureMax = 1;
	/**
	 * Hours the minus button may go back from heureNow: 6 by default, or 1 when the given hour
	 * differs from the server hour.
	 */
	int margeHeureMin = 6;
	
	/**
	 * dateToDay is the device date in dd/MM/yyyy and anchors both hour limits. dateToDayNew
	 * follows the shown hour when it crosses midnight.
	 */
	public String dateToDay;
	public String dateToDayNew;
	/**
	 * dateFeuille is the sheet date used to load and send rows. dateFeuilleNow is the server's
	 * current sheet date, and dateFeuille is derived from it.
	 */
	public String dateFeuille;
	public String dateFeuilleNow;
	/**
	 * Start hour of a sheet. It is compared with the shown hour to choose the previous or next
	 * sheet date.
	 */
	public int heureDebutFeuille;
	public String heureNow;
	public String heureNowFixed;
	
	ViewGroup myHeader;
	LayoutInflater myInflater;
	
	/**
	 * Index of the row the keypad writes to; -1 means no row is chosen.
	 */
	public int selectedPosition = -1;
	ArrayList<PropPlanification> propList = new ArrayList<PropPlanification>();
	ArrayList<PlanificationNonRealise> planificationNonRealiseList = new ArrayList<PlanificationNonRealise>();
	
	Clinique clinique = new Clinique();
	public User user = new User();
	Client client;	
	/**
	 * Last hour applied. It is redisplayed when the view is rebuilt with initial false, because
	 * that path makes no server time calls.
	 */
	int heureSelected=0;
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
		    
		    frameLayout = new FrameLayout(getActivity());
		    view =   inflater.inflate(R.layout.fragment_realisation, container, false);
		    onCreate(view,true); 
	        frameLayout.addView(view);
	        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        // Created after onCreate attaches the listeners; only the fling handler uses it, and
	        // that handler runs later on the main looper.
	        mainHandler = new Handler(getActivity().getMainLooper());
	        
	        return frameLayout;
	    }
	 
	 @Override
		public void onConfigurationChanged(Configuration newConfig) {

			super.onConfigurationChanged(newConfig);
			// Rebuilds with initial false: the services are not reconnected, and the sheet date,
			// hour and margins already in fields are reused, while listeners are attached again
			// and the list is reloaded.
			frameLayout.removeAllViews();
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        view = inflater.inflate(R.layout.fragment_realisation, null);
	        onCreate(view,false);
	        frameLayout.addView(view);
		}
	
	/**
	 * Binds the views and, when the server is reachable, loads state and attaches listeners.
	 * initial is true only from onCreateView, where service connections and time values are
	 * fetched.
	 */
	public void onCreate(View view,final Boolean initial) {
		
		mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
		lvPlanification = (ListView) view.findViewById(R.id.lvPlanification);
		txtHeure = (TextView) view.findViewById(R.id.txtHeure);
		btnPlus = (Button) view.findViewById(R.id.btnPlus);
		btnMoins = (Button) view.findViewById(R.id.btnMoins);
		gvProp = (GridView) view.findViewById(R.id.gvProp);
		ligne = (LinearLayout) view.findViewById(R.id.ligne);
		
		myInflater = getActivity().getLayoutInflater();
		myHeader = (ViewGroup)myInflater.inflate(R.layout.list_realisation_header, lvPlanification, false);
		lvPlanification.setItemsCanFocus(true);

		activity = DossierActivity.activity;
		userDAO = new UserDAO(getActivity());
		cliniqueDAO = new CliniqueDAO(getActivity());
		user = userDAO.getUserActive();
		clinique =cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
		
		clientDAO = new ClientDAO(getActivity());
		client = clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);
		
		// Everything below, listeners included, is skipped when the clinic server is unreachable,
		// which leaves the buttons and the grid without handlers.
		if(OtherFunction.isConnectedToServer(clinique.getUrlServer(user))){
			
		// A non-numeric hour or sheet start throws NumberFormatException at the Integer.valueOf
		// calls outside the inner try blocks; the catch below then skips the list load, but the
		// listeners are still attached.
		try {
	        
	        SimpleDateFormat sdf_date = new SimpleDateFormat("dd/MM/yyyy");
	        Date date = new Date();
	        dateToDay = sdf_date.format(date);
	        dateToDayNew = dateToDay;
			if(initial){	
			DossierSoinWSService.Connection(clinique.getUrlServer(user));
			ReaWSService.Connection(clinique.getUrlServer(user));
	        dateFeuille = DossierSoinWSService.GetDateFeuille();
	        // In these modes the server hour is the current hour. Any other mode uses the hour
	        // passed in DossierActivity.heure and keeps the server hour apart.
	        if(DossierActivity.mode.equalsIgnoreCase("client") || DossierActivity.mode.equalsIgnoreCase("default") || DossierActivity.mode.equalsIgnoreCase("feuilleSoin")){
	        	heureNow= DossierSoinWSService.GetHour();		      
		        try {
					heureSelected =Integer.valueOf(heureNow);
				} catch (Exception e) {
					MessageLog.CatchMessage(new Exception().getStackTrace(), e);
				}
		        
	        }else{
	        	heureNow = DossierActivity.heure; 
				heureNowFixed = DossierSoinWSService.GetHour();
				 try {
						heureSelected =Integer.valueOf(heureNowFixed);
					} catch (Exception e) {
						MessageLog.CatchMessage(new Exception().getStackTrace(), e);
					}
		        // If the given hour is 10 and the server hour is 14, plus may reach 14 and minus
		        // only 9, and minus starts hidden.
		        if(Integer.valueOf(heureNowFixed)!=Integer.valueOf(heureNow)){
		        	margeHeureMax=Integer.valueOf(heureNowFixed)-Integer.valueOf(heureNow);
		        	margeHeureMin=1;
		        	btnMoins.setVisibility(View.INVISIBLE);
		        } 
			}

	        dateFeuilleNow = DossierSoinWSService.GetDateFeuille();	
	        heureDebutFeuille = Integer.valueOf(DossierSoinWSService.findByCode());
	        txtHeure.setText(heureNow+"H");
	        }else{
	        	txtHeure.setText(String.valueOf(heureSelected)+"H");
	        }
	        
	        getListViewPlanificationList();
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		ligne.setVisibility(View.INVISIBLE);
		
		// A touch outside the list commits the selected row: the keypad is reset, the row is
		// updated, every row is unfocused and the list is rebuilt. With no selected row, get(-1)
		// throws after the keypad reset and the rest is skipped. Returning false leaves the touch
		// unconsumed.
		mainLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View view, MotionEvent event) {
				try {
					MessageLog.MessageInfo(new Exception().getStackTrace(), planificationNonRealiseList.toString());
					mainLayout.requestFocus();
					OtherFunction.hideSoftKeyboard(mainLayout,getActivity());	
					setAdapterListViewPropostion(getActivity());								
					planificationNonRealiseList.get(selectedPosition).updateStatuAndSend();						
					clearFocus(planificationNonRealiseList);	
					setAdapterListViewPlanification();
				} catch (Exception e) {
					MessageLog.CatchMessage(new Exception().getStackTrace(), e);
				}	
				return false;
			}
		});
		
		btnPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

			try {
					if(OtherFunction.isConnectedToServer(clinique.getUrlServer(user))){
					// The selected row is saved first, because the list is cleared and reloaded
					// for the new hour.
					saveRealisation();
											
					// Upper limit is today at heureNow plus margeHeureMax. With heureNow 10, a
					// margin of 1 and 10H shown, both maxDate and newDate are 11:00, so 11 is
					// loaded and plus is then hidden.
					String maxDate =DateFunction.getHourPlusNbrString(dateToDay+" "+ heureNow+":00", margeHeureMax);
					String newDate =DateFunction.getHourPlusNbrString(dateToDayNew+" "+ txtHeure.getText().toString().replace("H", "")+":00", 1);					
					dateToDayNew = DateFunction.getDateFromDateString(newDate);
					MessageLog.MessageInfo(new Exception().getStackTrace(), "maxDate "+maxDate+" newDate "+newDate);
					// The hour is applied and reloaded only within the limit, while dateToDayNew
					// has already moved either way.
					if(DateFunction.beforeOrEqualMaxDate(maxDate, newDate)){
						MessageLog.MessageInfo(new Exception().getStackTrace(), "maxDate "+maxDate+" newDate "+newDate);						
						int heure = DateFunction.getHourFromDate(newDate);
						 // If the current hour is at or after the sheet start and the new hour is
						 // before it on the same day, the previous sheet date is used. If the new
						 // hour equals the sheet start while the current hour is before it, the
						 // next sheet date is used.
						 if(Integer.valueOf(heureNow)>= heureDebutFeuille && heure<heureDebutFeuille && dateToDayNew.equals(dateToDay)){
					    	// With the sheet starting at 7 and heureNow 10, stepping to 6 on
					    	// today's date loads the previous sheet date.
					    	dateFeuille = DateFunction.getDateJourMoinsUn(dateFeuilleNow);
					    }else if(heure == heureDebutFeuille && Integer.valueOf(heureNow)<heureDebutFeuille){
					    	// With heureNow 6 and a margin of 1, reaching 7 loads the next sheet
					    	// date.
					    	dateFeuille = DateFunction.getDateJourPlusUn(dateFeuilleNow);
					    }else{
					    	dateFeuille = dateFeuilleNow;
					    }
						heureSelected = heure;
						txtHeure.setText(String.valueOf(heure)+"H");	

						getListViewPlanificationList();
					}
					// Reaching the limit hides plus; minus is shown again so the user can step
					// back.
					if (DateFunction.compareDateString(maxDate, newDate)<=0) {
						btnPlus.setVisibility(View.INVISIBLE);
						btnMoins.setVisibility(View.VISIBLE);
						
					}else {
						btnMoins.setVisibility(View.VISIBLE);
						btnPlus.setVisibility(View.VISIBLE);
					}
					// Cleared at once so the rows of the old hour vanish. The list refills only
					// when the reload started above finishes, so it stays empty if the hour was
					// not applied.
					planificationNonRealiseList.clear();
					planificationAdapter.notifyDataSetChanged();	
					}
			} catch (NumberFormatException e) {
				MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			}		
				
			}
		});
		
		lvPlanification.setOnScrollListener(new AbsListView.OnScrollListener() {
		    @Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {			  
		        // A touch scroll removes focus from the list.
		        if(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {		            
		            if(view != null){
				        view.clearFocus();
				        }
		        }		        
		        // 2 is SCROLL_STATE_FLING. A fling commits the selected row as a touch outside the
		        // list does, posted through mainHandler to the main thread.
		        if(scrollState == 2){
		            System.out.println("SCROLL_STATE_FLING");		             
		            mainHandler.post(new Runnable() {
		                @Override
		                public void run() {
		                	try {
		                		
								mainLayout.requestFocus();
								OtherFunction.hideSoftKeyboard(mainLayout,getActivity());	
								setAdapterListViewPropostion(getActivity());								
								planificationNonRealiseList.get(selectedPosition).updateStatuAndSend();						
								clearFocus(planificationNonRealiseList);	
								
								// keep the scroll position across the adapter reset
								int index = lvPlanification.getFirstVisiblePosition();
								View  v = lvPlanification.getChildAt(0);
								// An empty list has no child, so the offset is 0.
								int top = (v == null) ? 0: v.getTop();
								setAdapterListViewPlanification();		
								lvPlanification.setSelectionFromTop(index, top);									
							} catch (Exception e) {
								e.printStackTrace();
							}
		                	
		                }
		            });
		        }
		       
		    }
		    @Override
			public void onScroll(AbsListView view, int firstVisibleItem, 
		            int visibleItemCount, int totalItemCount) {

		    }

		}); 
		
		btnMoins.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				try {
					if(OtherFunction.isConnectedToServer(clinique.getUrlServer(user))){
					saveRealisation();
					// Lower limit is today at heureNow minus margeHeureMin: heureNow 10 with 6
					// gives 04:00. newDate is the shown hour moved back by getHourMoinsNbrString.
					String maxDate =DateFunction.getHourPlusNbrString(dateToDay+" "+ heureNow +":00", - margeHeureMin);
					String newDate =DateFunction.getHourMoinsNbrString(dateToDayNew+" "+ txtHeure.getText().toString().replace("H", "")+":00");									
					dateToDayNew = DateFunction.getDateFromDateString(newDate);
					if(DateFunction.afterOrEqualMinDate(maxDate, newDate)){
						 int heure = DateFunction.getHourFromDate(newDate);
						 
						 // Sheet start 7, heureNow 10 and new hour 6 give the previous sheet date;
						 // stepping back never selects the next sheet date.
						 if(Integer.valueOf(heureNow)>= heureDebutFeuille && heure<heureDebutFeuille){
						    	dateFeuille = DateFunction.getDateJourMoinsUn(dateFeuilleNow);
						    }else{
						    	dateFeuille = dateFeuilleNow;
						    }
						
						heureSelected = heure;

						txtHeure.setText(String.valueOf(heure)+"H");						
						getListViewPlanificationList();
					}
					// At or below the lower limit, minus hides and plus shows.
					if(DateFunction.compareDateString(maxDate, newDate)>=0){
						btnPlus.setVisibility(View.VISIBLE);	
						btnMoins.setVisibility(View.INVISIBLE);
						
					}else{
						btnMoins.setVisibility(View.VISIBLE);
						btnPlus.setVisibility(View.VISIBLE);							
						}
					planificationNonRealiseList.clear();
					planificationAdapter.notifyDataSetChanged();		
					}
				}  catch (NumberFormatException e) {
					MessageLog.CatchMessage(new Exception().getStackTrace(), e);
				}	
			}
		});
		
		// Each keypad value edits the selected row's quantity, and the first branch that matches
		// the value or its type runs.
		gvProp.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {

					String txtPorp=propAdapter.getItem(position).getValue();
					String qte=planificationNonRealiseList.get(selectedPosition).getQuantite();

					// Hides the grid and hands input to the adapter's keyboard.
					if (txtPorp.equalsIgnoreCase("Clavier")) {
						gvProp.setVisibility(View.INVISIBLE);
						ligne.setVisibility(View.INVISIBLE);
						planificationAdapter.showKeybord();
					}else if (txtPorp.equalsIgnoreCase("<<")) {
						planificationNonRealiseList.get(selectedPosition).setQuantite(OtherFunction.subString(qte));
						setAdapterListViewPlanification();
					} else if(txtPorp.equalsIgnoreCase("OK")){
						// An empty quantity is refused with an alert; otherwise the row is
						// committed and focus moves on.
						if(planificationNonRealiseList.get(selectedPosition).getQuantite().length()>0){
							planificationNonRealiseList.get(selectedPosition).updateStatuAndSend();
							planificationNonRealiseList.get(selectedPosition).setRealisation(false);
							clearFocus(planificationNonRealiseList);
							focusNext(planificationNonRealiseList,selectedPosition);
							setAdapterListViewPlanification();

						}else{
							String msg = getResources().getString(R.string.saisir_valeur);
							Alerte.getAlerte(getActivity(), false, msg+" ! ");
						}
					} else if(txtPorp.equalsIgnoreCase("R") || txtPorp.equalsIgnoreCase("X") || txtPorp.equalsIgnoreCase("//") || !(propAdapter.getItem(position).getType().equalsIgnoreCase("Default")||propAdapter.getItem(position).getType().equalsIgnoreCase("T.A"))){
						planificationNonRealiseList.get(selectedPosition).setQuantite(txtPorp);
						planificationNonRealiseList.get(selectedPosition).updateStatuAndSend();						
						clearFocus(planificationNonRealiseList);
						focusNext(planificationNonRealiseList,selectedPosition);
						setAdapterListViewPlanification();
					}else{
						// Default and T.A values are appended, so 1 then 2 gives 12. The row is
						// marked unsaved and unsent until OK or another commit, and the rebuild
						// must run on the main thread.
						if(propAdapter.getItem(position).getType().equalsIgnoreCase("T.A") || propAdapter.getItem(position).getType().equalsIgnoreCase("Default")){	 
							planificationNonRealiseList.get(selectedPosition).setQuantite(qte+txtPorp );
							planificationNonRealiseList.get(selectedPosition).setStatu(false);		
							planificationNonRealiseList.get(selectedPosition).setSend(false);
							ThreadPreconditions.checkOnMainThread();
							setAdapterListViewPlanification();
						}else {
							planificationNonRealiseList.get(selectedPosition).setQuantite(txtPorp);
							planificationNonRealiseList.get(selectedPosition).updateStatuAndSend();							
							clearFocus(planificationNonRealiseList);
							focusNext(planificationNonRealiseList,selectedPosition);
							setAdapterListViewPlanification();
						}

					}	
					try {
						// Scrolls so the row above the selected one is shown first.
						lvPlanification.setSelection(selectedPosition-1);
					} catch (Exception e) {
						e.printStackTrace();
					}

					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		});					
		 // For a patient authorised to leave, the keypad grid is disabled, and sendPlanification
		 // also sends nothing.
		 if(DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)){
				String msg = getActivity().getResources().getString(R.string.patient_autorisee);
				Alerte.getAlerte(getActivity(), false, msg);
				gvProp.setEnabled(false);
			}
		}
	}

	/**
	 * Starts an asynchronous reload; the list changes in BigAffiche.onPostExecute, not when this
	 * method returns.
	 */
	public void getListViewPlanificationList(){
		try {
			new BigAffiche().execute();
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}	
	}
	
	// Loads the planned tasks of the selected hour in the background
	private class BigAffiche extends AsyncTask<Void, Integer, Void> {
		/**
		 * Read from txtHeure in onPreExecute, on the main thread, because views are not read from
		 * the background thread.
		 */
		String heure;
		/**
		 * Results go into this private list; the shared list held by the adapter is replaced only
		 * in onPostExecute, on the main thread.
		 */
		ArrayList<PlanificationNonRealise> loaded = new ArrayList<PlanificationNonRealise>();
		
		@Override
        protected void onPreExecute() {
			heure=txtHeure.getText().toString().replace("H", "");
			
			super.onPreExecute();	
		}
		@Override
		protected Void doInBackground(Void... params) {
			
			try {	
				try {
					// Strips leading zeros, so 07 becomes 7; text that is not numeric is kept as
					// it is.
					heure =	Integer.valueOf(heure).toString();
					 
				} catch (Exception e) {
					MessageLog.CatchMessage(new Exception().getStackTrace(), e);
				}		
				MessageLog.MessageInfo(new Exception().getStackTrace()," numDoss "+DossierActivity.numDoss+" dateFeuille "+dateFeuille+" nature "+DossierActivity.nature+" heure "+heure);
				// Loads for the current dateFeuille, so the hour buttons must set it before they
				// start this task.
				loaded.addAll(ReaWSService.getAllPlanification(DossierActivity.numDoss,dateFeuille, DossierActivity.nature, heure));
				return null;
			} catch (Exception e) {
				MessageLog.CatchMessage(new Exception().getStackTrace(), e);
				// On failure loaded stays empty, and onPostExecute then shows an empty list.
				return null;
			} 
		}				
		
		@Override
		protected void onPostExecute(Void result) {
			try {																
				planificationNonRealiseList.clear();
				planificationNonRealiseList.addAll(loaded);
				// The rows are drawn first, then focus leaves the list and the keypad grid is
				// reset.
				setAdapterListViewPlanification();				
				mainLayout.requestFocus();
				OtherFunction.hideSoftKeyboard(mainLayout,getActivity());	
				setAdapterListViewPropostion(getActivity());
				
            }catch(Exception e) {
            	MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }  
			
		}
	}

	public void setAdapterListViewPlanification(){		
		try {  	
	        	// Each call builds a new adapter over the same shared list, which redraws every
	        	// row after a change to focus or quantity; the adapter is also given this
	        	// fragment.
	        	planificationAdapter = new RealisationSwipeAdapter<PlanificationNonRealise>(getActivity(), R.layout.list_realisation, planificationNonRealiseList,this);
		        lvPlanification.setAdapter(planificationAdapter);
	              	        
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}  		

	}
	
	public void setAdapterListViewPropostion(Context context) {
		try {
			// Resets the keypad grid to a new adapter over propList.
			propAdapter = new PropAdapter(context, R.layout.list_prop, propList);

			gvProp.setAdapter(propAdapter);

		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}
	}  
									
	/**
	 * Sets every row unfocused. An empty list does nothing.
	 */
	public void clearFocus(ArrayList<PlanificationNonRealise> list){
		MessageLog.MessageError(new Exception().getStackTrace(),"clearFocus");
		try {
			for (int j = 0; j < list.size(); j++) {					
				list.get(j).setIsFocused(false);
			}
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}	
	}

	/**
	 * Moves focus to row i+1 only when row i's realisation flag is true, and asks the adapter to
	 * load that row's keypad. Past the last row list.get throws, and the catch unfocuses every row
	 * and hides the keypad and the line.
	 */
	public void focusNext(ArrayList<PlanificationNonRealise> list,int i){
		
		MessageLog.MessageError(new Exception().getStackTrace(),"focusNext");
		if(list.get(i).getRealisation()){
			int index = i+1;
			try {
				list.get(index).setIsFocused(true);
				planificationAdapter.getPropClavier(index);
				selectedPosition = index;
			} catch (Exception e) {
							
				clearFocus(list);
				gvProp.setVisibility(View.INVISIBLE);
				ligne.setVisibility(View.INVISIBLE);
				MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			}	
		}

	}
	
	/**
	 * Like focusNext but for the given row itself, and it redraws through notifyDataSetChanged
	 * instead of building a new adapter.
	 */
	public void focusCurrent(ArrayList<PlanificationNonRealise> list,int index){
		
		MessageLog.MessageError(new Exception().getStackTrace(),"focusCurrent");
		if(list.get(index).getRealisation()){
			try {
				list.get(index).setIsFocused(true);	
			if(list.get(index).getRealisation()){
				planificationAdapter.getPropClavier(index);	
			}
			selectedPosition = index;		
			planificationAdapter.notifyDataSetChanged();		
				try {
					int sdkVersion = Build.VERSION.SDK_INT;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
							
				clearFocus(list);
				gvProp.setVisibility(View.INVISIBLE);
				ligne.setVisibility(View.INVISIBLE);
				MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			}	
		}

	}
	
	/**
	 * Commits the selected row and sends it only when its status and send flags are both true
	 * afterwards. With no row selected, the get throws and nothing is sent.
	 */
	public void saveRealisation(){
		try {
			planificationNonRealiseList.get(selectedPosition).updateStatuAndSend();
			if (planificationNonRealiseList.get(selectedPosition).getStatu() && planificationNonRealiseList.get(selectedPosition).getSend()) {
				// The hour is normalised as in BigAffiche, so 07H is sent as 7.
				String heure =  String.valueOf(txtHeure.getText().toString().replace("H", ""));
				try {
					heure =	Integer.valueOf(heure).toString();
					 
				} catch (Exception e) {
					MessageLog.CatchMessage(new Exception().getStackTrace(), e);
				}		
				
				sendPlanification(planificationNonRealiseList.get(selectedPosition), heure);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}
	
	/**
	 * Sends one realisation as one-element lists. Nothing is sent for an empty quantity, an
	 * invalid row, or a patient authorised to leave. A send the service refuses is reported.
	 */
	public void sendPlanification(PlanificationNonRealise planif , String heure){
		
		try {
			
			List<String> numList = new ArrayList<String>();
			List<String> quantiteList = new ArrayList<String>();
			
			// The row is stored under dateFeuille, so it follows the sheet date chosen by the hour
			// buttons.
			if (planif.getQuantite().length() > 0 && planif.isValide() && !DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {		 			
					numList.clear();
					quantiteList.clear();
					numList.add(planif.getPlanifTacheInfirmierPK().getNum());
					quantiteList.add(planif.getQuantite());
					
					// numList and quantiteList are parallel: entry k of each list belongs to the
					// same task.
					if (!ReaWSService.CreatePlusieursRealisation(numList, dateFeuille,heure, quantiteList, user.getUserName()))
						Alerte.getAlerte(getActivity(), false, getResources().getString(R.string.failed));
					
			}
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}				 	
	}
}
