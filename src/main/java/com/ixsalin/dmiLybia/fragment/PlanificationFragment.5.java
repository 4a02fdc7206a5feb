package com.ixsalin.dmiLybia.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.AjoutPinActivity;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.activity.HeurePlanifPosologieActivity;
import com.ixsalin.dmiLybia.activity.ValidationPinActivity;
import com.ixsalin.dmiLybia.adapter.PlanificationAdapter;
import com.ixsalin.dmiLybia.adapter.VoieAdministrationAdapter;
import com.ixsalin.dmiLybia.dao.ClientDAO;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Client;
import com.ixsalin.dmiLybia.model.DetailsTraitement;
import com.ixsalin.dmiLybia.model.DetailsTraitementPK;
import com.ixsalin.dmiLybia.model.Heure;
import com.ixsalin.dmiLybia.model.Medecin;
import com.ixsalin.dmiLybia.model.Regime;
import com.ixsalin.dmiLybia.model.Repas;
import com.ixsalin.dmiLybia.model.Traitement;
import com.ixsalin.dmiLybia.model.TraitementSurveillanceRegime;
import com.ixsalin.dmiLybia.model.TransfusionSanguine;
import com.ixsalin.dmiLybia.model.UniteTraitement;
import com.ixsalin.dmiLybia.model.VListTraitement;
import com.ixsalin.dmiLybia.model.VoieAdministration;
import com.ixsalin.dmiLybia.model.VuFavorisPosologieMedecinpc;
import com.ixsalin.dmiLybia.param.Config;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.CodeType;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.utils.PlanifFunction;
import com.ixsalin.dmiLybia.utils.SearchableSpinner;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.ReaWSService;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that plans a patient's prescriptions on the current care sheet. It has forms for
 * general prescriptions, posologies, pushes, blood transfusions and diets. The widgets and lists
 * are static, so any class can reach them without an instance and their contents outlive a single
 * view.
 */
public class PlanificationFragment extends Fragment {

    static Button btnAnnuler, btnAnnulerPousse, btnAnnulerReg, btnAnnulerSang, btnAnnulerTrait;
    static ImageView btnMenu;
    static Button btnValider, btnValiderPousse, btnValiderReg, btnValiderSang, btnValiderTrait;
    static ChipCloud chipsRepas;
    public static LinearLayout container1;
    public static LinearLayout containerPousse, containerReg, containerSang, containerTrait;
    public static Context context;
    static EditText edtPoche, edtQuantite, edtTest, edtVitesse, edtVitessePousse, edtVolume, edtVolumePousse;
    public static GridView gvPlanification, gvPlanificationPousse, gvPlanificationSang, gvPlanificationTrait;
    /**
     * Hour of day as text. It is replaced by the server hour when connected. It must always parse
     * as an integer because several steps call Integer.valueOf on it.
     */
    public static String heureActuelle = "7";
    public static String heureDebutFeuille;
    public static ImageView imgCommande, imgCommandePousse, imgCommandeTrait;
    public static ImageView imgListCmdEntree, imgListCmdReg, imgListCmdSortie, imgListCmdSurv, imgListCmdTrait;
    public static ImageView imgListPousse, imgListSang, imgReg, imgSang;
    static LinearLayout linPSE, linPSEPousse;
    /**
     * Passed to every code-type lookup and to getDesignation. Its value decides whether validation
     * looks for an existing treatment.
     */
    public static String modeType = "G";
    public static PlanificationAdapter planificationAdapter;
    public static int planificationSelected;
    static SearchableSpinner spnDesignation;
    static AutoCompleteTextView spnDesignationPousse;
    static AutoCompleteTextView spnDesignationTrait;
    public static AutoCompleteTextView spnDose;
    public static AutoCompleteTextView spnDosePousse;
    static Spinner spnGroupe;
    public static Spinner spnHeureDebut;
    public static EditText spnHeureDebutPousse;
    public static EditText spnHeureDebutSang;
    public static EditText spnHeureDebutTrait;
    public static SearchableSpinner spnMedecinSang;
    static Spinner spnQualite;
    static SearchableSpinner spnRegime;
    static Spinner spnType;
    public static AutoCompleteTextView spnUnite;
    public static Spinner spnUnitePousse;
    public static Spinner spnVoie;
    public static Spinner spnVoiePousse;
    static EditText txtObservation, txtObservationSang, txtPendant, txtPendantPousse;
    static TextView txtTitle, txtTitleAction, txtTitleActionPousse, txtTitleActionRegime, txtTitleActionSang, txtTitleActionTrait;
    public static AutoCompleteTextView txt_a_prendre;
    public static AutoCompleteTextView txt_a_prendrePousse;
    /**
     * -1 means no listed treatment is selected. Any other value is used as an index into
     * vListTraitementListSelected. Each successful validation resets it to -1.
     */
    public static int vListTraitementSelected = -1;
    /**
     * Set when a designation field is touched and cleared once an item is picked. The delayed
     * searches run only while it is set, so a programmatic setText does not reopen the dropdown.
     */
    public static Boolean designationPosologieIsSelected = false;
    public static ArrayList<VListTraitement> vListTraitement = new ArrayList<>(), vListTraitementListSelected = new ArrayList<>();
    /**
     * Hours that become one detail row each on validation. After each validation it is reset to
     * the single current hour.
     */
    public static ArrayList<Heure> listHeureSelected = new ArrayList<>();
    /**
     * Zero-by-zero params that collapse a form container. One shared instance is applied to every
     * container.
     */
    public static LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, 0);
    static ArrayList<String> repasList = new ArrayList<>();
    static ArrayList<Repas> repass = new ArrayList<>();
    /**
     * Indexes here are one less than the regime spinner positions, because the spinner starts with
     * a blank entry.
     */
    static ArrayList<Regime> regimes = new ArrayList<>();
    static ArrayList<Traitement> traitementList = new ArrayList<>();
    static ArrayList<Medecin> listMedecin = new ArrayList<>();
    static ArrayList<VuFavorisPosologieMedecinpc> traitPosologieList = new ArrayList<>();
    /**
     * The first element is a blank route added before the server list. Spinner positions line up
     * with indexes in this list.
     */
    static ArrayList<VoieAdministration> voieAdministrationList = new ArrayList<>();
    /**
     * Unit designations in server order. spnUnitePousse positions index into this list directly.
     */
    static ArrayList<String> listUnites = new ArrayList<>();
    ImageView addEntree;
    ImageView addPousse;
    ImageView addReg;
    ImageView addSang;
    ImageView addSortie;
    ImageView addSurv;
    ImageView addTrait;
    View btnDate;
    View btnDatePousse;
    View btnStartDatePousse;
    View btnStartDateTrait;
    ClientDAO clientDAO;
    CliniqueDAO cliniqueDAO;
    EditText edtStartDatePousse;
    EditText edtStartDateTrait;
    ArrayList<VListTraitement> list;
    LinearLayout mainLayout;
    VListTraitement traitement;
    TextView txtTitreVlistEntree, txtTitreVlistPousse, txtTitreVlistReg, txtTitreVlistSang, txtTitreVlistSortie, txtTitreVlistSurv, txtTitreVlistTrait;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_planification, container, false);

        setupView();
        // The static context is set here and used by later listeners, for example when a grid cell
        // is clicked.
        context = getActivity();

        String[] posologie = {"1/4", "1/2", "1", "2", "3", "4"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, posologie);
        spnDose.setAdapter(adapter);

        // The default dose is set before the text watchers are added, so it does not trigger
        // remplirPosologie on creation.
        spnDose.setText("1");
        spnDose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false after opening the list lets the field handle the touch as usual,
                // with focus and cursor.
                spnDose.showDropDown();

                return false;
            }
        });

        // Both dose fields share one adapter, so a filter typed into one also filters what the
        // other shows.
        spnDosePousse.setAdapter(adapter);
        spnDosePousse.setText("1");
        spnDosePousse.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spnDosePousse.showDropDown();
                return false;
            }
        });

        spnDose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                remplirPosologie();
                OtherFunction.hideSoftKeyboard(spnDose, getActivity());
            }
        });

        spnDosePousse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                remplirPosologiePousse();
                OtherFunction.hideSoftKeyboard(spnDosePousse, getActivity());
            }
        });


        String[] a_prendre =
                {
                        "Apply to a clean dry hair-free area",
                        "Applied to right eye",
                        "Applied to left eye",
                        "Chew tablet before swallowing",
                        "Dissolve completely in water or juice",
                        "Dissolve under tongue. Don’t chew or swallow",
                        "Don’t crush",
                        "Hold if heart rate is less than 60 beats per minute",
                        "Hold if blood pressure is less than 90/60",
                        "Hold if heart rate < 60 bpm or BP < 90/60",
                        "May cause drowsiness",
                        "May cause postural hypotension",
                        "Not to be given with Dairy products",
                        "Rinse the mouth after use",
                        "Shake well before use",
                        "Test for allergy before use",
                        "This medication maybe taken with or without food",
                        "To be given on empty stomach",
                        "To be given with or after food",
                        "To be given with plenty of water"
                };
        ArrayAdapter<String> adapter_a_prendre = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, a_prendre);
        txt_a_prendre.setAdapter(adapter_a_prendre);
        txt_a_prendre.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txt_a_prendre.showDropDown();

                return false;
            }
        });
        // Shared with txt_a_prendre, so filtering in either field affects the other's list.
        txt_a_prendrePousse.setAdapter(adapter_a_prendre);
        txt_a_prendrePousse.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txt_a_prendrePousse.showDropDown();
                return false;
            }
        });
        txt_a_prendre.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OtherFunction.hideSoftKeyboard(txt_a_prendre, getActivity());
                remplirPosologie();
            }
        });

        txt_a_prendrePousse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OtherFunction.hideSoftKeyboard(txt_a_prendrePousse, getActivity());
                remplirPosologiePousse();
            }
        });


        ArrayList<UniteTraitement> uniteTraitements = ReaWSService.getAllUnitTreatement();

        for (int i = 0; i < uniteTraitements.size(); i++) {
            listUnites.add(uniteTraitements.get(i).getDesignation());
        }

        ArrayAdapter<String> adapterUnite = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, listUnites);
        spnUnite.setAdapter(adapterUnite);
        spnUnite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spnUnite.showDropDown();

                return false;
            }
        });
        spnUnite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OtherFunction.hideSoftKeyboard(spnUnite, getActivity());
                remplirPosologie();
            }
        });

        // A second adapter over the same listUnites, using a spinner layout. The Spinner reports
        // position 0 on first layout, so unitePousse starts as the first unit whenever the list is
        // not empty.
        ArrayAdapter<String> adapterUnites = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, listUnites);
        spnUnitePousse.setAdapter(adapterUnites);
        spnUnitePousse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                unitePousse = listUnites.get(position);
                remplirPosologiePousse();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnDose.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // remplirPosologie runs in both onTextChanged and afterTextChanged, so twice per edit.
            // It must give the same result when repeated.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remplirPosologie();
            }

            @Override
            public void afterTextChanged(Editable s) {
                remplirPosologie();
            }
        });

        spnDosePousse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remplirPosologiePousse();
            }

            @Override
            public void afterTextChanged(Editable s) {
                remplirPosologiePousse();

            }
        });

        txtPendant.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remplirPosologie();
            }

            @Override
            public void afterTextChanged(Editable s) {
                remplirPosologie();
            }
        });

        txtPendantPousse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                remplirPosologiePousse();
            }

            @Override
            public void afterTextChanged(Editable s) {
                remplirPosologiePousse();
            }
        });

        clientDAO = new ClientDAO(getActivity());
        client = clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);

        // Runs before the server block, so the form starts in a known state even when offline.
        initalise();

        // Offline, the route list stays empty, heureActuelle stays "7", and the start-date fields
        // and xmlDate are not set.
        if (OtherFunction.isConnectedToServer(DossierActivity.clinique.getUrlServer(DossierActivity.user))) {
            userDAO = new UserDAO(getActivity());
            cliniqueDAO = new CliniqueDAO(getActivity());
            user = userDAO.getUserActive();
            clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
            // Only a NumberFormatException is caught, for example a server hour that is not a
            // number. It skips all the loading steps after the throw.
            try {
                ReaWSService.Connection(clinique.getUrlServer(user));
                // The blank first entry means position 0 selects no route.
                voieAdministrationList.add(new VoieAdministration());
                voieAdministrationList.addAll(ReaWSService.GetAllVoieAdministration());

                DossierSoinWSService.Connection(clinique.getUrlServer(user));
                // optionVersion feeds every CodeType lookup made on validation.
                optionVersion = DossierSoinWSService.GetOptionVersionByCode("42");
                // With heureActuelle, this decides the return flag of each planned hour.
                heureDebutFeuille = DossierSoinWSService.findByCode();
                Log.d("Logaaaaaa", "" + heureDebutFeuille);

                // The sheet date is shown in both start-date fields and shared with
                // DossierActivity. It is also parsed into xmlDate, which becomes the date of every
                // record created here.
                dateFeuille = DossierSoinWSService.GetDateFeuille();

                edtStartDateTrait.setText(dateFeuille);
                edtStartDatePousse.setText(dateFeuille);
                DossierActivity.dateFeuille = dateFeuille;

                heureActuelle = DossierSoinWSService.GetHour();
                xmlDate = DateFunction.getStringToDate(dateFeuille);
                listHeureSelected.clear();
                // The current hour is selected by default before the grids and lists load.
                listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
                getPlanificationSang(true, getActivity());
                getPlanification(true, getActivity());
                getPlanificationTrait(true, getActivity());
                getButton(true);
                getDesignation(true, modeType, getActivity());
                getTranfusionSanguine(true, getActivity());
                getRegime(true, getActivity());
                getHeureDebut(true, getActivity());
                getListraitement();

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        btnStartDateTrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDateTrait();

            }
        });

        edtStartDateTrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDateTrait();

            }
        });

        btnStartDatePousse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDateTrait();

            }
        });

        edtStartDatePousse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDateTrait();

            }
        });


        // One adapter serves both route spinners over the same list, so their positions always
        // match.
        voieAdministrationAdapter = new VoieAdministrationAdapter(getActivity(), R.layout.list_voieadministration, voieAdministrationList);
        spnVoie.setAdapter(voieAdministrationAdapter);
        spnVoiePousse.setAdapter(voieAdministrationAdapter);

        spnVoie.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        spnVoiePousse.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


        spnVoie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                voieAdministrationSelected = voieAdministrationList.get(position);
                // Only the route named "PSE", in any case, shows the volume and speed fields. Both
                // route spinners write the same voieAdministrationSelected, so the last selection
                // made wins.
                if (voieAdministrationSelected.getDesignation().equalsIgnoreCase("PSE")) {
                    OtherFunction.showViewPSE(linPSE);
                } else {
                    OtherFunction.hideView(linPSE);
                }
                remplirPosologie();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnVoiePousse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                voieAdministrationSelected = voieAdministrationList.get(position);
                if (voieAdministrationSelected.getDesignation().equalsIgnoreCase("PSE")) {
                    OtherFunction.showViewPSE(linPSEPousse);

                } else {
                    OtherFunction.hideView(linPSEPousse);
                }
                remplirPosologiePousse();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        view.findViewById(R.id.element1).startAnimation(shake); // starts animation


        addEntree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrescription();
                getModeEntree();
            }
        });
        addSortie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPrescription();
                getModeSortie();
            }
        });
        addSurv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrescription();
                getModeSurv();
            }
        });
        addSang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                showSang();
                getModeSang();
            }
        });
        addReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReg();
                getModeReg();
            }
        });
        addTrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A patient cleared to leave cannot get a new posology. The add button is disabled
                // instead of opening the form.
                if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                    Alerte.getAlerte(getActivity(), false, "This patient is leaving !");
                    addTrait.setEnabled(false);
                } else {
                    showPrescriptionPosologie();
                    getModePosologie();
                }
            }
        });

        addPousse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                    Alerte.getAlerte(getActivity(), false, "This patient is leaving !");
                    addPousse.setEnabled(false);
                } else {
                    showPousse();
                    getModePousse();
                }
            }
        });

        imgReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableCmdReg();

            }
        });

        imgSang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableCmdSang();

            }
        });

        imgCommande.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandable();
            }
        });
        imgCommandeTrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableCommTrait();
            }
        });

        imgCommandePousse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any pending push input is cancelled before its panel is toggled.
                annulerVlistraitementPousse(context);
                getExpandableCommPousse();
            }
        });

        imgListCmdEntree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the entry list also cancels pending push input.
                annulerVlistraitementPousse(context);
                getExpandableEntree();
            }
        });
        // Returning false leaves touches on the main layout to the normal handling.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        txtTitreVlistEntree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableEntree();
            }
        });

        imgListCmdSortie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableSortie();
            }
        });

        txtTitreVlistSortie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableSortie();

            }
        });
        imgListCmdSurv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableSurv();

            }
        });
        txtTitreVlistSurv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableSurv();

            }
        });
        imgListCmdTrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableTrait();

            }
        });
        imgListPousse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandablePousse();

            }
        });

        imgListCmdReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableReg();

            }
        });

        imgListSang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableSang();
            }
        });

        txtTitreVlistTrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableTrait();

            }
        });

        txtTitreVlistPousse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandablePousse();

            }
        });
        txtTitreVlistSang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableSang();

            }
        });

        txtTitreVlistReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableReg();

            }
        });

        txtTitleAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandable();

            }
        });

        txtTitleActionTrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableCommTrait();

            }
        });

        txtTitleActionPousse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableCommPousse();

            }
        });

        txtTitleActionSang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableCmdSang();

            }
        });

        txtTitleActionRegime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableCmdReg();

            }
        });


        spnDesignation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // The add-or-edit mode is read from the title text. Changing that label text
                    // would stop the hours and grid from reloading here.
                    if (txtTitleAction.getText().toString().equalsIgnoreCase("Add prescription")) {
                        getHeureDebut(true, getActivity());
                        getPlanification(true, getActivity());
                        txtObservation.setText("");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // traitementList must follow the spinner order, since position indexes it
                // directly. The validate button shows only for a non-empty designation.
                if (traitementList.get(position).getDesignation().length() > 0) {
                    btnValider.setVisibility(View.VISIBLE);
                } else {
                    btnValider.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        gvPlanification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // planificationSelected is shared by all four grids and by the validation
                    // handlers. The last grid cell clicked decides the hour pattern used.
                    planificationSelected = i;
                    planificationAdapter.notifyDataSetChanged();

                    if (txtTitleAction.getText().toString().equalsIgnoreCase("Add prescription")) {
                        getHeureDebut(true, context);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        gvPlanificationSang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    planificationSelected = i;
                    planificationAdapter.notifyDataSetChanged();
                    // A new grid pattern in the blood form drops any hours picked earlier and
                    // starts again from the current hour.
                    listHeureSelected.clear();
                    listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
                    getHeureDebutSang(true, context);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        spnDesignationTrait.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                designationPosologieIsSelected = true;
                // The dropdown opens one second after the touch and only when there are
                // suggestions. selectAll then makes the next keystroke replace the current text.
                if (traitPosologieList.size() > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            spnDesignationTrait.showDropDown();
                            spnDesignationTrait.selectAll();
                        }
                    }, 1000);
                }

                return false;
            }
        });

        spnDesignationPousse.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                designationPosologieIsSelected = true;
                if (traitPosologieList.size() > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            spnDesignationPousse.showDropDown();
                            spnDesignationPousse.selectAll();
                        }
                    }, 1000);
                }

                return false;
            }
        });

        spnDesignationTrait.addTextChangedListener(new TextWatcher() {

            private final long DELAY = 700; // milliseconds
            private Timer timer = new Timer();
            private Handler mTimerHandler = new Handler();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is read and lower-cased with the device locale at the moment of the
                // keystroke. The delayed task searches this snapshot, not whatever the field holds
                // 700 ms later.
                final String text = spnDesignationTrait.getText().toString().toLowerCase(Locale.getDefault());
                try {
                    // restart the delayed search on each keystroke
                    timer.cancel();
                    // A cancelled java.util.Timer cannot schedule again, so each keystroke needs a
                    // new Timer. Typing "par" quickly leaves only the last task, which searches
                    // for "par" 700 ms after the last key.
                    timer = new Timer();
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    // The TimerTask runs on the Timer's own thread. The search and
                                    // the dropdown go through mTimerHandler, which was created on
                                    // the main thread with this watcher, so the views are touched
                                    // there.
                                    mTimerHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (designationPosologieIsSelected) {
                                                getSpinnerDesignationTrait(text);
                                                spnDesignationTrait.showDropDown();
                                            }
                                        }
                                    });
                                }
                            },
                            DELAY);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the field clears this flag, including setText calls made by this
                // class. Code that must keep it true has to set it after changing the text.
                prescriptionSelectionFromPopUp = false;
            }
        });

        spnDesignationPousse.addTextChangedListener(new TextWatcher() {

            private final long DELAY = 700; // milliseconds
            private Timer timer = new Timer();
            private Handler mTimerHandler = new Handler();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String text = spnDesignationPousse.getText().toString().toLowerCase(Locale.getDefault());
                try {
                    // restart the delayed search on each keystroke
                    timer.cancel();
                    timer = new Timer();
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    mTimerHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (designationPosologieIsSelected) {
                                                getSpinnerDesignationPousse(text);
                                                spnDesignationPousse.showDropDown();
                                            }
                                        }
                                    });
                                }
                            },
                            DELAY);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                prescriptionSelectionFromPopUp = false;
            }
        });

        spnDesignationTrait.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into traitPosologieList, so the dropdown
                // must list exactly that list in that order. -1 from shearchCodePosologie means
                // the code is not yet among vListTraitementTrait, so the pick goes ahead.
                if (shearchCodePosologie(vListTraitementTrait, traitPosologieList.get(position).getCodePosologie()) != -1) {
                    Alerte.getAlerte(getActivity(), false, "This medication is already added");
                    spnDesignationTrait.setText("");
                } else {
                    spnDesignationTrait.setText(traitPosologieList.get(position).getDesignation());
                    posologieSelected = traitPosologieList.get(position);
                    // Clearing this stops the delayed search queued by the setText above. That
                    // search checks the flag 700 ms later on the main thread, long after this line
                    // has run.
                    designationPosologieIsSelected = false;
                    // Set this only after the setText above. setText runs afterTextChanged at
                    // once, which clears this flag, so setting it first would leave it false.
                    prescriptionSelectionFromPopUp = true;
                    OtherFunction.hideSoftKeyboard(spnDesignationTrait, getActivity());
                    if (traitPosologieList.get(position).getDesignation().length() > 0) {

                        // Removes the literal text "anyType{}" from the unit so it is not shown in
                        // the field.
                        spnUnite.setText(posologieSelected.getUnite().toString().replace("anyType{}", ""));
                        if (posologieSelected.getVoieAdministration().toString().replace("anyType{}", "") != "") {
                            int pos = shearchVoiePosition(voieAdministrationList, posologieSelected.getVoieAdministration());
                            // The route is applied only when a matching entry is found.
                            // setSelection also fires spnVoie's listener, which sets
                            // voieAdministrationSelected again and recomputes the posology.
                            if (pos > -1) {
                                spnVoie.setSelection(pos);
                                voieAdministrationSelected = voieAdministrationList.get(pos);
                            }
                        }
                        remplirPosologie();

                        btnValiderTrait.setVisibility(View.VISIBLE);
                    } else {
                        btnValiderTrait.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        spnDesignationPousse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same duplicate check as the posology form, against vListTraitementPousse. This
                // form takes the route from the pick but leaves the unit spinner as it is.
                if (shearchCodePosologie(vListTraitementPousse, traitPosologieList.get(position).getCodePosologie()) != -1) {
                    Alerte.getAlerte(getActivity(), false, "This medication is already added");
                    spnDesignationPousse.setText("");
                } else {
                    spnDesignationPousse.setText(traitPosologieList.get(position).getDesignation());
                    posologieSelected = traitPosologieList.get(position);

                    designationPosologieIsSelected = false;
                    prescriptionSelectionFromPopUp = true;
                    OtherFunction.hideSoftKeyboard(spnDesignationPousse, getActivity());
                    if (traitPosologieList.get(position).getDesignation().length() > 0) {
                        if (posologieSelected.getVoieAdministration().toString().replace("anyType{}", "") != "") {
                            int pos = shearchVoiePosition(voieAdministrationList, posologieSelected.getVoieAdministration());
                            if (pos > -1) {
                                spnVoiePousse.setSelection(pos);
                                voieAdministrationSelected = voieAdministrationList.get(pos);
                            }
                        }
                        remplirPosologiePousse();
                        btnValiderPousse.setVisibility(View.VISIBLE);
                    } else {
                        btnValiderPousse.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        gvPlanificationTrait.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    planificationSelected = i;
                    planificationAdapter.notifyDataSetChanged();
                    listHeureSelected.clear();
                    listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
                    getHeureDebut(true, context);
                    remplirPosologie();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        gvPlanificationPousse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    planificationSelected = i;
                    planificationAdapter.notifyDataSetChanged();
                    listHeureSelected.clear();
                    listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
                    getHeureDebutPousse(true, context);
                    remplirPosologiePousse();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // All touches are consumed (return true), so the spinner's own dropdown never opens. The
        // hour choice goes through getSpnHeureDebutAction instead. true is passed when no existing
        // treatment is selected (-1), false otherwise.
        spnHeureDebut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // ignore touches within 2 seconds of the previous one
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return true;
                }
                // elapsedRealtime is monotonic, so changing the device clock cannot open or extend
                // the 2-second window. The window starts at the first event of a gesture, so its
                // later MOVE and UP events are ignored too.
                mLastClickTime = SystemClock.elapsedRealtime();
                if (vListTraitementSelected == -1) {
                    getSpnHeureDebutAction(true);
                } else {
                    getSpnHeureDebutAction(false);
                }
                return true;
            }
        });

        spnHeureDebutTrait.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                try {
                    // Only ACTION_UP opens the picker, so one tap launches it once. Returning true
                    // keeps the EditText from taking focus and raising the keyboard.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        Intent intent = new Intent(getActivity(), HeurePlanifPosologieActivity.class);
                        startActivityForResult(intent, requestCode_HeureDebut);
                        // Disabling the field blocks a second launch while the picker is open.
                        // This field and spnHeureDebutPousse share requestCode_HeureDebut, so the
                        // result cannot tell them apart by request code.
                        spnHeureDebutTrait.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        spnHeureDebutPousse.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                try {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        Intent intent = new Intent(getActivity(), HeurePlanifPosologieActivity.class);
                        startActivityForResult(intent, requestCode_HeureDebut);
                        spnHeureDebutPousse.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        spnHeureDebutSang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                try {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                        Intent intent = new Intent(getActivity(), HeurePlanifPosologieActivity.class);
                        // The blood form uses its own request code and does not disable its field,
                        // so repeated taps can launch the picker more than once.
                        startActivityForResult(intent, requestCode_HeureDebutSang);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The new thread only posts to handler. The work runs on the thread of
                        // handler's looper.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                getPopupMenu(getActivity(), btnMenu, txtTitle, txtTitreVlistEntree);
                                showPrescription();
                            }
                        });
                    }
                }).start();
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                getPopupMenu(getActivity(), btnMenu, txtTitle, txtTitreVlistEntree);
                                showPrescription();
                            }
                        });
                    }
                }).start();
            }
        });


        btnAnnulerSang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The container is collapsed before the toggle and the cancel, so
                                // the form disappears even if the cancel has little to clear.
                                containerSang.setLayoutParams(layoutParamsHide);
                                getExpandableCmdSang();
                                annulerVlistraitementActionSang(getActivity());
                            }
                        });
                    }
                }).start();

            }
        });

        btnAnnulerReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                containerReg.setLayoutParams(layoutParamsHide);
                                getExpandableCmdReg();
                                annulerVlistraitementActionReg(getActivity());
                            }
                        });
                    }
                }).start();

            }
        });

        btnAnnuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                container1.setLayoutParams(layoutParamsHide);
                                getExpandable();
                                annulerVlistraitementAction(getActivity());
                            }
                        });
                    }
                }).start();
            }
        });

        btnAnnulerTrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                containerTrait.setLayoutParams(layoutParamsHide);
                                getExpandableCommTrait();
                                annulerVlistraitementActionPosologie(getActivity());
                            }
                        });
                    }
                }).start();
            }
        });

        btnAnnulerPousse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                containerPousse.setLayoutParams(layoutParamsHide);
                                getExpandableCommPousse();
                                annulerVlistraitementPousse(getActivity());
                            }
                        });
                    }
                }).start();

            }
        });


        btnValiderSang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                        // The button is hidden before any network call so a second
                                        // tap cannot submit twice. It stays hidden on every path
                                        // below. Only the enabled state is restored at the end.
                                        btnValiderSang.setVisibility(View.INVISIBLE);
                                        if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                                            Alerte.getAlerte(getActivity(), false, "This patient is leaving");
                                            btnValiderSang.setEnabled(false);
                                        } else {
                                            // Only tag "0" creates a transfusion. Any other tag
                                            // skips straight to the refresh below.
                                            if (((Button) btnValiderSang).getTag().toString().equals("0")) {
                                                ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                                                // Text with a comma means several hours were already
                                                // picked and listHeureSelected holds them. Otherwise
                                                // the text is a single "N H" value, e.g. "8 H" gives
                                                // 8, and it is expanded with the selected grid
                                                // pattern.
                                                if (!spnHeureDebutSang.getText().toString().contains(",")) {
                                                    int heure = Integer.valueOf(spnHeureDebutSang.getText().toString().replace(" H", ""));
                                                    listHeureSelected.clear();
                                                    listHeureSelected.addAll(PlanifFunction.getPlanificationFromGrid(planificationSelected, heure));
                                                }
                                                codeType = CodeType.getCodeTypeByOptionVersionAndTypeAndNature(optionVersion, modeType, DossierActivity.nature);
                                                // The blood record always uses posology code "TS"
                                                // and code type "S", whatever codeType computes to.
                                                // codeType is still needed to look up typeDetail.
                                                codePosologie = "TS";
                                                typeDetail = ReaWSService.GetTypeDetailTR(codeType);
                                                TraitementSurveillanceRegime traitementSurveillanceRegime = new TraitementSurveillanceRegime();
                                                Client client = new Client();
                                                client.setNumDoss(DossierActivity.numDoss);
                                                traitementSurveillanceRegime.setNumDoss(DossierActivity.numDoss);
                                                traitementSurveillanceRegime.setDate(xmlDate);
                                                traitementSurveillanceRegime.setDateDebut(xmlDate);
                                                traitementSurveillanceRegime.setDateFin(xmlDate);
                                                traitementSurveillanceRegime.setObservation(txtObservationSang.getText().toString());
                                                traitementSurveillanceRegime.setUsers(DossierActivity.user.getUserName());
                                                // Spinner position is used as an index into
                                                // listMedecin, so the spinner must list the doctors
                                                // in that order.
                                                traitementSurveillanceRegime.setCodeMedecin(listMedecin.get(spnMedecinSang.getSelectedItemPosition()).getCodMed());
                                                traitementSurveillanceRegime.setCodeType("S");
                                                List<DetailsTraitement> detailsTraitement = new ArrayList<>();
                                                // One detail row per selected hour, all on the sheet
                                                // date xmlDate. The return flag for each hour comes
                                                // from comparing it with the sheet start hour and
                                                // the current hour.
                                                for (int i = 0; i < listHeureSelected.size(); i++) {
                                                    DetailsTraitement detailsTraitement1 = new DetailsTraitement();
                                                    DetailsTraitementPK detailsTraitementPK1 = new DetailsTraitementPK();
                                                    detailsTraitementPK1.setDatePrise(xmlDate);
                                                    detailsTraitementPK1.setHeurePrise(String.valueOf(listHeureSelected.get(i).getHeure()));
                                                    detailsTraitement1.setDetailsTraitementPK(detailsTraitementPK1);
                                                    detailsTraitement1.setRetourn(PlanifFunction.getEtatPrescription(String.valueOf(listHeureSelected.get(i).getHeure()), heureDebutFeuille, heureActuelle));
                                                    detailsTraitement1.setCodeInfirmier(String.valueOf(DossierActivity.user.getUserName()));
                                                    detailsTraitement1.setType(String.valueOf(typeDetail));
                                                    detailsTraitement1.setQuantite(edtQuantite.getText().toString());
                                                    detailsTraitement.add(detailsTraitement1);
                                                }
                                                // The type code is the first word of the spinner
                                                // label and the quality code is its first character.
                                                // Labels must keep those codes in front.
                                                String type = spnType.getSelectedItem().toString().split(" ")[0];
                                                String qualite = spnQualite.getSelectedItem().toString().substring(0, 1);
                                                String groupe = spnGroupe.getSelectedItem().toString();
                                                String poche = edtPoche.getText().toString();
                                                String test = edtTest.getText().toString();
                                                TransfusionSanguine transfusionSanguine = new TransfusionSanguine();
                                                transfusionSanguine.setNum("");
                                                transfusionSanguine.setCodeQualite(qualite);
                                                transfusionSanguine.setCodeType(type);
                                                transfusionSanguine.setGrpSanguin(groupe);
                                                transfusionSanguine.setNumPoche(poche);
                                                transfusionSanguine.setNumTest(test);
                                                String res = ReaWSService.CreatePlanificationTrSanguine(traitementSurveillanceRegime, detailsTraitement, transfusionSanguine);
                                                // This service answers with the text "true" on
                                                // success. Any other text is shown to the user as
                                                // the error.
                                                if (res.equalsIgnoreCase("true")) {
                                                    Alerte.getAlerte(getActivity(), true, "Prescription added successfully!");
                                                } else {
                                                    Alerte.getAlerte(getActivity(), false, res);
                                                }
                                            }
                                        }
                                        // This refresh runs after every branch, including the
                                        // discharge refusal, and leaves the form reset to the
                                        // current hour with no treatment selected.
                                        getExpandableCmdSang();
                                        listHeureSelected.clear();
                                        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
                                        vListTraitementSelected = -1;
                                        getPlanificationSang(true, getActivity());
                                        getPlanification(true, getActivity());
                                        getPlanificationTrait(true, getActivity());
                                        getButtonSang(true);
                                        getDesignation(true, modeType, getActivity());
                                        getHeureDebutSang(true, getActivity());
                                        txtObservationSang.setText("");
                                        getListraitement();
                                        containerSang.setLayoutParams(layoutParamsHide);
                                        // Runs on every path that reaches it, so the button ends
                                        // enabled even after the discharge branch disabled it.
                                        btnValiderSang.setEnabled(true);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();


            }
        });


        btnValiderReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                                        Alerte.getAlerte(getActivity(), false, "This patient is leaving !");
                                        btnValiderReg.setEnabled(false);
                                    } else {
                                        // The regime spinner has a blank first entry that has no
                                        // counterpart in regimes. Hence the position - 1 below,
                                        // e.g. spinner position 3 reads regimes.get(2).
                                        if (spnRegime.getSelectedItem().equals("")) {
                                            Alerte.getAlerte(getActivity(), false, "Please choose the designation");
                                        } else {
                                            // At least one meal chip must be selected. repasList
                                            // is kept by the chip listener.
                                            if (repasList.size() == 0) {
                                                Alerte.getAlerte(getActivity(), false, "Please choose the meal");
                                            } else {
                                                ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                                                codeType = CodeType.getCodeTypeByOptionVersionAndTypeAndNature(optionVersion, modeType, DossierActivity.nature);
                                                typeDetail = ReaWSService.GetTypeDetailTR(codeType);
                                                TraitementSurveillanceRegime traitementSurveillanceRegime = new TraitementSurveillanceRegime();
                                                Client client = new Client();
                                                client.setNumDoss(DossierActivity.numDoss);
                                                traitementSurveillanceRegime.setNumDoss(DossierActivity.numDoss);
                                                traitementSurveillanceRegime.setDate(xmlDate);
                                                traitementSurveillanceRegime.setDateDebut(xmlDate);
                                                traitementSurveillanceRegime.setDateFin(xmlDate);
                                                traitementSurveillanceRegime.setCodeRegim(regimes.get(spnRegime.getSelectedItemPosition() - 1).getcode());
                                                traitementSurveillanceRegime.setObservation(spnRegime.getSelectedItem().toString());
                                                traitementSurveillanceRegime.setUsers(DossierActivity.user.getUserName());
                                                traitementSurveillanceRegime.setCodeMedecin(DossierActivity.user.getCodeMed());
                                                traitementSurveillanceRegime.setCodeType(codeType);
                                                traitementSurveillanceRegime.setNature(DossierActivity.nature);
                                                DetailsTraitement detailsTraitement = new DetailsTraitement();
                                                DetailsTraitementPK detailsTraitementPK = new DetailsTraitementPK();
                                                detailsTraitementPK.setDatePrise(xmlDate);
                                                // A diet gets a single detail row at hour "8",
                                                // always marked as returned, unlike the hour lists
                                                // used by the other forms.
                                                detailsTraitementPK.setHeurePrise("8");
                                                detailsTraitement.setDetailsTraitementPK(detailsTraitementPK);
                                                detailsTraitement.setRetourn(true);
                                                detailsTraitement.setCodeInfirmier(String.valueOf(DossierActivity.user.getUserName()));
                                                detailsTraitement.setType(String.valueOf(typeDetail));
                                                StringBuilder builder = new StringBuilder();
                                                Log.d("reLog", "" + repasList);
                                                // meals joined with commas
                                                for (int i = 0; i < repasList.size(); i++) {
                                                    // Joins the meals with commas, e.g. ["Lunch",
                                                    // "Dinner"] gives "Lunch,Dinner"; one meal gives
                                                    // just its name.
                                                    if (i == 0) {
                                                        builder.append(repasList.get(i));
                                                    } else {
                                                        builder.append("," + repasList.get(i));

                                                    }
                                                }
                                                String res = ReaWSService.CreatePlanificationRegime(traitementSurveillanceRegime, detailsTraitement, String.valueOf(builder));
                                                if (res.equalsIgnoreCase("true")) {
                                                    Alerte.getAlerte(getActivity(), true, "Prescription added successfully");
                                                } else {
                                                    Alerte.getAlerte(getActivity(), false, res);
                                                }
                                                // Unlike the other forms, the diet form refreshes
                                                // and re-enables only after a submit. A refusal
                                                // leaves it open, and the discharge branch leaves
                                                // the button disabled.
                                                getExpandableCmdReg();
                                                annulerVlistraitementActionReg(context);
                                                getListraitement();
                                                containerReg.setLayoutParams(layoutParamsHide);
                                                btnValiderReg.setEnabled(true);
                                            }
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();

            }
        });

        btnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                        // Hidden first so repeated taps cannot send the
                                        // prescription twice. The refresh below does not show it
                                        // again.
                                        btnValider.setVisibility(View.INVISIBLE);
                                        if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                                            Alerte.getAlerte(getActivity(), false, "This patient is leaving !");
                                            btnValider.setEnabled(false);
                                        } else {
                                            codeType = CodeType.getCodeTypeByOptionVersionAndTypeAndNature(optionVersion, modeType, DossierActivity.nature);
                                            codePosologie = traitementList.get(spnDesignation.getSelectedItemPosition()).getCode();
                                            StringBuilder numTraitement = new StringBuilder();
                                            boolean isExist = false;
                                            // look for an existing treatment with the same posology
                                            if (!codeType.equalsIgnoreCase("G")) {
                                                // With code type "G" the search is skipped, so a new
                                                // treatment is always created unless the button tag
                                                // says otherwise.
                                                for (int i = 0; i < vListTraitement.size(); i++) {
                                                    if (vListTraitement.get(i).getCodePosologie().equalsIgnoreCase(codePosologie)) {
                                                        isExist = true;
                                                        numTraitement.append(vListTraitement.get(i).getNumTraitement());
                                                        break;
                                                    }
                                                }
                                            }
                                            // A tag other than "0", or an existing treatment with
                                            // the same posology, adds detail rows to that
                                            // treatment instead of creating a new one.
                                            if (!((Button) btnValider).getTag().toString().equals("0") || isExist) {
                                                if (!spnHeureDebut.getSelectedItem().toString().contains(",")) {
                                                    int heure = Integer.parseInt(spnHeureDebut.getSelectedItem().toString().replace(" H", ""));
                                                    listHeureSelected.clear();
                                                    listHeureSelected.addAll(PlanifFunction.getPlanificationFromGrid(planificationSelected, heure));
                                                }
                                                ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                                                codeType = CodeType.getCodeTypeByOptionVersionAndTypeAndNature(optionVersion, modeType, DossierActivity.nature);
                                                typeDetail = ReaWSService.GetTypeDetailTR(codeType);
                                                codePosologie = traitementList.get(spnDesignation.getSelectedItemPosition()).getCode();
                                                List<DetailsTraitement> detailsTraitement = new ArrayList<>();
                                                for (int i = 0; i < listHeureSelected.size(); i++) {
                                                    DetailsTraitement detailsTraitement1 = new DetailsTraitement();
                                                    DetailsTraitementPK detailsTraitementPK1 = new DetailsTraitementPK();
                                                    detailsTraitementPK1.setDatePrise(xmlDate);
                                                    // A non-empty selection list means the row chosen in
                                                    // the list is being edited. vListTraitementSelected
                                                    // must then be a valid index in it. Otherwise the
                                                    // number found by the search above is used.
                                                    if (vListTraitementListSelected.size() > 0) {
                                                        detailsTraitementPK1.setNum(vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement());
                                                    } else {
                                                        detailsTraitementPK1.setNum(numTraitement.toString());
                                                    }
                                                    detailsTraitementPK1.setHeurePrise(String.valueOf(listHeureSelected.get(i).getHeure()));
                                                    detailsTraitement1.setDetailsTraitementPK(detailsTraitementPK1);
                                                    detailsTraitement1.setRetourn(PlanifFunction.getEtatPrescription(String.valueOf(listHeureSelected.get(i).getHeure()), heureDebutFeuille, heureActuelle));
                                                    detailsTraitement1.setCodeInfirmier(String.valueOf(DossierActivity.user.getUserName()));
                                                    detailsTraitement1.setType(String.valueOf(typeDetail));
                                                    detailsTraitement1.setObservation(txtObservation.getText().toString());
                                                    detailsTraitement.add(detailsTraitement1);

                                                }
                                                Log.d("prescriptUpdate", "" + detailsTraitement.toString());
                                                // "X" is passed unchanged to the service with the
                                                // new detail rows. It returns a boolean, unlike the
                                                // string result of the blood and diet calls.
                                                boolean res = ReaWSService.CreateDetailPlanification(detailsTraitement, "X");
                                                if (res) {
                                                    Alerte.getAlerte(getActivity(), true, "Prescription added successfully!");

                                                } else {
                                                    Alerte.getAlerte(getActivity(), false, "An error occured when adding prescription!");
                                                }
                                            } else {
                                                // Position 0 of the designation spinner is a
                                                // placeholder. A new treatment needs a real
                                                // designation there.
                                                if (spnDesignation.getSelectedItemPosition() > 0) {
                                                    ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                                                    if (!spnHeureDebut.getSelectedItem().toString().contains(",")) {
                                                        int heure = Integer.parseInt(spnHeureDebut.getSelectedItem().toString().replace(" H", ""));
                                                        listHeureSelected.clear();
                                                        listHeureSelected.addAll(PlanifFunction.getPlanificationFromGrid(planificationSelected, heure));
                                                    }
                                                    typeDetail = ReaWSService.GetTypeDetailTR(codeType);
                                                    TraitementSurveillanceRegime traitementSurveillanceRegime = new TraitementSurveillanceRegime();
                                                    traitementSurveillanceRegime.setNumDoss(DossierActivity.numDoss);
                                                    traitementSurveillanceRegime.setDate(xmlDate);
                                                    traitementSurveillanceRegime.setDateDebut(xmlDate);
                                                    traitementSurveillanceRegime.setDateFin(xmlDate);
                                                    traitementSurveillanceRegime.setCodePosologie(codePosologie);
                                                    traitementSurveillanceRegime.setObservation(txtObservation.getText().toString());
                                                    traitementSurveillanceRegime.setUsers(DossierActivity.user.getUserName());
                                                    traitementSurveillanceRegime.setCodeMedecin(DossierActivity.user.getCodeMed());
                                                    traitementSurveillanceRegime.setCodeType(codeType);
                                                    List<DetailsTraitement> detailsTraitement = new ArrayList<>();
                                                    for (int i = 0; i < listHeureSelected.size(); i++) {
                                                        DetailsTraitement detailsTraitement1 = new DetailsTraitement();
                                                        DetailsTraitementPK detailsTraitementPK1 = new DetailsTraitementPK();
                                                        detailsTraitementPK1.setDatePrise(xmlDate);
                                                        detailsTraitementPK1.setHeurePrise(String.valueOf(listHeureSelected.get(i).getHeure()));
                                                        detailsTraitement1.setDetailsTraitementPK(detailsTraitementPK1);
                                                        detailsTraitement1.setRetourn(PlanifFunction.getEtatPrescription(String.valueOf(listHeureSelected.get(i).getHeure()), heureDebutFeuille, heureActuelle));
                                                        detailsTraitement1.setCodeInfirmier(String.valueOf(DossierActivity.user.getUserName()));
                                                        detailsTraitement1.setType(String.valueOf(typeDetail));
                                                        detailsTraitement.add(detailsTraitement1);
                                                    }
                                                    Log.d("prescriptdetailsTr", "" + detailsTraitement.toString());
                                                    Log.d("prescriptInout", traitementSurveillanceRegime.toString());
                                                    Log.d("userConnect", String.valueOf(user.getUserName()));
                                                    boolean res = ReaWSService.CreatePlanificationTSR(traitementSurveillanceRegime, detailsTraitement);
                                                    if (res) {
                                                        Alerte.getAlerte(getActivity(), true, "Prescription added successfully!");

                                                    } else {
                                                        Alerte.getAlerte(getActivity(), false, "An error occured when adding prescription!");
                                                    }
                                                } else {
                                                    Alerte.getAlerte(getActivity(), false, "Please add an intake !");
                                                }
                                            }
                                        }
                                        // The refresh runs after every branch, including the
                                        // discharge refusal and the missing-intake alert. It puts
                                        // the form back to the current hour with nothing selected.
                                        getExpandable();
                                        listHeureSelected.clear();
                                        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
                                        vListTraitementSelected = -1;
                                        getPlanificationSang(true, getActivity());
                                        getPlanification(true, getActivity());
                                        getPlanificationTrait(true, getActivity());
                                        getButton(true);
                                        getDesignation(true, modeType, getActivity());
                                        getHeureDebut(true, getActivity());
                                        txtObservation.setText("");
                                        getListraitement();
                                        container1.setLayoutParams(layoutParamsHide);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                }).start();

            }
        });

        btnValiderTrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                        if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                                            Alerte.getAlerte(getActivity(), false, "This patient is leaving !");
                                            btnValiderTrait.setEnabled(false);
                                        } else if (spnDose.getText().toString().trim().equalsIgnoreCase("")) {
                                            Alerte.getAlerte(getActivity(), false, "Please choose the dose !");
                                            btnValiderTrait.setEnabled(true);
                                            btnValiderTrait.setVisibility(View.VISIBLE);
                                        } else {

                                            if (((Button) btnValiderTrait).getTag().toString().equals("0")) {
                                                if (posologieSelected.getCodePosologie() == "") {
                                                    Alerte.getAlerte(getActivity(), false, "Please choose the medication !");
                                                } else {
                                                    btnValiderTrait.setVisibility(View.INVISIBLE);
                                                    btnValiderTrait.setEnabled(false);
                                                    // The block time is in epoch seconds. With
                                                    // dateBlockage 1,000 and TEMPS_BLOCAGE 300, the user
                                                    // stays blocked while the clock is below 1,300 s.
                                                    // The message shows that moment converted to
                                                    // milliseconds (1,300,000).
                                                    Long tsLong = System.currentTimeMillis() / 1000;
                                                    user = userDAO.getUserByCodeCli(DossierActivity.codCli);
                                                    String register_date = DateFunction.getDate("" + (user.getDateBlockage() + Config.TEMPS_BLOCAGE) * 1000L);
                                                    if (user.getBlocked() && user.getDateBlockage() + Config.TEMPS_BLOCAGE > tsLong) {
                                                        Toast.makeText(getActivity(), "You are blocked until " + register_date, Toast.LENGTH_LONG).show();
                                                    } else {
                                                        // The block has expired or was never set, so the
                                                        // stored flag is cleared and saved before
                                                        // authentication is tried.
                                                        user.setBlocked(false);
                                                        user.setDateBlockage((long) 0);
                                                        userDAO.updateUser(user);
                                                        // The new-prescription path reconnects before
                                                        // authenticating. The modification path below relies
                                                        // on the connection set up earlier.
                                                        DossierSoinWSService.Connection(clinique.getUrlServer(user));
                                                        authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
                                                        validation_Prescription();
                                                    }
                                                }
                                            } else {
                                                btnValiderTrait.setVisibility(View.INVISIBLE);
                                                btnValiderTrait.setEnabled(false);
                                                Long tsLong = System.currentTimeMillis() / 1000;
                                                user = userDAO.getUserByCodeCli(DossierActivity.codCli);
                                                String register_date = DateFunction.getDate("" + (user.getDateBlockage() + Config.TEMPS_BLOCAGE) * 1000L);
                                                if (user.getBlocked() && user.getDateBlockage() + Config.TEMPS_BLOCAGE > tsLong) {
                                                    Toast.makeText(getActivity(), "You are blocked until " + register_date, Toast.LENGTH_LONG).show();
                                                } else {

                                                    user.setBlocked(false);
                                                    user.setDateBlockage((long) 0);
                                                    userDAO.updateUser(user);

                                                    // A null user name means authentication failed, and
                                                    // nothing further happens. The button stays hidden
                                                    // and is only re-enabled at the end.
                                                    authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
                                                    if (authentification.getUserName() != null) {
                                                        // The room version edits the prescription directly
                                                        // with no PIN step. Otherwise a user with no PIN is
                                                        // sent to create one, and a user with a PIN must
                                                        // confirm it. Each case has its own request code for
                                                        // the result.
                                                        if (Config.IS_VERSION_CHAMBRE) {
                                                            modification_Prescription();
                                                        } else {
                                                            // The PIN counts as missing when it is empty once
                                                            // the literal "anyType{}" is removed.
                                                            if (authentification.getCodePin().replace("anyType{}", "").equalsIgnoreCase("")) {
                                                                Intent intent = new Intent(getActivity(), AjoutPinActivity.class);
                                                                intent.putExtra("userName", user.getUserName());
                                                                intent.putExtra("codCli", DossierActivity.codCli);
                                                                startActivityForResult(intent, requestCodeAjout);
                                                            } else {
                                                                Intent intent = new Intent(getActivity(), ValidationPinActivity.class);
                                                                intent.putExtra("codePin", authentification.getCodePin());
                                                                intent.putExtra("userName", user.getUserName());
                                                                intent.putExtra("codCli", DossierActivity.codCli);
                                                                startActivityForResult(intent, requestCode_ValidationPinModification);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Runs on every path, including the discharge branch that
                                        // just disabled the button. The visibility set above is
                                        // left unchanged.
                                        btnValiderTrait.setEnabled(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();
            }
        });

        /*------------POUSSE-------------*/
        btnValiderPousse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                                        Alerte.getAlerte(getActivity(), false, "This patient is leaving !");
                                        btnValiderPousse.setEnabled(false);
                                    } else if (spnDosePousse.getText().toString().trim().equalsIgnoreCase("")) {
                                        Alerte.getAlerte(getActivity(), false, "Please choose the dose !");
                                        btnValiderPousse.setEnabled(true);
                                        btnValiderPousse.setVisibility(View.VISIBLE);
                                    } else {

                                        if (((Button) btnValiderPousse).getTag().toString().equals("0")) {
                                            if (posologieSelected.getCodePosologie() == "") {
                                                Alerte.getAlerte(getActivity(), false, "Please add a medication !");
                                            } else {
                                                btnValiderPousse.setVisibility(View.INVISIBLE);
                                                btnValiderPousse.setEnabled(false);
                                                Long tsLong = System.currentTimeMillis() / 1000;
                                                user = userDAO.getUserByCodeCli(DossierActivity.codCli);
                                                String register_date = DateFunction.getDate("" + (user.getDateBlockage() + Config.TEMPS_BLOCAGE) * 1000L);
                                                if (user.getBlocked() && user.getDateBlockage() + Config.TEMPS_BLOCAGE > tsLong) {
                                                    Toast.makeText(getActivity(), "You are blocked until " + register_date, Toast.LENGTH_LONG).show();
                                                } else {
                                                    user.setBlocked(false);
                                                    user.setDateBlockage((long) 0);
                                                    userDAO.updateUser(user);
                                                    DossierSoinWSService.Connection(clinique.getUrlServer(user));
                                                    authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
                                                    // On the new push path, validation only happens
                                                    // after a successful authentication. The posology
                                                    // form calls its validation without this check.
                                                    if (authentification.getUserName() != null) {
                                                        validation_Pousse();
                                                    }

                                                }
                                            }

                                        } else {
                                            btnValiderPousse.setVisibility(View.INVISIBLE);
                                            btnValiderPousse.setEnabled(false);
                                            Long tsLong = System.currentTimeMillis() / 1000;
                                            user = userDAO.getUserByCodeCli(DossierActivity.codCli);
                                            String register_date = DateFunction.getDate("" + (user.getDateBlockage() + Config.TEMPS_BLOCAGE) * 1000L);
                                            if (user.getBlocked() && user.getDateBlockage() + Config.TEMPS_BLOCAGE > tsLong) {
                                                Toast.makeText(getActivity(), "You are blocked until " + register_date, Toast.LENGTH_LONG).show();
                                            } else {
                                                user.setBlocked(false);
                                                user.setDateBlockage((long) 0);
                                                userDAO.updateUser(user);
                                                authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
                                                if (authentification.getUserName() != null) {
                                                    if (Config.IS_VERSION_CHAMBRE) {
                                                        modification_Pousse();
                                                    } else {
                                                        if (authentification.getCodePin().replace("anyType{}", "").equalsIgnoreCase("")) {
                                                            Intent intent = new Intent(getActivity(), AjoutPinActivity.class);
                                                            intent.putExtra("userName", user.getUserName());
                                                            intent.putExtra("codCli", DossierActivity.codCli);
                                                            // The push form uses its own request codes so the
                                                            // PIN results can be routed to the push actions
                                                            // rather than the posology ones.
                                                            startActivityForResult(intent, requestCodeAjoutPousse);
                                                        } else {
                                                            Intent intent = new Intent(getActivity(), ValidationPinActivity.class);
                                                            intent.putExtra("codePin", authentification.getCodePin());
                                                            intent.putExtra("userName", user.getUserName());
                                                            intent.putExtra("codCli", DossierActivity.codCli);
                                                            startActivityForResult(intent, requestCode_ValidationPinModificationPousse);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    btnValiderPousse.setEnabled(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                }).start();

            }
        });
        /*-----------END POUSSE----------*/

        btnDate.setOnClickListener(view -> setupDate());
        // Each date button opens its own date setup, one for the posology form and one for the
        // push form.
        btnDatePousse.setOnClickListener(view -> setupDatePousse());

        spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any change of type, quality or group rebuilds the blood observation text. This
                // also happens on the first selection after layout.
                setTextObservationSang();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnQualite.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setTextObservationSang();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnGroupe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setTextObservationSang();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        chipsRepas.setChipListener(new ChipListener() {
            @Override
            public void chipSelected(int i) {
                // The chip index is used as an index into repass, so the chips must be built from
                // repass in the same order.
                String repass1 = repass.get(i).getDesignation();
                repasList.add(repass1);
            }

            @Override
            public void chipDeselected(int i) {
                String repass1 = repass.get(i).getDesignation();
                // Removes every entry that matches the deselected chip's designation, ignoring
                // case. Indexes in repass must follow the chip order.
                for (int j = 0; j < repasList.size(); j++) {
                    if (repasList.get(j).equalsIgnoreCase(repass1)) {
                        repasList.remove(j);
                    }
                }
            }
        });

        // Volume and speed share one watcher per form, so editing either field triggers the same
        // update.
        edtVolume.addTextChangedListener(MNTWatcherrPSE);
        edtVitesse.addTextChangedListener(MNTWatcherrPSE);
        edtVolumePousse.addTextChangedListener(MNTWatcherrPSEPousse);
        edtVitessePousse.addTextChangedListener(MNTWatcherrPSEPousse);
        edtTest.addTextChangedListener(MNTWatcherr);
        edtPoche.addTextChangedListener(MNTWatcherr);
        edtQuantite.addTextChangedListener(MNTWatcherr);

        return view;
    }
}
