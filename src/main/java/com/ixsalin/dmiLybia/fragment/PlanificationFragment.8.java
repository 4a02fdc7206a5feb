package com.ixsalin.dmiLybia.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.adroitandroid.chipcloud.ChipCloud;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.model.Medecin;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.model.VListTraitement;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.SearchableSpinner;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.ReaWSService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.util.ArrayList;
import java.util.Calendar;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PlanificationFragment extends Fragment {

    /**
     * Widget references are static and shared by all instances of this fragment and by any class
     * that reads them directly.
     */
    static ChipCloud chipsRepas;

    public static GridView gvPlanification, gvPlanificationSang, gvPlanificationTrait, gvPlanificationPousse;

    static SearchableSpinner spnDesignation;
    static SearchableSpinner spnRegime;

    public static Spinner spnHeureDebut;
    public static Spinner spnVoie, spnVoiePousse, spnUnitePousse;
    public static EditText spnHeureDebutTrait, spnHeureDebutPousse;
    public static EditText spnHeureDebutSang;

    static Button btnValider, btnValiderReg, btnValiderSang, btnValiderTrait, btnValiderPousse;
    static Button btnAnnuler, btnAnnulerReg, btnAnnulerSang, btnAnnulerTrait, btnAnnulerPousse;
    static Button btnArreter;
    static TextView txtTitle;
    public static TextView txtHeureDebut, txtHeureDebutSang;
    static TextView txtTitleAction, txtTitleActionRegime;
    static TextView txtTitleActionSang, txtTitleActionTrait, txtTitleActionPousse;
    static EditText txtObservation, txtObservationSang, txtObservationReg, txtObservationTrait,
            txtObservationPousse;
    static EditText txtPosologie, txtPosologiePousse;
    static EditText txtPendant, txtPendantPousse;
    public static AutoCompleteTextView spnDose, spnDosePousse;
    public static AutoCompleteTextView txt_a_prendre, txt_a_prendrePousse;
    static AutoCompleteTextView spnDesignationTrait, spnDesignationPousse;
    static ImageView btnMenu;
    public static LinearLayout Linlay_food, Linlay_foodPousse;
    static LinearLayout linPSE, linPSEPousse;
    public static LinearLayout Lmedecin, LmedecinPousse, LDate, LDatePousse, LinearLayoutVoie,
            LinearLayoutVoiePousse;
    public static LinearLayout linearLayoutPendant, linearLayoutPendantPousse;
    static EditText txt_DateFin, txt_DateFinPousse;
    static EditText edtVolume, edtVitesse, edtVolumePousse, edtVitessePousse;
    public static SearchableSpinner spnMedecinTrait, spnMedecinPousse, spnMedecinSang;
    public static AutoCompleteTextView spnUnite;
    DatePickerDialog datePickerDialog;
    /**
     * Shared by both date pickers and read when either one opens, so it must be set before
     * setupDate or setupDatePousse is called.
     */
    public static Calendar calendar;

    public static ExpandableLayout expandableCommande, expandableListeEntree, expandableListeSortie,
            expandableListeSurv, expandableListeTrait, expandableListePousse,
            expandableListeSang, expandableListeReg;
    public static ExpandableLayout expandableCommandeTrait, expandableCommandePousse, expandableSang, expandableRegime;
    public static ImageView imgCommande, imgCommandeTrait, imgCommandePousse, imgListPousse;
    public static ImageView imgSang, imgReg, imgListCmdSortie, imgListCmdSurv, imgListCmdTrait, imgListSang,
            imgListCmdReg;
    public static ImageView imgListCmdEntree;

    public static LinearLayout container1, container2, container3, container4, container5, container6, container7,
            container8, containerSang, containerReg,
            containerPousse, containerTrait;
    /**
     * Static context used to build adapters; it has to be set before AfficheMedecinPousse runs.
     */
    public static Context context;
    ImageView addEntree, addPousse, addReg;
    User user = new User();
    ArrayList<VListTraitement> list;
    /**
     * Static, so every instance reads the same doctor list, and positions in it match the
     * push-syringe doctor spinner after AfficheMedecinPousse runs.
     */
    static ArrayList<Medecin> listMedecin = new ArrayList<>();


    /**
     * Fills the doctor spinner for the push-syringe form from the web service, then preselects the
     * doctor whose code matches the user's.
     */
    private void AfficheMedecinPousse() {
        try {
            listMedecin.clear();
            // The service connection is set from the clinic's server URL for the current user, and
            // this has to happen before the doctor list is requested.
            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            // This replaces the static list that was just cleared. If the request throws, the list
            // stays empty while the spinner keeps its previous adapter.
            listMedecin = DossierSoinWSService.getListMedecinLikeNomMed("");
            // Names are added in the same order as listMedecin, so a spinner position is also an
            // index into listMedecin.
            ArrayList<String> listMedicam = new ArrayList<String>();
            for (int i = 0; i < listMedecin.size(); i++) {
                listMedicam.add(listMedecin.get(i).getNomMed());
            }
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, listMedicam);

            spnMedecinPousse.setAdapter(spinnerArrayAdapter);

            String medecin = user.getCodeMed();
            // If several doctors share the code, the last match is the one left selected. If none
            // match, the spinner keeps its default position.
            for (int i = 0; i < listMedecin.size(); i++) {
                if (listMedecin.get(i).getCodMed().equalsIgnoreCase(medecin)) {
                    spnMedecinPousse.setSelection(i);

                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
    }

    /**
     * Opens the end-date picker for the treatment form. The static calendar must already be set,
     * since it supplies the initially shown date.
     */
    public void setupDate() {
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
                // Starts from the current moment, so only the date changes and the time of day
                // stays the current time. The month is zero-based, as Calendar expects.
                Calendar date = Calendar.getInstance();
                date.set(year, month, day);
                // The calendar is static and shared with setupDatePousse, so a date picked here
                // becomes the starting date of the other picker.
                calendar = date;
                txt_DateFin.setText(getDateString(date));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Days before today cannot be picked.
        datePickerDialog.setMinDate(Calendar.getInstance()); //set minimun date to today date

        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
        datePickerDialog.setTitle("Choose Date");
        // Both pickers use the same tag.
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");

    }

    /**
     * Same as setupDate, but writes the picked date into the push-syringe end-date field.
     */
    public void setupDatePousse() {
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
                Calendar date = Calendar.getInstance();
                date.set(year, month, day);
                calendar = date;
                txt_DateFinPousse.setText(getDateString(date));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setMinDate(Calendar.getInstance()); //set minimun date to today date

        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
        datePickerDialog.setTitle("Choose Date");
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");

    }


    /**
     * Binds every widget from the inflated view and must run after the view exists. The fields are
     * static, so the most recently bound fragment instance replaces the references of any earlier
     * one. Each cast throws if the layout declares a different widget type for that id.
     */
    public void setupView() {
        chipsRepas = (ChipCloud) view.findViewById(R.id.chipsRepas);
        mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        container1 = (LinearLayout) view.findViewById(R.id.container1);
        container2 = (LinearLayout) view.findViewById(R.id.container2);
        container3 = (LinearLayout) view.findViewById(R.id.container3);
        container4 = (LinearLayout) view.findViewById(R.id.container4);
        container5 = (LinearLayout) view.findViewById(R.id.container5);
        container8 = (LinearLayout) view.findViewById(R.id.container8);
        container6 = (LinearLayout) view.findViewById(R.id.container6);
        container7 = (LinearLayout) view.findViewById(R.id.container7);
        containerTrait = (LinearLayout) view.findViewById(R.id.containerTrait);
        containerPousse = (LinearLayout) view.findViewById(R.id.containerPousse);
        containerSang = (LinearLayout) view.findViewById(R.id.containerSang);
        containerReg = (LinearLayout) view.findViewById(R.id.containerReg);

        Linlay_food = (LinearLayout) view.findViewById(R.id.Linlay_food);
        Linlay_foodPousse = (LinearLayout) view.findViewById(R.id.Linlay_foodPousse);
        LinearLayoutVoie = (LinearLayout) view.findViewById(R.id.LinearLayoutVoie);
        LinearLayoutVoiePousse = (LinearLayout) view.findViewById(R.id.LinearLayoutVoiePousse);
        linearLayoutPendant = (LinearLayout) view.findViewById(R.id.linearLayoutPendant);
        linearLayoutPendantPousse = (LinearLayout) view.findViewById(R.id.linearLayoutPendantPousse);
        Lmedecin = (LinearLayout) view.findViewById(R.id.Lmedecin);
        LmedecinPousse = (LinearLayout) view.findViewById(R.id.LmedecinPousse);
        LDate = (LinearLayout) view.findViewById(R.id.LDate);
        LDatePousse = (LinearLayout) view.findViewById(R.id.LDatePousse);

        btnDate = view.findViewById(R.id.btnDate);
        btnDatePousse = view.findViewById(R.id.btnDatePousse);

        expandableCommande = (ExpandableLayout) view.findViewById(R.id.expandableCommande);
        // The field name and the resource id differ here (expandableListe).
        expandableListeEntree = (ExpandableLayout) view.findViewById(R.id.expandableListe);
        expandableListeSortie = (ExpandableLayout) view.findViewById(R.id.expandableListeSortie);
        expandableListeSurv = (ExpandableLayout) view.findViewById(R.id.expandableListeSurv);
        expandableListeTrait = (ExpandableLayout) view.findViewById(R.id.expandableListeTrait);
        expandableListePousse = (ExpandableLayout) view.findViewById(R.id.expandableListePousse);
        expandableListeSang = (ExpandableLayout) view.findViewById(R.id.expandableListeSang);
        expandableListeReg = (ExpandableLayout) view.findViewById(R.id.expandableListeReg);
        expandableCommandeTrait = (ExpandableLayout) view.findViewById(R.id.expandableCommandeTrait);
        expandableCommandePousse = (ExpandableLayout) view.findViewById(R.id.expandableCommandePousse);
        expandableSang = (ExpandableLayout) view.findViewById(R.id.expandableSang);
        expandableRegime = (ExpandableLayout) view.findViewById(R.id.expandableRegime);

        // The field name and the resource id differ here (imgRegime).
        imgReg = (ImageView) view.findViewById(R.id.imgRegime);
        imgSang = (ImageView) view.findViewById(R.id.imgSang);
        imgCommande = (ImageView) view.findViewById(R.id.imgCommande);
        imgCommandeTrait = (ImageView) view.findViewById(R.id.imgCommandeTrait);
        imgCommandePousse = (ImageView) view.findViewById(R.id.imgCommandePousse);
        // The field name and the resource id differ here (imgListCmd).
        imgListCmdEntree = (ImageView) view.findViewById(R.id.imgListCmd);
        imgListCmdSortie = (ImageView) view.findViewById(R.id.imgListCmdSortie);
        imgListCmdSurv = (ImageView) view.findViewById(R.id.imgListCmdSurv);
        imgListCmdTrait = (ImageView) view.findViewById(R.id.imgListCmdTrait);
        imgListPousse = (ImageView) view.findViewById(R.id.imgListPousse);
        imgListCmdReg = (ImageView) view.findViewById(R.id.imgListCmdReg);
        imgListSang = (ImageView) view.findViewById(R.id.imgListSang);

        addEntree = (ImageView) view.findViewById(R.id.addEntree);
        addSortie = (ImageView) view.findViewById(R.id.addSortie);
        addSurv = (ImageView) view.findViewById(R.id.addSurv);
        addTrait = (ImageView) view.findViewById(R.id.addTrait);
        addPousse = (ImageView) view.findViewById(R.id.addPousse);
        addSang = (ImageView) view.findViewById(R.id.addSang);
        addReg = (ImageView) view.findViewById(R.id.addReg);

        spnRegime = (SearchableSpinner) view.findViewById(R.id.spnRegime);
        spnDesignation = (SearchableSpinner) view.findViewById(R.id.spnDesignation);
        spnHeureDebut = (Spinner) view.findViewById(R.id.spnHeureDebut);
        spnType = (Spinner) view.findViewById(R.id.spnType);
        spnQualite = (Spinner) view.findViewById(R.id.spnQualite);
        spnGroupe = (Spinner) view.findViewById(R.id.spnGroupe);
        gvPlanification = (GridView) view.findViewById(R.id.gvPlanification);
        gvPlanificationSang = (GridView) view.findViewById(R.id.gvPlanificationSang);
        txtHeureDebut = (TextView) view.findViewById(R.id.txtHeureDebut);
        txtHeureDebutSang = (TextView) view.findViewById(R.id.txtHeureDebutSang);
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitreVlistEntree = (TextView) view.findViewById(R.id.txtTitreVlistEntree);
        txtTitreVlistSortie = (TextView) view.findViewById(R.id.txtTitreVlistSortie);
        txtTitreVlistSurv = (TextView) view.findViewById(R.id.txtTitreVlistSurv);
        txtTitreVlistTrait = (TextView) view.findViewById(R.id.txtTitreVlistTrait);
        txtTitreVlistPousse = (TextView) view.findViewById(R.id.txtTitreVlistPousse);
        txtTitreVlistSang = (TextView) view.findViewById(R.id.txtTitreVlistSang);
        txtTitreVlistReg = (TextView) view.findViewById(R.id.txtTitreVlistReg);
        txtTitleAction = (TextView) view.findViewById(R.id.txtTitleAction);
        txtObservation = (EditText) view.findViewById(R.id.txtObservation);
        txtObservationSang = (EditText) view.findViewById(R.id.txtObservationSang);
        txtObservationReg = (EditText) view.findViewById(R.id.txtObservationReg);

        btnMenu = (ImageView) view.findViewById(R.id.btnMenu);
        edtQuantite = (EditText) view.findViewById(R.id.edtQuantite);
        edtPoche = (EditText) view.findViewById(R.id.edtPoche);
        edtTest = (EditText) view.findViewById(R.id.edtTest);

        btnValiderSang = (Button) view.findViewById(R.id.btnValiderSang);
        btnAnnulerSang = (Button) view.findViewById(R.id.btnAnnulerSang);
        btnValiderReg = (Button) view.findViewById(R.id.btnValiderReg);
        btnAnnulerReg = (Button) view.findViewById(R.id.btnAnnulerReg);
        btnValider = (Button) view.findViewById(R.id.btnValider);
        btnAnnuler = (Button) view.findViewById(R.id.btnAnnuler);
        btnArreter = (Button) view.findViewById(R.id.btnArreter);

        lvSang = (ListView) view.findViewById(R.id.lvSang);
        lvReg = (ListView) view.findViewById(R.id.lvReg);
        // The field name and the resource id differ here (lvPresc).
        listTraitement = (ListView) view.findViewById(R.id.lvPresc);
        lvPrescSortie = (ListView) view.findViewById(R.id.lvPrescSortie);
        lvPrescSurv = (ListView) view.findViewById(R.id.lvPrescSurv);
        lvPrescTrait = (ListView) view.findViewById(R.id.lvPrescTrait);
        lvPrescPousse = (ListView) view.findViewById(R.id.lvPrescPousse);
        gvPlanificationTrait = (GridView) view.findViewById(R.id.gvPlanificationTrait);
        gvPlanificationPousse = (GridView) view.findViewById(R.id.gvPlanificationPousse);

        btnValiderTrait = (Button) view.findViewById(R.id.btnValiderTrait);
        btnValiderPousse = (Button) view.findViewById(R.id.btnValiderPousse);
        btnAnnulerTrait = (Button) view.findViewById(R.id.btnAnnulerTrait);
        btnAnnulerPousse = (Button) view.findViewById(R.id.btnAnnulerPousse);

        spnDesignationTrait = (AutoCompleteTextView) view.findViewById(R.id.spnDesignationTrait);
        spnDesignationPousse = (AutoCompleteTextView) view.findViewById(R.id.spnDesignationPousse);

        txtTitleActionRegime = (TextView) view.findViewById(R.id.txtTitleActionRegime);
        txtTitleActionSang = (TextView) view.findViewById(R.id.txtTitleActionSang);
        txtTitleActionTrait = (TextView) view.findViewById(R.id.txtTitleActionTrait);
        txtTitleActionPousse = (TextView) view.findViewById(R.id.txtTitleActionPousse);

        txtObservationTrait = (EditText) view.findViewById(R.id.txtObservationTrait);
        txtObservationPousse = (EditText) view.findViewById(R.id.txtObservationPousse);
        txtPosologie = (EditText) view.findViewById(R.id.txtPosologie);
        txtPosologiePousse = (EditText) view.findViewById(R.id.txtPosologiePousse);
        txtPendant = (EditText) view.findViewById(R.id.txtPendant);
        txtPendantPousse = (EditText) view.findViewById(R.id.txtPendantPousse);

        // These "spn" fields are EditText and not spinners, so they are read as text.
        spnHeureDebutTrait = (EditText) view.findViewById(R.id.spnHeureDebutTrait);
        spnHeureDebutPousse = (EditText) view.findViewById(R.id.spnHeureDebutPousse);
        spnHeureDebutSang = (EditText) view.findViewById(R.id.spnHeureDebutSang);

        spnDose = (AutoCompleteTextView) view.findViewById(R.id.spnDose);
        spnDosePousse = (AutoCompleteTextView) view.findViewById(R.id.spnDosePousse);
        txt_a_prendre = (AutoCompleteTextView) view.findViewById(R.id.txt_a_prendre);
        txt_a_prendrePousse = (AutoCompleteTextView) view.findViewById(R.id.txt_a_prendrePousse);

        spnMedecinTrait = (SearchableSpinner) view.findViewById(R.id.spnMedecinTrait);
        spnMedecinPousse = (SearchableSpinner) view.findViewById(R.id.spnMedecinPousse);
        spnMedecinSang = (SearchableSpinner) view.findViewById(R.id.spnMedecinSang);
        spnUnite = (AutoCompleteTextView) view.findViewById(R.id.spnUnite);
        spnUnitePousse = (Spinner) view.findViewById(R.id.spnUnitePousse);
        spnVoie = (Spinner) view.findViewById(R.id.spnVoie);
        spnVoiePousse = (Spinner) view.findViewById(R.id.spnVoiePousse);
        txt_DateFin = (EditText) view.findViewById(R.id.txt_DateFin);
        txt_DateFinPousse = (EditText) view.findViewById(R.id.txt_DateFinPousse);
        edtVolume = (EditText) view.findViewById(R.id.edtVolume);
        edtVitesse = (EditText) view.findViewById(R.id.edtVitesse);
        edtVolumePousse = (EditText) view.findViewById(R.id.edtVolumePousse);
        edtVitessePousse = (EditText) view.findViewById(R.id.edtVitessePousse);
        linPSE = (LinearLayout) view.findViewById(R.id.linPSE);
        linPSEPousse = (LinearLayout) view.findViewById(R.id.linPSEPousse);
        btnStartDateTrait = view.findViewById(R.id.btnStartDateTrait);
        edtStartDateTrait = (EditText) view.findViewById(R.id.edtStartDateTrait);
        btnStartDatePousse = view.findViewById(R.id.btnStartDatePousse);
        edtStartDatePousse = (EditText) view.findViewById(R.id.edtStartDatePousse);
    }

    static Spinner spnQualite, spnGroupe, spnType;
    static EditText edtQuantite, edtPoche, edtTest;

    /**
     * Builds the blood-transfusion observation line from the type, quality and group spinners and
     * the quantity, test and bag fields. Each spinner needs a selected item, the quality text
     * needs at least one character, and the first word of the type needs at least two, or
     * substring throws. With quality "Standard", quantity "2", type "CGR x", group "A+", test "ok"
     * and bag "12", the text is "Transfus.Sang S 2 CG A+ ok 12".
     */
    public void setTextObservationSang() {
        String msg = spnType.getSelectedItem().toString();
        // Keeps only the text before the first space; a type with no space is used whole.
        String type = msg.split(" ")[0];
        String qualite = spnQualite.getSelectedItem().toString();
        String groupe = spnGroupe.getSelectedItem().toString();

        // The separating spaces are always added, so an empty quantity, test or bag field leaves
        // two spaces in a row.
        String texte = "Transfus.Sang " + qualite.substring(0, 1) + " " + edtQuantite.getText().toString() + " " + type.substring(0, 2) + " " + groupe + " " + edtTest.getText().toString() + " " + edtPoche.getText().toString();
        txtObservationSang.setText(texte);
        Log.d("logaaa", "" + txtObservationSang.getText().toString());
    }


}
