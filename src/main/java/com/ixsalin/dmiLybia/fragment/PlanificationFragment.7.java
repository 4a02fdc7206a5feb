package com.ixsalin.dmiLybia.fragment;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.adapter.PosologieAdapter;
import com.ixsalin.dmiLybia.adapter.VListTraitementSwipeAdapter;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.Heure;
import com.ixsalin.dmiLybia.model.Medecin;
import com.ixsalin.dmiLybia.model.Traitement;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.model.VListTraitement;
import com.ixsalin.dmiLybia.model.VoieAdministration;
import com.ixsalin.dmiLybia.model.VuFavorisPosologieMedecinpc;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.utils.PlanifFunction;
import com.ixsalin.dmiLybia.utils.SearchableSpinner;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.ReaWSService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * The screen's view references and planning state are held in static fields, so every instance of
 * this fragment shares them, and initalise must reset them before reuse.
 */
public class PlanificationFragment extends Fragment{
	static EditText edtVolume,edtVitesse,edtVitessePousse,edtVolumePousse;
	public static Context context  = null;
	public static Calendar calendar = null;
	/**
	 * This is parsed with Integer.valueOf when a mode opens, so it must stay a numeric string.
	 */
	public static String heureActuelle = "7";
	public static int planificationSelected = 0;
	public static String modeType = "G";
	public static EditText spnHeureDebutSang;
	public static EditText spnHeureDebutTrait;
	public static EditText spnHeureDebutPousse;
	/**
	 * -1 means no treatment row is selected; every mode switch resets it.
	 */
	public static int vListTraitementSelected = -1;
	static VListTraitementSwipeAdapter vListTraitementSwipeAdapterTrait;
	static PosologieAdapter posologieAdapter;
	public static SearchableSpinner spnMedecinTrait;
	static TextView txtTitle;
    public static ArrayList<VListTraitement> vListTraitement = new ArrayList<VListTraitement>();
    public static ArrayList<Heure> listHeureSelected = new ArrayList<Heure>();
	public static LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, 0);
	public static LinearLayout.LayoutParams layoutParamsShow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	static ArrayList<Traitement> traitementList = new ArrayList<Traitement>();
	static ArrayList<Medecin> listMedecin = new ArrayList<Medecin>();
	static ArrayList<VuFavorisPosologieMedecinpc> traitPosologieList = new ArrayList<VuFavorisPosologieMedecinpc>();

	static AutoCompleteTextView spnDesignationPousse;
	static AutoCompleteTextView spnDesignationTrait;
	public static ImageView imgListCmdEntree,imgListCmdTrait,imgListCmdSortie,imgListCmdSurv,imgListCmdReg,imgListSang, imgListPousse;
	public static LinearLayout container1,containerTrait,containerSang,containerReg,containerPousse;
	public static String heureDebutFeuille;
	public static ExpandableLayout expandableListeEntree,expandableListeSang,expandableListeReg,expandableListeTrait,expandableListeSortie,expandableListeSurv, expandableListePousse;
	static List<String> listHeureString = new ArrayList<String>();
	public static Spinner spnUnitePousse;
	public static AutoCompleteTextView  spnDosePousse,spnDose,spnUnite,txt_a_prendrePousse,txt_a_prendre;
	static EditText txtPendant , txtPendantPousse;
	static EditText txtPosologie,txtPosologiePousse;

	EditText edtStartDatePousse;
	EditText edtStartDateTrait;
	ArrayList<VListTraitement> list;
	VListTraitement traitement;
	int position_delete = -1;
	ArrayList<VListTraitement> vListTraitementEntree = new ArrayList<VListTraitement>();
	ArrayList<VListTraitement> vListTraitementSortie = new ArrayList<VListTraitement>();
	ArrayList<VListTraitement> vListTraitementSurv = new ArrayList<VListTraitement>();
	ArrayList<VListTraitement> vListTraitementSang = new ArrayList<VListTraitement>();
	ArrayList<VListTraitement> vListTraitementReg = new ArrayList<VListTraitement>();
	Clinique clinique = new Clinique();
	User user = new User();
	/**
	 * Request codes must stay distinct from each other and from the literal 100, 200 and 300 used
	 * in onActivityResult.
	 */
	int requestCode_HeureDebutSang = 6;
	int requestCode_HeureDebut = 1;
	int requestCode_ValidationPin = 2;
	int requestCodeAjout = 3;
	int requestCode_ValidationPinModification = 4;
	int requestCode_ValidationPinPousse = 7;
	int requestCodeAjoutPousse = 8;
	int requestCode_ValidationPinModificationPousse = 9;
	VoieAdministration voieAdministrationSelected = new VoieAdministration();
	String codeType = "";
	String typeDetail = "";
	String codePosologie = "";
	String xmlDate = "";
	Handler handler = new Handler();
	String optionVersion = "";
	BigAfficheListeListTraitments bigAfficheListeListTraitments = new BigAfficheListeListTraitments();
	private long mLastClickTime = 0L;
	
	public void getListraitement() {
        // Without a server connection no task is started, and only a toast is shown.
        if (OtherFunction.isConnectedToServer(
        		clinique.getUrlServer(user))) {
            if (bigAfficheListeListTraitments.getStatus().equals(AsyncTask.Status.RUNNING))
            	bigAfficheListeListTraitments.cancel(true);
            // A new task instance is needed each time because an AsyncTask can be executed only
            // once; a running one is cancelled first so only the latest fetch fills the list.
            bigAfficheListeListTraitments = new BigAfficheListeListTraitments();
            bigAfficheListeListTraitments.execute();
        } else {
            Toast.makeText(getActivity(),"An error occured while connecting to server !" , Toast.LENGTH_LONG).show();
        }
    }

    public void initalise(){
		// The same 0x0 params hide every container, and getMode* swaps in the shared show params.
		container1.setLayoutParams(layoutParamsHide);
		containerTrait.setLayoutParams(layoutParamsHide);
		containerPousse.setLayoutParams(layoutParamsHide);
		containerSang.setLayoutParams(layoutParamsHide);
		containerReg.setLayoutParams(layoutParamsHide);
		
		vListTraitementSelected = -1;
		planificationSelected = 0;
		heureDebutFeuille = "";
		heureActuelle = "7";
		mLastClickTime = 0;
		codeType = "";
		typeDetail = "";
		codePosologie = "";
		xmlDate = "";
		modeType = "G";
		// New lists are assigned rather than cleared, so anything still holding the old list
		// objects keeps their old contents.
		traitementList = new ArrayList<Traitement>();
	    vListTraitement = new ArrayList<VListTraitement>();
	    vListTraitementEntree = new ArrayList<VListTraitement>();
	    vListTraitementSortie = new ArrayList<VListTraitement>();
	    vListTraitementSurv = new ArrayList<VListTraitement>();
	    vListTraitementSang = new ArrayList<VListTraitement>();
	    vListTraitementReg = new ArrayList<VListTraitement>();
	    listHeureSelected = new ArrayList<Heure>();
	    listHeureString = new ArrayList<String>();
	    optionVersion = "";
	    calendar = Calendar.getInstance();
		getButton(true);
	}
	
    public void getPopupMenu(Context context,View v,TextView txtparent,TextView txtchild){
		PopupMenu popup = new PopupMenu(context,v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.planification_menu, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				switch(item.getItemId()){
                    case R.id.entree:
						( new Thread( new Runnable()
						{
							@Override
							public void run()
							{
								handler.post(new Runnable()
								{
									@Override
									public void run()
									{
										getModeEntree();
									}
								});
							}
						} ) ).start();
                        return true;
                    case R.id.sortie:
                    	( new Thread( new Runnable()
						{
							@Override
							public void run()
							{
								handler.post(new Runnable()
								{
									@Override
									public void run()
									{
										getModeSortie();
									}
								});
							}
						} ) ).start();
                        return true;
                    case R.id.surveillance:
                    	( new Thread( new Runnable()
						{
							@Override
							public void run()
							{
								handler.post(new Runnable()
								{
									@Override
									public void run()
									{
										getModeSurv();
									}
								});
							}
						} ) ).start();
                        return true;
					default: 
						return false;
				}
			}
		});
		// Forces the popup to show the menu icons through the hidden helper
		try {
			Field field = PopupMenu.class.getDeclaredField("mPopup");
			field.setAccessible(true);
			Object menuPopupHelper = field.get(popup);
			Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
			setForceIcons.invoke(menuPopupHelper, true);
		} catch (Exception e) {
			// If the private field or method is absent on this platform, the failure is only
			// logged and the menu still opens, just without icons.
			MessageLog.CatchMessage( new Exception().getStackTrace(), e );
		}
		popup.show();
	}
    
	public void getExpandableEntree(){
		// The icon follows the state: plus while collapsed and minus while expanded, and the same
		// holds for every section below.
		if(expandableListeEntree.isExpanded()){
				expandableListeEntree.collapse();
				imgListCmdEntree.setImageResource(R.drawable.icon_plus);
			}
		else {
			expandableListeEntree.expand();
			imgListCmdEntree.setImageResource(R.drawable.icon_minus);
		}
	}
	
	public void getExpandableSortie(){
		if(expandableListeSortie.isExpanded()){
			expandableListeSortie.collapse();
			imgListCmdSortie.setImageResource(R.drawable.icon_plus);
		}
		else {
			expandableListeSortie.expand();
			imgListCmdSortie.setImageResource(R.drawable.icon_minus);
		}
	}
	
	public void getExpandableSurv(){
		if(expandableListeSurv.isExpanded()){
			expandableListeSurv.collapse();
			imgListCmdSurv.setImageResource(R.drawable.icon_plus);
		}
		else {
			expandableListeSurv.expand();
			imgListCmdSurv.setImageResource(R.drawable.icon_minus);
		}
	}
	
	public void getExpandableTrait(){
		if(expandableListeTrait.isExpanded()){
				expandableListeTrait.collapse();
				imgListCmdTrait.setImageResource(R.drawable.icon_plus);
			}
		else {
			expandableListeTrait.expand();
			imgListCmdTrait.setImageResource(R.drawable.icon_minus);
		}
	}

	public void getExpandablePousse(){
		if(expandableListePousse.isExpanded()){
			expandableListePousse.collapse();
			imgListPousse.setImageResource(R.drawable.icon_plus);
		}
		else {
			expandableListePousse.expand();
			imgListPousse.setImageResource(R.drawable.icon_minus);
		}
	}

	public void getExpandableReg(){
		if(expandableListeReg.isExpanded()){
			expandableListeReg.collapse();
			imgListCmdReg.setImageResource(R.drawable.icon_plus);
		}
		else {
			expandableListeReg.expand();
			imgListCmdReg.setImageResource(R.drawable.icon_minus);
		}
	}
	
	public void getExpandableSang(){
		if(expandableListeSang.isExpanded()){
			expandableListeSang.collapse();
			imgListSang.setImageResource(R.drawable.icon_plus);
		}
		else {
			expandableListeSang.expand();
			imgListSang.setImageResource(R.drawable.icon_minus);
		}
	}
	
	public void setListViewHeight(ListView listView, int taille) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The height is in raw pixels at 70 per row, not scaled for density; for example, 5 rows
		// give 350 px.
		params.height = 70*taille;
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
	
	public void getModeSang(){
		try {
			containerSang.setLayoutParams(layoutParamsShow);
			modeType = "S";
			vListTraitementSelected = -1;
			listHeureSelected.clear();
			// heureActuelle must hold a whole number; a NumberFormatException is caught here, but
			// the container is already shown and modeType already changed by then.
			listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
			getPlanificationSang(true,getActivity());
			getButtonSang(true);
			getHeureDebutSang(true,getActivity());
			getTranfusionSanguine(true, getActivity());
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	public void getModeReg(){
		try {
			containerReg.setLayoutParams(layoutParamsShow);
			modeType = "R";
			vListTraitementSelected = -1;
			listHeureSelected.clear();
			listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
			getRegime(true,getActivity());
			getButtonReg(true);	
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	public void getModeEntree(){
		try {
			container1.setLayoutParams(layoutParamsShow);
			modeType = "G";
			vListTraitementSelected = -1;
			txtTitle.setText("intakes");
			listHeureSelected.clear();
			listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
			getPlanification(true,getActivity());
			getButton(true);
			getDesignation(true,modeType,getActivity());
			getHeureDebut(true,getActivity());
			getListraitement();
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	public void getModeSortie(){
		container1.setLayoutParams(layoutParamsShow);
		modeType = "3";
		vListTraitementSelected = -1;
		txtTitle.setText("Output");
		listHeureSelected.clear();
		// Here a non-numeric heureActuelle is not caught and reaches the caller.
		listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
		getPlanification(true,getActivity());
		getButton(true);
		getDesignation(true,modeType,getActivity());
		getHeureDebut(true,getActivity());
		getListraitement();
	}
	
	public void getModeSurv(){
		container1.setLayoutParams(layoutParamsShow);
		modeType = "1";
		vListTraitementSelected = -1;
		txtTitle.setText("Monitoring");
		listHeureSelected.clear();
		listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
		getPlanification(true,getActivity());
		getButton(true);
		getDesignation(true,modeType,getActivity());
		getHeureDebut(true,getActivity());
		getListraitement();
	}
	
	
	public void getModePosologie(){
		containerTrait.setLayoutParams(layoutParamsShow);
		vListTraitementSelected = -1;
		listHeureSelected.clear();
		listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
		getPlanificationTrait(true, getActivity());
		getButtonTrait(true);
		getDesignationPosologie(true,modeType,getActivity());
		getHeureDebutTrait(true,getActivity());
		getListraitement();
		AfficheMedecinTrait();
	}

	public void getModePousse(){
		containerPousse.setLayoutParams(layoutParamsShow);
		vListTraitementSelected = -1;
		listHeureSelected.clear();
		listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
		getPlanificationPousse(true, getActivity());
		getButtonPousse(true);
		getDesignationPousse(true,modeType,getActivity());
		getHeureDebutPousse(true,getActivity());
		getListraitement();
		AfficheMedecinPousse();
	}
	
	public void getSpinnerDesignationTrait(String typeValue) {
		try {
			// Treatment and push share this list and posologieAdapter, so loading one replaces the
			// entries behind the other's adapter.
			traitPosologieList.clear();
			// The web service is called on the calling thread; if it throws, the list stays
			// cleared and the field keeps its previous adapter.
			traitPosologieList.addAll(ReaWSService.getFavorisPosologieMedecinByCodMedpc(DossierActivity.user.getCodeMed(), "0", typeValue));
			posologieAdapter = new PosologieAdapter(getActivity(), R.layout.list_designation_posologie, traitPosologieList);
	        spnDesignationTrait.setAdapter(posologieAdapter);
		} catch (Exception e) {
			MessageLog.CatchMessage( new Exception().getStackTrace(), e );
		}
	}
	
	public void getSpinnerDesignationPousse(String typeValue) {
		try {
			traitPosologieList.clear();
			traitPosologieList.addAll(ReaWSService.getFavorisPosologieMedecinByCodMedpc(DossierActivity.user.getCodeMed(), "0", typeValue));
			posologieAdapter = new PosologieAdapter(getActivity(), R.layout.list_designation_posologie, traitPosologieList);
	        spnDesignationPousse.setAdapter(posologieAdapter);
		} catch (Exception e) {
			MessageLog.CatchMessage( new Exception().getStackTrace(), e );
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == requestCode_HeureDebutSang ){
			if (resultCode == Activity.RESULT_OK) {
				// A RESULT_OK reply must carry an "heure" extra; the field shows it with " H"
				// appended, for example "8 H".
				String newText = data.getExtras().getString("heure").toString() + " H";
				spnHeureDebutSang.setText(newText);
				remplirPosologie();
			}
			// Both start-time fields are re-enabled on any result, including a cancelled one.
			spnHeureDebutTrait.setEnabled(true);
			spnHeureDebutPousse.setEnabled(true);
		} else if(requestCode == requestCode_HeureDebut ){
			if (resultCode == Activity.RESULT_OK) {
				String newText = data.getExtras().getString("heure").toString() + " H";
				spnHeureDebutTrait.setText(newText);
				// One chosen hour goes into both the treatment and the push field, but only the
				// treatment text is rebuilt here.
				spnHeureDebutPousse.setText(newText);
				remplirPosologie();
			}
			spnHeureDebutTrait.setEnabled(true);
			spnHeureDebutPousse.setEnabled(true);
		} else if(requestCode == requestCode_ValidationPin || requestCode == requestCodeAjout )	{
			if (resultCode == Activity.RESULT_OK) {
				validation_Prescription();
			}
		} else if(requestCode == requestCode_ValidationPinModification ) {
			if (resultCode == Activity.RESULT_OK) 
				modification_Prescription();	
		} else if(requestCode == requestCode_ValidationPinPousse || requestCode == requestCodeAjoutPousse )	{
			if (resultCode == Activity.RESULT_OK) {
				validation_Pousse();
			}
		} else if(requestCode == requestCode_ValidationPinModificationPousse ) {
			if (resultCode == Activity.RESULT_OK) 
				modification_Pousse();	
		} else if(requestCode == 100){
			if (resultCode == Activity.RESULT_OK) {
				vListTraitementSwipeAdapterTrait.arret_traitement(position_delete,traitement);
			}
		} else if(requestCode == 200){
			if (resultCode == Activity.RESULT_OK) {
				vListTraitementSwipeAdapterTrait.annuler_arret(position_delete,traitement,list);
			}
		} else if(requestCode == 300){
			if (resultCode == Activity.RESULT_OK) {
				vListTraitementSwipeAdapterTrait.delete(position_delete,traitement,list);
			}	
		}
	}
	
	public void remplirPosologie() {
		String dose = spnDose.getText().toString();
		String unite = spnUnite.getText().toString();
		// Example with dose "500", unit "mg", no PSE route and a blank duration: "500 mg   "
		// followed by the count from PlanifFunction, " times ", the intake text, " from ", the
		// date and " start time ", the hour.
		String frequence = PlanifFunction.getNbrPlanif(planificationSelected) + " times ";
		String txtAprendre = " " + txt_a_prendre.getText().toString();
		// A blank duration drops the whole clause; "5" gives " every  5 day(s)".
		String pendant = txtPendant.getText().toString().equals("") ? "" : " every  " + txtPendant.getText().toString() + " day(s)";
		String volume = "";
		String vitesse = "";
		// Volume and speed appear only for the PSE route, matched without regard to case; for
		// other routes they stay empty and leave extra spaces.
		if (voieAdministrationSelected.getDesignation().equalsIgnoreCase("PSE")) {
			volume = " volume  " + edtVolume.getText().toString();
			vitesse = " speed  " + edtVitesse.getText().toString();
		}
		String dateStartPrescription = " from " + edtStartDateTrait.getText().toString();
		String heureStartPrescription = " start time " + spnHeureDebutTrait.getText().toString();
		txtPosologie.setText(dose + " " + unite + " " + volume + " " + vitesse + " " + frequence + txtAprendre + pendant + dateStartPrescription + heureStartPrescription + " ");
	}
	
	public void remplirPosologiePousse() {
		String dose = spnDosePousse.getText().toString();
		// The unit comes from the spinner's selected item, so a unit must be selected before this
		// runs.
		String unite = spnUnitePousse.getSelectedItem().toString();
		String frequence = PlanifFunction.getNbrPlanif(planificationSelected) + " times";
		String txtAprendre = " " + txt_a_prendrePousse.getText().toString();
		String pendant = txtPendantPousse.getText().toString().equals("") ? "" : " every  " + txtPendantPousse.getText().toString() + " day(s)";
		String volume = "";
		String vitesse = "";
		if (voieAdministrationSelected.getDesignation().equalsIgnoreCase("PSE")) {
			volume = " volume  " + edtVolumePousse.getText().toString();
			vitesse = " speed  " + edtVitessePousse.getText().toString();
		}
		String dateStartPrescription = " from " + edtStartDatePousse.getText().toString();
		String heureStartPrescription = " start time " + spnHeureDebutPousse.getText().toString();
		txtPosologiePousse.setText(dose + " " + unite + " " + volume + " " + vitesse + " " + frequence + txtAprendre + pendant + dateStartPrescription + heureStartPrescription + " ");
	}

	/*
	 * Methode permettant d'afficher la liste des médecins 
	 */
	private void AfficheMedecinTrait() {
		try {
			listMedecin.clear();
			// The connection is set up before the doctor query, using the server URL of
			// DossierActivity.
			ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
			listMedecin = DossierSoinWSService.getListMedecinLikeNomMed("");
			int idx = 0;
			List<String> Ml = new ArrayList<String>();
			for (int i = 0; i < listMedecin.size(); i++) {
				Ml.add(listMedecin.get(i).getNomMed());
			}
			// This needs the static context to be set before the call.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				        android.R.layout.simple_spinner_dropdown_item, Ml);
			spnMedecinTrait.setAdapter(adapter);
			String userNamefavorisSpinner = user.getCodeMed() ;
			// The loop does not stop at a match, so the last doctor whose code matches, ignoring
			// case, is selected; with no match the first entry stays selected.
			for (int i = 0; i < listMedecin.size(); i++) {
				if (listMedecin.get(i).getCodMed().equalsIgnoreCase(userNamefavorisSpinner)) {
					idx = i;
					spnMedecinTrait.setSelection(idx);
				}
			}
		} catch (Exception e) {
			MessageLog.CatchMessage( new Exception().getStackTrace(), e );
		}
	}
	
}
