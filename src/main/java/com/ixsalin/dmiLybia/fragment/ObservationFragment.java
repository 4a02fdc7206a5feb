/*
 * Shows the open patient folder's nurse observations as a list and lets the user add one or edit
 * one. onCreateView loads the active user and clinic, points both web service classes at that
 * clinic's server, and fetches the folder's observations once into
 * observationInfirmierModelListAll. Every list refresh, filtered by date or not, rebuilds
 * observationInfirmierModelList from that cached list and builds a new adapter over it. The save
 * button reads isModeAjout to choose between create and update: showAjout sets it and modification
 * clears it, so modification must run before an edit is saved.
 */
package com.ixsalin.dmiLybia.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.adapter.ObservationSwipeAdapter;
import com.ixsalin.dmiLybia.adapter.TracedtAdapter;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.ObservationInfirmierModel;
import com.ixsalin.dmiLybia.model.Tracedt;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.KeyboardUtil;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ObservationFragment extends Fragment {


    /**
     * Observations as last fetched from the server. The date filter only reads this list; it is
     * replaced only after a successful save.
     */
    ArrayList<ObservationInfirmierModel> observationInfirmierModelListAll = new ArrayList<>();
    /**
     * Rows now shown. Each refresh clears it and refills it from the full list, then a new adapter
     * is built over it.
     */
    ArrayList<ObservationInfirmierModel> observationInfirmierModelList = new ArrayList<>();
    /**
     * Item being edited. Its getNumOpe value identifies the record sent to the update call and the
     * history lookup.
     */
    ObservationInfirmierModel observationSelected = new ObservationInfirmierModel();
    LinearLayout container1, container2, Linhistorique;
    EditText editObservation;
    View view, btnDate;
    ListView lvObserv, lvHisto;
    TextView txtTitle, txtTitreAjout, txtTitreList;
    Button btnEnregistrer, btnAnnuler;
    ExpandableLayout expandableAjout, expandableListe;
    ImageView btnAddObserv, imgAjout, imgListe;
    ObservationSwipeAdapter observationSwipeAdapter;
    //Clinique
    CliniqueDAO cliniqueDAO;
    Clinique clinique = new Clinique();
    //User
    UserDAO userDAO;
    public User user = new User();
    /**
     * Sheet date read once from the server in onCreateView. It becomes the date of each new
     * observation, whatever day the filter shows.
     */
    String dateFeuille;

    /**
     * Day the picker opens on. Each pick replaces it, so the next opening starts from the last
     * chosen day.
     */
    Calendar calendar = Calendar.getInstance();
    DatePickerDialog datePickerDialog;
    /**
     * Pads day and month to two digits for the filter text: day 5 with monthOfYear 2 gives
     * "05/03/" followed by the year.
     */
    final DecimalFormat formatter = new DecimalFormat("00");
    /**
     * A 0 by 0 size hides a section while it stays in the layout; layoutParamsShow gives it full
     * width and its natural height again.
     */
    LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, 0);
    LinearLayout.LayoutParams layoutParamsShow = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * True means the form creates an observation, false means it updates observationSelected.
     */
    Boolean isModeAjout = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_observation, container, false);

        expandableAjout = (ExpandableLayout) view.findViewById(R.id.expandableAjout);
        expandableListe = (ExpandableLayout) view.findViewById(R.id.expandableListe);
        btnAnnuler = (Button) view.findViewById(R.id.btnAnnuler);
        btnEnregistrer = (Button) view.findViewById(R.id.btnEnregistrer);
        editObservation = (EditText) view.findViewById(R.id.editObservation);
        lvObserv = (ListView) view.findViewById(R.id.lvObserv);
        lvHisto = (ListView) view.findViewById(R.id.lvHisto);
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitreAjout = (TextView) view.findViewById(R.id.txtTitreAjout);
        txtTitreList = (TextView) view.findViewById(R.id.txtTitreList);
        btnAddObserv = (ImageView) view.findViewById(R.id.btnAddObserv);
        container1 = (LinearLayout) view.findViewById(R.id.container1);
        container2 = (LinearLayout) view.findViewById(R.id.container2);
        Linhistorique = (LinearLayout) view.findViewById(R.id.Linhistorique);
        imgAjout = (ImageView) view.findViewById(R.id.imgAjout);
        imgListe = (ImageView) view.findViewById(R.id.imgListe);
        btnDate = view.findViewById(R.id.btnDate);


        userDAO = new UserDAO(getActivity());
        cliniqueDAO = new CliniqueDAO(getActivity());
        // The user and the clinic are loaded before any server call, because the server URL is
        // built from both.
        user = userDAO.getUserActive();
        clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
        DossierSoinWSService.Connection(clinique.getUrlServer(user));
        dateFeuille = DossierSoinWSService.GetDateFeuille();

        WebServiceMedecinEventsService.Connection(clinique.getUrlServer(user));
        // The returned list is the cache that getListObservation and the date filter read from.
        observationInfirmierModelListAll = WebServiceMedecinEventsService.getObservationInfirmierByNumDoss(DossierActivity.numDoss);
        getListObservation();

        // Touching the form area hides the keyboard. Returning false lets the touch still reach
        // the views inside it.
        container1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideSoftKeyboard(getActivity());
                return false;
            }
        });

        btnEnregistrer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isModeAjout) {
                        Calendar c = Calendar.getInstance();
                        // The hour comes from the server but the minute from the device clock. A
                        // reply that is not a number throws here: nothing is saved and an alert is
                        // shown.
                        int hour = Integer.valueOf(DossierSoinWSService.GetHour());
                        final ObservationInfirmierModel observ = new ObservationInfirmierModel();
                        // A new record takes the user name, the server sheet date and the folder
                        // number shown in DossierActivity.
                        observ.setCodeInfirmier(user.getUserName());
                        observ.setDateObservation(dateFeuille);
                        observ.setNumeroDossier(DossierActivity.numDoss);
                        observ.setObservation(String.valueOf(editObservation.getText()));
                        observ.setHeureObservation(hour + ":" + c.get(Calendar.MINUTE));
                        WebServiceMedecinEventsService.Connection(clinique.getUrlServer(user));
                        Boolean b = WebServiceMedecinEventsService.createObservationInfirmier(observ);
                        if (b) {
                            Alerte.getAlerte(getActivity(), b, "Observation ajoutée avec Succès!");
                            // After a successful create, the full list is fetched again and shown
                            // unfiltered, which drops any date filter.
                            observationInfirmierModelListAll = WebServiceMedecinEventsService.getObservationInfirmierByNumDoss(DossierActivity.numDoss);
                            getListObservation();
                        } else {
                            Alerte.getAlerte(getActivity(), b, "Observation non ajoutée!");
                        }
                    } else {
                        //Update
                        Boolean b;
                        // An update sends only the new text, the user name and the selected item's
                        // number, and goes through DossierSoinWSService.
                        String obs = String.valueOf(editObservation.getText());
                        String user1 = user.getUserName();
                        String idObservInf = observationSelected.getNumOpe();
                        DossierSoinWSService.Connection(clinique.getUrlServer(user));
                        b = DossierSoinWSService.updateObservationInfermiere(obs, user1, idObservInf);
                        if (b) {
                            Alerte.getAlerte(getActivity(), b, "Observation modifiée avec Succès!");
                            // The refreshed list comes from WebServiceMedecinEventsService, which
                            // still points at the server set in onCreateView or by the last
                            // create.
                            observationInfirmierModelListAll = WebServiceMedecinEventsService.getObservationInfirmierByNumDoss(DossierActivity.numDoss);
                            getListObservation();
                        } else {
                            Alerte.getAlerte(getActivity(), b, "Observation non modifiée!");
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Alerte.getAlerte(getActivity(), false, "Observation non ajoutée!");
                }

            }
        });

        // Cancel closes the form without saving and shows the full, unfiltered list again.
        btnAnnuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
                getListObservation();
            }
        });

        btnAddObserv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAjout();
            }
        });

        // Tapping the form header icon closes the form but keeps the current list and filter.
        imgAjout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });

        // The date button and the title both open the date filter picker.
        btnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupDate();
            }
        });

        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupDate();
            }
        });
        return view;
    }

    /**
     * Clears the title, which otherwise shows the active filter date, and shows every cached
     * observation. The height is recalculated after the adapter is set, because the measure reads
     * its rows from that adapter.
     */
    public void getListObservation() {
        txtTitle.setText("");
        observationInfirmierModelList.clear();
        observationInfirmierModelList.addAll(observationInfirmierModelListAll);
        observationSwipeAdapter = new ObservationSwipeAdapter(getActivity(), R.layout.list_observation_infirmier, observationInfirmierModelList, ObservationFragment.this);
        lvObserv.setAdapter(observationSwipeAdapter);
        setListViewHeightBasedOnChildren(lvObserv);
        showList();
    }

    /**
     * Keeps the cached observations whose date, as formatted by DateFunction.getDate, contains the
     * given text. The text is put in the title so the user sees the active filter.
     */
    public void getListObservationByDate(String date) {
        txtTitle.setText(date);
        observationInfirmierModelList.clear();
        for (ObservationInfirmierModel o : observationInfirmierModelListAll) {
            if (DateFunction.getDate(o.getDateObservation()).contains(date)) {
                observationInfirmierModelList.add(o);
            }
        }
        observationSwipeAdapter = new ObservationSwipeAdapter(getActivity(), R.layout.list_observation_infirmier, observationInfirmierModelList, ObservationFragment.this);
        lvObserv.setAdapter(observationSwipeAdapter);
        setListViewHeightBasedOnChildren(lvObserv);
        showList();
    }

    /**
     * The picker gives a zero-based month: c.set takes it as is, while the filter text adds 1. The
     * chosen day is stored in calendar before filtering.
     */
    public void setupDate() {
        datePickerDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                c.set(year, monthOfYear, dayOfMonth);
                calendar = c;
                String date = "" + formatter.format(dayOfMonth) +
                        "/" + formatter.format((monthOfYear + 1)) + "/" + year;
                getListObservationByDate(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
        datePickerDialog.setTitle("Choisir Date");
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Opens an empty form in create mode and hides the history section, which only modification
     * shows again.
     */
    public void showAjout() {
        txtTitreAjout.setText("Ajout Observation");
        editObservation.setText("");
        isModeAjout = true;
        Linhistorique.setLayoutParams(layoutParamsHide);
        container1.setLayoutParams(layoutParamsShow);
        container2.setLayoutParams(layoutParamsHide);
    }

    /**
     * Hides the form and shows the list. It leaves isModeAjout and the text as they are; showAjout
     * or modification resets them before the next save.
     */
    public void showList() {
        container1.setLayoutParams(layoutParamsHide);
        container2.setLayoutParams(layoutParamsShow);
        KeyboardUtil.hideSoftKeyboard(getActivity());
    }

    /**
     * Puts the form into edit mode for one item. showAjout runs first to set the layout, then the
     * title and mode are overwritten. The cursor is placed after the loaded text. The item's
     * change history is fetched by its number and listed under the form. Nothing in this file
     * calls this public method.
     */
    public void modification(ObservationInfirmierModel observationInfirmierModel) {
        showAjout();
        txtTitreAjout.setText("Modification Observation");
        isModeAjout = false;
        editObservation.setText(observationInfirmierModel.getObservation());
        observationSelected = observationInfirmierModel;
        int pos = editObservation.getText().length();
        editObservation.setSelection(pos);

        Linhistorique.setLayoutParams(layoutParamsShow);
        // DossierSoinWSService is called here without a new Connection, so it uses the server from
        // its last Connection call.
        ArrayList<Tracedt> traceList = DossierSoinWSService.listeHistoriqueObservInf(observationInfirmierModel.getNumOpe());
        TracedtAdapter histoAdapter = new TracedtAdapter(getActivity(), R.layout.list_historique, traceList);
        lvHisto.setAdapter(histoAdapter);
        setListViewHeightBasedOnChildren(lvHisto);
    }

    /**
     * Sets the list height to the sum of every row's measured height plus the dividers between
     * rows, so all rows show without the list scrolling by itself. Each row is built fresh from
     * the adapter and measured with no size limit. Example: three rows of 40 px with 1 px dividers
     * give 120 + 2 = 122. Returns without change when no adapter is set.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) return;
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View view = listAdapter.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
