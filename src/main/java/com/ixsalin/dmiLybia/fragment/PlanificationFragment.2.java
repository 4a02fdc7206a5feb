package com.ixsalin.dmiLybia.fragment;

import android.app.Fragment;
import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.adroitandroid.chipcloud.ChipCloud;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.adapter.EntreeAdapter;
import com.ixsalin.dmiLybia.adapter.PlanificationAdapter;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.Heure;
import com.ixsalin.dmiLybia.model.Prescription;
import com.ixsalin.dmiLybia.model.Regime;
import com.ixsalin.dmiLybia.model.Repas;
import com.ixsalin.dmiLybia.model.Traitement;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.model.VListTraitement;
import com.ixsalin.dmiLybia.model.VoieAdministration;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.utils.PlanifFunction;
import com.ixsalin.dmiLybia.utils.SearchableSpinner;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.ReaWSService;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Planning screens: loading the designation, regimen, planning grids,
 * start-hour fields and the details of an existing prescription.
 */
public class PlanificationFragment extends Fragment {



    /**
     * -1 means no treatment is chosen. Every method that reads
     * vListTraitementListSelected.get(vListTraitementSelected) needs a real index here.
     */
    public static int vListTraitementSelected = -1;//index du traitement choisi dans la liste de traitement
    public static ArrayList<VListTraitement> vListTraitement = new ArrayList<VListTraitement>(); // la liste de tous les traitement vitem de la feuille de soins


    public static ArrayList<VListTraitement> vListTraitementListSelected = new ArrayList<VListTraitement>();//liste des traitements vitem selected
    public static int planificationSelected;
    public static ArrayList<Heure> listHeureSelected = new ArrayList<Heure>();

    /**
     * The hour shown for a new planning until another value is assigned.
     */
    public static String heureActuelle = "7";
    public static String heureDebutFeuille;
    /**
     * Planning mode. "G" is used by default and when a caller passes "0".
     */
    public static String modeType = "G";
    public static Context context;

    public static Prescription prescriptionSelected;

    ArrayList<VListTraitement> list;
    VListTraitement traitement;

    Clinique clinique = new Clinique();
    User user = new User();


    /**
     * These views are static and null until assigned. The static methods below throw if called
     * before then.
     */
    static SearchableSpinner spnDesignation;
    public static AutoCompleteTextView spnDose, spnDosePousse;//edit_text aucompletion
    public static EditText spnHeureDebutTrait;
    public static EditText spnHeureDebutSang;
    public static EditText spnHeureDebutPousse;
    public static TextView txtHeureDebut;

    public static Spinner spnHeureDebut;
    static SearchableSpinner spnRegime;
    public static Spinner spnVoie, spnVoiePousse;

    public static AutoCompleteTextView spnUnite;//edit_text aucompletion
    public static Spinner spnUnitePousse;

    public static GridView gvPlanification, gvPlanificationPousse, gvPlanificationSang, gvPlanificationTrait;


    public static PlanificationAdapter planificationAdapter;
    static EntreeAdapter entreeAdapter;


    static ChipCloud chipsRepas;
    static ImageView btnMenu;
    static TextView txtTitle;

    static LinearLayout linPSE, linPSEPousse;

    static EditText txtPosologie,txtPosologiePousse, txt_DateFin, txt_DateFinPousse, edtVitesse, edtVolume, edtVolumePousse, edtVitessePousse, txtObservationPousse, txtObservationTrait, txtObservation;


    // les listes utilisée
    static ArrayList<Repas> repass = new ArrayList<Repas>();
    static ArrayList<Regime> regimes = new ArrayList<Regime>();
    static ArrayList<Traitement> traitementList = new ArrayList<Traitement>();
    static List<String> listHeureString = new ArrayList<>();
    static ArrayList<VoieAdministration> voieAdministrationList = new ArrayList<>();
    static ArrayList<String> listUnites = new ArrayList<String>();



    /**
     * With visibiliy true, this loads the designations for the given mode and lets the user
     * choose. Otherwise it locks the spinner on the selected treatment's designation.
     */
    public static void getDesignation(Boolean visibiliy, String modeType, Context context) {
        System.gc();

        if (visibiliy) {

            spnDesignation.setEnabled(true);
            spnDesignation.setClickable(true);
            btnMenu.setEnabled(true);
            txtTitle.setEnabled(true);

            traitementList.clear();
            // The blank Traitement keeps index 0 as an empty choice. After sorting it stays first,
            // because "" compares lower than any non-empty designation. Every designation must be
            // non-null or the sort throws.
            traitementList.add(new Traitement("", "", "", "", "", "", "", ""));

            switch (modeType) {

                case "1":
                    DossierSoinWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                    traitementList.addAll(DossierSoinWSService.SearchListSurveillance());

                    break;
                case "3":

                    DossierSoinWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                    traitementList.addAll(DossierSoinWSService.ListSortieEtage());
                    break;

                case "0":
                    // The parameter modeType shadows the static field, so the field is named in
                    // full. Modes "0", "S" and "R" fetch nothing and leave only the blank entry.
                    // Modes "1" and "3" fetch but keep the current static mode.
                    PlanificationFragment.modeType = "G";
                    break;
                case "S":
                    PlanificationFragment.modeType = "S";

                    break;
                case "R":
                    PlanificationFragment.modeType = "R";
                    break;
                case "G":

                    ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                    traitementList.addAll(ReaWSService.searchByTypePerfusion("p", ""));

                    break;
            }

            // trie
            Collections.sort(traitementList, (obj1, obj2) -> (obj1.getDesignation()).compareTo(obj2.getDesignation()));




            List<String> newList = new ArrayList<>();


            spnDesignation.setTitle("Choose : ");
            spnDesignation.setPositiveButton("Close");
            // newList is filled in the same order as traitementList, so a position chosen in the
            // spinner is also the position in traitementList.
            while (newList.size() < traitementList.size()) {

                newList.add(traitementList.get(newList.size()).getDesignation());

            }
            ArrayAdapter<String> adapterd = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, newList);
            spnDesignation.setAdapter(adapterd);


        } else {
            try {
                // The mode and title come only from the first selected entry. An unknown mode
                // leaves both unchanged. An empty list throws, and the exception is caught and
                // printed here.
                switch (vListTraitementListSelected.get(0).getModeType()) {

                    case "3":
                        txtTitle.setText("Output");
                        PlanificationFragment.modeType = vListTraitementListSelected.get(0).getModeType();
                        break;
                    case "1":
                        txtTitle.setText("Monitoring");
                        PlanificationFragment.modeType = vListTraitementListSelected.get(0).getModeType();
                        break;
                    case "0":
                        txtTitle.setText("Medication");
                        PlanificationFragment.modeType = vListTraitementListSelected.get(0).getModeType();
                        break;
                    case "G":
                        txtTitle.setText("intakes");
                        PlanificationFragment.modeType = vListTraitementListSelected.get(0).getModeType();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            traitementList.clear();
            // This runs outside the try, so vListTraitementSelected must be a valid index into
            // vListTraitementListSelected. The default of -1 throws here.
            traitementList.add(new Traitement("", "", "", "", vListTraitementListSelected.get(vListTraitementSelected).getDesignation(), "", "", ""));
             entreeAdapter = new EntreeAdapter(context,
                    android.R.layout.simple_spinner_item, traitementList);
            spnDesignation.setEnabled(false);

            spnDesignation.setClickable(false);

            spnDesignation.setAdapter(entreeAdapter);
            btnMenu.setEnabled(false);
            txtTitle.setEnabled(false);

        }
    }

    /**
     * Only the visible branch loads anything. Called with false, the regimen spinner and meal
     * chips keep their current contents.
     */
    public static void getRegime(Boolean visibiliy, Context context) {
        System.gc();

        if (visibiliy) {

            regimes.clear();
            repass.clear();
            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            // Clinic code "Ta01", compared case-insensitively, takes regimes from
            // DossierSoinWSService. Every other clinic uses ReaWSService.
            if(DossierActivity.clinique.getCodCli().equalsIgnoreCase("Ta01")){
                regimes.addAll(DossierSoinWSService.searchRegimeEtage());
            }
            else{
                regimes.addAll(ReaWSService.searchTypeRegime(""));
            }

            repass.addAll(ReaWSService.getAllTypeRepas());
            Log.d("regimeeLog", regimes + "");
            Log.d("repaseLog", repass + "");


            spnRegime.setTitle("Choose : ");
            spnRegime.setPositiveButton("Close");

            List<String> newl = new ArrayList<>();
            // The leading blank and the skipped empty designations mean a position in this spinner
            // does not equal the same position in regimes.
            newl.add("");

            for(int i=0;i<regimes.size();i++){
                if(!regimes.get(i).getDesignation().equalsIgnoreCase("")){
                    newl.add(regimes.get(i).getDesignation());

                }

            }

            ArrayAdapter<String> adapterl =
                    new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, newl);
            spnRegime.setAdapter(adapterl);

            // Old chips are removed first so that repeated calls do not duplicate the meal list.
            chipsRepas.removeAllViews();

            for (int i = 0; i < repass.size(); i++) {
                chipsRepas.addChip(repass.get(i).getDesignation());
            }


        }
    }

    public static void getObservation() {
        txtObservation.setText(vListTraitementListSelected.get(vListTraitementSelected).getObservation());
    }


    /**
     * With visibiliy true, the first planning choice is preselected. Otherwise the selection is
     * rebuilt from the existing treatment.
     */
    public static void getPlanification(Boolean visibiliy, Context context) {

        int index;
        // Every getPlanification method replaces the one shared planificationAdapter and
        // planificationSelected. The grid filled last owns them.
        planificationAdapter = new PlanificationAdapter(context, R.layout.list_planification, PlanifFunction.getPlanificationList());
        gvPlanification.setAdapter(planificationAdapter);
        if (visibiliy) {
            planificationSelected = 0;
            planificationAdapter.notifyDataSetChanged();
            gvPlanification.setEnabled(true);

        } else {


            // In edit mode, planificationSelected is either the grid position matching the count
            // of planned entries or -1 when none is planned. getHeureDebut reads this value, so
            // this method must run first.
            if (PlanifFunction.getIsPlanificaton(vListTraitement, vListTraitementListSelected.get(vListTraitementSelected).getDesignation(), vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement(), Integer.valueOf(heureDebutFeuille))) {


                index = PlanifFunction.countvListTraitement(vListTraitement, vListTraitementListSelected.get(vListTraitementSelected).getDesignation(), vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement());
                planificationSelected = PlanifFunction.getIndexPlanif(index);
            } else {
                planificationSelected = -1;

            }
            planificationAdapter.notifyDataSetChanged();
            gvPlanification.setEnabled(true);
        }

    }

    public static void getPlanificationSang(Boolean visibiliy, Context context) {
        planificationAdapter = new PlanificationAdapter(context, R.layout.list_planification, PlanifFunction.getPlanificationList());
        gvPlanificationSang.setAdapter(planificationAdapter);
        if (visibiliy) {
            planificationSelected = 0;
            planificationAdapter.notifyDataSetChanged();
            gvPlanificationSang.setEnabled(true);

        } else {

            planificationSelected = 0;
            planificationAdapter.notifyDataSetChanged();
            gvPlanificationSang.setEnabled(true);
        }
    }


    public static void getPlanificationTrait(Boolean visibiliy, Context context) {

        planificationAdapter = new PlanificationAdapter(context, R.layout.list_planification, PlanifFunction.getPlanificationList());
        gvPlanificationTrait.setAdapter(planificationAdapter);


        if (visibiliy) {
            planificationSelected = 0;
            planificationAdapter.notifyDataSetChanged();
            gvPlanificationTrait.setEnabled(true);

        } else {

            planificationSelected = 0;
            planificationAdapter.notifyDataSetChanged();
            gvPlanificationTrait.setEnabled(true);
        }


    }

    public static void getPlanificationPousse(Boolean visibiliy, Context context) {

        planificationAdapter = new PlanificationAdapter(context, R.layout.list_planification, PlanifFunction.getPlanificationList());
        gvPlanificationPousse.setAdapter(planificationAdapter);


        if (visibiliy) {
            planificationSelected = 0;
            planificationAdapter.notifyDataSetChanged();
            gvPlanificationPousse.setEnabled(true);
        } else {

            planificationSelected = 0;
            planificationAdapter.notifyDataSetChanged();
            gvPlanificationPousse.setEnabled(true);
        }


    }

    public static void getHeureDebut(Boolean visibiliy, Context context) {
        String h;
        if (visibiliy) {
            // With no hours selected, the current hour is shown, so the default "7" gives "7 H".
            if (listHeureSelected.size() > 0) {
                listHeureString.clear();
                h = Heure.getDescriptionHeureForSpinner(listHeureSelected, txtHeureDebut);
                listHeureString.add(h);
            } else {
                listHeureString.clear();
                listHeureString.add(heureActuelle + " H");
            }
            ArrayAdapter<String> adaptere = new ArrayAdapter<String>(context, R.layout.list_heure_panification, listHeureString);
            spnHeureDebut.setClickable(false);
            spnHeureDebut.setAdapter(adaptere);
        } else {
            listHeureString.clear();
            // A value of 0 or more shows a single start hour built from the sheet's start hour. A
            // value of -1 describes the list of start hours of the treatment instead.
            if (planificationSelected >= 0) {
                // heureDebutFeuille must be a numeric string, or Integer.valueOf throws.
                h = String.valueOf(PlanifFunction.getHeureDebutFromListTraitement(vListTraitement, vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement(), Integer.valueOf(heureDebutFeuille))) + " H";
            } else {
                h = Heure.getDescriptionHeureForSpinner(PlanifFunction.getHeureDebutListFromListTraitement(vListTraitement, vListTraitementListSelected.get(vListTraitementSelected).getDesignation(), vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement()), txtHeureDebut);
            }
            listHeureString.add(h);
            ArrayAdapter<String> adaptere = new ArrayAdapter<String>(context, R.layout.list_heure_panification, listHeureString);
            spnHeureDebut.setClickable(false);
            spnHeureDebut.setAdapter(adaptere);
        }


    }

    public static void getHeureDebutSang(Boolean visibiliy, Context context) {

        if (visibiliy) {

            spnHeureDebutSang.setText(heureActuelle + " H");
            spnHeureDebutSang.setClickable(false);
        } else {
            listHeureString.clear();
            if (planificationSelected >= 0) {
                String h = String.valueOf(PlanifFunction.getHeureDebutFromListTraitement(vListTraitement, vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement(), Integer.valueOf(heureDebutFeuille))) + " H";
            } else {
                String h = Heure.getDescriptionHeureForSpinner(PlanifFunction.getHeureDebutListFromListTraitement(vListTraitement, vListTraitementListSelected.get(vListTraitementSelected).getDesignation(), vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement()), spnHeureDebutSang);
            }
            // The displayed hour is the selected entry's getHeurePrise. The value computed above
            // is not shown.
            spnHeureDebutSang.setText(vListTraitementListSelected.get(vListTraitementSelected).getHeurePrise());
            spnHeureDebutSang.setClickable(false);

        }

    }

    public static void getHeureDebutTrait(Boolean visibiliy, Context context) {

        if (visibiliy) {

            spnHeureDebutTrait.setText(heureActuelle + " H");
            spnHeureDebutTrait.setClickable(false);
        } else {

            listHeureString.clear();
            if (planificationSelected >= 0) {
                String h = String.valueOf(PlanifFunction.getHeureDebutFromListTraitement(vListTraitement, vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement(), Integer.valueOf(heureDebutFeuille))) + " H";
            } else {
                String h = Heure.getDescriptionHeureForSpinner(PlanifFunction.getHeureDebutListFromListTraitement(vListTraitement, vListTraitementListSelected.get(vListTraitementSelected).getDesignation(), vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement()), spnHeureDebutTrait);
            }

            spnHeureDebutTrait.setText(vListTraitementListSelected.get(vListTraitementSelected).getHeurePrise());
            spnHeureDebutTrait.setClickable(false);
        }
    }

    public static void getHeureDebutPousse(Boolean visibiliy, Context context) {


        if (visibiliy) {

            spnHeureDebutPousse.setText(heureActuelle + " H");
            spnHeureDebutPousse.setClickable(false);
        } else {

            listHeureString.clear();
            if (planificationSelected >= 0) {
                String h = String.valueOf(PlanifFunction.getHeureDebutFromListTraitement(vListTraitement, vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement(), Integer.valueOf(heureDebutFeuille))) + " H";
            } else {
                String h = Heure.getDescriptionHeureForSpinner(PlanifFunction.getHeureDebutListFromListTraitement(vListTraitement, vListTraitementListSelected.get(vListTraitementSelected).getDesignation(), vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement()), spnHeureDebutPousse);
            }
            spnHeureDebutPousse.setText(vListTraitementListSelected.get(vListTraitementSelected).getHeurePrise());
            spnHeureDebutPousse.setClickable(false);
        }
    }

    /**
     * Fills the treatment form from an existing prescription and locks the unit and route fields.
     */
    public static void getDetailModifPosologie(Prescription prescription) {

        prescriptionSelected = prescription;
        txtObservationTrait.setText(vListTraitementListSelected.get(vListTraitementSelected).getObservation());
        spnHeureDebutTrait.setText(prescription.getHeureDebut() + " H");
        spnHeureDebutTrait.setClickable(false);


        // The literal anyType{} is removed so it never shows in the field.
        txt_DateFin.setText(prescription.getDateFinTrait().toString().replace("anyType{}", ""));


        spnUnite.setText(prescription.getUnite().replace("anyType{}", ""));
        spnUnite.setEnabled(false);

        spnDose.setText(prescription.getQuantite());
        txtPosologie.setText(prescription.getPosologie().toString().replace("anyType{}", ""));
        // This removes the posology text from the observation, so the observation keeps only what
        // is left after it.
        txtObservationTrait.setText(txtObservationTrait.getText().toString().replace(txtPosologie.getText().toString(), ""));

        // the posology text runs up to the start hour; what follows it is the observation
        int loc = prescription.getPosologie().toString().indexOf(spnHeureDebutTrait.getText().toString());
        if (loc != -1) {
            txtPosologie.setText(prescription.getPosologie().toString().substring(0, loc + spnHeureDebutTrait.getText().toString().length()));
            txtObservationTrait.setText(prescription.getPosologie().toString().replace(txtPosologie.getText().toString(), ""));
        }


        // A quantity containing "|" marks a PSE prescription. The dose is the text before the
        // first space, so "5 mg|x" gives "5".
        if (prescription.getQuantite().contains("|")) {


            OtherFunction.showViewPSE(linPSE);
            edtVitesse.setText(prescription.getVitesse());
            edtVolume.setText(prescription.getVolume());
            String dose = prescription.getQuantite().split(" ")[0];
            spnDose.setText(dose);
        }


        // The loop does not stop at a match, so the last matching route code wins. With no match
        // the spinner keeps its current selection.
        for (int i = 0; i < voieAdministrationList.size(); i++) {
            if (voieAdministrationList.get(i).getCodeVoie().equalsIgnoreCase(prescription.getVoie())) {
                spnVoie.setSelection(i);
            }
        }
        spnVoie.setEnabled(false);

        // This uses the static context field rather than a parameter, so that field must be
        // assigned before this call.
        planificationAdapter = new PlanificationAdapter(context, R.layout.list_planification, PlanifFunction.getPlanificationList());
        gvPlanificationTrait.setAdapter(planificationAdapter);
        // getNbFois must hold an integer string, or Integer.valueOf throws NumberFormatException.
        // The count is mapped to its grid position.
        planificationSelected = PlanifFunction.getIndexPlanif(Integer.valueOf(prescription.getNbFois()));
        planificationAdapter.notifyDataSetChanged();
        gvPlanificationTrait.setEnabled(true);


    }

    /**
     * Fills the push form from an existing prescription and locks the unit and route fields.
     */
    public static void getDetailModifPousse(Prescription prescription) {

        prescriptionSelected = prescription;
        txtObservationPousse.setText(vListTraitementListSelected.get(vListTraitementSelected).getObservation());

        spnHeureDebutPousse.setText(prescription.getHeureDebut() + " H");
        spnHeureDebutPousse.setClickable(false);

        txt_DateFinPousse.setText(prescription.getDateFinTrait().toString().replace("anyType{}", ""));
        // The unit matches case-insensitively after stripping anyType{}. As with the routes, the
        // last match wins.
        for (int i = 0; i < listUnites.size(); i++) {
            if (listUnites.get(i).equalsIgnoreCase(prescription.getUnite().replace("anyType{}", ""))) {
                spnUnitePousse.setSelection(i);
            }
        }
        spnUnitePousse.setEnabled(false);

        txtPosologiePousse.setText(prescription.getPosologie().toString().replace("anyType{}", ""));
        txtObservationPousse.setText(txtObservationPousse.getText().toString().replace(txtPosologiePousse.getText().toString(), ""));
        // the posology text runs up to the start hour; what follows it is the observation
        int loc = prescription.getPosologie().toString().indexOf(spnHeureDebutPousse.getText().toString());
        if (loc != -1) {
            txtPosologiePousse.setText(prescription.getPosologie().toString().substring(0, loc + spnHeureDebutPousse.getText().toString().length()));
            txtObservationPousse.setText(prescription.getPosologie().toString().replace(txtPosologiePousse.getText().toString(), ""));
        }

        if (prescription.getQuantite().contains("|")) {


            OtherFunction.showViewPSE(linPSEPousse);
            edtVitessePousse.setText(prescription.getVitesse());
            edtVolumePousse.setText(prescription.getVolume());
            String dose = prescription.getQuantite().split(" ")[0];
            spnDosePousse.setText(dose);
        } else {
            OtherFunction.showViewPSE(linPSEPousse);
            spnDosePousse.setText(prescription.getQuantite());
        }

        for (int i = 0; i < voieAdministrationList.size(); i++) {
            if (voieAdministrationList.get(i).getCodeVoie().equalsIgnoreCase(prescription.getVoie())) {
                spnVoiePousse.setSelection(i);
            }
        }
        spnVoiePousse.setEnabled(false);

        planificationAdapter = new PlanificationAdapter(context, R.layout.list_planification, PlanifFunction.getPlanificationList());
        gvPlanificationPousse.setAdapter(planificationAdapter);
        planificationSelected = PlanifFunction.getIndexPlanif(Integer.valueOf(prescription.getNbFois()));
        planificationAdapter.notifyDataSetChanged();
        gvPlanificationPousse.setEnabled(true);
    }


}
