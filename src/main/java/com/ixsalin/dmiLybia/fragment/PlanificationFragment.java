package com.ixsalin.dmiLybia.fragment;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.ixsalin.dmiLybia.adapter.EntreeAdapter;
import com.ixsalin.dmiLybia.adapter.MedecinAdapter;
import com.ixsalin.dmiLybia.adapter.PlanificationAdapter;
import com.ixsalin.dmiLybia.adapter.PosologieAdapter;
import com.ixsalin.dmiLybia.adapter.VListTraitementSwipeAdapter;
import com.ixsalin.dmiLybia.adapter.VoieAdministrationAdapter;
import com.ixsalin.dmiLybia.dao.ClientDAO;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Authentification;
import com.ixsalin.dmiLybia.model.Client;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.Heure;
import com.ixsalin.dmiLybia.model.Medecin;
import com.ixsalin.dmiLybia.model.Prescription;
import com.ixsalin.dmiLybia.model.QualiteTransfusion;
import com.ixsalin.dmiLybia.model.Regime;
import com.ixsalin.dmiLybia.model.Repas;
import com.ixsalin.dmiLybia.model.Traitement;
import com.ixsalin.dmiLybia.model.TypeTransfusion;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.model.VListTraitement;
import com.ixsalin.dmiLybia.model.VoieAdministration;
import com.ixsalin.dmiLybia.model.VuFavorisPosologieMedecinpc;
import com.ixsalin.dmiLybia.utils.SearchableSpinner;
import com.ixsalin.dmiLybia.webservice.ReaWSService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Widgets, lists and adapters are mostly static so that the static helpers below can reach them
 * without a fragment instance. Those helpers dereference the fields directly, so each field must
 * be assigned before its helper runs, or a NullPointerException follows.
 */
public class PlanificationFragment extends Fragment {
    public static GridView gvPlanification, gvPlanificationTrait, gvPlanificationPousse, gvPlanificationSang;
    public static ImageView imgCommande, imgCommandeTrait, imgCommandePousse;
    public static LinearLayout Lmedecin, LmedecinPousse, Linlay_food, Linlay_foodPousse, LinearLayoutVoie, LinearLayoutVoiePousse, LDate, LDatePousse;

    public static LinearLayout containerReg, container1, container2, container3, container4, container5, container6, container7, container8,
            containerPousse, linearLayoutPendant, linearLayoutPendantPousse, containerTrait, containerSang;
    public static AutoCompleteTextView spnUnite, spnDose, spnDosePousse, txt_a_prendre, txt_a_prendrePousse;
    static AutoCompleteTextView spnDesignationTrait, spnDesignationPousse;
    public static Spinner spnUnitePousse, spnVoie, spnVoiePousse, spnHeureDebut;
    public static SearchableSpinner spnMedecinPousse, spnMedecinTrait, spnMedecinSang;
    public static Prescription prescriptionSelected;
    public static Boolean autoCompleteMedecinIsSelected = false, designationPosologieIsSelected = false;
    public static ExpandableLayout expandableCommande, expandableCommandePousse, expandableListeTrait,
            expandableCommandeTrait, expandableListePousse, expandableListeEntree, expandableListeSortie, expandableListeSurv,
            expandableListeSang, expandableRegime, expandableListeReg;
    public static ArrayList<VListTraitement> vListTraitement = new ArrayList<>();
    public static ArrayList<VListTraitement> vListTraitementListSelected = new ArrayList<>();
    public static ArrayList<Heure> listHeureSelected = new ArrayList<>();
    public static Boolean is_medecin = false;
    public static Calendar calendar;

    public static String heureDebutFeuille, modeType = "G", heureActuelle = "7";
    /**
     * The 0 by 0 params collapse a view while it stays in the hierarchy. The show params restore
     * full width and wrapped height. Each is a single instance that can be applied to several
     * views.
     */
    public static LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, 0), layoutParamsShow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    public static TextView txtHeureDebut, txtHeureDebutSang;
    public static EditText spnHeureDebutPousse, spnHeureDebutTrait, spnHeureDebutSang;
    ListView listTraitement, lvSang, lvReg, lvPrescTrait, lvPrescPousse, lvPrescSortie, lvPrescSurv;
    static EditText edtTest;
    ImageView addEntree, addSortie, addSurv, addTrait, addSang, addPousse, addReg;
    TextView txtTitreVlistEntree, txtTitreVlistSortie, txtTitreVlistSurv, txtTitreVlistTrait, txtTitreVlistPousse,
            txtTitreVlistSang, txtTitreVlistReg;
    View btnDate, btnDatePousse, btnStartDateTrait, btnStartDatePousse;
    /**
     * -1 marks that no treatment row is selected. planificationSelected starts at 0.
     */
    public static int planificationSelected, vListTraitementSelected = -1;
    int position_delete = -1;
    Boolean medecinSelectionFromPopUp = false, prescriptionSelectionFromPopUp = false;
    VuFavorisPosologieMedecinpc posologieSelected = new VuFavorisPosologieMedecinpc();
    Authentification authentification = new Authentification();
    ArrayList<VListTraitement> vListTraitementEntree = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementSortie = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementSurv = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementTrait = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementPousse = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementSang = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementReg = new ArrayList<>();
    ArrayList<Medecin> medecinList = new ArrayList<>();
    static EditText txtPosologie, txtPosologiePousse, txtPendant, txtPendantPousse,
            edtVolumePousse, edtVitessePousse, edtVitesse, edtVolume, txtObservationPousse, txtObservation,
            txtObservationTrait, txtObservationSang, txtObservationReg;
    EditText edtStartDateTrait, edtStartDatePousse;
    Bundle bundle = new Bundle();
    ClientDAO clientDAO;
    UserDAO userDAO;
    CliniqueDAO cliniqueDAO;
    Client client = new Client();
    Clinique clinique = new Clinique();
    User user = new User();
    /**
     * Each request code must differ from all the others so that a returning result can be matched
     * to the screen that asked for it.
     */
    int requestCode_HeureDebutSang = 6, requestCode_HeureDebut = 1, requestCode_ValidationPin = 2, requestCodeAjout = 3, requestCode_ValidationPinModification = 4;
    int requestCode_ValidationPinPousse = 7;
    int requestCodeAjoutPousse = 8, requestCode_ValidationPinModificationPousse = 9;
    Medecin medecinSelected = new Medecin();
    VoieAdministration voieAdministrationSelected = new VoieAdministration();
    MedecinAdapter medecinAdapter;
    DatePickerDialog datePickerDialog;
    public static Context context;
    static EditText edtQuantite, edtPoche;
    static TextView txtTitle, txtTitleAction, txtTitleActionTrait, txtTitleActionPousse, txtTitleActionSang, txtTitleActionRegime;
    static LinearLayout linPSE, linPSEPousse;
    static EditText txt_DateFin, txt_DateFinPousse;
    String unitePousse = "";
    static Button btnValider, btnAnnuler, btnArreter, btnValiderTrait, btnAnnulerTrait, btnAnnulerPousse, btnValiderPousse, btnValiderSang, btnAnnulerSang,
            btnValiderReg, btnAnnulerReg;
    static ImageView btnMenu;
    static Spinner spnType, spnQualite, spnGroupe;
    static SearchableSpinner spnRegime, spnDesignation;
    static ChipCloud chipsRepas;
    String codeType = "", typeDetail = "", codePosologie = "", xmlDate = "";
    Handler handler = new Handler();
    static ArrayList<String> repasList = new ArrayList<>();
    static ArrayList<Repas> repass = new ArrayList<>();
    static ArrayList<Regime> regimes = new ArrayList<>();
    static ArrayList<Traitement> traitementList = new ArrayList<>();
    static ArrayList<Medecin> listMedecin = new ArrayList<>();
    static ArrayList<TypeTransfusion> typeTransfusions = new ArrayList<>();
    static ArrayList<QualiteTransfusion> qualiteTransfusions = new ArrayList<>();
    static ArrayList<String> groupList = new ArrayList<>();
    static ArrayList<VuFavorisPosologieMedecinpc> traitPosologieList = new ArrayList<>();
    static ArrayList<VuFavorisPosologieMedecinpc> traitPosologiePousse = new ArrayList<>();
    static List<String> listHeureString = new ArrayList<>();
    static ArrayList<VoieAdministration> voieAdministrationList = new ArrayList<>();
    VoieAdministrationAdapter voieAdministrationAdapter;
    static ArrayList<String> listUnites = new ArrayList<>();

    public static ExpandableLayout expandableSang;
    public static ImageView imgSang, imgReg;
    public static PlanificationAdapter planificationAdapter;

    public static ImageView imgListCmdSurv, imgListCmdSortie;

    public static ImageView imgListCmdEntree;

    static EntreeAdapter entreeAdapter;
    static PosologieAdapter posologieAdapter, posologieAdapterPousse;
    public static ImageView imgListPousse, imgListSang, imgListCmdReg;

    public static ImageView imgListCmdTrait;

    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterTrait;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterPousse;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterEntree;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterSotie;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterSurv;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterSang;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterReg;

    ArrayList<VListTraitement> list;
    String mSearchString;
    LinearLayout mainLayout;
    ScrollView scrollView;
    VListTraitement traitement;
    View view;

    String dateFeuille = "";

    String optionVersion = "";

    BigAfficheListeListTraitments bigAfficheListeListTraitments = new BigAfficheListeListTraitments();

    private long mLastClickTime = 0L;
    private MNTWatcherr MNTWatcherr = new MNTWatcherr();
    private MNTWatcherrPSE MNTWatcherrPSE = new MNTWatcherrPSE();
    private MNTWatcherrPSEPousse MNTWatcherrPSEPousse = new MNTWatcherrPSEPousse();

    /**
     * Re-runs setTextObservationSang after every edit of a watched field. A NumberFormatException
     * is swallowed so that empty or half-typed numbers do not crash the form. Other exceptions
     * still propagate.
     */
    public class MNTWatcherr implements TextWatcher {
        public void afterTextChanged(Editable s) {
            try {
                setTextObservationSang();
            } catch (NumberFormatException e) {
            }
        }


        /**
         * Only afterTextChanged does work; the two other callbacks are required by TextWatcher.
         */
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

    }

    /**
     * Re-runs remplirPosologie after each edit, ignoring NumberFormatException from partial
     * numeric input.
     */
    public class MNTWatcherrPSE implements TextWatcher {
        public void afterTextChanged(Editable s) {
            try {
                remplirPosologie();
            } catch (NumberFormatException e) {
            }
        }


        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

    }

    /**
     * Re-runs remplirPosologiePousse after each edit, ignoring NumberFormatException from partial
     * numeric input.
     */
    public class MNTWatcherrPSEPousse implements TextWatcher {
        public void afterTextChanged(Editable s) {
            try {
                remplirPosologiePousse();
            } catch (NumberFormatException e) {
            }
        }


        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

    }

    /**
     * The tag is what tells the two modes apart on the save button: 0 for add, 1 for update. The
     * labels differ only by a trailing space.
     */
    public static void getButton(Boolean isAjout) {
        if (isAjout) {
            btnValider.setText("Save ");
            btnValider.setTag(0);
            btnAnnuler.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the stop button keeps its place in the layout in both
            // modes.
            btnArreter.setVisibility(View.INVISIBLE);
            txtTitleAction.setText("Add prescription");
        } else {
            btnValider.setText("Save");
            btnValider.setTag(1);
            btnAnnuler.setVisibility(View.VISIBLE);
            btnArreter.setVisibility(View.INVISIBLE);
            txtTitleAction.setText("Update prescription");
        }
    }

    /**
     * Same tag rule as getButton: 0 for add, 1 for update.
     */
    public static void getButtonReg(Boolean isAjout) {
        if (isAjout) {
            btnValiderReg.setText("Save ");
            btnValiderReg.setTag(0);
            btnAnnulerReg.setVisibility(View.VISIBLE);
            txtTitleActionRegime.setText("Add Diet");
        } else {
            btnValiderReg.setText("Save");
            btnValiderReg.setTag(1);
            btnAnnulerReg.setVisibility(View.VISIBLE);
            txtTitleActionRegime.setText("Update Diet");
        }
    }

    /**
     * Only the tag and title change here; the cancel button's visibility is not touched, unlike
     * getButton and getButtonReg.
     */
    public static void getButtonSang(Boolean isAjout) {
        if (isAjout) {
            btnValiderSang.setText("Save");
            btnValiderSang.setTag(0);
            txtTitleActionSang.setText("Add Blood Transfusion");
        } else {
            btnValiderSang.setText("Save");
            btnValiderSang.setTag(1);
            txtTitleActionSang.setText("Update Blood Transfusion");
        }
    }

    /**
     * With get true (add mode) it reloads the current doctor's favourite designations from the web
     * service and leaves the field editable. With get false (update mode) it offers only the
     * selected treatment's designation and locks the field. The returned list is used immediately,
     * so the request completes before this method returns.
     */
    public static void getDesignationPosologie(Boolean get, String key, Context context) {
        System.gc();
        if (get) {
            traitPosologieList.clear();
            // A default-constructed entry is added before the fetched favourites, so the list is
            // never empty and get(0) below always has an element.
            traitPosologieList.add(new VuFavorisPosologieMedecinpc());

            // The service must be pointed at the clinic's server for the current user before the
            // favourites query below is sent.
            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            traitPosologieList.addAll(ReaWSService.getFavorisPosologieMedecinByCodMedpc(DossierActivity.user.getCodeMed(), "0", ""));

            // The placeholder is sorted together with the fetched entries, so index 0 afterwards
            // is whichever designation sorts first, not necessarily the placeholder. Every entry,
            // placeholder included, needs a non-null designation or this sort throws. String order
            // is case-sensitive: "Zinc" sorts before "aspirin".
            Collections.sort(traitPosologieList, (medecinpc, t1) -> medecinpc.getDesignation().compareTo(t1.getDesignation()));

            posologieAdapter = new PosologieAdapter(context, R.layout.list_designation_posologie, traitPosologieList);

            // Cleared on every add-mode reload. The update branch leaves the flag as it was.
            designationPosologieIsSelected = false;

            spnDesignationTrait.setEnabled(true);
            spnDesignationTrait.setClickable(true);

            spnDesignationTrait.setAdapter(posologieAdapter);
            spnDesignationTrait.setText(traitPosologieList.get(0).getDesignation().toString());
        } else {
            // In update mode only the selected treatment's own designation is offered
            traitPosologieList.clear();
            // Requires vListTraitementSelected to be a valid index into
            // vListTraitementListSelected. At its default of -1 this throws
            // IndexOutOfBoundsException.
            traitPosologieList.add(new VuFavorisPosologieMedecinpc(vListTraitementListSelected.get(vListTraitementSelected).getCodePosologie(),
                    vListTraitementListSelected.get(vListTraitementSelected).getDesignation(), "", "", 0, false, "", "", "", "", ""));
            spnDesignationTrait.setText(traitPosologieList.get(0).getDesignation().toString());
            posologieAdapter = new PosologieAdapter(context, R.layout.list_designation_posologie, traitPosologieList);
            spnDesignationTrait.setAdapter(posologieAdapter);

            // Disabled and unclickable so the designation cannot be changed while an existing
            // prescription is updated.
            spnDesignationTrait.setEnabled(false);
            spnDesignationTrait.setClickable(false);
        }
    }

    /**
     * Same as getDesignationPosologie but fills spnDesignationPousse. It writes the same
     * traitPosologieList and posologieAdapter fields, so calling either method replaces the list
     * and adapter the other one last built.
     */
    public static void getDesignationPousse(Boolean get, String key, Context context) {
        System.gc();

        if (get) {
            traitPosologieList.clear();
            traitPosologieList.add(new VuFavorisPosologieMedecinpc());

            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            traitPosologieList.addAll(ReaWSService.getFavorisPosologieMedecinByCodMedpc(DossierActivity.user.getCodeMed(), "0", ""));
            Collections.sort(traitPosologieList, (medecinpc, t1) -> medecinpc.getDesignation().compareTo(t1.getDesignation()));

            posologieAdapter = new PosologieAdapter(context, R.layout.list_designation_posologie, traitPosologieList);

            designationPosologieIsSelected = false;

            spnDesignationPousse.setEnabled(true);
            spnDesignationPousse.setClickable(true);

            spnDesignationPousse.setAdapter(posologieAdapter);
            spnDesignationPousse.setText(traitPosologieList.get(0).getDesignation().toString());
        } else {
            // In update mode only the selected treatment's own designation is offered
            traitPosologieList.clear();
            traitPosologieList.add(new VuFavorisPosologieMedecinpc(vListTraitementListSelected.get(vListTraitementSelected).getCodePosologie(),
                    vListTraitementListSelected.get(vListTraitementSelected).getDesignation(), "", "", 0, false, "", "", "", "", ""));
            spnDesignationPousse.setText(traitPosologieList.get(0).getDesignation().toString());
            posologieAdapter = new PosologieAdapter(context, R.layout.list_designation_posologie, traitPosologieList);
            spnDesignationPousse.setAdapter(posologieAdapter);

            // Locked for the same reason as in update mode for the treatment designation.
            spnDesignationPousse.setEnabled(false);
            spnDesignationPousse.setClickable(false);
        }
    }

}
