/*
 * Plans entries on a patient's care sheet: intakes, outputs and monitoring share one form, and
 * medications, syringe-pump pushes, transfusions and diets each have their own. onCreateView binds
 * every widget into static fields, resets shared state and, only when the server answers, loads
 * the sheet hour and date, the lookups and the rows. A form opens by collapsing the other sections
 * to zero size. Its save button posts a web-service call to the UI thread, then resets the form
 * and reloads the rows through BigAfficheListeListTraitments. Selection state is shared by all
 * forms, so opening any form clears the selected row and resets the hour list to the current hour.
 */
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
import android.util.Log;
import android.widget.ArrayAdapter;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.utils.PlanifFunction;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.utils.MessageLog;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Toast;
import com.adroitandroid.chipcloud.ChipListener;
import com.ixsalin.dmiLybia.activity.AjoutPinActivity;
import com.ixsalin.dmiLybia.activity.HeurePlanifPosologieActivity;
import com.ixsalin.dmiLybia.activity.ValidationPinActivity;
import com.ixsalin.dmiLybia.model.DetailsTraitement;
import com.ixsalin.dmiLybia.model.DetailsTraitementPK;
import com.ixsalin.dmiLybia.model.TraitementSurveillanceRegime;
import com.ixsalin.dmiLybia.model.TransfusionSanguine;
import com.ixsalin.dmiLybia.model.UniteTraitement;
import com.ixsalin.dmiLybia.param.Config;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.CodeType;
import com.ixsalin.dmiLybia.utils.DateFunction;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import com.ixsalin.dmiLybia.activity.HeurePlanificationActivity;
import com.ixsalin.dmiLybia.activity.MainActivity;
import android.app.Activity;
import android.os.AsyncTask;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.PopupMenu;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import android.graphics.Color;
import android.content.DialogInterface;
import com.google.gson.Gson;

/**
 * Widgets, lists and adapters are mostly static so that the static helpers below can reach them
 * without a fragment instance. Those helpers dereference the fields directly, so each field must
 * be assigned before its helper runs, or a NullPointerException follows.
 *
 * Planning screens: loading the designation, regimen, planning grids,
 * start-hour fields and the details of an existing prescription.
 *
 * All state lives in static fields, so every view and adapter here must be assigned before any
 * static method runs, or the method ends in a NullPointerException. Only NumberFormatException is
 * caught below, so that exception propagates to the caller.
 *
 * Fragment that plans a patient's prescriptions on the current care sheet. It has forms for
 * general prescriptions, posologies, pushes, blood transfusions and diets. The widgets and lists
 * are static, so any class can reach them without an instance and their contents outlive a single
 * view.
 *
 * The screen's view references and planning state are held in static fields, so every instance of
 * this fragment shares them, and initalise must reset them before reuse.
 */
public class PlanificationFragment extends Fragment {
    /**
     * Each grid gets a fresh PlanificationAdapter from its get…Planification helper, but all four
     * store it in the one planificationAdapter field and share the one planificationSelected
     * index. A click in any grid therefore notifies whichever adapter was stored last.
     */
    public static GridView gvPlanification, gvPlanificationTrait, gvPlanificationPousse, gvPlanificationSang;
    /**
     * Toggle icons of the shared, medication and push forms. The show… methods switch each icon
     * between the close icon while its form is open and the plus icon otherwise, and showListe
     * sets all three to the close icon.
     */
    public static ImageView imgCommande, imgCommandeTrait, imgCommandePousse;
    /**
     * Sub-rows of the medication form and its Pousse counterpart. For a new entry,
     * showPrescriptionPosologie and showPousse show the food, route, duration and doctor rows and
     * hide the date row. The showModif… variants hide food, duration and doctor and show the date
     * row, so an edit offers an end date instead of a duration.
     */
    public static LinearLayout Lmedecin, LmedecinPousse, Linlay_food, Linlay_foodPousse, LinearLayoutVoie, LinearLayoutVoiePousse, LDate, LDatePousse;

    /**
     * Top-level sections, toggled by swapping layout params. container1 holds the shared intake,
     * output and monitoring form, and containerTrait, containerPousse, containerSang and
     * containerReg hold the other four forms. container3, 4, 5 and 8 are shown only by showListe,
     * and container2, 6 and 7 are only ever hidden in this class.
     */
    public static LinearLayout containerReg, container1, container2, container3, container4, container5, container6, container7, container8,
            containerPousse, linearLayoutPendant, linearLayoutPendantPousse, containerTrait, containerSang;
    /**
     * Free-text fields with a suggestion drop-down. The posology sentence reads their text
     * directly, so a typed value is saved just like a listed one. spnDose and spnDosePousse share
     * one fixed list of dose suggestions.
     */
    public static AutoCompleteTextView spnUnite, spnDose, spnDosePousse, txt_a_prendre, txt_a_prendrePousse;
    /**
     * Designation fields of the medication and push forms. Typing refreshes traitPosologieList
     * from the server after a 700 ms pause, and tapping a suggestion stores it in
     * posologieSelected, which the save handlers check.
     */
    static AutoCompleteTextView spnDesignationTrait, spnDesignationPousse;
    /**
     * spnHeureDebut shows a single read-only label built by getHeureDebut. spnVoie and
     * spnVoiePousse share one VoieAdministrationAdapter over voieAdministrationList, so a position
     * in either spinner maps to the same list index.
     */
    public static Spinner spnUnitePousse, spnVoie, spnVoiePousse, spnHeureDebut;
    /**
     * Doctor pickers. On save, each selected position is used as an index into listMedecin, which
     * AfficheMedecinTrait, AfficheMedecinPousse and getTranfusionSanguine each replace with a
     * freshly fetched list. The position is therefore read against whichever list was loaded last.
     */
    public static SearchableSpinner spnMedecinPousse, spnMedecinTrait, spnMedecinSang;
    /**
     * Prescription being edited, set by getDetailModifPosologie or getDetailModifPousse.
     * modification_Prescription and modification_Pousse read its treatment number and route, so
     * one of those setters must run before an update is saved.
     */
    public static Prescription prescriptionSelected;
    /**
     * designationPosologieIsSelected becomes true when a designation field is touched and false
     * after a pick or a reload. The delayed search only fetches if the flag is still true when its
     * timer fires, so text set by code right after clearing it starts no lookup.
     */
    public static Boolean autoCompleteMedecinIsSelected = false, designationPosologieIsSelected = false;
    /**
     * Collapsible sections. Each show… method expands one form section and collapses the rest, and
     * showListe expands every list section. The getExpandable… helpers read a form section's
     * expanded state to decide whether to show the lists or the form.
     */
    public static ExpandableLayout expandableCommande, expandableCommandePousse, expandableListeTrait,
            expandableCommandeTrait, expandableListePousse, expandableListeEntree, expandableListeSortie, expandableListeSurv,
            expandableListeSang, expandableRegime, expandableListeReg;
    /**
     * Every row of the open care sheet, refilled by BigAfficheListeListTraitments. The
     * per-category lists are filtered from it, btnValider searches it for an existing posology,
     * and the edit paths of the planning helpers search it for a treatment's hours.
     */
    public static ArrayList<VListTraitement> vListTraitement = new ArrayList<>();
    /**
     * Rows that vListTraitementSelected indexes into. Nothing in this class adds to it, and every
     * read here pairs it with vListTraitementSelected, so the list and the index must describe the
     * same row.
     */
    public static ArrayList<VListTraitement> vListTraitementListSelected = new ArrayList<>();
    /**
     * After any of the non-regime resets, this holds exactly one entry, for the current hour.
     *
     * Hours that become one detail row each on validation. After each validation it is reset to
     * the single current hour.
     */
    public static ArrayList<Heure> listHeureSelected = new ArrayList<>();
    public static Boolean is_medecin = false;
    /**
     * Date the pickers open on. initalise sets it to now. getDateTrait moves this same object to
     * the chosen start date, while setupDate and setupDatePousse replace it with a new Calendar
     * for the chosen end date.
     */
    public static Calendar calendar;

    /**
     * Planning mode. "G" is used by default and when a caller passes "0".
     *
     * Passed to every code-type lookup and to getDesignation. Its value decides whether validation
     * looks for an existing treatment.
     *
     * The hour shown for a new planning until another value is assigned.
     *
     * Held as text and parsed with Integer.valueOf on each reset. For example, "7" becomes hour 7
     * in the new Heure. A non-numeric value throws NumberFormatException.
     *
     * Parsed with Integer.valueOf when the transfusion hours are rebuilt, so it must stay a plain
     * integer string or that call throws NumberFormatException.
     *
     * Hour of day as text. It is replaced by the server hour when connected. It must always parse
     * as an integer because several steps call Integer.valueOf on it.
     *
     * This is parsed with Integer.valueOf when a mode opens, so it must stay a numeric string.
     */
    public static String heureDebutFeuille, modeType = "G", heureActuelle = "7";
    /**
     * The 0 by 0 params collapse a view while it stays in the hierarchy. The show params restore
     * full width and wrapped height. Each is a single instance that can be applied to several
     * views.
     *
     * Hiding sets a 0×0 size instead of changing visibility. This one instance is shared by every
     * hidden view, so it must never be mutated.
     *
     * This instance is shared by every shown view, so changing its fields would resize all of them
     * at once.
     *
     * Views are hidden by giving them zero width and height rather than by changing visibility; -1
     * and -2 in the show params are MATCH_PARENT width and WRAP_CONTENT height.
     *
     * Zero-by-zero params that collapse a form container. One shared instance is applied to every
     * container.
     */
    public static LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, 0), layoutParamsShow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * getHeureDebut passes txtHeureDebut to Heure.getDescriptionHeureForSpinner together with the
     * hour list when it builds the start-hour label.
     */
    public static TextView txtHeureDebut, txtHeureDebutSang;
    /**
     * Start-hour fields of the medication, push and transfusion forms. They hold text such as "8
     * H" or a comma-separated list, and touching one opens HeurePlanifPosologieActivity. On save,
     * a value without a comma has " H" stripped and is parsed, so it must then be a single
     * integer.
     */
    public static EditText spnHeureDebutPousse, spnHeureDebutTrait, spnHeureDebutSang;
    /**
     * One list per category: listTraitement shows vListTraitementEntree, lvPrescSortie outputs,
     * lvPrescSurv monitoring, lvPrescTrait medications, lvPrescPousse pushes, lvSang transfusions
     * and lvReg diets. onPostExecute sets each list's height from its row count.
     */
    ListView listTraitement, lvSang, lvReg, lvPrescTrait, lvPrescPousse, lvPrescSortie, lvPrescSurv;
    /**
     * Transfusion test number. Its text goes into the observation line built by
     * setTextObservationSang and into TransfusionSanguine.setNumTest on save.
     */
    static EditText edtTest;
    /**
     * Add icons for each category. Each one opens its form and resets it for a new entry. addTrait
     * and addPousse first ask the server whether the patient is leaving, and if so they show an
     * alert and disable themselves instead.
     */
    ImageView addEntree, addSortie, addSurv, addTrait, addSang, addPousse, addReg;
    /**
     * List headers. A tap toggles the matching list section, exactly as its plus or minus icon
     * does.
     */
    TextView txtTitreVlistEntree, txtTitreVlistSortie, txtTitreVlistSurv, txtTitreVlistTrait, txtTitreVlistPousse,
            txtTitreVlistSang, txtTitreVlistReg;
    /**
     * btnDate and btnDatePousse pick the end date shown while editing. The two StartDate views and
     * their text fields all open getDateTrait, which writes both start-date fields at once.
     */
    View btnDate, btnDatePousse, btnStartDateTrait, btnStartDatePousse;
    /**
     * -1 marks that no treatment row is selected. planificationSelected starts at 0.
     *
     * -1 means no treatment is chosen. Every method that reads
     * vListTraitementListSelected.get(vListTraitementSelected) needs a real index here.
     *
     * -1 means no row is selected. The reset methods set it before notifying the adapters, so any
     * rebind reads the cleared value.
     *
     * Starts at -1, the same value getTranfusionSanguine resets it to before each reload.
     *
     * -1 means no listed treatment is selected. Any other value is used as an index into
     * vListTraitementListSelected. Each successful validation resets it to -1.
     *
     * -1 means no treatment row is selected; every mode switch resets it.
     */
    public static int planificationSelected, vListTraitementSelected = -1;
    /**
     * Row index, treatment and list, kept by startActivityForResult(int, …) while the PIN screen
     * is open. onActivityResult hands them to the medication adapter for request codes 100, 200
     * and 300.
     */
    int position_delete = -1;
    /**
     * prescriptionSelectionFromPopUp becomes true when a designation is picked from the drop-down
     * and false again on any later text change in that field.
     */
    Boolean medecinSelectionFromPopUp = false, prescriptionSelectionFromPopUp = false;
    /**
     * Favourite last picked in a designation drop-down. Before a new medication or push is saved,
     * its posology code is checked for null or empty, and validation_Prescription and
     * validation_Pousse send that code.
     */
    VuFavorisPosologieMedecinpc posologieSelected = new VuFavorisPosologieMedecinpc();
    /**
     * Result of the last server login. The save paths continue only when its user name is
     * non-null, and an empty PIN (after the anyType{} marker is removed) sends the user to PIN
     * creation instead of PIN validation.
     */
    Authentification authentification = new Authentification();
    /**
     * Per-category rows filtered from vListTraitement, each backing one swipe adapter.
     * shearchCodePosologie searches vListTraitementTrait and vListTraitementPousse to refuse a
     * medication that is already on the sheet.
     */
    ArrayList<VListTraitement> vListTraitementEntree = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementSortie = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementSurv = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementTrait = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementPousse = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementSang = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementReg = new ArrayList<>();
    ArrayList<Medecin> medecinList = new ArrayList<>();
    /**
     * Posology and observation fields. On save, the posology sentence and the observation are
     * joined into one observation string, and getDetailModif… splits them apart again after the
     * start-hour text.
     */
    static EditText txtPosologie, txtPosologiePousse, txtPendant, txtPendantPousse,
            edtVolumePousse, edtVitessePousse, edtVitesse, edtVolume, txtObservationPousse, txtObservation,
            txtObservationTrait, txtObservationSang, txtObservationReg;
    /**
     * Start dates. They are set to the sheet date when the server answers, and validation parses
     * them into the treatment date and end date.
     */
    EditText edtStartDateTrait, edtStartDatePousse;
    Bundle bundle = new Bundle();
    /**
     * user and clinique are loaded from the local database in onCreateView. Each medication or
     * push save reloads user by clinic code, so the block check and the login read the current
     * stored record.
     */
    ClientDAO clientDAO;
    UserDAO userDAO;
    CliniqueDAO cliniqueDAO;
    Client client = new Client();
    Clinique clinique = new Clinique();
    User user = new User();
    /**
     * Each request code must differ from all the others so that a returning result can be matched
     * to the screen that asked for it.
     *
     * Request codes must stay distinct from each other and from the literal 100, 200 and 300 used
     * in onActivityResult.
     */
    int requestCode_HeureDebutSang = 6, requestCode_HeureDebut = 1, requestCode_ValidationPin = 2, requestCodeAjout = 3, requestCode_ValidationPinModification = 4;
    int requestCode_ValidationPinPousse = 7;
    int requestCodeAjoutPousse = 8, requestCode_ValidationPinModificationPousse = 9;
    Medecin medecinSelected = new Medecin();
    /**
     * Route last chosen in either route spinner or taken from a picked favourite. Both posology
     * sentences test its designation for PSE, so a route picked in one form also changes the
     * volume and speed parts of the other.
     */
    VoieAdministration voieAdministrationSelected = new VoieAdministration();
    MedecinAdapter medecinAdapter;
    DatePickerDialog datePickerDialog;
    /**
     * Activity captured in onCreateView for static helpers and listeners. Because it is static, it
     * refers to the activity of the fragment that was created last.
     */
    public static Context context;
    /**
     * Transfusion quantity and bag number. Like edtTest, each edit rebuilds the transfusion
     * observation line.
     */
    static EditText edtQuantite, edtPoche;
    /**
     * txtTitleAction holds "Add prescription" in add mode. The designation and grid listeners
     * compare against that exact text to tell add mode from edit mode.
     */
    static TextView txtTitle, txtTitleAction, txtTitleActionTrait, txtTitleActionPousse, txtTitleActionSang, txtTitleActionRegime;
    /**
     * Volume and speed rows. The route listeners show them when the route designation is PSE and
     * hide them otherwise.
     */
    static LinearLayout linPSE, linPSEPousse;
    /**
     * End dates used only when editing. The end-date pickers write them as day/month/year, and the
     * modification methods send the text as it stands.
     */
    static EditText txt_DateFin, txt_DateFinPousse;
    /**
     * Unit last chosen in the push unit spinner.
     */
    String unitePousse = "";
    /**
     * Save buttons carry a tag, 0 for add and 1 for update, set by the getButton… helpers. The
     * click handlers read it with toString() and compare it to "0", so the tag must stay an
     * Integer or a string of digits.
     */
    static Button btnValider, btnAnnuler, btnArreter, btnValiderTrait, btnAnnulerTrait, btnAnnulerPousse, btnValiderPousse, btnValiderSang, btnAnnulerSang,
            btnValiderReg, btnAnnulerReg;
    /**
     * Opens the intake, output and monitoring popup. getDesignation disables it while an existing
     * row is being edited.
     */
    static ImageView btnMenu;
    /**
     * Transfusion type, quality and group. Each selection rebuilds the observation line. On save,
     * the type is taken up to the first space of its label and the quality is reduced to its first
     * character.
     */
    static Spinner spnType, spnQualite, spnGroupe;
    /**
     * spnDesignation positions match traitementList one to one, because getDesignation builds its
     * labels from that list in the same order. spnRegime positions do not match regimes; see
     * getRegimeAtPosition.
     */
    static SearchableSpinner spnRegime, spnDesignation;
    /**
     * Meal chips, rebuilt from repass in list order, so a chip index is also a repass index.
     */
    static ChipCloud chipsRepas;
    /**
     * Values computed during the last save. Each save recomputes them before use.
     */
    String codeType = "", typeDetail = "", codePosologie = "", xmlDate = "";
    /**
     * Created on the thread that builds the fragment. Every handler.post therefore runs its body
     * on the UI thread, and the worker threads that wrap those calls do nothing but post.
     */
    Handler handler = new Handler();
    /**
     * Names of the selected meals. Selecting a chip appends a name, deselecting removes it, and
     * the diet save joins the names with commas.
     */
    static ArrayList<String> repasList = new ArrayList<>();
    // les listes utilisée
    static ArrayList<Repas> repass = new ArrayList<>();
    /**
     * The regime spinner starts with a blank entry and skips empty designations, so its positions
     * are mapped back to this list with getRegimeAtPosition.
     */
    static ArrayList<Regime> regimes = new ArrayList<>();
    /**
     * Designations offered by the shared form. Index 0 is a blank placeholder, so the spinner
     * starts empty and btnValider can treat position 0 as no choice.
     */
    static ArrayList<Traitement> traitementList = new ArrayList<>();
    /**
     * Doctors, read by spinner position on save. It must be the same list whose names fill the
     * spinner being read.
     */
    static ArrayList<Medecin> listMedecin = new ArrayList<>();
    /**
     * Transfusion types and qualities from the server. Their order matches the labels in spnType
     * and spnQualite.
     */
    static ArrayList<TypeTransfusion> typeTransfusions = new ArrayList<>();
    static ArrayList<QualiteTransfusion> qualiteTransfusions = new ArrayList<>();
    /**
     * Blood groups offered in spnGroupe. It is rebuilt with the same eight values on each
     * transfusion load.
     */
    static ArrayList<String> groupList = new ArrayList<>();
    /**
     * Shared by both designation fields. Each reload clears it, and both forms read it by
     * drop-down position, so a position only means something for the field that loaded it last.
     */
    static ArrayList<VuFavorisPosologieMedecinpc> traitPosologieList = new ArrayList<>();
    static ArrayList<VuFavorisPosologieMedecinpc> traitPosologiePousse = new ArrayList<>();
    /**
     * Holds the single label shown in spnHeureDebut.
     */
    static List<String> listHeureString = new ArrayList<>();
    /**
     * Index 0 is an empty route added before the server routes, so selection 0 means no route
     * chosen.
     */
    static ArrayList<VoieAdministration> voieAdministrationList = new ArrayList<>();
    VoieAdministrationAdapter voieAdministrationAdapter;
    /**
     * Unit names from the server, shared by the medication auto-complete and the push unit
     * spinner.
     */
    static ArrayList<String> listUnites = new ArrayList<>();

    public static ExpandableLayout expandableSang;
    public static ImageView imgSang, imgReg;
    /**
     * Replaced by every get…Planification helper and by getDetailModif…, so it always refers to
     * the adapter set most recently.
     */
    public static PlanificationAdapter planificationAdapter;

    public static ImageView imgListCmdSurv, imgListCmdSortie;

    public static ImageView imgListCmdEntree;

    /**
     * Single-entry adapter used while an existing row is shown in the shared form.
     */
    static EntreeAdapter entreeAdapter;
    static PosologieAdapter posologieAdapter, posologieAdapterPousse;
    public static ImageView imgListPousse, imgListSang, imgListCmdReg;

    public static ImageView imgListCmdTrait;

    /**
     * Swipe adapters, one per category list. The annuler… helpers notify several of them, so
     * onPostExecute or clearListTrait must have created them before any form is cancelled.
     */
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterTrait;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterPousse;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterEntree;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterSotie;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterSurv;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterSang;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterReg;

    /**
     * With position_delete, the list and treatment kept for the row action that is waiting for PIN
     * approval.
     */
    ArrayList<VListTraitement> list;
    String mSearchString;
    LinearLayout mainLayout;
    ScrollView scrollView;
    VListTraitement traitement;
    View view;

    /**
     * Sheet date from the server. It seeds the start-date fields, the list fetch and xmlDate.
     */
    String dateFeuille = "";

    /**
     * Server option read once when connected. It is passed to every CodeType lookup, and when it
     * equals N, medication saves send route code AX.
     */
    String optionVersion = "";

    /**
     * Current list loader. An AsyncTask instance can run only once, so getListraitement builds a
     * new one for each refresh.
     */
    BigAfficheListeListTraitments bigAfficheListeListTraitments = new BigAfficheListeListTraitments();

    /**
     * Time of the last accepted touch on spnHeureDebut, on the SystemClock.elapsedRealtime scale.
     */
    private long mLastClickTime = 0L;
    /**
     * Watchers for the transfusion fields and the two pairs of volume and speed fields. Each is a
     * single instance registered on several fields.
     */
    private MNTWatcherr MNTWatcherr = new MNTWatcherr();
    private MNTWatcherrPSE MNTWatcherrPSE = new MNTWatcherrPSE();
    private MNTWatcherrPSEPousse MNTWatcherrPSEPousse = new MNTWatcherrPSEPousse();

    /**
     * Rebuilds the transfusion observation after each edit of quantity, test or bag number. A
     * NumberFormatException raised there is ignored.
     */
    public class MNTWatcherr implements TextWatcher {
        public void afterTextChanged(Editable s) {
            try {
                setTextObservationSang();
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
     * Rebuilds the medication posology sentence when the volume or speed text changes.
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
     * Rebuilds the push posology sentence when the push volume or speed text changes.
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
     * Puts the shared form in add mode (tag 0) or update mode (tag 1). The button text differs
     * only by a trailing space. The title set here is the text that the designation and grid
     * listeners compare with "Add prescription".
     */
    public static void getButton(Boolean isAjout) {
        if (isAjout) {
            btnValider.setText("Save ");
            btnValider.setTag(0);
            btnAnnuler.setVisibility(View.VISIBLE);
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
     * Same add or update switch for the diet form. btnValiderReg's handler does not read the tag,
     * so both modes save a new diet.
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
     * Add or update switch for the transfusion form. btnValiderSang makes a server call only when
     * the tag is 0.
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
     * With get true, reloads the current doctor's favourites from the server, puts a placeholder
     * first, sorts them by designation and unlocks the field. With false, it offers only the
     * selected row's designation and locks the field, so vListTraitementSelected must index a real
     * row.
     */
    public static void getDesignationPosologie(Boolean get, String key, Context context) {
        System.gc();
        if (get) {
            traitPosologieList.clear();
            traitPosologieList.add(new VuFavorisPosologieMedecinpc());

            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            traitPosologieList.addAll(ReaWSService.getFavorisPosologieMedecinByCodMedpc(DossierActivity.user.getCodeMed(), "0", ""));

            // String.compareTo is case-sensitive, so designations starting with an uppercase
            // letter sort before those starting with a lowercase one.
            Collections.sort(traitPosologieList, (medecinpc, t1) -> medecinpc.getDesignation().compareTo(t1.getDesignation()));

            posologieAdapter = new PosologieAdapter(context, R.layout.list_designation_posologie, traitPosologieList);

            // Cleared before setText below, so when the search timer fires it finds the flag false
            // and starts no server lookup.
            designationPosologieIsSelected = false;

            spnDesignationTrait.setEnabled(true);
            spnDesignationTrait.setClickable(true);

            spnDesignationTrait.setAdapter(posologieAdapter);
            spnDesignationTrait.setText(traitPosologieList.get(0).getDesignation().toString());
        } else {
            // In update mode only the selected treatment's own designation is offered
            traitPosologieList.clear();
            // Only the posology code and the designation are carried over, and the other fields of
            // this entry are blank. The unit and route of the edited prescription are therefore
            // not taken from here.
            traitPosologieList.add(new VuFavorisPosologieMedecinpc(vListTraitementListSelected.get(vListTraitementSelected).getCodePosologie(),
                    vListTraitementListSelected.get(vListTraitementSelected).getDesignation(), "", "", 0, false, "", "", "", "", ""));
            spnDesignationTrait.setText(traitPosologieList.get(0).getDesignation().toString());
            posologieAdapter = new PosologieAdapter(context, R.layout.list_designation_posologie, traitPosologieList);
            spnDesignationTrait.setAdapter(posologieAdapter);

            spnDesignationTrait.setEnabled(false);
            spnDesignationTrait.setClickable(false);
        }
    }

    /**
     * Push counterpart of getDesignationPosologie. Both fill the shared traitPosologieList and
     * posologieAdapter, so opening one form replaces the choices loaded for the other.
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

            spnDesignationPousse.setEnabled(false);
            spnDesignationPousse.setClickable(false);
        }
    }

    /**
     * With visibiliy true, unlocks the shared form and reloads traitementList for the mode. Modes
     * 1 and 3 fetch from DossierSoinWSService and G fetches from ReaWSService, while 0, S and R
     * only rewrite the static modeType and leave just the placeholder. With false, it titles the
     * form from the selected rows and locks it to the selected row's designation.
     */
    public static void getDesignation(Boolean visibiliy, String modeType, Context context) {
        System.gc();

        if (visibiliy) {

            spnDesignation.setEnabled(true);
            spnDesignation.setClickable(true);
            btnMenu.setEnabled(true);
            txtTitle.setEnabled(true);

            traitementList.clear();
            traitementList.add(new Traitement("", "", "", "", "", "", "", ""));

            // The parameter hides the static field, so these cases assign through the class name.
            // Case 0 turns a caller's 0 into G without loading any list, and an unlisted mode
            // loads nothing.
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




            // traitementList was just sorted. The placeholder's designation is empty, so it sorts
            // first and the list sort keeps equal entries in their original order, which leaves an
            // empty label at position 0.
            List<String> newList = new ArrayList<>();


            spnDesignation.setTitle("Choose : ");
            spnDesignation.setPositiveButton("Close");
            // Designations are copied in list order, so spinner position n is traitementList index
            // n. btnValider reads the code through that position.
            while (newList.size() < traitementList.size()) {

                newList.add(traitementList.get(newList.size()).getDesignation());

            }
            ArrayAdapter<String> adapterd = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, newList);
            spnDesignation.setAdapter(adapterd);


        } else {
            try {
                // The title and modeType come from row 0 of vListTraitementListSelected, while the
                // designation below comes from row vListTraitementSelected. An unlisted mode
                // leaves both unchanged, and any exception, such as an empty list, is only
                // printed.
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
            // Only the selected row's designation is offered. The Traitement constructor takes the
            // designation as its fifth argument, as the placeholder in the other branch shows.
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
     * Acts only when visibiliy is true. It reloads diet types and meal types, fills spnRegime with
     * a blank first label followed by each non-empty designation, and rebuilds one meal chip per
     * meal type.
     */
    public static void getRegime(Boolean visibiliy, Context context) {
        System.gc();

        if (visibiliy) {

            regimes.clear();
            repass.clear();
            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            // For the clinic code Ta01 the diet list comes from DossierSoinWSService; every other
            // clinic uses ReaWSService.searchTypeRegime with an empty filter.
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
            // The blank label at position 0 lets the spinner start with no diet chosen.
            // btnValiderReg refuses to save while it is selected.
            newl.add("");

            for(int i=0;i<regimes.size();i++){
                if(!regimes.get(i).getDesignation().equalsIgnoreCase("")){
                    newl.add(regimes.get(i).getDesignation());

                }

            }

            ArrayAdapter<String> adapterl =
                    new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, newl);
            spnRegime.setAdapter(adapterl);

            // Old chips are removed before the new ones are added in repass order, so chip indices
            // in chipSelected line up with repass.
            chipsRepas.removeAllViews();

            for (int i = 0; i < repass.size(); i++) {
                chipsRepas.addChip(repass.get(i).getDesignation());
            }


        }
    }

    /**
     * Maps a spnRegime position back to regimes by counting only non-empty designations, as
     * getRegime did when it built the labels. Example: designations A, "", B give labels "", A, B;
     * for position 2, A counts as 1, the empty entry is skipped, and B counts as 2 and is
     * returned. Position 0, or a position past the end, returns null.
     */
    private static Regime getRegimeAtPosition(int position) {
        int n = 0;
        for (int i = 0; i < regimes.size(); i++) {
            if (!regimes.get(i).getDesignation().equalsIgnoreCase("") && ++n == position) {
                return regimes.get(i);
            }
        }
        return null;
    }

    /**
     * Copies the selected row's observation into the shared form. vListTraitementSelected must be
     * a valid index.
     */
    public static void getObservation() {
        txtObservation.setText(vListTraitementListSelected.get(vListTraitementSelected).getObservation());
    }

    /**
     * Rebinds the shared grid. A new entry selects cell 0. An edit asks PlanifFunction whether the
     * selected treatment is planned on the sheet; if it is, its row count becomes a cell through
     * getIndexPlanif, and otherwise the cell is -1, which getHeureDebut treats as the hour-list
     * case. The edit path parses heureDebutFeuille, so it must hold an integer.
     */
    public static void getPlanification(Boolean visibiliy, Context context) {

        int index;
        // A new adapter on every call. The grid click listeners notify planificationAdapter, which
        // is the adapter of the grid bound last.
        planificationAdapter = new PlanificationAdapter(context, R.layout.list_planification, PlanifFunction.getPlanificationList());
        gvPlanification.setAdapter(planificationAdapter);
        if (visibiliy) {
            planificationSelected = 0;
            planificationAdapter.notifyDataSetChanged();
            gvPlanification.setEnabled(true);

        } else {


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

    /**
     * Both branches select cell 0 and enable the grid, so the result does not depend on visibiliy.
     * Trait and Pousse below behave the same way.
     */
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

    /**
     * Medication grid. It selects cell 0 whether the form is adding or editing, and
     * getDetailModifPosologie then moves the selection to the stored count.
     */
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

    /**
     * Push grid. It selects cell 0, and getDetailModifPousse then moves the selection to the
     * stored count when a push is edited.
     */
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

    /**
     * Builds the one label shown in spnHeureDebut. A new entry shows the description of
     * listHeureSelected, or heureActuelle with " H" (for example "7 H") when the list is empty. An
     * edit shows the treatment's start hour when it has a grid cell, and otherwise a description
     * of all its hours.
     */
    public static void getHeureDebut(Boolean visibiliy, Context context) {
        String h;
        if (visibiliy) {
            if (listHeureSelected.size() > 0) {
                listHeureString.clear();
                h = Heure.getDescriptionHeureForSpinner(listHeureSelected, txtHeureDebut);
                listHeureString.add(h);
            } else {
                listHeureString.clear();
                listHeureString.add(heureActuelle + " H");
            }
            ArrayAdapter<String> adaptere = new ArrayAdapter<String>(context, R.layout.list_heure_panification, listHeureString);
            // The spinner is made non-clickable. Its touch listener opens
            // HeurePlanificationActivity instead of the spinner's own list.
            spnHeureDebut.setClickable(false);
            spnHeureDebut.setAdapter(adaptere);
        } else {
            listHeureString.clear();
            if (planificationSelected >= 0) {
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

    /**
     * A new entry shows heureActuelle followed by " H". An edit shows the selected row's intake
     * hour text, which the final setText writes into the field.
     */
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
            spnHeureDebutSang.setText(vListTraitementListSelected.get(vListTraitementSelected).getHeurePrise());
            spnHeureDebutSang.setClickable(false);

        }

    }

    /**
     * Medication hour field. A new entry shows the current hour; an edit shows the selected row's
     * intake hour, and touching the field opens the picker.
     */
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

    /**
     * Push hour field, filled the same way as the medication one. Both fields receive the hour
     * returned for requestCode_HeureDebut.
     */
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
     * Fills the medication form from a stored prescription and records it in prescriptionSelected.
     * The stored posology is the generated sentence followed by the observation, so it is split
     * after the start-hour text. Volume and speed are restored when the dose contains "|", and the
     * grid cell comes from the stored times-per-day count.
     */
    public static void getDetailModifPosologie(Prescription prescription) {

        prescriptionSelected = prescription;
        txtObservationTrait.setText(vListTraitementListSelected.get(vListTraitementSelected).getObservation());
        spnHeureDebutTrait.setText(prescription.getHeureDebut() + " H");
        spnHeureDebutTrait.setClickable(false);


        // The literal anyType{} marker is stripped from each server value before it is shown.
        txt_DateFin.setText(prescription.getDateFinTrait().toString().replace("anyType{}", ""));


        spnUnite.setText(prescription.getUnite().replace("anyType{}", ""));
        spnUnite.setEnabled(false);

        spnDose.setText(prescription.getQuantite());
        txtPosologie.setText(prescription.getPosologie().toString().replace("anyType{}", ""));
        // Removes the posology sentence from the row's observation, leaving only the extra note.
        txtObservationTrait.setText(txtObservationTrait.getText().toString().replace(txtPosologie.getText().toString(), ""));

        // the posology text runs up to the start hour; what follows it is the observation
        int loc = prescription.getPosologie().toString().indexOf(spnHeureDebutTrait.getText().toString());
        // Example: posology "1 mg … start time 8 H extra" with the hour field "8 H" puts
        // everything up to and including "8 H" into the posology field and " extra" into the
        // observation. If the hour text is not found, the split made just above is kept.
        if (loc != -1) {
            txtPosologie.setText(prescription.getPosologie().toString().substring(0, loc + spnHeureDebutTrait.getText().toString().length()));
            txtObservationTrait.setText(prescription.getPosologie().toString().replace(txtPosologie.getText().toString(), ""));
        }


        // A dose containing "|" marks a pump entry stored as dose, space, "|V" and the speed; the
        // part before the first space is the dose. Example: "2 |V5" shows dose 2 and reopens the
        // volume and speed row.
        if (prescription.getQuantite().contains("|")) {


            OtherFunction.showViewPSE(linPSE);
            edtVitesse.setText(prescription.getVitesse());
            edtVolume.setText(prescription.getVolume());
            String dose = prescription.getQuantite().split(" ")[0];
            spnDose.setText(dose);
        }


        // Selects the route whose code matches the prescription's code, ignoring case. If several
        // match, the last one wins, and the route is then locked.
        for (int i = 0; i < voieAdministrationList.size(); i++) {
            if (voieAdministrationList.get(i).getCodeVoie().equalsIgnoreCase(prescription.getVoie())) {
                spnVoie.setSelection(i);
            }
        }
        spnVoie.setEnabled(false);

        planificationAdapter = new PlanificationAdapter(context, R.layout.list_planification, PlanifFunction.getPlanificationList());
        gvPlanificationTrait.setAdapter(planificationAdapter);
        // nbFois must be an integer string. getIndexPlanif turns the times-per-day count into the
        // grid cell to highlight.
        planificationSelected = PlanifFunction.getIndexPlanif(Integer.valueOf(prescription.getNbFois()));
        planificationAdapter.notifyDataSetChanged();
        gvPlanificationTrait.setEnabled(true);


    }

    /**
     * Push counterpart of getDetailModifPosologie. The unit is matched in listUnites, and the
     * volume and speed row is shown for every push, whether or not the dose contains "|".
     */
    public static void getDetailModifPousse(Prescription prescription) {

        prescriptionSelected = prescription;
        txtObservationPousse.setText(vListTraitementListSelected.get(vListTraitementSelected).getObservation());

        spnHeureDebutPousse.setText(prescription.getHeureDebut() + " H");
        spnHeureDebutPousse.setClickable(false);

        txt_DateFinPousse.setText(prescription.getDateFinTrait().toString().replace("anyType{}", ""));
        // Selects the unit whose name equals the stored unit, ignoring case; if none matches, the
        // spinner keeps its current selection.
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

        // With "|" the dose is split as in the medication form; otherwise the stored quantity is
        // shown unchanged.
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

    /**
     * Resets the transfusion form to a new entry at the current hour and clears the row selection.
     * It also reloads the shared designation list for modeType, which calls the server for modes
     * G, 1 and 3, and it notifies four list adapters, which must already exist.
     */
    public static void annulerVlistraitementActionSang(Context act) {
        try {
            listHeureSelected.clear();
            // heureActuelle must parse as an integer. A NumberFormatException skips the rest of
            // this reset and is only printed.
            listHeureSelected.add(new Heure(Integer.valueOf(PlanificationFragment.heureActuelle), true, false, "", false));
            getPlanificationSang(true, act);
            getButtonSang(true);
            getDesignation(true, modeType, act);
            getHeureDebutSang(true, act);
            vListTraitementSelected = -1;
            vListTraitementSwipeAdapterEntree.notifyDataSetChanged();
            vListTraitementSwipeAdapterSotie.notifyDataSetChanged();
            vListTraitementSwipeAdapterSurv.notifyDataSetChanged();
            vListTraitementSwipeAdapterSang.notifyDataSetChanged();

            txtObservationSang.setText("");
        } catch (NumberFormatException nre) {
            nre.printStackTrace();
        }
    }

    /**
     * Resets the diet form. It removes every meal chip and clears the selected meals, so the chips
     * stay empty until getRegime rebuilds them.
     */
    public static void annulerVlistraitementActionReg(Context act) {
        try {
            getButtonReg(true);
            getDesignation(true, modeType, act);
            vListTraitementSelected = -1;
            vListTraitementSwipeAdapterEntree.notifyDataSetChanged();
            vListTraitementSwipeAdapterSotie.notifyDataSetChanged();
            vListTraitementSwipeAdapterSurv.notifyDataSetChanged();
            vListTraitementSwipeAdapterSang.notifyDataSetChanged();
            vListTraitementSwipeAdapterReg.notifyDataSetChanged();
            chipsRepas.removeAllViews();
            repasList.clear();
            txtObservationReg.setText("");
        } catch (NumberFormatException nre) {
            nre.printStackTrace();
        }
    }

    /**
     * Resets the shared form to add mode at the current hour and notifies all seven list adapters,
     * so any highlight of the previously selected row is redrawn.
     */
    public static void annulerVlistraitementAction(Context act) {
        try {
            listHeureSelected.clear();
            listHeureSelected.add(new Heure(Integer.valueOf(PlanificationFragment.heureActuelle), true, false, "", false));
            getPlanification(true, act);
            getButton(true);
            getDesignation(true, modeType, act);
            getHeureDebut(true, act);
            vListTraitementSelected = -1;
            vListTraitementSwipeAdapterEntree.notifyDataSetChanged();
            vListTraitementSwipeAdapterSotie.notifyDataSetChanged();
            vListTraitementSwipeAdapterSurv.notifyDataSetChanged();
            vListTraitementSwipeAdapterSang.notifyDataSetChanged();
            vListTraitementSwipeAdapterReg.notifyDataSetChanged();
            vListTraitementSwipeAdapterTrait.notifyDataSetChanged();
            vListTraitementSwipeAdapterPousse.notifyDataSetChanged();
            txtObservation.setText("");
        } catch (NumberFormatException nre) {
            nre.printStackTrace();
        }
    }

    /**
     * Resets the medication form for a new entry: current hour, cell 0, add mode, favourites
     * fetched again from the server, dose 1 and empty text fields.
     */
    public static void annulerVlistraitementActionPosologie(Context act) {
        try {
            listHeureSelected.clear();
            listHeureSelected.add(new Heure(Integer.valueOf(PlanificationFragment.heureActuelle), true, false, "", false));
            getPlanificationTrait(true, act);
            getButtonTrait(true);
            getDesignationPosologie(true, modeType, act);
            getHeureDebutTrait(true, act);
            vListTraitementSelected = -1;
            vListTraitementSwipeAdapterEntree.notifyDataSetChanged();
            vListTraitementSwipeAdapterSotie.notifyDataSetChanged();
            vListTraitementSwipeAdapterSurv.notifyDataSetChanged();
            vListTraitementSwipeAdapterTrait.notifyDataSetChanged();
            vListTraitementSwipeAdapterPousse.notifyDataSetChanged();
            vListTraitementSwipeAdapterSang.notifyDataSetChanged();
            vListTraitementSwipeAdapterReg.notifyDataSetChanged();
            txtObservationTrait.setText("");
            txtPosologie.setText("");
            // Setting the dose and the duration fires their watchers, which run remplirPosologie.
            // txtPosologie therefore ends up holding a sentence built from the reset values rather
            // than staying empty.
            spnDose.setText("1");
            spnUnite.setText("");
            spnVoie.setSelection(0);
            txtPendant.setText("");
            txt_a_prendre.setText("");
            spnMedecinTrait.setSelection(0);
        } catch (NumberFormatException nre) {
            nre.printStackTrace();
        }

    }

    /**
     * Resets the push form to a new entry. Because it reloads the favourites from the server,
     * every caller, including the push header icon, makes a network call.
     */
    public static void annulerVlistraitementPousse(Context act) {
        try {
            listHeureSelected.clear();
            listHeureSelected.add(new Heure(Integer.valueOf(PlanificationFragment.heureActuelle), true, false, "", false));
            getPlanificationPousse(true, act);
            getButtonPousse(true);
            getDesignationPousse(true, modeType, act);
            getHeureDebutPousse(true, act);
            vListTraitementSelected = -1;
            vListTraitementSwipeAdapterEntree.notifyDataSetChanged();
            vListTraitementSwipeAdapterSotie.notifyDataSetChanged();
            vListTraitementSwipeAdapterSurv.notifyDataSetChanged();
            vListTraitementSwipeAdapterTrait.notifyDataSetChanged();
            vListTraitementSwipeAdapterPousse.notifyDataSetChanged();
            vListTraitementSwipeAdapterSang.notifyDataSetChanged();
            vListTraitementSwipeAdapterReg.notifyDataSetChanged();
            txtObservationPousse.setText("");
            txtPosologiePousse.setText("");
            spnDosePousse.setText("");
            spnUnitePousse.setSelection(0);
            spnVoiePousse.setSelection(0);
            txtPendantPousse.setText("");
            txt_a_prendrePousse.setText("");
            spnMedecinPousse.setSelection(0);

        } catch (NumberFormatException nre) {
            nre.printStackTrace();
        }

    }

    /**
     * If the shared form is open, the lists are shown; otherwise the shared form is opened. The
     * other getExpandable… toggles below follow the same rule for their own form.
     */
    public static void getExpandable() {
        if (expandableCommande.isExpanded())
            showListe();
        else
            showPrescription();
    }

    /**
     * Diet form toggle; it uses expandableRegime as its open state.
     */
    public static void getExpandableCmdReg() {
        if (expandableRegime.isExpanded())
            showListe();
        else
            showReg();
    }

    public static void getExpandableCmdSang() {
        if (expandableSang.isExpanded())
            showListe();
        else
            showSang();
    }

    public static void getExpandableCommTrait() {
        if (expandableCommandeTrait.isExpanded())
            showListe();
        else
            showPrescriptionPosologie();
    }

    public static void getExpandableCommPousse() {
        if (expandableCommandePousse.isExpanded())
            showListe();
        else
            showPousse();
    }

    /**
     * show layout prescription
     */
    public static void showPrescription() {
        // Shows only the shared form: container1 is given full width, the other form and list
        // containers are collapsed to 0 by 0, and each list icon goes back to plus.
        container1.setLayoutParams(layoutParamsShow);
        container2.setLayoutParams(layoutParamsHide);
        container3.setLayoutParams(layoutParamsHide);
        container4.setLayoutParams(layoutParamsHide);
        container5.setLayoutParams(layoutParamsHide);
        container8.setLayoutParams(layoutParamsHide);
        container6.setLayoutParams(layoutParamsHide);
        container7.setLayoutParams(layoutParamsHide);
        containerTrait.setLayoutParams(layoutParamsHide);
        containerPousse.setLayoutParams(layoutParamsHide);
        containerSang.setLayoutParams(layoutParamsHide);
        containerReg.setLayoutParams(layoutParamsHide);

        expandableCommande.expand();
        expandableListeEntree.collapse();
        expandableListeSortie.collapse();
        expandableListeSurv.collapse();
        expandableListeTrait.collapse();
        expandableListePousse.collapse();
        expandableCommandeTrait.collapse();
        expandableCommandePousse.collapse();
        expandableSang.collapse();
        expandableRegime.collapse();
        expandableListeSang.collapse();
        expandableListeReg.collapse();

        imgCommande.setImageResource(R.drawable.ic_close_black_24dp);
        imgListCmdEntree.setImageResource(R.drawable.icon_plus);
        imgListCmdSortie.setImageResource(R.drawable.icon_plus);
        imgListCmdSurv.setImageResource(R.drawable.icon_plus);
        imgListCmdTrait.setImageResource(R.drawable.icon_plus);
        imgListPousse.setImageResource(R.drawable.icon_plus);
        imgListCmdReg.setImageResource(R.drawable.icon_plus);
    }

    /**
     * Opens only the transfusion form; the other sections collapse and each list icon returns to
     * plus.
     */
    public static void showSang() {
        container1.setLayoutParams(layoutParamsHide);
        container2.setLayoutParams(layoutParamsHide);
        container3.setLayoutParams(layoutParamsHide);
        container4.setLayoutParams(layoutParamsHide);
        container5.setLayoutParams(layoutParamsHide);
        container8.setLayoutParams(layoutParamsHide);
        container6.setLayoutParams(layoutParamsHide);
        container7.setLayoutParams(layoutParamsHide);
        containerTrait.setLayoutParams(layoutParamsHide);
        containerPousse.setLayoutParams(layoutParamsHide);
        containerSang.setLayoutParams(layoutParamsShow);
        containerReg.setLayoutParams(layoutParamsHide);

        expandableSang.expand();
        expandableRegime.collapse();
        expandableCommande.collapse();
        expandableListeEntree.collapse();
        expandableListeSortie.collapse();
        expandableListeSurv.collapse();
        expandableListeTrait.collapse();
        expandableListePousse.collapse();
        expandableCommandeTrait.collapse();
        expandableCommandePousse.collapse();
        expandableListeSang.collapse();
        expandableListeReg.collapse();

        imgSang.setImageResource(R.drawable.ic_close_black_24dp);
        imgListCmdEntree.setImageResource(R.drawable.icon_plus);
        imgListCmdSortie.setImageResource(R.drawable.icon_plus);
        imgListCmdSurv.setImageResource(R.drawable.icon_plus);
        imgListCmdTrait.setImageResource(R.drawable.icon_plus);
        imgListPousse.setImageResource(R.drawable.icon_plus);
        imgListCmdReg.setImageResource(R.drawable.icon_plus);
        // Makes the save button visible again, because btnValiderSang hides itself when a save
        // starts.
        btnValiderSang.setVisibility(View.VISIBLE);
    }

    /**
     * Opens only the diet form, with the same collapsing as the other show… methods.
     */
    public static void showReg() {
        container1.setLayoutParams(layoutParamsHide);
        container2.setLayoutParams(layoutParamsHide);
        container3.setLayoutParams(layoutParamsHide);
        container4.setLayoutParams(layoutParamsHide);
        container5.setLayoutParams(layoutParamsHide);
        container8.setLayoutParams(layoutParamsHide);
        container6.setLayoutParams(layoutParamsHide);
        container7.setLayoutParams(layoutParamsHide);
        containerTrait.setLayoutParams(layoutParamsHide);
        containerPousse.setLayoutParams(layoutParamsHide);
        containerSang.setLayoutParams(layoutParamsHide);
        containerReg.setLayoutParams(layoutParamsShow);

        expandableRegime.expand();
        expandableSang.collapse();
        expandableCommande.collapse();
        expandableListeEntree.collapse();
        expandableListeSortie.collapse();
        expandableListeSurv.collapse();
        expandableListeTrait.collapse();
        expandableListePousse.collapse();
        expandableCommandeTrait.collapse();
        expandableCommandePousse.collapse();
        expandableListeSang.collapse();
        expandableListeReg.collapse();

        imgReg.setImageResource(R.drawable.ic_close_black_24dp);
        imgListCmdEntree.setImageResource(R.drawable.icon_plus);
        imgListCmdSortie.setImageResource(R.drawable.icon_plus);
        imgListCmdSurv.setImageResource(R.drawable.icon_plus);
        imgListCmdTrait.setImageResource(R.drawable.icon_plus);
        imgListPousse.setImageResource(R.drawable.icon_plus);
        imgListCmdReg.setImageResource(R.drawable.icon_plus);
        // Makes the diet save button visible.
        btnValiderReg.setVisibility(View.VISIBLE);
    }

    /**
     * show layout Liste
     */
    public static void showListe() {
        // Shows containers 3, 4, 5 and 8 and expands every list; containers 2, 6 and 7 keep their
        // current params. Each list icon becomes minus and the form icons become the close icon.
        container3.setLayoutParams(layoutParamsShow);
        container4.setLayoutParams(layoutParamsShow);
        container5.setLayoutParams(layoutParamsShow);
        container8.setLayoutParams(layoutParamsShow);
        container1.setLayoutParams(layoutParamsHide);
        containerTrait.setLayoutParams(layoutParamsHide);
        containerPousse.setLayoutParams(layoutParamsHide);
        containerSang.setLayoutParams(layoutParamsHide);
        containerReg.setLayoutParams(layoutParamsHide);

        expandableListeEntree.expand();
        expandableListeSortie.expand();
        expandableListeSurv.expand();
        expandableListeTrait.expand();
        expandableListePousse.expand();
        expandableListeSang.expand();
        expandableListeReg.expand();

        expandableCommande.collapse();
        expandableCommandeTrait.collapse();
        expandableSang.collapse();
        expandableRegime.collapse();

        imgReg.setImageResource(R.drawable.ic_close_black_24dp);
        imgSang.setImageResource(R.drawable.ic_close_black_24dp);
        imgCommande.setImageResource(R.drawable.ic_close_black_24dp);
        imgCommandeTrait.setImageResource(R.drawable.ic_close_black_24dp);
        imgCommandePousse.setImageResource(R.drawable.ic_close_black_24dp);
        imgListCmdEntree.setImageResource(R.drawable.icon_minus);
        imgListCmdSortie.setImageResource(R.drawable.icon_minus);
        imgListCmdSurv.setImageResource(R.drawable.icon_minus);
        imgListCmdTrait.setImageResource(R.drawable.icon_minus);
        imgListPousse.setImageResource(R.drawable.icon_minus);
        imgListCmdReg.setImageResource(R.drawable.icon_minus);
        imgListSang.setImageResource(R.drawable.icon_minus);
    }

    /**
     * show layout posologie
     */
    public static void showPrescriptionPosologie() {
        // Opens the medication form for a new entry. The food, route, duration and doctor rows are
        // shown and the end-date row is hidden.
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

        Linlay_food.setLayoutParams(layoutParamsShow);
        LinearLayoutVoie.setLayoutParams(layoutParamsShow);
        linearLayoutPendant.setLayoutParams(layoutParamsShow);
        Lmedecin.setLayoutParams(layoutParamsShow);
        LDate.setLayoutParams(layoutParamsHide);

        expandableCommande.collapse();
        expandableListeEntree.collapse();
        expandableListeSortie.collapse();
        expandableListeSurv.collapse();
        expandableListeTrait.collapse();
        expandableListePousse.collapse();
        expandableListeSang.collapse();
        expandableListeReg.collapse();
        expandableCommandeTrait.expand();
        expandableCommandePousse.collapse();
        expandableSang.collapse();
        expandableRegime.collapse();

        imgCommandeTrait.setImageResource(R.drawable.ic_close_black_24dp);
        imgCommandePousse.setImageResource(R.drawable.icon_plus);
        imgListCmdEntree.setImageResource(R.drawable.icon_plus);
        imgListCmdSortie.setImageResource(R.drawable.icon_plus);
        imgListCmdSurv.setImageResource(R.drawable.icon_plus);
        imgListCmdTrait.setImageResource(R.drawable.icon_plus);
        imgListPousse.setImageResource(R.drawable.icon_plus);
        imgListCmdReg.setImageResource(R.drawable.icon_plus);
        // Unlocks the unit field, which getDetailModifPosologie locks during an edit.
        spnUnite.setEnabled(true);
    }

    /**
     * show layout Pousse
     */
    public static void showPousse() {
        // Opens the push form for a new entry and unlocks the unit and route spinners that an edit
        // locks.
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

        Linlay_foodPousse.setLayoutParams(layoutParamsShow);
        LinearLayoutVoiePousse.setLayoutParams(layoutParamsShow);
        linearLayoutPendantPousse.setLayoutParams(layoutParamsShow);
        LmedecinPousse.setLayoutParams(layoutParamsShow);
        LDatePousse.setLayoutParams(layoutParamsHide);

        expandableCommande.collapse();
        expandableListeEntree.collapse();
        expandableListeSortie.collapse();
        expandableListeSurv.collapse();
        expandableListeTrait.collapse();
        expandableListePousse.collapse();
        expandableListeSang.collapse();
        expandableListeReg.collapse();
        expandableCommandeTrait.collapse();
        expandableCommandePousse.expand();
        expandableSang.collapse();
        expandableRegime.collapse();

        imgCommandePousse.setImageResource(R.drawable.ic_close_black_24dp);
        imgCommandeTrait.setImageResource(R.drawable.icon_plus);
        imgListCmdEntree.setImageResource(R.drawable.icon_plus);
        imgListCmdSortie.setImageResource(R.drawable.icon_plus);
        imgListCmdSurv.setImageResource(R.drawable.icon_plus);
        imgListCmdTrait.setImageResource(R.drawable.icon_plus);
        imgListPousse.setImageResource(R.drawable.icon_plus);
        imgListCmdReg.setImageResource(R.drawable.icon_plus);
        spnUnitePousse.setEnabled(true);
        spnVoiePousse.setEnabled(true);
    }

    /**
     * Edit layout of the medication form: the food, duration and doctor rows are hidden and the
     * end-date row is shown, while the route row keeps its current params. It also expands
     * expandableSang and makes the save button visible.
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
     * Edit layout of the push form. The route row keeps its current params, and the save button is
     * made visible.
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
     * Puts the medication form in add mode (tag 0) or update mode (tag 1). btnValiderTrait's
     * handler branches on the tag.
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
     * Add or update switch for the push form, read by btnValiderPousse's handler.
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
     * Linear search by doctor name, trimmed and ignoring case, that returns the first index or -1.
     * A null name or null entry throws inside the try; the error is logged and the method returns
     * -1, even if a later entry would have matched.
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
     * Same search by doctor code.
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
     * Same search by route code. The btnValider… designation picks use it to select a favourite's
     * route.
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
     * Same search by posology code. A match means the posology is already in the list, and the
     * designation pick is refused.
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
     * Formats the date as day/month/year with a two-digit day and month. Calendar months start at
     * 0, hence the +1. Example: day 5 in month index 0 gives "05/01/" followed by the year. On any
     * exception the error is logged and an empty string is returned.
     */
    public static String getDateString(Calendar calendar){
        String modifiableToday = "";
        try {
            NumberFormat formatter = new DecimalFormat("00");
            String day = formatter.format(calendar.get(Calendar.DAY_OF_MONTH));
            String month = formatter.format(calendar.get(Calendar.MONTH) + 1);
            String year = formatter.format(calendar.get(Calendar.YEAR));

            modifiableToday = day + "/" + month + "/" + year;
        }catch (Exception e){
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return modifiableToday;
    }

    /**
     * Clears the row selection, resets the hour list and selects cell 0. With onLoad, it also
     * refills the type, quality, group and doctor spinners from the server and preselects the
     * current user's doctor.
     */
    public void getTranfusionSanguine(Boolean onLoad, Context context){
        System.gc();
        vListTraitementSelected = -1;
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
        getPlanificationSang(true, context);
        if (onLoad) {
            typeTransfusions.clear();
            qualiteTransfusions.clear();
            groupList.clear();
            listMedecin.clear();

            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            typeTransfusions.addAll(ReaWSService.GetTypeTransfusionSanguine());
            qualiteTransfusions.addAll(ReaWSService.GetQualiteTransfusionSanguine());


            // Replaces listMedecin with a new list instead of refilling it, so spnMedecinSang
            // positions match this fetch.
            listMedecin = DossierSoinWSService.getListMedecinLikeNomMed("");

            ArrayList<String> typeTransfusionsString = new ArrayList<>();
            ArrayList<String> qualiteTransfusionsString = new ArrayList<>();
            ArrayList<String> medecin = new ArrayList<>();

            for (int i = 0; i < typeTransfusions.size(); i++) {
                // Labels are the code, a space and the designation. The save takes the text before
                // the first space as the type code, and setTextObservationSang takes the first two
                // characters of that code.
                typeTransfusionsString.add(typeTransfusions.get(i).getCodeType() + " " + typeTransfusions.get(i).getDesignation());
            }
            for (int i = 0; i < qualiteTransfusions.size(); i++) {
                qualiteTransfusionsString.add(qualiteTransfusions.get(i).getDesignation());
            }

            for (int i = 0; i < listMedecin.size(); i++) {
                medecin.add(listMedecin.get(i).getNomMed());
            }

            // The eight ABO and Rh groups, in a fixed order.
            groupList.add("A+");
            groupList.add("A-");
            groupList.add("B+");
            groupList.add("B-");
            groupList.add("O+");
            groupList.add("O-");
            groupList.add("AB+");
            groupList.add("AB-");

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
            // If several doctors share the user's code, the last one stays selected; with no
            // match, the spinner keeps its default selection.
            for (int i = 0; i < listMedecin.size(); i++) {

                if (listMedecin.get(i).getCodMed().equalsIgnoreCase(codeMed)) {
                    spnMedecinSang.setSelection(i);
                }
            }

            getHeureDebutSang(true, context);
        }
    }

    /**
     * Inflates the layout, binds every view, wires suggestions and listeners, resets shared state,
     * and loads the sheet data and rows only if the server answers. Without a connection, the
     * forms stay empty and the listeners are still wired.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_planification, container, false);

        setupView();
        // Set after setupView and before any listener can fire; the static helpers use it from
        // here on.
        context = getActivity();

        // Dose suggestions shared by both dose fields. Any other typed value is also accepted as
        // text.
        String[] posologie = {"1/4", "1/2", "1", "2", "3", "4"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, posologie);
        spnDose.setAdapter(adapter);

        spnDose.setText("1");
        // A touch opens the full suggestion list. Returning false lets normal touch handling
        // continue, so the field still takes focus.
        spnDose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spnDose.showDropDown();

                return false;
            }
        });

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


        // Instruction suggestions shared by both forms. The chosen text is appended to the
        // posology sentence right after the frequency.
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


        // Units are loaded whether or not the server check below succeeds, and they fill both the
        // medication auto-complete and the push spinner.
        ArrayList<UniteTraitement> uniteTraitements = ReaWSService.getAllUnitTreatement();
        listUnites.clear();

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

        ArrayAdapter<String> adapterUnites = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, listUnites);
        spnUnitePousse.setAdapter(adapterUnites);
        // Picking a unit stores it and rebuilds the push posology sentence.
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

        // remplirPosologie runs in both onTextChanged and afterTextChanged, so the sentence is
        // rebuilt twice on each change and the second result is the one kept.
        spnDose.addTextChangedListener(new TextWatcher() {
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

        // Local client record for the open file, loaded before initalise runs.
        clientDAO = new ClientDAO(getActivity());
        client = clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);

        // initalise must run after setupView, because it sets layout params on containers that
        // setupView binds.
        initalise();

        userDAO = new UserDAO(getActivity());
        cliniqueDAO = new CliniqueDAO(getActivity());
        user = userDAO.getUserActive();
        clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
        // Everything that needs server data is inside this check. The date, route and button
        // listeners below are wired whether or not it succeeds.
        if (OtherFunction.isConnectedToServer(DossierActivity.clinique.getUrlServer(DossierActivity.user))) {
            try {
                ReaWSService.Connection(clinique.getUrlServer(user));
                voieAdministrationList.clear();
                // An empty route at index 0 is added before the server routes, so both route
                // spinners start blank.
                voieAdministrationList.add(new VoieAdministration());
                voieAdministrationList.addAll(ReaWSService.GetAllVoieAdministration());

                DossierSoinWSService.Connection(clinique.getUrlServer(user));
                optionVersion = DossierSoinWSService.GetOptionVersionByCode("42");
                // heureDebutFeuille and heureActuelle replace initalise's defaults here, and both
                // are later parsed with Integer.valueOf.
                heureDebutFeuille = DossierSoinWSService.findByCode();
                Log.d("Logaaaaaa", "" + heureDebutFeuille);

                dateFeuille = DossierSoinWSService.GetDateFeuille();

                edtStartDateTrait.setText(dateFeuille);
                edtStartDatePousse.setText(dateFeuille);
                DossierActivity.dateFeuille = dateFeuille;

                heureActuelle = DossierSoinWSService.GetHour();
                // xmlDate is the sheet date converted for the web service. Intake, transfusion and
                // diet saves send it, and medication and push saves overwrite it with their own
                // start date.
                xmlDate = DateFunction.getStringToDate(dateFeuille);
                listHeureSelected.clear();
                listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
                // Grids are reset first, so planificationSelected is 0 before the hour label is
                // built from listHeureSelected; the row fetch starts last.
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

        // All four start-date controls open the same picker, which writes both start fields and
        // rebuilds the medication sentence.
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


        // One adapter serves both route spinners over the same list.
        voieAdministrationAdapter = new VoieAdministrationAdapter(getActivity(), R.layout.list_voieadministration, voieAdministrationList);
        spnVoie.setAdapter(voieAdministrationAdapter);
        spnVoiePousse.setAdapter(voieAdministrationAdapter);

        // Returning false lets the spinner open as usual.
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


        // Picking a route shows the volume and speed row only for the designation PSE, and stores
        // the choice in voieAdministrationSelected, which both forms read.
        spnVoie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                voieAdministrationSelected = voieAdministrationList.get(position);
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


        // Plays the shake animation once on element1 when the view is created.
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        view.findViewById(R.id.element1).startAnimation(shake); // starts animation


        // Each add icon shows its form first and then resets it for a new entry; the shared-form
        // modes also refresh the list.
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
        // While the server reports the patient as leaving, adding a medication is refused, and the
        // icon stays disabled for the rest of this view.
        addTrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // The push header resets the push form first and then toggles it.
        imgCommandePousse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                annulerVlistraitementPousse(context);
                getExpandableCommPousse();
            }
        });

        // The intake list icon also resets the push form before toggling the intake list.
        imgListCmdEntree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                annulerVlistraitementPousse(context);
                getExpandableEntree();
            }
        });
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


        // In add mode, any designation change resets the hour label, the grid and the observation.
        // Parse errors are only printed.
        spnDesignation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    if (txtTitleAction.getText().toString().equalsIgnoreCase("Add prescription")) {
                        getHeureDebut(true, getActivity());
                        getPlanification(true, getActivity());
                        txtObservation.setText("");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The save button appears only for an entry with a non-empty designation, so
                // selecting the blank placeholder hides it.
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
        // Stores the chosen cell. In add mode, it rebuilds the hour label from listHeureSelected,
        // which this listener leaves unchanged.
        gvPlanification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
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

        // Picking a transfusion cell resets the hour list to the current hour and shows that hour.
        gvPlanificationSang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    planificationSelected = i;
                    planificationAdapter.notifyDataSetChanged();
                    listHeureSelected.clear();
                    listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
                    getHeureDebutSang(true, context);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // Marks the designation as typed by the user and, when there are entries, opens the list
        // one second later with the text selected, so new typing replaces it.
        spnDesignationTrait.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                designationPosologieIsSelected = true;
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

        // Debounced search: each change cancels the pending Timer and schedules a new one 700 ms
        // later. When it fires, the lookup is posted to mTimerHandler, which was created on the UI
        // thread, so the adapter is replaced there. Example: typing three letters quickly
        // schedules three timers and only the last one searches.
        spnDesignationTrait.addTextChangedListener(new TextWatcher() {

            private final long DELAY = 700; // milliseconds
            private Timer timer = new Timer();
            private Handler mTimerHandler = new Handler();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is captured now and lower-cased with the default locale, so the search
                // uses the value at this keystroke.
                final String text = spnDesignationTrait.getText().toString().toLowerCase(Locale.getDefault());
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
                // Any text change after a pick clears the flag set by that pick.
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

        // position indexes traitPosologieList as the last search left it. A favourite whose
        // posology code is already in the medication list is refused and the field is cleared.
        // Otherwise the unit and route come from the favourite and the sentence is rebuilt.
        spnDesignationTrait.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Duplicates are checked only against vListTraitementTrait, that is, the
                // medication rows currently on the sheet.
                if (shearchCodePosologie(vListTraitementTrait, traitPosologieList.get(position).getCodePosologie()) != -1) {
                    Alerte.getAlerte(getActivity(), false, "This medication is already added");
                    spnDesignationTrait.setText("");
                } else {
                    spnDesignationTrait.setText(traitPosologieList.get(position).getDesignation());
                    posologieSelected = traitPosologieList.get(position);
                    designationPosologieIsSelected = false;
                    prescriptionSelectionFromPopUp = true;
                    OtherFunction.hideSoftKeyboard(spnDesignationTrait, getActivity());
                    if (traitPosologieList.get(position).getDesignation().length() > 0) {

                        spnUnite.setText(posologieSelected.getUnite().toString().replace("anyType{}", ""));
                        // When the favourite names a route, the route is looked up by code. If it
                        // is found, the spinner is selected, which also shows or hides the volume
                        // and speed row; -1 leaves the route as it was.
                        if (posologieSelected.getVoieAdministration().toString().replace("anyType{}", "") != "") {
                            int pos = shearchVoiePosition(voieAdministrationList, posologieSelected.getVoieAdministration());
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

        // Push counterpart of the medication pick. The unit is not copied from the favourite; the
        // push unit spinner keeps its own selection.
        spnDesignationPousse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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

        // Picking a medication cell resets the hour list to the current hour, refreshes the shared
        // form's hour label and rebuilds the medication sentence with the new times-per-day count.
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

        // Picking a push cell resets the hour list, refreshes the push hour field and rebuilds the
        // push sentence.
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

        // Touches less than 2 seconds after the last accepted one are consumed and ignored.
        // Otherwise the hour planner opens for a new entry or for the selected row. Returning true
        // keeps the spinner's own list closed.
        spnHeureDebut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // ignore touches within 2 seconds of the previous one
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return true;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (vListTraitementSelected == -1) {
                    getSpnHeureDebutAction(true);
                } else {
                    getSpnHeureDebutAction(false);
                }
                return true;
            }
        });

        // On finger up, opens the hour picker and disables the field until onActivityResult
        // enables it again. Returning true consumes the touch, so the field does not take focus.
        spnHeureDebutTrait.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                try {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        Intent intent = new Intent(getActivity(), HeurePlanifPosologieActivity.class);
                        startActivityForResult(intent, requestCode_HeureDebut);
                        spnHeureDebutTrait.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // Uses the same request code as the medication field, so the returned hour is written into
        // both fields.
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

        // Has its own request code, so the result fills only the transfusion field; the field is
        // not disabled while the picker is open.
        spnHeureDebutSang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                try {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                        Intent intent = new Intent(getActivity(), HeurePlanifPosologieActivity.class);
                        startActivityForResult(intent, requestCode_HeureDebutSang);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // The worker thread only posts back to handler, so the popup is built on the UI thread.
        // The shared form is shown as well.
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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


        // Cancel: hides the section, toggles the sections, then resets the form. The same order is
        // used by the other cancel buttons.
        btnAnnulerSang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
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


        // Hides itself and refuses if the patient is leaving. In add mode it builds a treatment
        // header, one detail row per planned hour and a transfusion record, and sends them in one
        // call. The form, grids and row list are then reset whatever the outcome.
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
                                        // The button is hidden here and shown again only by
                                        // showSang.
                                        btnValiderSang.setVisibility(View.INVISIBLE);
                                        if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                                            Alerte.getAlerte(getActivity(), false, "This patient is leaving");
                                            btnValiderSang.setEnabled(false);
                                        } else {
                                            if (((Button) btnValiderSang).getTag().toString().equals("0")) {
                                                ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                                                // A single hour such as "8 H" is parsed and expanded
                                                // with the chosen cell into the hour list; a comma
                                                // list leaves listHeureSelected unchanged.
                                                if (!spnHeureDebutSang.getText().toString().contains(",")) {
                                                    int heure = Integer.valueOf(spnHeureDebutSang.getText().toString().replace(" H", ""));
                                                    listHeureSelected.clear();
                                                    listHeureSelected.addAll(PlanifFunction.getPlanificationFromGrid(planificationSelected, heure));
                                                }
                                                codeType = CodeType.getCodeTypeByOptionVersionAndTypeAndNature(optionVersion, modeType, DossierActivity.nature);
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
                                                // The doctor is read by spinner position from
                                                // listMedecin, so that list must be the one loaded
                                                // for spnMedecinSang.
                                                traitementSurveillanceRegime.setCodeMedecin(listMedecin.get(spnMedecinSang.getSelectedItemPosition()).getCodMed());
                                                traitementSurveillanceRegime.setCodeType("S");
                                                List<DetailsTraitement> detailsTraitement = new ArrayList<>();
                                                for (int i = 0; i < listHeureSelected.size(); i++) {
                                                    DetailsTraitement detailsTraitement1 = new DetailsTraitement();
                                                    DetailsTraitementPK detailsTraitementPK1 = new DetailsTraitementPK();
                                                    detailsTraitementPK1.setDatePrise(xmlDate);
                                                    // Each hour becomes one detail row dated xmlDate,
                                                    // and getEtatPrescription derives its state from
                                                    // that hour, the sheet start hour and the current
                                                    // hour.
                                                    detailsTraitementPK1.setHeurePrise(String.valueOf(listHeureSelected.get(i).getHeure()));
                                                    detailsTraitement1.setDetailsTraitementPK(detailsTraitementPK1);
                                                    detailsTraitement1.setRetourn(PlanifFunction.getEtatPrescription(String.valueOf(listHeureSelected.get(i).getHeure()), heureDebutFeuille, heureActuelle));
                                                    detailsTraitement1.setCodeInfirmier(String.valueOf(DossierActivity.user.getUserName()));
                                                    detailsTraitement1.setType(String.valueOf(typeDetail));
                                                    detailsTraitement1.setQuantite(edtQuantite.getText().toString());
                                                    detailsTraitement.add(detailsTraitement1);
                                                }
                                                // The type code is the label up to the first space,
                                                // and the quality is only its first character.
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
                                                if (res.equalsIgnoreCase("true")) {
                                                    Alerte.getAlerte(getActivity(), true, "Prescription added successfully!");
                                                } else {
                                                    Alerte.getAlerte(getActivity(), false, res);
                                                }
                                            }
                                        }
                                        // These resets run whether the save succeeded, failed or
                                        // was refused.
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


        // Refuses while the patient is leaving, when no diet is chosen or when no meal is
        // selected. Otherwise it sends one treatment, one detail row and the joined meal names,
        // then resets the diet form and reloads the rows.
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
                                        // counterpart in regimes and it skips empty designations,
                                        // so the position is mapped back with getRegimeAtPosition.
                                        if (spnRegime.getSelectedItem().equals("")) {
                                            Alerte.getAlerte(getActivity(), false, "Please choose the designation");
                                        } else {
                                            // At least one meal chip must be selected before the
                                            // server is called.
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
                                                // getRegimeAtPosition returns null only for position
                                                // 0, which the blank check above has already
                                                // refused.
                                                traitementSurveillanceRegime.setCodeRegim(getRegimeAtPosition(spnRegime.getSelectedItemPosition()).getcode());
                                                traitementSurveillanceRegime.setObservation(spnRegime.getSelectedItem().toString());
                                                traitementSurveillanceRegime.setUsers(DossierActivity.user.getUserName());
                                                traitementSurveillanceRegime.setCodeMedecin(DossierActivity.user.getCodeMed());
                                                traitementSurveillanceRegime.setCodeType(codeType);
                                                traitementSurveillanceRegime.setNature(DossierActivity.nature);
                                                DetailsTraitement detailsTraitement = new DetailsTraitement();
                                                DetailsTraitementPK detailsTraitementPK = new DetailsTraitementPK();
                                                detailsTraitementPK.setDatePrise(xmlDate);
                                                detailsTraitementPK.setHeurePrise("8");
                                                detailsTraitement.setDetailsTraitementPK(detailsTraitementPK);
                                                detailsTraitement.setRetourn(true);
                                                detailsTraitement.setCodeInfirmier(String.valueOf(DossierActivity.user.getUserName()));
                                                detailsTraitement.setType(String.valueOf(typeDetail));
                                                StringBuilder builder = new StringBuilder();
                                                Log.d("reLog", "" + repasList);
                                                // meals joined with commas
                                                for (int i = 0; i < repasList.size(); i++) {
                                                    // Example: meals A and then B selected give "A,B",
                                                    // in the order they were selected.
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

        // Two save paths. An update, or a posology already on the sheet, adds detail rows to that
        // treatment; otherwise a new treatment is created with its detail rows. When codeType is
        // G, no existing treatment is looked up.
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
                                                for (int i = 0; i < vListTraitement.size(); i++) {
                                                    if (vListTraitement.get(i).getCodePosologie().equalsIgnoreCase(codePosologie)) {
                                                        isExist = true;
                                                        numTraitement.append(vListTraitement.get(i).getNumTraitement());
                                                        break;
                                                    }
                                                }
                                            }
                                            // Tag 1 (update) or a posology found above takes the
                                            // path that adds detail rows.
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
                                                    // With selected rows present, the number comes from
                                                    // the selected row; otherwise it is the treatment
                                                    // found above, or an empty string if none was found.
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
                                                boolean res = ReaWSService.CreateDetailPlanification(detailsTraitement, "X");
                                                if (res) {
                                                    Alerte.getAlerte(getActivity(), true, "Prescription added successfully!");

                                                } else {
                                                    Alerte.getAlerte(getActivity(), false, "An error occured when adding prescription!");
                                                }
                                            } else {
                                                // Position 0 is the blank placeholder, so a new
                                                // entry needs a real designation.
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
                                        // These resets run on every path, including refusals and
                                        // failures.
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

        // Refuses when the patient is leaving or the dose is empty. Otherwise, after a local block
        // check and a fresh server login, add mode saves directly. Update mode saves directly when
        // Config.IS_VERSION_CHAMBRE is set, and otherwise goes through PIN creation or PIN
        // validation first.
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
                                                if (posologieSelected.getCodePosologie() == null || posologieSelected.getCodePosologie().isEmpty()) {
                                                    Alerte.getAlerte(getActivity(), false, "Please choose the medication !");
                                                } else {
                                                    btnValiderTrait.setVisibility(View.INVISIBLE);
                                                    btnValiderTrait.setEnabled(false);
                                                    // Seconds since the epoch are compared with the
                                                    // block start plus Config.TEMPS_BLOCAGE. Example:
                                                    // blocked at second 1000 with a window of 300, the
                                                    // user stays blocked while now is below 1300. The
                                                    // message shows that end time converted back to
                                                    // milliseconds.
                                                    Long tsLong = System.currentTimeMillis() / 1000;
                                                    user = userDAO.getUserByCodeCli(DossierActivity.codCli);
                                                    String register_date = DateFunction.getDate("" + (user.getDateBlockage() + Config.TEMPS_BLOCAGE) * 1000L);
                                                    if (user.getBlocked() && user.getDateBlockage() + Config.TEMPS_BLOCAGE > tsLong) {
                                                        Toast.makeText(getActivity(), "You are blocked until " + register_date, Toast.LENGTH_LONG).show();
                                                    } else {
                                                        // When not blocked, or when the block has run out,
                                                        // the stored user is unblocked and saved before the
                                                        // login.
                                                        user.setBlocked(false);
                                                        user.setDateBlockage((long) 0);
                                                        userDAO.updateUser(user);
                                                        DossierSoinWSService.Connection(clinique.getUrlServer(user));
                                                        authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
                                                        // Saving goes ahead only when the login returns a
                                                        // user name; otherwise no alert is shown.
                                                        if (authentification.getUserName() != null) {
                                                            validation_Prescription();
                                                        }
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

                                                    authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
                                                    if (authentification.getUserName() != null) {
                                                        if (Config.IS_VERSION_CHAMBRE) {
                                                            modification_Prescription();
                                                        } else {
                                                            // An empty PIN sends the user to create one.
                                                            // onActivityResult treats success from either screen
                                                            // as approval to save the update.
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
                                        // The button is enabled again on every path, but it stays
                                        // hidden until a designation pick or
                                        // showModifPrescriptionPosologie makes it visible.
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
            // Same checks as the medication save. In add mode a non-empty posology code and a
            // successful login lead to validation_Pousse; in update mode the push request codes
            // route the PIN result to modification_Pousse.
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
                                            if (posologieSelected.getCodePosologie() == null || posologieSelected.getCodePosologie().isEmpty()) {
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
                                                    // form applies the same check.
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
                                    // The button is enabled again on every path; its visibility is
                                    // restored by a designation pick or showModifPousse.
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
        // Each end-date picker writes only its own end-date field.
        btnDatePousse.setOnClickListener(view -> setupDatePousse());

        // Each transfusion choice rebuilds the observation line.
        spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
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

        // chipSelected appends the meal name for that index. chipDeselected removes entries whose
        // name matches it, ignoring case.
        chipsRepas.setChipListener(new ChipListener() {
            @Override
            public void chipSelected(int i) {
                String repass1 = repass.get(i).getDesignation();
                repasList.add(repass1);
            }

            @Override
            public void chipDeselected(int i) {
                String repass1 = repass.get(i).getDesignation();
                for (int j = 0; j < repasList.size(); j++) {
                    if (repasList.get(j).equalsIgnoreCase(repass1)) {
                        repasList.remove(j);
                    }
                }
            }
        });

        // Volume and speed edits rebuild each form's sentence, and the transfusion fields rebuild
        // the observation line.
        edtVolume.addTextChangedListener(MNTWatcherrPSE);
        edtVitesse.addTextChangedListener(MNTWatcherrPSE);
        edtVolumePousse.addTextChangedListener(MNTWatcherrPSEPousse);
        edtVitessePousse.addTextChangedListener(MNTWatcherrPSEPousse);
        edtTest.addTextChangedListener(MNTWatcherr);
        edtPoche.addTextChangedListener(MNTWatcherr);
        edtQuantite.addTextChangedListener(MNTWatcherr);

        return view;
    }

    /**
     * Sends the edited medication. The treatment number and route come from prescriptionSelected,
     * and the dose, hour, end date and unit come from the form. The posology is the sentence
     * followed by the observation. Afterwards the form is cleared and the rows are reloaded.
     */
    private void modification_Prescription()
    {

        String numTraitement = prescriptionSelected.getNumTraitement();
        String dose = spnDose.getText().toString();
        String nbPlanif = String.valueOf(PlanifFunction.getNbrPlanif(planificationSelected));
        String heure = spnHeureDebutTrait.getText().toString().replace(" H", "");
        String dateFin = txt_DateFin.getText().toString();
        String posologie = txtPosologie.getText().toString() + txtObservationTrait.getText().toString();

        String voie = prescriptionSelected.getVoie();
        String unite = spnUnite.getText().toString();

        String vitesse = "";
        String volume = "";
        // For syringe pumps the speed is appended to the dose as " |V<speed>"
        if (voie.equalsIgnoreCase("PS")) {
            if (!edtVolume.getText().toString().equalsIgnoreCase(""))
                volume = edtVolume.getText().toString();

            if (!edtVitesse.getText().toString().equalsIgnoreCase(""))
                vitesse = edtVitesse.getText().toString();

            // Example: with speed 8, a dose field holding "2 |V5" becomes "2 |V8", a plain "2"
            // also becomes "2 |V8", and an empty speed gives "2 |V".
            if (dose.contains("|"))
                dose = dose.split(" ")[0] + " |V" + vitesse;
            else dose = spnDose.getText().toString() + " |V" + vitesse;
        }

        ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
        if (ReaWSService.modificationAjoutPrescription(numTraitement, DossierActivity.numDoss, posologie, nbPlanif, heure, dose, DossierActivity.user.getUserName(), voie, dateFin, unite, voie, vitesse, volume))
        {
            Alerte.getAlerte(getActivity(), true, "Prescription updated successfully !");
        } else {
            Alerte.getAlerte(getActivity(), false, "An error occurred while updating Prescription!");
        }
        getExpandableCommTrait();
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));

        vListTraitementSelected = -1;

        getPlanificationTrait(true, getActivity());

        // The form stays in update mode (tag 1) after the save.
        getButtonTrait(false);

        txtObservationTrait.setText("");
        txtPosologie.setText("");
        spnDose.setText("1");
        spnUnite.setText("");
        spnVoie.setSelection(0);
        txtPendant.setText("");
        edtVitesse.setText("");
        edtVolume.setText("");
        txt_a_prendre.setText("");
        spnMedecinTrait.setSelection(0);

        spnDesignationTrait.setText("");

        getListraitement();

        containerTrait.setLayoutParams(layoutParamsHide);
    }

    /**
     * Sends the edited push. The unit comes from the spinner's selected item, and for route PS the
     * speed is appended to the dose as " |V" followed by the speed.
     */
    private void modification_Pousse()
    {

        String numTraitement = prescriptionSelected.getNumTraitement();
        String dose = spnDosePousse.getText().toString();
        String nbPlanif = String.valueOf(PlanifFunction.getNbrPlanif(planificationSelected));
        String heure = spnHeureDebutPousse.getText().toString().replace(" H", "");
        String dateFin = txt_DateFinPousse.getText().toString();
        String posologie = txtPosologiePousse.getText().toString() + txtObservationPousse.getText().toString();

        String voie = prescriptionSelected.getVoie();
        String unite = spnUnitePousse.getSelectedItem().toString();

        ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));


        String vitesse = "";
        String volume = "";
        if (voie.equalsIgnoreCase("PS")) {
            if (!edtVolumePousse.getText().toString().equalsIgnoreCase(""))
                volume = edtVolumePousse.getText().toString();

            if (!edtVitessePousse.getText().toString().equalsIgnoreCase(""))
                vitesse = edtVitessePousse.getText().toString();
            dose = spnDosePousse.getText().toString() + " |V" + vitesse;
        }

        if (ReaWSService.modificationAjoutPrescription(numTraitement, DossierActivity.numDoss, posologie, nbPlanif, heure, dose, DossierActivity.user.getUserName(), voie, dateFin, unite, voie, vitesse, volume))
        {
            Alerte.getAlerte(getActivity(), true, "Prescription updated successfully!");
        } else {
            Alerte.getAlerte(getActivity(), false, "An error occurred while updating Prescription!");
        }
        getExpandableCommPousse();
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));

        vListTraitementSelected = -1;
        getPlanificationPousse(true, getActivity());
        getButtonPousse(false);


        // Runs after getButtonPousse(false), so the form ends in add mode again.
        annulerVlistraitementPousse(context);

        getListraitement();

        containerPousse.setLayoutParams(layoutParamsHide);
    }

    /**
     * Creates a new medication from the form: start date, an end date of start plus duration,
     * times per day from the grid, start hour, dose, route, unit and the doctor chosen in
     * spnMedecinTrait. Afterwards the form is reset for another entry and the rows are reloaded.
     */
    private void validation_Prescription() {

        // A single start hour is expanded into the planning grid hours
        if (!spnHeureDebutTrait.getText().toString().contains(",")) {

            // Example: "8 H" parses to 8, and getPlanificationFromGrid combines it with the chosen
            // cell. The server call below sends the start hour and the count, not this list.
            int heure = Integer.valueOf(spnHeureDebutTrait.getText().toString().replace(" H", ""));
            listHeureSelected.clear();
            listHeureSelected.addAll(PlanifFunction.getPlanificationFromGrid(planificationSelected, heure));
        }

        codePosologie = posologieSelected.getCodePosologie();

        String startDate = edtStartDateTrait.getText().toString();

        String nbPlanif = String.valueOf(PlanifFunction.getNbrPlanif(planificationSelected));

        String heure = spnHeureDebutTrait.getText().toString().replace(" H", "");

        String duration = txtPendant.getText().toString();

        String dose = spnDose.getText().toString();

        // When optionVersion is N, the route code sent is AX; otherwise it is the selected route's
        // code. typeMedoc below always takes the selected route.
        String voie = (optionVersion.equalsIgnoreCase("N")) ? "AX" : voieAdministrationSelected.getCodeVoie();

        // Without a duration the prescription lasts one day
        String endDate = startDate;
        boolean interm = true;

        // Example: an empty duration sends "1", keeps the end date equal to the start and sets
        // interm true. A duration of 3 sends "3" with the end date from
        // DateFunction.setUpDate_String and interm false.
        if (txtPendant.getText().toString().equals("")) {
            duration = "1";
            interm = true;
        } else {
            duration = txtPendant.getText().toString();
            endDate = DateFunction.setUpDate_String(startDate, txtPendant.getText().toString());
            interm = false;
        }

        String unite = spnUnite.getText().toString();

        String typeMedoc = voieAdministrationSelected.getCodeVoie();

        String vitesse = "";
        String volume = "";

        boolean intermAcc = false;

        TraitementSurveillanceRegime traitementSurveillanceRegime = new TraitementSurveillanceRegime();

        Client client = new Client();
        client.setNumDoss(DossierActivity.numDoss);

        traitementSurveillanceRegime.setNumDoss(DossierActivity.numDoss);
        // xmlDate is overwritten with this form's start date, so later intake, transfusion and
        // diet saves send that date too.
        xmlDate = DateFunction.getStringToDate(edtStartDateTrait.getText().toString());
        traitementSurveillanceRegime.setDate(xmlDate);
        traitementSurveillanceRegime.setDateDebut(xmlDate);
        if (txtPendant.getText().toString().equals("")) {

            traitementSurveillanceRegime.setDateFin(xmlDate);
        } else {

            traitementSurveillanceRegime.setDateFin(DateFunction.getStringToDate(endDate));
        }
        // Only route code PS appends the speed to the dose, while remplirPosologie tests the route
        // designation PSE instead.
        if (typeMedoc.equalsIgnoreCase("PS")) {
            if (!edtVolume.getText().toString().equalsIgnoreCase(""))
                volume = edtVolume.getText().toString();

            if (!edtVitesse.getText().toString().equalsIgnoreCase(""))
                vitesse = edtVitesse.getText().toString();
            dose = spnDose.getText().toString() + " |V" + vitesse;
        }

        traitementSurveillanceRegime.setCodePosologie(codePosologie);
        // The sentence and the observation are stored together, which is why the edit path splits
        // them at the start hour.
        traitementSurveillanceRegime.setObservation(txtPosologie.getText().toString() + txtObservationTrait.getText().toString());
        traitementSurveillanceRegime.setUsers(DossierActivity.user.getUserName());
        // The doctor is read by position from listMedecin, which AfficheMedecinTrait loaded when
        // the form opened.
        traitementSurveillanceRegime.setCodeMedecin(listMedecin.get(spnMedecinTrait.getSelectedItemPosition()).getCodMed());


        ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
        if (ReaWSService.CreatePlanificationPrescription(traitementSurveillanceRegime, startDate, endDate, nbPlanif, heure, duration, dose, voie, interm, unite, typeMedoc, vitesse, volume, intermAcc, "", "", "simple", ""))
        {
            Alerte.getAlerte(getActivity(), true, "Prescription successfully added");
        } else {
            Alerte.getAlerte(getActivity(), false, "An error occured while adding prescription !");
        }
        getExpandableCommTrait();
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));

        vListTraitementSelected = -1;

        getPlanificationTrait(true, getActivity());

        getButtonTrait(true);

        getDesignationPosologie(true, modeType, getActivity());

        getHeureDebutTrait(true, getActivity());

        txtObservationTrait.setText("");
        txtPosologie.setText("");
        spnDose.setText("1");
        spnUnite.setText("");
        spnVoie.setSelection(0);
        txtPendant.setText("");
        edtVolume.setText("");
        edtVitesse.setText("");
        txt_a_prendre.setText("");
        spnMedecinTrait.setSelection(0);

        spnDesignationTrait.setText("");

        getListraitement();

        containerTrait.setLayoutParams(layoutParamsHide);
    }

    /**
     * Creates a new push from the form. It follows validation_Prescription, but the unit comes
     * from the spinner and the doctor from spnMedecinPousse.
     */
    private void validation_Pousse() {

        // A single start hour is expanded into the planning grid hours
        if (!spnHeureDebutPousse.getText().toString().contains(",")) {
            int heure = Integer.valueOf(spnHeureDebutPousse.getText().toString().replace(" H", ""));
            listHeureSelected.clear();
            listHeureSelected.addAll(PlanifFunction.getPlanificationFromGrid(planificationSelected, heure));
        }

        codePosologie = posologieSelected.getCodePosologie();

        String startDate = edtStartDatePousse.getText().toString();

        String nbPlanif = String.valueOf(PlanifFunction.getNbrPlanif(planificationSelected));

        String heure = spnHeureDebutPousse.getText().toString().replace(" H", "");

        String duration = txtPendantPousse.getText().toString();

        String dose = spnDosePousse.getText().toString();

        // The route code sent is fixed to PS, while typeMedoc below still comes from the selected
        // route and decides whether the speed is appended.
        String voie = "PS";

        // Without a duration the prescription lasts one day
        String endDate = startDate;
        boolean interm = true;

        if (txtPendantPousse.getText().toString().equals("")) {
            duration = "1";
            interm = true;
        } else {
            duration = txtPendantPousse.getText().toString();
            endDate = DateFunction.setUpDate_String(startDate, txtPendantPousse.getText().toString());
            interm = false;
        }

        String unite = spnUnitePousse.getSelectedItem().toString();

        // If the selected route is not PS, the dose is sent without a speed suffix.
        String typeMedoc = voieAdministrationSelected.getCodeVoie();

        String vitesse = "";
        String volume = "";

        boolean intermAcc = false;

        TraitementSurveillanceRegime traitementSurveillanceRegime = new TraitementSurveillanceRegime();

        Client client = new Client();
        client.setNumDoss(DossierActivity.numDoss);

        traitementSurveillanceRegime.setNumDoss(DossierActivity.numDoss);
        xmlDate = DateFunction.getStringToDate(edtStartDatePousse.getText().toString());
        traitementSurveillanceRegime.setDate(xmlDate);
        traitementSurveillanceRegime.setDateDebut(xmlDate);
        if (txtPendantPousse.getText().toString().equals("")) {

            traitementSurveillanceRegime.setDateFin(xmlDate);
        } else {

            traitementSurveillanceRegime.setDateFin(DateFunction.getStringToDate(endDate));
        }

        if (typeMedoc.equalsIgnoreCase("PS")) {
            if (!edtVolumePousse.getText().toString().equalsIgnoreCase(""))
                volume = edtVolumePousse.getText().toString();

            if (!edtVitessePousse.getText().toString().equalsIgnoreCase(""))
                vitesse = edtVitessePousse.getText().toString();
            dose = spnDosePousse.getText().toString() + " |V" + vitesse;
        }

        traitementSurveillanceRegime.setCodePosologie(codePosologie);
        traitementSurveillanceRegime.setObservation(txtPosologiePousse.getText().toString() + txtObservationPousse.getText().toString());
        traitementSurveillanceRegime.setUsers(DossierActivity.user.getUserName());
        traitementSurveillanceRegime.setCodeMedecin(listMedecin.get(spnMedecinPousse.getSelectedItemPosition()).getCodMed());

        ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
        if (ReaWSService.CreatePlanificationPrescription(traitementSurveillanceRegime, startDate, endDate, nbPlanif, heure, duration, dose, voie, interm, unite, typeMedoc, vitesse, volume, intermAcc, "", "", "simple", ""))
        {
            Alerte.getAlerte(getActivity(), true, "Prescription successfully added");
        } else {
            Alerte.getAlerte(getActivity(), false, "An error occured while adding prescription !");
        }
        getExpandableCommPousse();
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));

        vListTraitementSelected = -1;

        getPlanificationPousse(true, getActivity());

        getButtonPousse(true);

        getDesignationPousse(true, modeType, getActivity());

        getHeureDebutPousse(true, getActivity());

        txtObservationPousse.setText("");
        txtPosologiePousse.setText("");
        spnDosePousse.setText("1");
        spnUnitePousse.setSelection(0);
        spnVoiePousse.setSelection(0);
        txtPendantPousse.setText("");
        edtVolumePousse.setText("");
        edtVitessePousse.setText("");
        txt_a_prendrePousse.setText("");
        spnMedecinPousse.setSelection(0);

        spnDesignationPousse.setText("");

        getListraitement();

        containerPousse.setLayoutParams(layoutParamsHide);
    }

    /**
     * Overload used for row actions. It remembers the row, the treatment and the list, logs in
     * with the stored credentials, and opens PIN creation or PIN validation with the caller's
     * request code.
     */
    public void startActivityForResult(int position_delete, VListTraitement traitement, int requestCode, ArrayList<VListTraitement> list) {
        this.position_delete = position_delete;
        this.traitement = traitement;
        this.list = list;
        user = userDAO.getUserByCodeCli(DossierActivity.codCli);

        authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
        if (authentification.getUserName() != null) {
            // No PIN yet: create one, otherwise validate the existing one
            if (authentification.getCodePin().replace("anyType{}", "").equalsIgnoreCase("")) {

                Intent intent = new Intent(getActivity(), AjoutPinActivity.class);
                intent.putExtra("userName", user.getUserName());
                intent.putExtra("codCli", DossierActivity.codCli);
                intent.putExtra("list", list);
                startActivityForResult(intent, requestCode);
            } else {


                Intent intent = new Intent(getActivity(), ValidationPinActivity.class);
                intent.putExtra("codePin", authentification.getCodePin());
                intent.putExtra("userName", user.getUserName());
                intent.putExtra("codCli", DossierActivity.codCli);
                intent.putExtra("list", list);
                startActivityForResult(intent, requestCode);
            }
        } else {
            // A failed login deletes the stored user for this clinic, shows a message and returns
            // to MainActivity.
            userDAO.deleteUserByCodeCli(DossierActivity.codCli);

            Toast.makeText(getActivity(), "Thank you for checking your connection !", Toast.LENGTH_LONG).show();

            startActivity(new Intent(getActivity(), MainActivity.class));
        }

    }

    /**
     * Starts the hour planner without waiting for a result. For a new entry it passes "-1" and
     * empty strings; otherwise it passes the selected index as an int extra, together with the
     * row's designation and treatment number.
     */
    public void getSpnHeureDebutAction(Boolean newTreatment) {
        if (newTreatment) {
            Intent intent = new Intent(getActivity(), HeurePlanificationActivity.class);
            intent.putExtra("vListTraitementSelected", "-1");
            intent.putExtra("vListTraitementDesignation", "");
            intent.putExtra("heureActuelle", heureActuelle);
            intent.putExtra("numTraitement", "");
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), HeurePlanificationActivity.class);
            intent.putExtra("vListTraitementSelected", vListTraitementSelected);
            intent.putExtra("vListTraitementDesignation", vListTraitementListSelected.get(vListTraitementSelected).getDesignation());
            intent.putExtra("heureActuelle", heureActuelle);
            intent.putExtra("numTraitement", vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement());
            startActivity(intent);
        }
    }

    /**
     * Empties each category list and gives every list view a fresh adapter over it, so no old rows
     * show while the fetch runs.
     */
    public void clearListTrait() {
        vListTraitementEntree.clear();
        vListTraitementSwipeAdapterEntree = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementEntree, vListTraitement, this);
        listTraitement.setAdapter(vListTraitementSwipeAdapterEntree);

        vListTraitementSortie.clear();
        vListTraitementSwipeAdapterSotie = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementSortie, vListTraitement, this);
        lvPrescSortie.setAdapter(vListTraitementSwipeAdapterSotie);

        vListTraitementSurv.clear();
        vListTraitementSwipeAdapterSurv = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementSurv, vListTraitement, this);
        lvPrescSurv.setAdapter(vListTraitementSwipeAdapterSurv);

        vListTraitementTrait.clear();
        vListTraitementSwipeAdapterTrait = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementTrait, vListTraitement, this);
        lvPrescTrait.setAdapter(vListTraitementSwipeAdapterTrait);

        vListTraitementPousse.clear();
        vListTraitementSwipeAdapterPousse = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementPousse, vListTraitement, this);
        lvPrescPousse.setAdapter(vListTraitementSwipeAdapterPousse);

        vListTraitementSang.clear();
        vListTraitementSwipeAdapterSang = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementSang, vListTraitement, this);
        lvSang.setAdapter(vListTraitementSwipeAdapterSang);

        vListTraitementReg.clear();
        vListTraitementSwipeAdapterReg = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementReg, vListTraitement, this);
        lvReg.setAdapter(vListTraitementSwipeAdapterReg);
    }

	/**
	 * Starts a new sheet fetch only when the server answers; a fetch still running is cancelled
	 * first. Without a connection a toast is shown and the lists stay as they are.
	 */
	public void getListraitement() {
        if (OtherFunction.isConnectedToServer(
        		clinique.getUrlServer(user))) {
            if (bigAfficheListeListTraitments.getStatus().equals(AsyncTask.Status.RUNNING))
            	bigAfficheListeListTraitments.cancel(true);
            bigAfficheListeListTraitments = new BigAfficheListeListTraitments();
            bigAfficheListeListTraitments.execute();
        } else {
            Toast.makeText(getActivity(),"An error occured while connecting to server !" , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Collapses the five forms and resets shared state: no row, cell 0, hour "7", mode G, new
     * empty lists and a calendar set to now. The lists are replaced rather than cleared, so
     * adapters built earlier still hold the old lists.
     */
    public void initalise(){
		container1.setLayoutParams(layoutParamsHide);
		containerTrait.setLayoutParams(layoutParamsHide);
		containerPousse.setLayoutParams(layoutParamsHide);
		containerSang.setLayoutParams(layoutParamsHide);
		containerReg.setLayoutParams(layoutParamsHide);
		
		vListTraitementSelected = -1;
		planificationSelected = 0;
		// Empty until the server value arrives, so the paths that parse it need the connected load
		// in onCreateView to have run.
		heureDebutFeuille = "";
		heureActuelle = "7";
		mLastClickTime = 0;
		codeType = "";
		typeDetail = "";
		codePosologie = "";
		xmlDate = "";
		modeType = "G";
		// A new list object, so any adapter still bound to the old one no longer sees changes made
		// through this field.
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

    /**
     * Shows the planning menu. Each of its three items switches the shared form to intakes,
     * outputs or monitoring on the UI thread, and any other item returns false.
     */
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
			// Reads PopupMenu's private mPopup field and calls setForceShowIcon on it by
			// reflection. If either is missing, the error is logged and the menu shows without
			// icons.
			Field field = PopupMenu.class.getDeclaredField("mPopup");
			field.setAccessible(true);
			Object menuPopupHelper = field.get(popup);
			Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
			setForceIcons.invoke(menuPopupHelper, true);
		} catch (Exception e) {
			MessageLog.CatchMessage( new Exception().getStackTrace(), e );
		}
		popup.show();
	}

	/**
	 * Toggles the intake list and its plus or minus icon, leaving the forms unchanged. The other
	 * list toggles below work the same way.
	 */
	public void getExpandableEntree(){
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

	/**
	 * Sets a fixed height of 70 pixels per row. Example: 4 rows give 280 and 0 rows give 0.
	 */
	public void setListViewHeight(ListView listView, int taille) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = 70*taille;
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Opens the transfusion form in mode S at the current hour, and getTranfusionSanguine reloads
	 * its lookups from the server.
	 */
	public void getModeSang(){
		try {
			containerSang.setLayoutParams(layoutParamsShow);
			modeType = "S";
			vListTraitementSelected = -1;
			listHeureSelected.clear();
			listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
			getPlanificationSang(true,getActivity());
			getButtonSang(true);
			getHeureDebutSang(true,getActivity());
			getTranfusionSanguine(true, getActivity());
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the diet form in mode R and reloads the diet types, meal types and chips.
	 */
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

	/**
	 * Opens the shared form in mode G, titled intakes, loads its designations and refreshes the
	 * rows.
	 */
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

	/**
	 * Opens the shared form in mode 3, titled Output, loads the output designations and refreshes
	 * the rows.
	 */
	public void getModeSortie(){
		container1.setLayoutParams(layoutParamsShow);
		modeType = "3";
		vListTraitementSelected = -1;
		txtTitle.setText("Output");
		listHeureSelected.clear();
		listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
		getPlanification(true,getActivity());
		getButton(true);
		getDesignation(true,modeType,getActivity());
		getHeureDebut(true,getActivity());
		getListraitement();
	}

	/**
	 * Opens the shared form in mode 1, titled Monitoring, loads the monitoring designations and
	 * refreshes the rows.
	 */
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

	/**
	 * Opens the medication form for a new entry and loads the doctor list that the save reads by
	 * position. modeType is left as it was.
	 */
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

	/**
	 * Replaces traitPosologieList with the favourites matching typeValue and rebinds the field,
	 * without a placeholder and without sorting. If the fetch throws, the error is logged and the
	 * list stays empty.
	 */
	public void getSpinnerDesignationTrait(String typeValue) {
		try {
			traitPosologieList.clear();
			traitPosologieList.addAll(ReaWSService.getFavorisPosologieMedecinByCodMedpc(DossierActivity.user.getCodeMed(), "0", typeValue));
			posologieAdapter = new PosologieAdapter(getActivity(), R.layout.list_designation_posologie, traitPosologieList);
	        spnDesignationTrait.setAdapter(posologieAdapter);
		} catch (Exception e) {
			MessageLog.CatchMessage( new Exception().getStackTrace(), e );
		}
	}

	/**
	 * Push counterpart of getSpinnerDesignationTrait, filling the same shared list.
	 */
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

	/**
	 * Routes returning screens by request code. Hour pickers write the hour back and enable both
	 * posology hour fields again. PIN screens trigger the pending add or update, and codes 100,
	 * 200 and 300 apply the remembered row action through the medication adapter.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == requestCode_HeureDebutSang ){
			if (resultCode == Activity.RESULT_OK) {
				// The picker returns "heure", so 8 becomes "8 H". remplirPosologie reads the
				// medication hour field, so the transfusion hour does not appear in that sentence.
				String newText = data.getExtras().getString("heure").toString() + " H";
				spnHeureDebutSang.setText(newText);
				remplirPosologie();
			}
			spnHeureDebutTrait.setEnabled(true);
			spnHeureDebutPousse.setEnabled(true);
		} else if(requestCode == requestCode_HeureDebut ){
			if (resultCode == Activity.RESULT_OK) {
				String newText = data.getExtras().getString("heure").toString() + " H";
				spnHeureDebutTrait.setText(newText);
				// One chosen hour goes into both the treatment and the push field, and both
				// posology texts are rebuilt here.
				spnHeureDebutPousse.setText(newText);
				remplirPosologie();
				remplirPosologiePousse();
			}
			spnHeureDebutTrait.setEnabled(true);
			spnHeureDebutPousse.setEnabled(true);
		} else if(requestCode == requestCode_ValidationPin )	{
			if (resultCode == Activity.RESULT_OK) {
				validation_Prescription();
			}
		} else if(requestCode == requestCode_ValidationPinModification || requestCode == requestCodeAjout ) {
			if (resultCode == Activity.RESULT_OK) 
				modification_Prescription();	
		} else if(requestCode == requestCode_ValidationPinPousse )	{
			if (resultCode == Activity.RESULT_OK) {
				validation_Pousse();
			}
		} else if(requestCode == requestCode_ValidationPinModificationPousse || requestCode == requestCodeAjoutPousse ) {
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

	/**
	 * Builds the readable sentence from dose, unit, volume and speed (only for route designation
	 * PSE), times per day from the grid, the instruction, the duration, and the start date and
	 * hour. Empty parts still leave their spaces, and the sentence ends with a space, which the
	 * edit path later leaves at the start of the observation.
	 */
	public void remplirPosologie() {
		String dose = spnDose.getText().toString();
		String unite = spnUnite.getText().toString();
		String frequence = PlanifFunction.getNbrPlanif(planificationSelected) + " times ";
		String txtAprendre = " " + txt_a_prendre.getText().toString();
		String pendant = txtPendant.getText().toString().equals("") ? "" : " every  " + txtPendant.getText().toString() + " day(s)";
		String volume = "";
		String vitesse = "";
		if (voieAdministrationSelected.getDesignation().equalsIgnoreCase("PSE")) {
			volume = " volume  " + edtVolume.getText().toString();
			vitesse = " speed  " + edtVitesse.getText().toString();
		}
		String dateStartPrescription = " from " + edtStartDateTrait.getText().toString();
		String heureStartPrescription = " start time " + spnHeureDebutTrait.getText().toString();
		txtPosologie.setText(dose + " " + unite + " " + volume + " " + vitesse + " " + frequence + txtAprendre + pendant + dateStartPrescription + heureStartPrescription + " ");
	}

	/**
	 * Push version of the sentence. The frequency has no trailing space, and the unit comes from
	 * the spinner's selected item.
	 */
	public void remplirPosologiePousse() {
		String dose = spnDosePousse.getText().toString();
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
		// Fetches all doctors with an empty name filter, fills spnMedecinTrait with their names in
		// list order and selects the current user's doctor. Errors are logged.
		try {
			listMedecin.clear();
			ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
			listMedecin = DossierSoinWSService.getListMedecinLikeNomMed("");
			int idx = 0;
			List<String> Ml = new ArrayList<String>();
			for (int i = 0; i < listMedecin.size(); i++) {
				Ml.add(listMedecin.get(i).getNomMed());
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				        android.R.layout.simple_spinner_dropdown_item, Ml);
			spnMedecinTrait.setAdapter(adapter);
			String userNamefavorisSpinner = user.getCodeMed() ;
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

    /**
     * Push counterpart of AfficheMedecinTrait. It replaces listMedecin, so any doctor position
     * read later refers to this fetch.
     */
    private void AfficheMedecinPousse() {
        try {
            listMedecin.clear();
            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            listMedecin = DossierSoinWSService.getListMedecinLikeNomMed("");
            ArrayList<String> listMedicam = new ArrayList<String>();
            for (int i = 0; i < listMedecin.size(); i++) {
                listMedicam.add(listMedecin.get(i).getNomMed());
            }
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, listMedicam);

            spnMedecinPousse.setAdapter(spinnerArrayAdapter);

            String medecin = user.getCodeMed();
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
     * Opens a picker on calendar's date. The chosen day replaces calendar and is written to the
     * medication end date as day/month/year.
     */
    public void setupDate() {
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
                Calendar date = Calendar.getInstance();
                date.set(year, month, day);
                calendar = date;
                txt_DateFin.setText(getDateString(date));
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
     * Same end-date picker for the push form; it also replaces calendar.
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
     * Looks up every widget in the inflated view and stores it in the fields. It must run before
     * anything else touches those fields, and an id missing from the layout leaves its field null.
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

        imgReg = (ImageView) view.findViewById(R.id.imgRegime);
        imgSang = (ImageView) view.findViewById(R.id.imgSang);
        imgCommande = (ImageView) view.findViewById(R.id.imgCommande);
        imgCommandeTrait = (ImageView) view.findViewById(R.id.imgCommandeTrait);
        imgCommandePousse = (ImageView) view.findViewById(R.id.imgCommandePousse);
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

    /**
     * Builds the observation from the quality's first letter, the quantity, the first two
     * characters of the type code, the group, and the test and bag numbers. Example: type "AB x",
     * quality "Whole", group "O+", quantity 2, test 7 and bag 9 give "Transfus.Sang W 2 AB O+ 7
     * 9". A type code shorter than two characters throws StringIndexOutOfBoundsException.
     */
    public void setTextObservationSang() {
        String msg = spnType.getSelectedItem().toString();
        String type = msg.split(" ")[0];
        String qualite = spnQualite.getSelectedItem().toString();
        String groupe = spnGroupe.getSelectedItem().toString();

        String texte = "Transfus.Sang " + qualite.substring(0, 1) + " " + edtQuantite.getText().toString() + " " + type.substring(0, 2) + " " + groupe + " " + edtTest.getText().toString() + " " + edtPoche.getText().toString();
        txtObservationSang.setText(texte);
        Log.d("logaaa", "" + txtObservationSang.getText().toString());
    }

    /**
     * Opens a picker for the start date. The chosen date is set on calendar itself and written to
     * both start-date fields, and then the medication sentence is rebuilt; cancelling changes
     * nothing.
     */
    public void getDateTrait() {
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // Moves the shared calendar, so the end-date pickers later open on this start
                // date.
                calendar.set(year, monthOfYear, dayOfMonth);
                edtStartDateTrait.setText(getDateString(calendar));
                edtStartDatePousse.setText(getDateString(calendar));
                remplirPosologie();

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.setCancelText("Cancel");
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        // No date before today can be picked
        datePickerDialog.setMinDate(Calendar.getInstance());
        datePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
        datePickerDialog.setTitle("Choose Date");
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Writes nothing and does not call super, so no fragment state is saved for a later restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Fetches the sheet rows in the background, then on the UI thread splits them by category code
     * and binds a new swipe adapter to each list.
     */
    private class BigAfficheListeListTraitments extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the fetch, emptying the lists so old rows disappear
            // while it runs.
            clearListTrait();
        }

        /**
         * Filled only in doInBackground and read in onPostExecute, which AsyncTask runs after it
         * on the UI thread with the results visible.
         */
        private final ArrayList<VListTraitement> feuille = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                // Uses dateFeuille and user, so the loads in onCreateView must have run first.
                feuille.addAll(ReaWSService.ouvrirFeuille(DossierActivity.numDoss, dateFeuille, DossierActivity.nature, user.getUserName()));

                Gson gson = new Gson();
                String json = gson.toJson(feuille);
                Log.d("vListTraitementLog", "" + json);
            } catch (Exception e) {
                // If the fetch throws, the sheet is shown with no rows.
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // The full sheet replaces the shared row list in place, so any adapter holding
                // vListTraitement sees the new rows.
                vListTraitement.clear();
                vListTraitement.addAll(feuille);
                vListTraitementEntree.clear();
                vListTraitementSortie.clear();
                vListTraitementSurv.clear();
                vListTraitementTrait.clear();
                vListTraitementPousse.clear();
                vListTraitementSang.clear();
                vListTraitementReg.clear();
                // Category lists are filled only when the sheet has rows. With none, all seven
                // stay empty because they were cleared just above.
                if (vListTraitement.size() > 0) {
                    // Each filter code fills one list: G the intake list, 3 outputs, 1 monitoring,
                    // 0 medications, PS pushes, S transfusions and 2 diets.
                    vListTraitementEntree.addAll(PlanifFunction.filtrevListTrai(vListTraitement, "G"));
                    vListTraitementSortie.addAll(PlanifFunction.filtrevListTrai(vListTraitement, "3"));
                    vListTraitementSurv.addAll(PlanifFunction.filtrevListTrai(vListTraitement, "1"));
                    vListTraitementTrait.addAll(PlanifFunction.filtrevListTrai(vListTraitement, "0"));
                    vListTraitementPousse.addAll(PlanifFunction.filtrevListTrai(vListTraitement, "PS"));
                    vListTraitementSang.addAll(PlanifFunction.filtrevListTrai(vListTraitement, "S"));
                    vListTraitementReg.addAll(PlanifFunction.filtrevListTrai(vListTraitement, "2"));
                }

                // Adapters are built and attached here, on the UI thread. They are static, so they
                // are shared across instances of this fragment.
                vListTraitementSwipeAdapterEntree = new VListTraitementSwipeAdapter(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementEntree, vListTraitement, PlanificationFragment.this);
                vListTraitementSwipeAdapterSotie = new VListTraitementSwipeAdapter(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementSortie, vListTraitement, PlanificationFragment.this);
                vListTraitementSwipeAdapterSurv = new VListTraitementSwipeAdapter(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementSurv, vListTraitement, PlanificationFragment.this);
                vListTraitementSwipeAdapterTrait = new VListTraitementSwipeAdapter(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementTrait, vListTraitement, PlanificationFragment.this);
                vListTraitementSwipeAdapterPousse = new VListTraitementSwipeAdapter(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementPousse, vListTraitement, PlanificationFragment.this);
                vListTraitementSwipeAdapterSang = new VListTraitementSwipeAdapter(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementSang, vListTraitement, PlanificationFragment.this);
                vListTraitementSwipeAdapterReg = new VListTraitementSwipeAdapter(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementReg, vListTraitement, PlanificationFragment.this);

                // Each list's height is set from its row count; see setListViewHeight.
                listTraitement.setAdapter(vListTraitementSwipeAdapterEntree);
                setListViewHeight(listTraitement, vListTraitementEntree.size());
                lvPrescSortie.setAdapter(vListTraitementSwipeAdapterSotie);
                setListViewHeight(lvPrescSortie, vListTraitementSortie.size());
                lvPrescSurv.setAdapter(vListTraitementSwipeAdapterSurv);
                setListViewHeight(lvPrescSurv, vListTraitementSurv.size());
                lvPrescTrait.setAdapter(vListTraitementSwipeAdapterTrait);
                setListViewHeight(lvPrescTrait, vListTraitementTrait.size());
                lvPrescPousse.setAdapter(vListTraitementSwipeAdapterPousse);
                setListViewHeight(lvPrescPousse, vListTraitementPousse.size());
                lvSang.setAdapter(vListTraitementSwipeAdapterSang);
                setListViewHeight(lvSang, vListTraitementSang.size());
                lvReg.setAdapter(vListTraitementSwipeAdapterReg);
                setListViewHeight(lvReg, vListTraitementReg.size());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

}
