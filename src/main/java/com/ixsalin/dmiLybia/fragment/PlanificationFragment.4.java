package com.ixsalin.dmiLybia.fragment;
import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.Heure;
import com.ixsalin.dmiLybia.model.Medecin;
import com.ixsalin.dmiLybia.model.QualiteTransfusion;
import com.ixsalin.dmiLybia.model.TypeTransfusion;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.model.VListTraitement;
import com.ixsalin.dmiLybia.model.VoieAdministration;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.SearchableSpinner;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.ReaWSService;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PlanificationFragment extends Fragment  {

    ArrayList<VListTraitement> list;
    static Spinner spnType;
    static Spinner spnQualite;
    static Spinner spnGroupe;
    static Button btnValiderTrait;
    static Button btnValiderPousse;
    static Button btnAnnulerPousse;
    static Button btnAnnulerTrait;
    static TextView txtTitleActionPousse;
    static TextView txtTitleActionTrait;
    public static SearchableSpinner spnMedecinSang;

    public static LinearLayout LDate;
    public static LinearLayout LDatePousse;
    public static LinearLayout Linlay_food;
    public static LinearLayout Linlay_foodPousse;
    public static LinearLayout Lmedecin;
    public static LinearLayout LmedecinPousse;
    public static LinearLayout container1;
    public static LinearLayout container2;
    public static LinearLayout container3;
    public static LinearLayout container4;
    public static LinearLayout container5;
    public static LinearLayout container6;
    public static LinearLayout container7;
    public static LinearLayout container8;
    public static LinearLayout containerPousse;
    public static LinearLayout containerReg;
    public static LinearLayout containerSang;
    public static LinearLayout containerTrait;
    public static LinearLayout linearLayoutPendant;
    public static LinearLayout linearLayoutPendantPousse;

    public static ExpandableLayout expandableCommande;
    public static ExpandableLayout expandableCommandePousse;
    public static ExpandableLayout expandableCommandeTrait;
    public static ExpandableLayout expandableListeEntree;
    public static ExpandableLayout expandableListePousse;
    public static ExpandableLayout expandableListeReg;
    public static ExpandableLayout expandableListeSang;
    public static ExpandableLayout expandableListeSortie;
    public static ExpandableLayout expandableListeSurv;
    public static ExpandableLayout expandableListeTrait;
    public static ExpandableLayout expandableSang;

    public static ImageView imgCommandePousse;
    public static ImageView imgCommandeTrait;
    public static ImageView imgListCmdEntree;
    public static ImageView imgListCmdReg;
    public static ImageView imgListCmdSortie;
    public static ImageView imgListCmdSurv;
    public static ImageView imgListCmdTrait;
    public static ImageView imgListPousse;

    /**
     * Parsed with Integer.valueOf when the transfusion hours are rebuilt, so it must stay a plain
     * integer string or that call throws NumberFormatException.
     */
    public static String heureActuelle = "7";
    /**
     * Starts at -1, the same value getTranfusionSanguine resets it to before each reload.
     */
    public static int vListTraitementSelected = -1;
    public static ArrayList<Heure> listHeureSelected = new ArrayList<>();
    /**
     * Views are hidden by giving them zero width and height rather than by changing visibility; -1
     * and -2 in the show params are MATCH_PARENT width and WRAP_CONTENT height.
     */
    public static LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, 0);
    public static LinearLayout.LayoutParams layoutParamsShow = new LinearLayout.LayoutParams(-1, -2);

    Clinique clinique = new Clinique();
    User user = new User();
    static ArrayList<Medecin> listMedecin = new ArrayList<>();
    static ArrayList<TypeTransfusion> typeTransfusions = new ArrayList<>();
    static ArrayList<QualiteTransfusion> qualiteTransfusions = new ArrayList<>();
    static ArrayList<String> groupList = new ArrayList<>();

    /**
     * Shows only the medication edit container with its date row and expands both the medication
     * order and transfusion sections. The static view fields must already hold views, or any line
     * here throws NullPointerException.
     */
    public static void showModifPrescriptionPosologie(){
        container1.setLayoutParams(layoutParamsHide);
        container2.setLayoutParams(layoutParamsHide);
        container3.setLayoutParams(layoutParamsHide);
        container4.setLayoutParams(layoutParamsHide);
        container5.setLayoutParams(layoutParamsHide);
        container8.setLayoutParams(layoutParamsHide);
        container6.setLayoutParams(layoutParamsHide);
        container7.setLayoutParams(layoutParamsHide);
        containerTrait.setLayoutParams(layoutParamsShow);
        containerPousse.setLayoutParams(layoutParamsHide);
        containerSang.setLayoutParams(layoutParamsHide);
        containerReg.setLayoutParams(layoutParamsHide);
        Linlay_food.setLayoutParams(layoutParamsHide);
        linearLayoutPendant.setLayoutParams(layoutParamsHide);
        Lmedecin.setLayoutParams(layoutParamsHide);
        LDate.setLayoutParams(layoutParamsShow);

        expandableCommande.collapse();
        expandableListeEntree.collapse();
        expandableListeSortie.collapse();
        expandableListeSurv.collapse();
        expandableListeTrait.collapse();
        expandableListePousse.collapse();
        expandableListeSang.collapse();
        expandableListeReg.collapse();
        expandableCommandePousse.collapse();

        expandableCommandeTrait.expand();
        expandableSang.expand();

        // The close icon marks the one open order section; every list header returns to the plus
        // icon.
        imgCommandeTrait.setImageResource(R.drawable.ic_close_black_24dp);
        imgCommandePousse.setImageResource(R.drawable.icon_plus);
        imgListCmdEntree.setImageResource(R.drawable.icon_plus);
        imgListCmdSortie.setImageResource(R.drawable.icon_plus);
        imgListCmdSurv.setImageResource(R.drawable.icon_plus);
        imgListCmdTrait.setImageResource(R.drawable.icon_plus);
        imgListPousse.setImageResource(R.drawable.icon_plus);
        imgListCmdReg.setImageResource(R.drawable.icon_plus);
        btnValiderTrait.setVisibility(View.VISIBLE);
    }

    /**
     * Same layout as the medication editor, but only the syringe pump section stays expanded; the
     * transfusion section is collapsed here.
     */
    public static void showModifPousse(){
        container1.setLayoutParams(layoutParamsHide);
        container2.setLayoutParams(layoutParamsHide);
        container3.setLayoutParams(layoutParamsHide);
        container4.setLayoutParams(layoutParamsHide);
        container5.setLayoutParams(layoutParamsHide);
        container8.setLayoutParams(layoutParamsHide);
        container6.setLayoutParams(layoutParamsHide);
        container7.setLayoutParams(layoutParamsHide);
        containerTrait.setLayoutParams(layoutParamsHide);
        containerPousse.setLayoutParams(layoutParamsShow);
        containerSang.setLayoutParams(layoutParamsHide);
        containerReg.setLayoutParams(layoutParamsHide);

        Linlay_foodPousse.setLayoutParams(layoutParamsHide);
        linearLayoutPendantPousse.setLayoutParams(layoutParamsHide);
        LmedecinPousse.setLayoutParams(layoutParamsHide);
        LDatePousse.setLayoutParams(layoutParamsShow);


        expandableCommande.collapse();
        expandableListeEntree.collapse();
        expandableListeSortie.collapse();
        expandableListeSurv.collapse();
        expandableListeTrait.collapse();
        expandableListePousse.collapse();
        expandableListeSang.collapse();
        expandableListeReg.collapse();

        expandableCommandePousse.expand();
        expandableCommandeTrait.collapse();
        expandableSang.collapse();

        imgCommandePousse.setImageResource(R.drawable.ic_close_black_24dp);
        imgCommandeTrait.setImageResource(R.drawable.icon_plus);
        imgListCmdEntree.setImageResource(R.drawable.icon_plus);
        imgListCmdSortie.setImageResource(R.drawable.icon_plus);
        imgListCmdSurv.setImageResource(R.drawable.icon_plus);
        imgListCmdTrait.setImageResource(R.drawable.icon_plus);
        imgListPousse.setImageResource(R.drawable.icon_plus);
        imgListCmdReg.setImageResource(R.drawable.icon_plus);
        btnValiderPousse.setVisibility(View.VISIBLE);
    }

    /**
     * The button tag carries the mode, 0 for adding and 1 for updating, alongside the matching
     * title text.
     */
    public static void getButtonTrait(Boolean affect){

        if(affect) {
            btnValiderTrait.setText("Save ");
            btnValiderTrait.setTag(0);
            btnAnnulerTrait.setVisibility(View.VISIBLE);
            txtTitleActionTrait.setText("Add Medication");
        }else {
            btnValiderTrait.setText("Save");
            btnValiderTrait.setTag(1);
            btnAnnulerTrait.setVisibility(View.VISIBLE);
            txtTitleActionTrait.setText("Update Medication");
        }
    }

    /**
     * Uses the same tag convention as getButtonTrait: 0 adds, 1 updates.
     */
    public static void getButtonPousse(Boolean affect){

        if(affect) {
            btnValiderPousse.setText("Save ");
            btnValiderPousse.setTag(0);
            btnAnnulerPousse.setVisibility(View.VISIBLE);
            txtTitleActionPousse.setText("Add Syringe pump");
        }else {
            btnValiderPousse.setText("Save");
            btnValiderPousse.setTag(1);
            btnAnnulerPousse.setVisibility(View.VISIBLE);
            txtTitleActionPousse.setText("Update Syringe pump");
        }
    }

    /**
     * Returns the index of the first doctor whose trimmed name matches, ignoring case, or -1 if
     * none matches. Any exception, such as a null list, argument or entry name, is logged and also
     * yields -1.
     */
    public static int shearchMedecinPosition(ArrayList<Medecin> list, String nomMed){
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getNomMed().trim().equalsIgnoreCase(nomMed.trim()))
                    return i;
            }
        }catch (Exception e){
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return -1;
    }

    /**
     * Same matching rules as shearchMedecinPosition, applied to the doctor code.
     */
    public static int shearchCodeMedecinPosition(ArrayList<Medecin> list, String codeMed){
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCodMed().trim().equalsIgnoreCase(codeMed.trim()))
                    return i;
            }
        }catch (Exception e){
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return -1;
    }

    /**
     * Same matching rules, applied to the administration route code.
     */
    public static int shearchVoiePosition(ArrayList<VoieAdministration> list, String codeVoie){
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCodeVoie().trim().equalsIgnoreCase(codeVoie.trim()))
                    return i;
            }
        }catch (Exception e){
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return -1;
    }

    /**
     * Same matching rules, applied to the dosage code.
     */
    public static int shearchCodePosologie(ArrayList<VListTraitement> list, String code){
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCodePosologie().trim().equalsIgnoreCase(code.trim()))
                    return i;
            }
        }catch (Exception e){
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return -1;
    }

    /**
     * Formats as day/month/year, padded to at least two digits. Day 5 with MONTH 2 gives "05/03/"
     * followed by the full year. Returns an empty string if formatting throws.
     */
    public static String getDateString(Calendar calendar){
        String modifiableToday = "";
        try {
            NumberFormat formatter = new DecimalFormat("00");
            String day = formatter.format(calendar.get(Calendar.DAY_OF_MONTH));
            // Calendar.MONTH is zero-based, so the value is shifted to 1 to 12.
            String month = formatter.format(calendar.get(Calendar.MONTH) + 1);
            String year = formatter.format(calendar.get(Calendar.YEAR));

            modifiableToday = day + "/" + month + "/" + year;
        }catch (Exception e){
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return modifiableToday;
    }

    /**
     * The planning view refreshes on every call; the reference lists and spinners are reloaded
     * only when onLoad is true.
     */
    public void getTranfusionSanguine(Boolean onLoad, Context context){
        System.gc();
        vListTraitementSelected = -1;
        listHeureSelected.clear();
        // The selection is reset to a single entry for the current hour.
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
        getPlanificationSang(true, context);
        if (onLoad) {
            // Clearing before refilling keeps repeated loads from duplicating spinner entries.
            typeTransfusions.clear();
            qualiteTransfusions.clear();
            groupList.clear();
            listMedecin.clear();

            // The connection is opened first, so the two ReaWSService calls below go to this
            // clinic's server.
            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            typeTransfusions.addAll(ReaWSService.GetTypeTransfusionSanguine());
            qualiteTransfusions.addAll(ReaWSService.GetQualiteTransfusionSanguine());


            // The list is replaced rather than appended to. Its order fixes the spinner positions
            // used below.
            listMedecin = DossierSoinWSService.getListMedecinLikeNomMed("");

            ArrayList<String> typeTransfusionsString = new ArrayList<>();
            ArrayList<String> qualiteTransfusionsString = new ArrayList<>();
            ArrayList<String> medecin = new ArrayList<>();

            // Each label is built in list order, so spinner position i always maps to element i of
            // the matching list. Type labels join the code and designation with a single space.
            for (int i = 0; i < typeTransfusions.size(); i++) {
                typeTransfusionsString.add(typeTransfusions.get(i).getCodeType() + " " + typeTransfusions.get(i).getDesignation());
            }
            for (int i = 0; i < qualiteTransfusions.size(); i++) {
                qualiteTransfusionsString.add(qualiteTransfusions.get(i).getDesignation());
            }

            for (int i = 0; i < listMedecin.size(); i++) {
                medecin.add(listMedecin.get(i).getNomMed());
            }

            groupList.add("A+");
            groupList.add("A-");
            groupList.add("B+");
            groupList.add("B-");
            groupList.add("O+");
            groupList.add("O-");
            groupList.add("AB+");
            groupList.add("AB-");

            // These adapters must be set before the doctor preselection, which selects a position
            // in the adapter.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, typeTransfusionsString);
            spnType.setAdapter(dataAdapter);

            ArrayAdapter<String> dataAdapterQualite = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, qualiteTransfusionsString);
            spnQualite.setAdapter(dataAdapterQualite);

            ArrayAdapter<String> dataAdapterGroupe = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, groupList);
            spnGroupe.setAdapter(dataAdapterGroupe);

            ArrayAdapter<String> dataAdaptermedecin = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, medecin);
            spnMedecinSang.setAdapter(dataAdaptermedecin);

            // preselect the doctor of the current user
            String codeMed = user.getCodeMed();
            // The loop does not stop at a match, so the last matching doctor is selected. The
            // codes are compared without trimming, unlike shearchCodeMedecinPosition. If nothing
            // matches, the spinner keeps its default position.
            for (int i = 0; i < listMedecin.size(); i++) {

                if (listMedecin.get(i).getCodMed().equalsIgnoreCase(codeMed)) {
                    spnMedecinSang.setSelection(i);
                }
            }

            // Runs only after the spinners are populated.
            getHeureDebutSang(true, context);
        }
    }

}
