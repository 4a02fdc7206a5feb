/*
 * Lets a nurse list, add and edit planned nursing tasks for the patient file whose number is held
 * in DossierActivity.numDoss, talking to the server through the static web-service helpers.
 * onCreateView finds the views, loads the active user and clinic from the local DAOs and wires the
 * listeners only when the server answers. The screen switches between two panes: getListTache
 * shows the task list, and getAjoutTache shows the add/edit form. In the form, the type menu, the
 * detail dialog (getAlerteDialog filling listeCodes) and the date and hour strips feed enregister,
 * which validates the input and sends an add or an update. The fields calendar, hour, listeCodes,
 * typeTacheInfirmierSelected and natureRadioSelected carry the form state between these steps.
 */
package com.ixsalin.dmiLybia.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.adapter.DateAdapter;
import com.ixsalin.dmiLybia.adapter.HeureTacheAdapter;
import com.ixsalin.dmiLybia.adapter.TacheInfirmierSwipeAdapter;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.AutreExamen;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.DateTache;
import com.ixsalin.dmiLybia.model.DetailsTacheInfirmer;
import com.ixsalin.dmiLybia.model.Endoscopie;
import com.ixsalin.dmiLybia.model.ExamExploration;
import com.ixsalin.dmiLybia.model.ExamRad;
import com.ixsalin.dmiLybia.model.HeureTache;
import com.ixsalin.dmiLybia.model.NatureRadio;
import com.ixsalin.dmiLybia.model.Planificationtacheinfirmier;
import com.ixsalin.dmiLybia.model.TraitementSurveillanceRegime;
import com.ixsalin.dmiLybia.model.TypeTacheInfirmier;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.utils.TacheInfirmierFunction;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.ReaWSService;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * container1 holds the add/edit form and container2 the task list; at any moment one of them gets
 * layoutParamsShow and the other gets layoutParamsHide.
 */
public class TacheInfirmierFragment extends Fragment {
    /**
     * Replaced in onCreateView by the active user from UserDAO; its clinic code, user name and
     * doctor code are sent with every save.
     */
    public User user = new User();
    UserDAO userDAO;
    /**
     * Index into planificationtacheinfirmierList of the task being edited, read only when
     * isModeAjout is false; -1 means no task has been picked.
     */
    public int posTacheSelected = -1;
    CliniqueDAO cliniqueDAO;
    LinearLayout mainLayout, container1, container2, LType;
    TextView txtTitle, txtTitreVlist, txtDate;
    EditText editType, editDetail, editRenseignement;
    ImageView btnDetail, btnMenu, btnAddTache, btnCloseTache, imgListTache;
    View view, btnDate, btnType;
    ListView lvTache;
    /**
     * True for creating a new task and false for editing the one at posTacheSelected;
     * getAjoutTache and enregister both branch on it.
     */
    public Boolean isModeAjout = true;
    RecyclerView rvDate, rvHeure;
    /**
     * A zero-by-zero size collapses a view so that it takes no space. The same two instances are
     * given to container1, container2 and LType, so they are shared between views and never
     * changed.
     */
    LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, 0);
    LinearLayout.LayoutParams layoutParamsShow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    NatureRadio natureRadioSelected = new NatureRadio();
    TypeTacheInfirmier typeTacheInfirmierSelected = new TypeTacheInfirmier();
    Clinique clinique = new Clinique();

    /**
     * Static, so it is shared by every instance of this fragment and can be reached without one;
     * it holds the day of the task being built and is reset by initialise and by the add and close
     * buttons.
     */
    public static Calendar calendar;
    DateAdapter dateAdapter;
    HeureTacheAdapter heureTacheAdapter;
    TacheInfirmierSwipeAdapter tacheInfirmierSwipeAdapter;
    /**
     * Hour of day chosen for the task, combined with calendar to make the shown date text and the
     * saved times; minute is only ever reset to 0.
     */
    public static int hour;
    public static int minute;
    /**
     * First hour offered. It is the default for hour and the start value passed to
     * createListeHeure.
     */
    int HEURE_DEBUT = 7;

    ArrayList<NatureRadio> natureRadioList = new ArrayList<>();
    ArrayList<TypeTacheInfirmier> typeTacheInfirmierList = new ArrayList<>();
    ArrayList<DetailsTacheInfirmer> detailsTacheInfirmerList = new ArrayList<>();
    /**
     * Details chosen in the detail dialog. Each entry's code is sent with the save, and entries
     * are matched by code when the dialog is reopened so their rows come up already checked.
     */
    ArrayList<DetailsTacheInfirmer> listeCodes = new ArrayList<>();
    /**
     * Tasks of the current file as returned by the server, sorted. Positions in this list are the
     * ones the swipe adapter and posTacheSelected use.
     */
    ArrayList<Planificationtacheinfirmier> planificationtacheinfirmierList = new ArrayList<>();
    ArrayList<DateTache> dateList ;
    ArrayList<HeureTache> heureTacheList ;

    /**
     * Sheet date returned by the server in onCreateView; it is the prefix of every saved task hour
     * and the date given to the "Arrêt" lookups.
     */
    String dateFeuille = "";
    Button btnEnregistrer;
    Button btnAnnuler;
    /**
     * The detail dialog currently shown, kept so that the next call to getAlerteDialog can cancel
     * it before showing a new one.
     */
    AlertDialog alert;

    DatePickerDialog datePickerDialog;
    /**
     * Which list the detail dialog shows: true loads the "most used" lists for Radio and Labo, and
     * false loads the full lists and sorts them by designation.
     */
    Boolean isPlusUtilise=true;
    TextInputLayout editDetail_extInputLayout;
    RadioButton rdPlusUtilse, rdTous;

    /**
     * Current hour according to the server. enregister compares the chosen time against today at
     * this hour, not against the device clock.
     */
    int heureNow=0;


/**
 * Inflates the layout, finds every view, and resets the form with initialise, which only works on
 * views that have already been found. It then loads the user and clinic, and, when the server
 * answers, connects the three services, fetches the sheet date and hour, shows the task list and
 * wires all listeners. When the server does not answer, the views stay without handlers and an
 * alert is shown.
 */
@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tache_infirmier, container, false);
        mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
        LType = (LinearLayout) view.findViewById(R.id.LType);
        container1 = (LinearLayout) view.findViewById(R.id.container1);
        container2 = (LinearLayout) view.findViewById(R.id.container2);
        lvTache = (ListView) view.findViewById(R.id.lvTache);
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitreVlist = (TextView) view.findViewById(R.id.txtTitreVlist);
        editType = (EditText) view.findViewById(R.id.editType);
        editDetail_extInputLayout = (TextInputLayout) view.findViewById(R.id.editDetail_extInputLayout);
        editDetail = (EditText) view.findViewById(R.id.editDetail);
        editRenseignement = (EditText) view.findViewById(R.id.editRenseignement);
        btnMenu = (ImageView) view.findViewById(R.id.btnMenu);
        btnDate = view.findViewById(R.id.btnDate);
        btnType = view.findViewById(R.id.btnType);
        btnDetail = (ImageView) view.findViewById(R.id.btnDetail);
        btnAddTache = (ImageView) view.findViewById(R.id.btnAddTache);
        btnCloseTache = (ImageView) view.findViewById(R.id.btnCloseTache);
        imgListTache = (ImageView) view.findViewById(R.id.imgListTache);
        btnAnnuler = (Button) view.findViewById(R.id.btnAnnuler);
        btnEnregistrer = (Button) view.findViewById(R.id.btnEnregistrer);
        rvDate = (RecyclerView) view.findViewById(R.id.rv_date);
        rvHeure = (RecyclerView) view.findViewById(R.id.rv_Heure);
        txtDate = (TextView) view.findViewById(R.id.txtDate);

        initialise();

        userDAO = new UserDAO(getActivity());
        cliniqueDAO = new CliniqueDAO(getActivity());
        // Both come from the local database; clinique gives the server URL that every connection
        // check below uses.
        user = userDAO.getUserActive();
        clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());

        // Not focusable, so no keyboard opens on it; its text is set only by the detail dialog's
        // Enregistrer button, or by getAjoutTache when editing.
        editDetail.setFocusable(false);
        editDetail.addTextChangedListener(new EditDetailsTextListener());
        if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {
            WebServiceMedecinEventsService.Connection(clinique.getUrlServer(user));
            DossierSoinWSService.Connection(clinique.getUrlServer(user));
            ReaWSService.Connection(clinique.getUrlServer(user));
            dateFeuille = DossierSoinWSService.GetDateFeuille();
            // Integer.valueOf throws NumberFormatException if the server returns a non-numeric
            // hour, and nothing here catches it.
            heureNow=Integer.valueOf(DossierSoinWSService.GetHour());

            // The fragment opens on the list pane; the form is shown only through btnAddTache or
            // from outside via getAjoutTache.
            getListTache();
            // Size the task list to the fragment height once laid out
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams layoutParams = lvTache.getLayoutParams();
                    // The listener is never removed. The height is applied only when it changes,
                    // since each new layout request brings this listener back.
                    if (layoutParams.height == view.getHeight() - 30) return;
                    layoutParams.height = view.getHeight() - 30;
                    lvTache.setLayoutParams(layoutParams);
                    lvTache.requestLayout();
                }
            });

            imgListTache.setOnClickListener(view -> {
                getListTache();

            });

            // Starts a new task: today's date, hour HEURE_DEBUT, add mode, and no chosen details,
            // then the form is shown.
            btnAddTache.setOnClickListener(view -> {
                calendar = Calendar.getInstance();
                hour = HEURE_DEBUT;

                txtDate.setText(TacheInfirmierFunction.getDateHeureTacheString(calendar, hour));
                isModeAjout = true;
                listeCodes.clear();
                getAjoutTache();

            });
            // Leaves the form with the same reset as adding, so that a later edit does not inherit
            // the date, hour or chosen codes from this one.
            btnCloseTache.setOnClickListener(view -> {
                calendar = Calendar.getInstance();
                hour = HEURE_DEBUT;
                txtDate.setText(TacheInfirmierFunction.getDateHeureTacheString(calendar, hour));
                isModeAjout = true;
                listeCodes.clear();
                getListTache();
            });
            // Any touch on the background takes focus away from the fields and hides the keyboard;
            // returning false lets the touch go on to its normal handling.
            mainLayout.setOnTouchListener(new View.OnTouchListener() {

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    try {

                        mainLayout.requestFocus();
                        OtherFunction.hideSoftKeyboard(mainLayout, getActivity());
                    } catch (Exception e) {
                        MessageLog.CatchMessage(new Exception().getStackTrace(), e);

                    }
                    return false;
                }
            });
            btnDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled for three seconds so that quick repeated taps do not start several
                    // server loads and dialogs at once.
                    btnDetail.setEnabled(false);

                    btnDetail.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btnDetail.setEnabled(true);

                        }
                    }, 3000);
                    // Reopens the dialog in whichever list mode, most used or all, was chosen
                    // last.
                    getAlerteDialog(new AlertDialog.Builder(getActivity()),isPlusUtilise);
                }
            });
            editDetail.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  editDetail.setEnabled(false);
                                                  editDetail.postDelayed(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          editDetail.setEnabled(true);

                                                      }
                                                  }, 3000);
                                                  getAlerteDialog(new AlertDialog.Builder(getActivity()),isPlusUtilise);
                                              }
                                          }

            );

            // The type field opens the nature popup on finger release instead of taking text; the
            // listener returns false, so the event still reaches the EditText.
            editType.setClickable(false);


            editType.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        getPopupMenuType(getActivity(), btnType, editType);
                    }
                    return false;
                }
            });


            editRenseignement.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Stops the scrolling parent from taking the gesture while the finger is on
                    // this field, so the multi-line text can scroll itself. It hands control back
                    // on ACTION_UP.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }

            });
            editDetail.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });

            btnDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setupDate();
                }
            });


            btnMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPopupMenu(getActivity(), btnMenu, txtTitle);
                }
            });

            txtTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPopupMenu(getActivity(), txtTitle, txtTitle);
                }
            });

            btnType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPopupMenuType(getActivity(), btnType, editType);

                }
            });


            btnEnregistrer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    enregister();

                }
            });
            btnAnnuler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getListTache();
                }
            });
            // A patient already allowed to leave can be viewed but not saved for; enregister
            // checks this again on each save.
            if(DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss))
            {
                Alerte.getAlerte( getActivity(), false, "Ce patient est autorisé de sortir");
                btnEnregistrer.setEnabled(false);
            }
        } else {
            // Offline the fragment still returns its view, but none of the listeners above are
            // attached.
            Alerte.getAlerte( getActivity(), false, "Impossible de se connecter au serveur !");
        }

        return view;
    }

    /**
     * Resets the form state to a new task for today at HEURE_DEBUT, with empty text, no chosen
     * details and a fresh nature. Called from onCreateView before the DAOs and again after each
     * successful save.
     */
    public void initialise() {
        natureRadioSelected = new NatureRadio();
        detailsTacheInfirmerList.clear();
        listeCodes.clear();
        calendar = Calendar.getInstance();
        hour = HEURE_DEBUT;
        minute = 0;
        txtDate.setText(TacheInfirmierFunction.getDateHeureTacheString(calendar, hour));
        editDetail.setText("");
        editRenseignement.setText("");
        isModeAjout = true;

    }


    /**
     * Shows a date picker that starts on the current calendar day and does not allow days before
     * today. The chosen day replaces calendar and is also selected and scrolled to in the date
     * strip, so the picker and the strip stay in step.
     */
    public void setupDate() {
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                // getInstance gives the current time and set then changes only the year, month and
                // day; monthOfYear is zero-based like Calendar.MONTH, so it is passed as is.
                Calendar calendarNew = Calendar.getInstance();
                calendarNew.set(year, monthOfYear, dayOfMonth);
                calendar = calendarNew;
                txtDate.setText(TacheInfirmierFunction.getDateHeureTacheString(calendarNew, hour));
                int posDate = dateAdapter.selectDateByCalendar(calendarNew);
                dateAdapter.notifyDataSetChanged();
                rvDate.scrollToPosition(posDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setMinDate(Calendar.getInstance());
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
        datePickerDialog.setTitle("Choisir Date");

        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }


    /**
     * Builds the task-type popup from the pharmacie_menu resource plus one item per designation in
     * typeTacheInfirmierList. Picking an item shows its title, maps it back to a type by
     * designation, shows the nature row only for "Radio", and clears the detail and information
     * texts.
     */
    public void getPopupMenu(Context context, View btn, TextView txtTitle) {
        PopupMenu popupMenu = new PopupMenu(context, btn);
        popupMenu.getMenuInflater().inflate(R.menu.pharmacie_menu, popupMenu.getMenu());
        for (int i = 0; i < typeTacheInfirmierList.size(); i++) {
            popupMenu.getMenu().add(typeTacheInfirmierList.get(i).getDesignation());
        }
        // This keeps a reference, not a copy; if getAjoutTache later swaps typeTacheInfirmierList
        // for a new list, this menu keeps using the list it was built with.
        ArrayList<TypeTacheInfirmier> typeTacheInfirmierListFinal = typeTacheInfirmierList;
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                txtTitle.setText(item.getTitle());
                // The match ignores case and returns the first hit, so two types with the same
                // designation always resolve to the earlier one.
                int pos = getTypeTacheInfirmierListByDesignation(typeTacheInfirmierListFinal, String.valueOf(item.getTitle()));
                typeTacheInfirmierSelected = typeTacheInfirmierListFinal.get(pos);


                if (typeTacheInfirmierListFinal.get(pos).getCode().equalsIgnoreCase("Radio")) {
                    LType.setLayoutParams(layoutParamsShow);
                } else {
                    LType.setLayoutParams(layoutParamsHide);
                }

                editDetail.setText("");
                editRenseignement.setText("");

                return true;
            }
        });
        popupMenu.show();


    }

    /**
     * Same pattern as getPopupMenu for radio natures. The chosen nature replaces
     * natureRadioSelected and clears the detail text, because the detail lists for Radio depend on
     * the nature.
     */
    public void getPopupMenuType(Context context, View btnType, TextView txtType) {
        PopupMenu popupMenuType = new PopupMenu(context, btnType);
        popupMenuType.getMenuInflater().inflate(R.menu.pharmacie_menu, popupMenuType.getMenu());
        for (int i = 0; i < natureRadioList.size(); i++) {
            popupMenuType.getMenu().add(natureRadioList.get(i).getDesignation());
        }

        ArrayList<NatureRadio> natureRadioListFinal = natureRadioList;
        popupMenuType.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                txtType.setText(item.getTitle());
                editDetail.setText("");
                natureRadioSelected = natureRadioListFinal.get(getNatureRadioByDesignation(natureRadioListFinal, String.valueOf(item.getTitle())));

                return true;
            }
        });
        popupMenuType.show();
    }

    /**
     * Linear search that returns the index of the first nature whose designation equals the given
     * text, ignoring case, or -1 when none matches or the list is empty.
     */
    public int getNatureRadioByDesignation(ArrayList<NatureRadio> natureRadioList, String designation) {

        if (natureRadioList.size() > 0) {
            for (int i = 0; i < natureRadioList.size(); i++) {
                if (natureRadioList.get(i).getDesignation().equalsIgnoreCase(designation)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Same search as getNatureRadioByDesignation, for task types.
     */
    public int getTypeTacheInfirmierListByDesignation(ArrayList<TypeTacheInfirmier> TypeTacheInfirmierList, String designation) {

        if (TypeTacheInfirmierList.size() > 0) {
            for (int i = 0; i < TypeTacheInfirmierList.size(); i++) {
                if (TypeTacheInfirmierList.get(i).getDesignation().equalsIgnoreCase(designation)) {
                    return i;
                }
            }
        }

        return -1;
    }


    /**
     * Refills detailsTacheInfirmerList from the server according to the selected task type's code;
     * each entry keeps a code, a designation and a tag. Most exam cases keep only active entries.
     * An exception is logged and leaves whatever entries were added before it. An unknown code
     * leaves the list empty.
     */
    public void getDetailsTacheInfirmer(Boolean isPlusUtilise) {

        detailsTacheInfirmerList.clear();
        try {
            switch (typeTacheInfirmierSelected.getCode()) {
                case "Radio":

                    ArrayList<ExamRad> listExamRad = new ArrayList<>();
                    // For Radio, nature type "I" ignores the most-used flag and loads the IRM list
                    // tagged "Irm"; every other nature loads by its code, either the most-used or
                    // the full family list.
                    if (natureRadioSelected.getType().equalsIgnoreCase("I")) {

                        listExamRad = WebServiceMedecinEventsService.getlistirm();
                        for (ExamRad ex : listExamRad) {
                            if (ex.getActif()) {
                                detailsTacheInfirmerList.add(new DetailsTacheInfirmer(ex.getCodexam(), ex.getDesexam(), "Irm"));
                        }
                        }
                    } else {
                        // For the full list, the family lookup gets an empty second argument and
                        // the user name.
                        if (isPlusUtilise) {
                            listExamRad = WebServiceMedecinEventsService.GetEXAMRadioByFamillePlusUtils(natureRadioSelected.getCode());
                        }
                        else {
                            listExamRad = WebServiceMedecinEventsService.GetExamRadioByFamil(natureRadioSelected.getCode(), "",user.getUserName());
                        }
                        for (ExamRad ex : listExamRad) {
                            if (ex.getActif())
                                detailsTacheInfirmerList.add(new DetailsTacheInfirmer(ex.getCodexam(), ex.getDesexam(), "Radio"));
                        }
                    }

                    break;

                case "Labo":
                    ArrayList<AutreExamen> listAutreExamenLabo = new ArrayList<>();
                    if (isPlusUtilise) {
                        listAutreExamenLabo = WebServiceMedecinEventsService.GetListAutreByTypeExamen("Labo");
                    } else {

                        listAutreExamenLabo = WebServiceMedecinEventsService.GetEXAMLABOByFamilleRecherche();
                    }

                    for (AutreExamen ex : listAutreExamenLabo) {
                        detailsTacheInfirmerList.add(new DetailsTacheInfirmer(ex.getCodeExamen(), ex.getExamen(), "Labo"));
                    }
                    break;

                case "Irm":

                     listExamRad = WebServiceMedecinEventsService.GetExamIRMtache();
                    for (ExamRad ex : listExamRad) {
                        if (ex.getActif()) {
                            detailsTacheInfirmerList.add(new DetailsTacheInfirmer(ex.getCodexam(), ex.getDesexam(), "Radio"));
                    }
                    }
                    break;

                case "Endos":
                    for (Endoscopie endo : WebServiceMedecinEventsService.GetListEndoscopie()) {
                        if (endo.getActif()) {
                            detailsTacheInfirmerList.add(new DetailsTacheInfirmer(endo.getCodexam(), endo.getDesexam(), "Endos"));
                    }
                    }
                    break;

                case "Explo":

                    ArrayList<ExamExploration> listExamExplo = WebServiceMedecinEventsService.getlistExamexplorationCardiaque();
                    for (ExamExploration ex : listExamExplo) {
                        if (ex.getActif()) {
                            detailsTacheInfirmerList.add(new DetailsTacheInfirmer(ex.getCodexam(), ex.getDesexam(), "Explo"));
                    }
                    }
                    break;

                case "Autre":
                    ArrayList<AutreExamen> listAutreExamenAutre = new ArrayList<>();

                        listAutreExamenAutre = WebServiceMedecinEventsService.getListeAutreByTypeExamenIsAutre();

                    for (AutreExamen ex : listAutreExamenAutre) {
                        detailsTacheInfirmerList.add(new DetailsTacheInfirmer(ex.getCodeExamen(), ex.getExamen(), "Autre"));
                    }
                    break;

                // The four "Arrêt" cases use the same lookup on the file number and dateFeuille
                // and differ only in the type code they send ("0", "4", "3" or "1"). The entry's
                // num becomes the code and the prescription's designation the label.
                case "Arrêt Traitement":
                    ArrayList<TraitementSurveillanceRegime> listeArretTraitement = ReaWSService.ChoixArretTraitementByNumDossAndCodtype(DossierActivity.numDoss, "0", dateFeuille);

                    for (TraitementSurveillanceRegime ex : listeArretTraitement) {
                        detailsTacheInfirmerList.add(new DetailsTacheInfirmer(ex.getNum(), ex.getDesignationPrescription().getDesignation(), "Arrêt Traitement"));
                    }
                    break;

                case "Arrêt Perfusion":
                    ArrayList<TraitementSurveillanceRegime> listeArretPerfusion = ReaWSService.ChoixArretTraitementByNumDossAndCodtype(DossierActivity.numDoss, "4", dateFeuille);

                    for (TraitementSurveillanceRegime ex : listeArretPerfusion) {
                        detailsTacheInfirmerList.add(new DetailsTacheInfirmer(ex.getNum(), ex.getDesignationPrescription().getDesignation(), "Arrêt Perfusion"));
                    }
                    break;

                case "Arrêt Sortie":
                    ArrayList<TraitementSurveillanceRegime> listeArretSortie = ReaWSService.ChoixArretTraitementByNumDossAndCodtype(DossierActivity.numDoss, "3", dateFeuille);

                    for (TraitementSurveillanceRegime ex : listeArretSortie) {
                        detailsTacheInfirmerList.add(new DetailsTacheInfirmer(ex.getNum(), ex.getDesignationPrescription().getDesignation(), "Arrêt Sortie"));
                    }
                    break;

                case "Arrêt Surveillance":
                    ArrayList<TraitementSurveillanceRegime> listeArretSurveillance = ReaWSService.ChoixArretTraitementByNumDossAndCodtype(DossierActivity.numDoss, "1", dateFeuille);

                    for (TraitementSurveillanceRegime ex : listeArretSurveillance) {
                        detailsTacheInfirmerList.add(new DetailsTacheInfirmer(ex.getNum(), ex.getDesignationPrescription().getDesignation(), "Arrêt Surveillance"));
                    }
                    break;

                default:
                    break;
            }


        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        // Only the full lists are sorted, by designation and case-sensitively; the most-used lists
        // keep the server's order.
        try {
            if(!isPlusUtilise) {
                Collections.sort(detailsTacheInfirmerList, (i1, i2) ->
                        i1.getDesignation().compareTo(i2.getDesignation()));
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

    }



    /**
     * Shows the multi-choice detail dialog for the current type. It loads the list in the
     * requested mode, checks the rows whose codes are already in listeCodes, and on Enregistrer
     * rebuilds listeCodes and the editDetail text from the checked rows. The mode radio buttons
     * call this method again on the same builder, which loads the other list and replaces the
     * dialog.
     */
    public void getAlerteDialog(AlertDialog.Builder builder,Boolean isPlusUtilize) {
        try {
            // Saved before loading, so the next opening from btnDetail or editDetail uses the same
            // mode.
            this.isPlusUtilise=isPlusUtilize;
            getDetailsTacheInfirmer(isPlusUtilize);
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView =  inflater.inflate(R.layout.tache_alert_dialog, null);
            builder.setCustomTitle(dialogView);


            // The most-used / all switch is shown only for Radio and Labo, the two cases that read
            // the flag; INVISIBLE keeps its space in the title.
            if (typeTacheInfirmierSelected.getCode().equalsIgnoreCase("Radio")
                    ||  typeTacheInfirmierSelected.getCode().equalsIgnoreCase("Labo")
                      ) {
                dialogView.findViewById(R.id.segmented2).setVisibility(View.VISIBLE);
                } else {
                dialogView.findViewById(R.id.segmented2).setVisibility(View.INVISIBLE);
                }


            rdPlusUtilse=(RadioButton)dialogView.findViewById(R.id.rdPlusUtilse);
            rdTous=(RadioButton)dialogView.findViewById(R.id.rdTous);

            if(this.isPlusUtilise) {
                rdPlusUtilse.setChecked(true);
            } else {
                rdTous.setChecked(true);
            }
            rdTous.setOnClickListener(view -> {
                getAlerteDialog(builder,false);
            });
            rdPlusUtilse.setOnClickListener(view -> {
                getAlerteDialog(builder,true);
            });

            TextView txtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
            txtTitle.setText("Choisir détails " + typeTacheInfirmierSelected.getDesignation() + " : ");

            List<CharSequence> listValues = new ArrayList<>();

            for (int i = 0; i < detailsTacheInfirmerList.size(); i++) {
                listValues.add(detailsTacheInfirmerList.get(i).getDesignation());
            }
            CharSequence[] values = listValues.toArray(new CharSequence[listValues.size()]);

            boolean[] checkedItems = new boolean[values.length];

            // Codes are compared ignoring case. With codes "A&B" from an edited task, any row
            // whose code is "a" or "B" starts checked.
            for (int i = 0; i < detailsTacheInfirmerList.size(); i++) {
                for (int j = 0; j < listeCodes.size(); j++) {
                    if (detailsTacheInfirmerList.get(i).getCode().equalsIgnoreCase(listeCodes.get(j).getCode())) {
                        checkedItems[i] = true;
                    }
                }
            }


            // Left empty because the dialog's ListView tracks the checked state itself; the
            // positive button reads it from there.
            builder.setMultiChoiceItems(values, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                }
            });
            builder.setPositiveButton("Enregistrer", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Reads the checks from the dialog's own ListView, so changes the user made
                    // are seen even though the array above is never updated.
                    ListView listView = ((AlertDialog) dialog).getListView();
                    listeCodes.clear();
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0, l = listView.getCount(); i < l; i++) {
                        if (listView.isItemChecked(i)) {
                            if (stringBuilder.length() > 0) stringBuilder.append("\n");
                            // Each chosen designation goes on its own line with a leading dash;
                            // for two checked rows X and Y the text is "-X" then a newline then
                            // "-Y".
                            stringBuilder.append("-" + listView.getItemAtPosition(i));
                            // Row i matches detailsTacheInfirmerList.get(i) because the values
                            // array was built from that list in the same order, just before this
                            // dialog was created.
                            listeCodes.add(detailsTacheInfirmerList.get(i));

                        }

                    }
                    // With nothing checked, listeCodes ends up empty and editDetail is cleared
                    // as well.
                    if (stringBuilder.toString().trim().equals(""))
                        editDetail.setText("");
                    else
                        editDetail.setText(stringBuilder);

                }
            });
            builder.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            // Closes the dialog from an earlier call so that switching modes replaces it instead
            // of stacking a second one; on the first call there is nothing to cancel, and the
            // exception is ignored.
            try {
                alert.cancel();
            } catch (Exception e) {

            }
            alert = builder.create();
            alert.show();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);

        }
    }


    /**
     * Shows the form pane and fills it. In add mode it takes the first task type and first radio
     * nature, with today's date and the first hour. In edit mode it copies the type, nature, date,
     * hour, texts and codes of the task at posTacheSelected. It then rebuilds the date and hour
     * strips and selects the current calendar day and hour in them.
     */
    public void getAjoutTache() {
        container1.setLayoutParams(layoutParamsShow);
        container2.setLayoutParams(layoutParamsHide);
        if (isModeAjout) txtTitreVlist.setText("Ajout Tâche Infirmier");
        else txtTitreVlist.setText("Modification Tâche Infirmier");
        if (isModeAjout) LType.setLayoutParams(layoutParamsShow);

        if (isModeAjout) {
            // Only add mode reloads the type list; in edit mode the type is fixed to the saved
            // task's type, used as both code and designation.
            typeTacheInfirmierList = TacheInfirmierFunction.getListTypeTacheInfirmier();
            if (typeTacheInfirmierList.size() > 0) {
                txtTitle.setText(typeTacheInfirmierList.get(0).getDesignation());
                typeTacheInfirmierSelected = typeTacheInfirmierList.get(0);
            }
        } else {
            txtTitle.setText(planificationtacheinfirmierList.get(posTacheSelected).getType());
            typeTacheInfirmierSelected = new TypeTacheInfirmier(planificationtacheinfirmierList.get(posTacheSelected).getType(),
                    planificationtacheinfirmierList.get(posTacheSelected).getType());

        }

        if (isModeAjout) {
            natureRadioList = WebServiceMedecinEventsService.ListeNatureRadio();
            if (natureRadioList.size() > 0) {
                editType.setText(natureRadioList.get(0).getDesignation());
                natureRadioSelected = natureRadioList.get(0);
            }
        } else {

            if (planificationtacheinfirmierList.get(posTacheSelected).getType().equalsIgnoreCase("Radio")) {
                // The nature of an edited Radio task is found from the first code of its
                // "&"-separated code list, so for "A&B" it comes from "A".
                natureRadioSelected = WebServiceMedecinEventsService.getNatureExamradByCodexam(planificationtacheinfirmierList.get(posTacheSelected).getListCode().split("&")[0]);
                natureRadioList = WebServiceMedecinEventsService.ListeNatureRadio();
                editType.setText(natureRadioSelected.getDesignation());


                LType.setLayoutParams(layoutParamsShow);

            } else {
                LType.setLayoutParams(layoutParamsHide);
            }
        }
        if (!isModeAjout) {
            // The saved date and hour are parsed back into calendar and hour, so that a save
            // without changes sends the same values.
            calendar = DateFunction.getDateCalender(planificationtacheinfirmierList.get(posTacheSelected).getDatetache());
            hour = DateFunction.getHeureCalendar(planificationtacheinfirmierList.get(posTacheSelected).getHeurtache()).get(Calendar.HOUR_OF_DAY);

            txtDate.setText(TacheInfirmierFunction.getDateHeureTacheString(calendar, hour));

        }

        dateList = TacheInfirmierFunction.getListeDateTache();


        dateAdapter = new DateAdapter(dateList, getActivity(), txtDate);
        RecyclerView.LayoutManager layoutManagerDate
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        rvDate.setLayoutManager(layoutManagerDate);
        rvDate.setAdapter(dateAdapter);
        // Selects the strip entry for calendar, which is today in add mode and the saved date in
        // edit mode.
        dateAdapter.selectDateByCalendar(calendar);


        heureTacheList = TacheInfirmierFunction.createListeHeure(HEURE_DEBUT);


        heureTacheAdapter = new HeureTacheAdapter(heureTacheList, getActivity(), txtDate);
        RecyclerView.LayoutManager layoutManagerHeure
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        rvHeure.setLayoutManager(layoutManagerHeure);
        rvHeure.setAdapter(heureTacheAdapter);

        // Add mode selects position 0, which is HEURE_DEBUT since the list starts there; edit mode
        // selects the saved hour and scrolls to it.
        if (isModeAjout) {
            heureTacheAdapter.selectDateByPos(0);
            heureTacheAdapter.notifyDataSetChanged();

        } else {
            int posHeure = heureTacheAdapter.selectDateByHeure(hour);
            heureTacheAdapter.notifyDataSetChanged();
            rvHeure.scrollToPosition(posHeure);
        }

        if (isModeAjout) {
            editDetail.setText("");
            editRenseignement.setText("");
        }
        else {
            editDetail.setText(planificationtacheinfirmierList.get(posTacheSelected).getDetails());
            editRenseignement.setText(planificationtacheinfirmierList.get(posTacheSelected).getObservation());
        }
        if (!isModeAjout) {

            listeCodes.clear();

            // The saved codes are split on "&" and each becomes an entry whose designation is the
            // code itself; the dialog matches only on code, so the real labels are not needed to
            // pre-check rows. For "A&B" this gives two entries.
            String[] arraylistCodes = planificationtacheinfirmierList.get(posTacheSelected).getListCode().split("&");
            for (int i = 0; i < arraylistCodes.length; i++) {

                listeCodes.add(new DetailsTacheInfirmer(arraylistCodes[i], arraylistCodes[i], planificationtacheinfirmierList.get(posTacheSelected).getType()));
            }
        }
    }

    /**
     * Shows the list pane and reloads every task of the file from the server, for all types and
     * states, then rebuilds the adapter; it is called at start, after each save and from the
     * refresh, close and cancel buttons.
     */
    public void getListTache() {
        container1.setLayoutParams(layoutParamsHide);
        container2.setLayoutParams(layoutParamsShow);


        planificationtacheinfirmierList = WebServiceMedecinEventsService.getPlanificationTacheInfirmierByNumDossAndType(DossierActivity.numDoss, "all", "all");

        // Sorted by the natural ordering of Planificationtacheinfirmier; the adapter and
        // posTacheSelected depend on this sorted order.
        Collections.sort(planificationtacheinfirmierList);
        // The adapter is given this fragment, which lets it reach the public fields such as
        // posTacheSelected and isModeAjout and methods such as getAjoutTache.
        tacheInfirmierSwipeAdapter = new TacheInfirmierSwipeAdapter(getActivity(), R.layout.list_tache_infirmier, planificationtacheinfirmierList, this);
        lvTache.setAdapter(tacheInfirmierSwipeAdapter);
    }



    /**
     * Saves the form. It checks the connection, the patient's leave status, a non-empty detail
     * text, and a time later than the server's current hour. It then adds or updates the task, and
     * on success resets the form and returns to the list. Every failure ends in an alert or a
     * field error, and exceptions are logged.
     */
    public void enregister() {

        try {
            if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {

                if(DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss))
                {
                    Alerte.getAlerte( getActivity(), false, "Ce patient est autorisé de sortir");
                    btnEnregistrer.setEnabled(false);
                }
                else if(!(editDetail.getText().length() > 0)) {
                    // editDetail is filled only through the dialog, so this error appears when no
                    // detail has been chosen; EditDetailsTextListener clears it once text arrives.
                    editDetail_extInputLayout.setError("Veuillez chosir Détails !");


            }

            else {



                    // This is the same object as calendar, so the time fields set below also
                    // change the shared calendar, leaving it on the chosen hour with zero minutes
                    // and seconds.
                    Calendar calendarSelected = calendar;

                    calendarSelected.set(Calendar.HOUR_OF_DAY, hour);
                    calendarSelected.set(Calendar.MINUTE, 0);
                    calendarSelected.set(Calendar.SECOND, 0);
                    calendarSelected.set(Calendar.MILLISECOND, 0);

                    // Today on the device, but at the server's hour. With heureNow 10, a task
                    // today at 10:00 is refused and one today at 11:00 is accepted; any later day
                    // is accepted.
                    Calendar calendarNow = Calendar.getInstance();
                    calendarNow.set(Calendar.HOUR_OF_DAY,heureNow);
                    calendarNow.set(Calendar.MINUTE, 0);
                    calendarNow.set(Calendar.SECOND, 0);
                    calendarNow.set(Calendar.MILLISECOND, 0);


                    if (calendarSelected.after(calendarNow)) {
                        editDetail_extInputLayout.setErrorEnabled(false);
                        String datetache, heurtache, numDoss, type, codmed, userid, observation, details;
                        datetache = TacheInfirmierFunction.getDateTacheString(calendar);
                        // The hour is not zero-padded: hour 9 gives dateFeuille followed by "
                        // 9:00:00". It is always based on the sheet date, while the chosen day
                        // goes in datetache.
                        heurtache = dateFeuille + " " + String.valueOf(hour + ":00:00");

                        numDoss = DossierActivity.numDoss;
                        type = typeTacheInfirmierSelected.getCode();
                        codmed = user.getCodeMed();
                        userid = user.getUserName();
                        observation = String.valueOf(editRenseignement.getText());
                        details = String.valueOf(editDetail.getText());

                // The add and update calls take the same values in different orders; update also
                // needs the server id of the task at posTacheSelected.
                if (isModeAjout) {
                    boolean isValide = WebServiceMedecinEventsService.ValidateAjoutPlanificationTacheInfirmier(datetache, heurtache, numDoss, details, type, codmed, userid, listeCodes, observation);
                    if (isValide) {

                                Alerte.getAlerte(getActivity(), true, "Tâche infirmière ajoutée avec Succès!");

                                // Resets the form only after a confirmed success; a refused save
                                // keeps the user's input for another try.
                                initialise();
                        getListTache();
                    } else {
                                Alerte.getAlerte(getActivity(), false, "Tâche infirmière non ajoutée!");
                    }
                } else {
                            boolean isModifier = WebServiceMedecinEventsService.UpdateAllDetailsPlanificationTacheInfirmier(planificationtacheinfirmierList.get(posTacheSelected).getId(), numDoss, datetache, type, details, userid, heurtache, listeCodes, codmed, observation);
                    if (isModifier) {

                                Alerte.getAlerte(getActivity(), true, "Tâche infirmière modifiée avec Succès!");

                                initialise();
                        getListTache();
                    } else {
                                Alerte.getAlerte(getActivity(), false, "Tâche infirmière non modifiée!");
                    }
                }
            } else {
                        // Reached when the chosen date and hour are not after today at heureNow.
                        Alerte.getAlerte(getActivity(), false, "Heure Invalide !");
            }
        }
            } else {
                Alerte.getAlerte(getActivity(), false, "Impossible de se connecter au serveur !");
            }


    }catch(Exception e){
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);

    }
}


    /**
     * Clears the "Veuillez chosir Détails" error as soon as text is inserted into editDetail.
     */
    private class EditDetailsTextListener implements TextWatcher {

        public EditDetailsTextListener() {
        }

        public void afterTextChanged(Editable editable) {
        }

        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            // count counts inserted characters, so a clear with setText("") does not remove the
            // error, while any dialog choice that adds text does.
            if (count > 0 ) editDetail_extInputLayout.setErrorEnabled(false);

        }

    }

}
