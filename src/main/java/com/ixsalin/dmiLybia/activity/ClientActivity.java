/*
 * Shows the patient list for one clinic, named by the "codCli" extra, and switches between the
 * server and a local SQLite copy depending on whether the server can be reached. onCreate loads
 * the clinic and its user. When the server is online it fetches the list synchronously, purges
 * stored records of patients the server no longer returns, and rewrites the local client rows;
 * when offline it reads those rows instead. The shared field statu (1 online, 0 offline) decides
 * whether BigAffiche and BigAfficheHeure call the web services; BigAffiche rebuilds the list and
 * service spinner, then chains BigAfficheHeure to store the server hour in the static heureNow.
 * Swipe refresh and onResume repeat the reachability probe, the spinner and search box filter the
 * adapter, and a side drawer opens other screens or runs logout paths that clear stored data.
 */
package com.ixsalin.dmiLybia.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.adapter.ClientAdapter;
import com.ixsalin.dmiLybia.adapter.ServiceAdapter;
import com.ixsalin.dmiLybia.dao.BlocDAO;
import com.ixsalin.dmiLybia.dao.ClientDAO;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.ConsigneDAO;
import com.ixsalin.dmiLybia.dao.CourbeDAO;
import com.ixsalin.dmiLybia.dao.DossierDAO;
import com.ixsalin.dmiLybia.dao.FeuilleRSDAO;
import com.ixsalin.dmiLybia.dao.FeuilleSoinDAO;
import com.ixsalin.dmiLybia.dao.HistoriqueDAO;
import com.ixsalin.dmiLybia.dao.LaboDAO;
import com.ixsalin.dmiLybia.dao.ParamAndroidDAO;
import com.ixsalin.dmiLybia.dao.PdfDAO;
import com.ixsalin.dmiLybia.dao.RadioDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Authentification;
import com.ixsalin.dmiLybia.model.Client;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.FeuilleSoin;
import com.ixsalin.dmiLybia.model.Historique;
import com.ixsalin.dmiLybia.model.Labo;
import com.ixsalin.dmiLybia.model.ParamAndroid;
import com.ixsalin.dmiLybia.model.Pdf;
import com.ixsalin.dmiLybia.model.Service;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.param.Config;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.FileFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.ReaWSService;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.quinny898.library.persistentsearch.SearchBox;
import com.quinny898.library.persistentsearch.SearchResult;

import java.util.ArrayList;
import java.util.Locale;

public class ClientActivity extends AppCompatActivity {



    ListView listview;
    ClientAdapter adapter;
    ServiceAdapter serviceAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;

    SearchBox search;

    Spinner serviceSpinner;

    /**
     * Clinic code taken from the intent extra; it keys most DAO queries and the extras passed to
     * other screens.
     */
    String codCli ;

    TextView txtStatut, txtTitleService;

    View btnMenu;

    Toolbar toolbar;
    ImageView btnStatu;

    //database
    public static ParamAndroidDAO paramAndroidDAO;
    ClientDAO clientDAO;
    UserDAO userDAO;
    HistoriqueDAO historiqueDAO;
    DossierDAO dossierDAO;
    LaboDAO laboDAO;
    PdfDAO pdfDAO;
    RadioDAO radioDAO;
    CourbeDAO courbeDAO;
    BlocDAO blocDAO;
    ConsigneDAO consigneDAO;
    FeuilleSoinDAO feuilleSoinDAO;
    FeuilleRSDAO feuilleRSDAO;
    CliniqueDAO cliniqueDAO;

    ArrayList<Pdf> PdfList = new ArrayList<>();
    /**
     * Rows currently shown by the adapter; replaced wholesale on each load, never edited in place.
     */
    ArrayList<Client> clientList = new ArrayList<>();
    /**
     * Latest list fetched by BigAffiche; onPostExecute copies it into clientList only when it is
     * non-empty.
     */
    ArrayList<Client> clientListWS = new ArrayList<>();
    /**
     * Snapshot of the stored rows, read just before pruning so it can be compared with the server
     * list.
     */
    ArrayList<Client> clientListSql = new ArrayList<>();
    /**
     * Spinner entries; index 0 is always the "all floors" entry, and the real services read from
     * local rows follow it.
     */
    ArrayList<Service> servicesList = new ArrayList<Service>();
    /**
     * Scratch list reused by Delete_ClientBdByNumDossAndCodCli to find care-sheet files before
     * their rows are deleted.
     */
    ArrayList<FeuilleSoin> feuilleSoinList = new ArrayList<>();
    ArrayList<ParamAndroid> paramAndroidList = new ArrayList<>();
    /**
     * Static user for this clinic, loaded in onCreate and reloaded in onResume when the server
     * answers.
     */
    public static User user = new User();
    /**
     * Server hour written by BigAfficheHeure, normalised through Integer when it parses.
     */
    public static String heureNow;
    Clinique clinique  = new Clinique();
    /**
     * Drawer built by getMenuDrawer; onResume and openDrawer depend on it having been built.
     */
    Drawer result = null;
    Authentification authentification = new Authentification();

    /**
     * 1 when the last probe reached the server, 0 otherwise; each task reads it inside
     * doInBackground, so a task that starts after it drops to 0 makes no network call.
     */
    int statu = 0;

    /**
     * Counts onResume passes; it is 0 only on the resume that follows onCreate, which lets that
     * pass skip a second probe.
     */
    int first = 0;

    /**
     * Fetches the server hour in the background and writes it into the static heureNow; started
     * only after a successful list refresh.
     */
    private class BigAfficheHeure extends AsyncTask<Void, Integer, Void>{

        @Override
        protected Void doInBackground(Void... params) {

            if (statu == 1) {

                try {

                    DossierSoinWSService.Connection(clinique.getUrlServer(user));
                    ClientActivity.heureNow = DossierSoinWSService.GetHour();

                    try {
                        // Round trip through Integer removes leading zeros, so "0930" becomes
                        // "930"; a non-numeric value throws and heureNow keeps the raw string
                        // already assigned above.
                        ClientActivity.heureNow = Integer.valueOf(ClientActivity.heureNow).toString();
                    }catch (Exception ex){
                        MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
                    }

                } catch (Exception ex) {
                    MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
                }

            }

            return null;
        }



    }

    /**
     * Server URL resolved once in onCreate from the clinic and user.
     */
    String PATH ="";
    /**
     * Name of the history row whose date feeds the online/offline status text.
     */
    String nomHistorique = "historiqueListClient";
    /**
     * Service currently filtered on; an empty value gives the filter query "service:" with nothing
     * after it.
     */
    String selectedService = "";

    /**
     * Background list refresh used by swipe refresh and by the end of onCreate; the network call
     * runs off the UI thread and onPostExecute applies the result on it.
     */
    private class BigAffiche extends AsyncTask<Void, Integer, Void>{

        protected void onPreExecute(){
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            if (statu == 1){

                try {

                    ReaWSService.Connection(clinique.getUrlServer(user));
                    // Arguments are the user name, the user's floor and the clinic code from the
                    // intent.
                    clientListWS = ReaWSService.GetListClient(user.getUserName(), user.getEtage(), codCli);
                    Log.d("clientListWS", clientListWS.toString());

                } catch (Exception ex) {
                    MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
                }

            }

            return null;
        }

        protected void onPostExecute(Void result) {

            // With an empty result, which covers offline, a failed call or an empty server list,
            // nothing below runs. The list, the local table and the spinner stay as they were; the
            // refresh indicator is cleared either way.
            mSwipeRefreshLayout.setRefreshing(false);

            if (clientListWS.size() > 0) {

                // clientList and clientListWS now refer to the same list object.
                clientList = clientListWS;
                // Stored rows for this clinic are replaced with the fresh list, so later offline
                // loads read this snapshot.
                clientDAO.deleteClientByCodCli(clinique.codCli);
                clientDAO.addListClient(clientList);

                // Scroll position is captured before the adapter is swapped, so the list does not
                // jump back to the top; for example, row 12 scrolled 40px up gives index 12 and
                // top -40, and setSelectionFromTop restores both.
                int index = listview.getFirstVisiblePosition();
                View v = listview.getChildAt(0);
                int top = (v == null) ? 0 : v.getTop();

                adapter = new ClientAdapter(ClientActivity.this.getApplicationContext(), R.layout.list_client,clientList);
                listview.setAdapter(adapter);

                listview.setSelectionFromTop(index, top);

                // The spinner is rebuilt and falls back to position 0 ("all floors"), so the
                // remembered filter is reset to match it.
                selectedService = "";

                servicesList.clear();
                servicesList.add(new Service(getString(R.string.tous_les_etages),"all"));
                // Services are read back from the rows just written, so the spinner always matches
                // the list being shown.
                servicesList.addAll(clientDAO.getAllServiceByCodCli(clinique.codCli));

                serviceAdapter = new ServiceAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, servicesList);
                serviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                serviceSpinner.setAdapter(serviceAdapter);

                txtTitleService.setText(getString(R.string.tous_les_etages));

                new BigAfficheHeure().execute();
            }


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_client);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        btnStatu = (ImageView) findViewById(R.id.btnstatu);

        btnMenu = (View) findViewById(R.id.btnMenu_);

        txtStatut  = (TextView) findViewById(R.id.txtStatu);
        txtTitleService  = (TextView) findViewById(R.id.txtTitleService);

        listview = (ListView) findViewById(R.id.lv);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        search = (SearchBox) findViewById(R.id.searchbox);
        serviceSpinner = (Spinner) findViewById(R.id.serviceSpinner_);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Only action_search is acted on; returning true consumes every menu item anyway.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.action_search) {
                    openSearch();
                }

                return true;
            }
        });

        // The activity requires an extras bundle containing codCli; without one this line throws
        // before any setup runs.
        codCli = getIntent().getExtras().get("codCli").toString();

        OtherFunction.freeMemory();

        // Lifts StrictMode's thread checks, which the synchronous server probes and web-service
        // calls made on the UI thread below depend on.
        strictMode();

        //service notification
        Intent i = new Intent(ClientActivity.this, NotificationService.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The notification service is started whenever the list opens and again on each pause.
        startService(i);

        cliniqueDAO = new CliniqueDAO(getBaseContext());
        // The clinic must be loaded first, because the user lookup, the server URL and the drawer
        // header all read it.
        clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);

        userDAO  = new UserDAO(getBaseContext());
        clientDAO = new ClientDAO(getBaseContext());
        historiqueDAO = new HistoriqueDAO(getBaseContext());
        dossierDAO = new DossierDAO(getBaseContext());
        laboDAO = new LaboDAO(getBaseContext());
        pdfDAO = new PdfDAO(getBaseContext());
        radioDAO = new RadioDAO(getBaseContext());
        courbeDAO = new CourbeDAO(getBaseContext());
        blocDAO = new BlocDAO(getBaseContext());
        consigneDAO = new ConsigneDAO(getBaseContext());
        feuilleSoinDAO = new FeuilleSoinDAO(getBaseContext());
        paramAndroidDAO = new ParamAndroidDAO(getBaseContext());
        feuilleRSDAO = new FeuilleRSDAO(getBaseContext());

        // Storage folders are created parent first, before any file under them is deleted or
        // written.
        FileFunction.createFolder(Environment.getExternalStorageDirectory() + "/Android/");
        FileFunction.createFolder(Environment.getExternalStorageDirectory() + "/Android/data/");
        FileFunction.createFolder(Config.PATHCLINISYS);
        FileFunction.createFolder(Config.PATHIMAGE);
        FileFunction.createFolder(Config.PATHAUDIO);
        FileFunction.createFolder(Config.PATHFEUILLESOIN);

        user = userDAO.getUserByCodeCli(clinique.codCli);
        PATH = clinique.getUrlServer(user);

        // Checks whether the clinic's local URL answers and saves that flag on the user, which
        // later getUrlServer(user) calls receive.
        Boolean isLocal = OtherFunction.isNetworkAvailable(getBaseContext(), clinique.getUrlLocalCli());
        user.setIsLocal(isLocal);
        userDAO.updateUser(user);

        // The drawer is built before the floor check; its header and its item set both depend on
        // the user loaded above.
        getMenuDrawer(savedInstanceState);

        // A user without a floor is sent to SelectEtageActivity and this activity finishes, so
        // none of the list setup below runs.
        if(OtherFunction.isEmpty(user.getEtage()) && user.getEtage() != "all")  {

            Intent intent = new Intent(getBaseContext(), SelectEtageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("codCli", clinique.codCli);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }else {

            try {

                if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {

                    statu = 1;

                    // Delete-then-add keeps a single history row per name and clinic; its date is
                    // what the status text shows.
                    historiqueDAO.deleteHistoriqueByNomAndCodeCli(nomHistorique, clinique.getCodCli());
                    Historique historique = new Historique();
                    historique.setNom(nomHistorique);
                    historique.setCodCli(clinique.codCli);
                    historique.setDate(DateFunction.getDateNow());
                    historiqueDAO.addHistorique(historique);

                    ReaWSService.Connection(clinique.getUrlServer(user));
                    // Order matters: fetch the server list, read the stored rows, purge patients
                    // missing from the server, clear the FeuilleRS table, then replace the client
                    // rows. For example, stored A, B, C against server A, C removes every stored
                    // record of B.
                    clientList = ReaWSService.GetListClientForTablette(user.getUserName(), user.getEtage(), clinique.getCodCli());
                    clientListSql = clientDAO.getAllClientByCodCli(codCli);
                    deleteClientSortie(clientListSql, clientList);
                    feuilleRSDAO.deleteAllFeuilleRS();
                    clientDAO.deleteClientByCodCli(clinique.codCli);
                    clientDAO.addListClient(clientList);

                    btnStatu.setImageResource(R.drawable.green);
                    txtStatut.setText(historiqueDAO.getHistoriqueByNomAndCodeCli(nomHistorique, clinique.codCli).getDateEnLigneSpanned(getBaseContext()));

                }else{

                    // Offline: the list and spinner come from the last stored snapshot. The online
                    // branch leaves the spinner to BigAffiche.
                    statu = 0;
                    clientList  = clientDAO.getAllClientByCodCli(clinique.codCli);

                    btnStatu.setImageResource(R.drawable.red);
                    txtStatut.setText(historiqueDAO.getHistoriqueByNomAndCodeCli(nomHistorique, clinique.codCli).getDateHorsLigneSpanned(getBaseContext()));

                    servicesList.clear();
                    servicesList.add(new Service(getString(R.string.tous_les_etages),"all"));
                    servicesList.addAll(clientDAO.getAllServiceByCodCli(clinique.codCli));

                    serviceAdapter = new ServiceAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, servicesList);
                    serviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    serviceSpinner.setAdapter(serviceAdapter);

                }

            } catch (Exception ex) {
                // The catch covers both branches. After an exception the adapter below shows
                // whatever clientList holds, which is the empty initial list if the fetch failed.
                MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
            }

            adapter = new ClientAdapter(ClientActivity.this.getApplicationContext(), R.layout.list_client, clientList);
            listview.setAdapter(adapter);

            serviceSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets touches continue to the spinner's own handling.
                    return false;
                }
            });

            serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    try {

                        // For users where getIsInf() is true, the title always shows entry 1 (the
                        // first real service), whatever position was picked, and no filter is
                        // applied. With only the "all" entry present, getItem(1) throws and is
                        // caught.
                        if (user.getIsInf()) {
                            try {

                                txtTitleService.setText(serviceAdapter.getItem(1).getService().replaceAll("\\n", ""));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            // Filtering runs only when at least one real service exists besides
                            // "all".
                            if (servicesList.size() > 1) {

                                Service service = serviceAdapter.getItem(position);
                                selectedService = service.getService();

                                txtTitleService.setText(service.getService().replaceAll("\\n", ""));

                                // ClientAdapter's filter receives the service as a
                                // "service:"-prefixed query; rechercheString reuses the same form
                                // to restore it.
                                adapter.getFilter().filter("service:" + service.getService(), new Filter.FilterListener() {
                                    @Override
                                    public void onFilterComplete(int count) {

                                    }
                                });

                                search.setHint(getString(R.string.recherche_dans) + selectedService);

                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {


                }

            });

            btnMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        openDrawer(v);
                    } catch (Exception e) {
                        MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                    }

                }
            });


            // The list must be pulled 300 before a refresh fires.
            mSwipeRefreshLayout.setDistanceToTriggerSync(300);

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // statu is reset first, so a probe that throws leaves the screen in offline
                    // state.
                    statu = 0;

                    try {

                        Boolean isLocal = OtherFunction.isNetworkAvailable(getBaseContext(), clinique.getUrlLocalCli());
                        user.setIsLocal(isLocal);
                        userDAO.updateUser(user);

                        if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {

                            statu = 1;

                            // Online: the list refreshes asynchronously and BigAffiche clears the
                            // refresh indicator. The status text uses the history date, which this
                            // path does not update.
                            new BigAffiche().execute();
                            btnStatu.setImageResource(R.drawable.green);
                            txtStatut.setText(historiqueDAO.getHistoriqueByNomAndCodeCli(nomHistorique, clinique.codCli).getDateEnLigneSpanned(getBaseContext()));

                        } else {

                            statu = 0;
                            clientList = clientDAO.getAllClientByCodCli(clinique.codCli);
                            adapter = new ClientAdapter(ClientActivity.this.getApplicationContext(), R.layout.list_client, clientList);
                            listview.setAdapter(adapter);

                            btnStatu.setImageResource(R.drawable.red);
                            txtStatut.setText(historiqueDAO.getHistoriqueByNomAndCodeCli(nomHistorique, clinique.codCli).getDateHorsLigneSpanned(getBaseContext()));

                            // Offline: no task runs, so the indicator is cleared here.
                            mSwipeRefreshLayout.setRefreshing(false);

                        }

                    } catch (Exception ex) {
                        MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
                    }

                }
            });

            // Initial background refresh runs only when online. It also rebuilds the spinner,
            // which the synchronous online load left empty.
            if (statu == 1)
                new BigAffiche().execute();

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // Adds action_search, which the toolbar listener set in onCreate turns into openSearch.
        getMenuInflater().inflate(R.menu.search_menu, menu);

        return true;
    }

    /**
     * Opens the service dropdown as if the spinner had been tapped; the View parameter gives it
     * the shape of a click handler.
     */
    public void showDropDownService(View view) {
        serviceSpinner.performClick();
    }

    @Override
    public void onResume(){
        super.onResume();

        // Skipped on the resume right after onCreate, which has already probed the server.
        if (first  > 0) {

            statu = 0;

            try {

                if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {

                    statu = 1;
                    // Online: only the user is reloaded. The list stays as shown until a refresh.
                    user = userDAO.getUserByCodeCli(codCli);

                } else {

                    // Offline: the list is rebuilt from the stored rows.
                    clientList = clientDAO.getAllClientByCodCli(codCli);

                    statu = 0;
                    adapter = new ClientAdapter(getApplicationContext(), R.layout.list_client, clientList);
                    listview.setAdapter(adapter);
                }

            } catch (Exception ex) {
                MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
            }

            mSwipeRefreshLayout.setRefreshing(false);

            if (statu == 0) {

                btnStatu.setImageResource(R.drawable.red);
                txtStatut.setText(historiqueDAO.getHistoriqueByNomAndCodeCli(nomHistorique, clinique.codCli).getDateHorsLigneSpanned(getBaseContext()));

            } else {

                btnStatu.setImageResource(R.drawable.green);
                txtStatut.setText(historiqueDAO.getHistoriqueByNomAndCodeCli(nomHistorique, clinique.codCli).getDateEnLigneSpanned(getBaseContext()));

            }

        }

        try {

            // The drawer is closed on every resume, so returning from a screen opened through it
            // does not leave it open.
            result.closeDrawer();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // first is incremented twice per call; only whether it is above 0 matters.
        first++;

        try {
            // Identifier 99 is the home item, so the drawer highlights "Accueil" again after
            // returning.
            result.setSelection(99L);
            result.closeDrawer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        first++;

    }


    /**
     * Called from btnMenu's click listener; the View argument is not used.
     */
    public void openDrawer(View v){

        result.openDrawer();

    }

    /**
     * For each stored client, scans the server list for the same numDoss and purges every local
     * record of clients not found, which takes bd.size() × ws.size() comparisons. An empty ws
     * purges every stored client; duplicate numDoss values change nothing.
     */
    public void deleteClientSortie(ArrayList<Client> bd, ArrayList<Client> ws){

        for (int i = 0; i < bd.size(); i++) {

            boolean isExiste = false;

            for (int j = 0; j < ws.size(); j++) {

                if (bd.get(i).getNumDoss().equals(ws.get(j).getNumDoss()))
                    isExiste = true;

            }

            if (!isExiste)
                this.Delete_ClientBdByNumDossAndCodCli(bd.get(i).getNumDoss(), codCli);


        }

    }

    public void strictMode(){

        // permitAll disables every thread-policy check for the UI thread of this process.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

    }

    /**
     * Removes every local record of one patient, then the client row itself. Lab rows are read
     * before they are deleted, because their numAdmission values are the keys for the PDF rows and
     * image files.
     */
    public void Delete_ClientBdByNumDossAndCodCli(String numDoss, String codeCli) {


        ArrayList<Labo> numLaboList = new ArrayList<Labo>();
        ArrayList<Pdf> pdfLaboList = new ArrayList<Pdf>();

        historiqueDAO.deleteHistoriqueByNumDossAndCodeCli(numDoss, codeCli);
        dossierDAO.deleteDossiersByNumDossAndCodeCli(numDoss, codeCli);

        numLaboList = laboDAO.getAllLaboByNumDossAndCodCli(numDoss, codeCli);

        if (numLaboList.size() > 0) {
            for (int j = 0; j < numLaboList.size(); j++) {
                ArrayList<Pdf> PdfList = pdfDAO.getAllPdfByNumDemandeAndCodCli(numLaboList.get(j).getNumAdmission().toString(), codeCli);
                if (PdfList.size() > 0) {
                    for (int i = 0; i < PdfList.size(); i++) {
                        // The image path is PATHIMAGE + clinic code + the stored name without
                        // ".png", so "r1.png" for clinic "C1" deletes PATHIMAGE + "C1r1".
                        FileFunction.deleteFile(Config.PATHIMAGE + codeCli + PdfList.get(i).getPdf().replace(".png", ""));
                    }
                }
                pdfDAO.deletePdfByNumDemandeAndCodCli(numLaboList.get(j).getNumAdmission().toString(), codeCli);
            }
        }

        laboDAO.deleteLaboByNumDossAndCodCli(numDoss, codeCli);

        feuilleSoinList = feuilleSoinDAO.getFeuilleSoinsListByNumDossAndCodCli(numDoss, codeCli);

        for (int j = 0; j < feuilleSoinList.size(); j++) {

            // Care-sheet files are deleted through their stored local path before the rows holding
            // those paths are removed.
            FileFunction.deleteFile(feuilleSoinList.get(j).getUrlFeuilleSoinLocal());

        }

        feuilleSoinDAO.deleteFeuilleSoinsByNumDossAndCodeCli(numDoss, codeCli);

        radioDAO.deleteRadioByNumDossAndCodCli(numDoss, codeCli);

        courbeDAO.deleteCourbeByNumDossAndCodCli(numDoss, codeCli);

        blocDAO.deleteBlocByNumDossAndCodCli(numDoss, codeCli);

        consigneDAO.deleteConsigneByNumDossAndCodCli(numDoss, codeCli);

        // FeuilleRS rows are matched on numDoss alone, without the clinic code.
        feuilleRSDAO.deleteFeuilleByNumDoss(numDoss);

        clientDAO.deleteClientByNumDossAndCodCli(numDoss, codeCli);

    }

    /**
     * Checks the stored credentials on a new thread. An actif value of 0 or -1 deletes the user
     * for this clinic and returns to MainActivity; a non-numeric value throws in parseInt and is
     * only logged.
     */
    public void testerAuthentification() {

        try {

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {

                            ReaWSService.Connection(clinique.getUrlServer(user));
                            authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());

                            if (Integer.parseInt(authentification.getActif()) != 0 && Integer.parseInt(authentification.getActif()) != -1) {

                                MessageLog.MessageInfo(new Exception().getStackTrace(), String.valueOf("Authentification OK"));

                            } else {

                                MessageLog.MessageInfo(new Exception().getStackTrace(), String.valueOf("Authentification NO"));

                                userDAO.deleteUserByCodeCli(codCli);

                                finish();
                                Intent intent = new Intent(ClientActivity.this, MainActivity.class);
                                startActivity(intent);

                            }
                        }

                    } catch (Exception e) {
                        MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                    }
                }
            });
            thread.start();

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Restarting the service on each pause keeps it running while other screens are in front.
        startService(new Intent(ClientActivity.this, NotificationService.class));
    }

    /**
     * A non-empty term filters the adapter with the text itself. An empty term restores the
     * service filter instead of showing everything, so clearing the search returns to the list for
     * the selected service.
     */
    public void rechercheString(String text){

        if (text.length() > 0) {

            adapter.getFilter().filter(text, new Filter.FilterListener() {
                @Override
                public void onFilterComplete(int count) {
                }
            });

        } else {

            adapter.getFilter().filter("service:" + selectedService, new Filter.FilterListener() {
                @Override
                public void onFilterComplete(int count) {

                }
            });

        }

    }

    /**
     * Builds the drawer from the already loaded user and clinic; items are dispatched by
     * identifier in the click listener.
     */
    public void getMenuDrawer(Bundle savedInstanceState){

        // Create the AccountHeader
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.header)
                .withTextColor(Color.parseColor("#FFFFFF"))
                .addProfiles(
                        new ProfileDrawerItem().withName(user.getUserName()).withIcon(getResources().getDrawable(R.drawable.circled_user_100_white)).withEmail(clinique.getNomCli())
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean currentProfile) {
                        return false;
                    }
                })
                .build();

        //create the drawer and remember the Drawer object
        result = new DrawerBuilder()
                .withActivity(this)
                .withAccountHeader(headerResult)
                .withFullscreen(true)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName(getResources().getString(R.string.acceuil)).withIcon(FontAwesome.Icon.faw_home).withIdentifier(99L),
                        new PrimaryDrawerItem().withName(getResources().getString(R.string.telechargement)).withIcon(FontAwesome.Icon.faw_download).withIdentifier(0L),
                        new PrimaryDrawerItem().withName(getResources().getString(R.string.changer_mot_de_passe)).withIcon(FontAwesome.Icon.faw_key).withIdentifier(1L),
                        new PrimaryDrawerItem().withName(getResources().getString(R.string.changerEtage)).withIcon(FontAwesome.Icon.faw_arrows_alt).withIdentifier(2L),
                        new PrimaryDrawerItem().withName(getResources().getString(R.string.changer_clinique)).withIcon(FontAwesome.Icon.faw_hospital).withIdentifier(3L),
                        new PrimaryDrawerItem().withName(getResources().getString(R.string.deconnexion)).withIcon(FontAwesome.Icon.faw_sign_out_alt).withIdentifier(5L),
                        new PrimaryDrawerItem().withName(getResources().getString(R.string.fermerTout)).withIcon(FontAwesome.Icon.faw_sign_out_alt).withIdentifier(6L)
                ) // add the items we want to use with our Drawer
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                        // The home item (99) has no case and returns false, so the drawer handles
                        // that click itself.
                        switch ((int) drawerItem.getIdentifier()) {

                            case 0:
                                Intent intent = new Intent(ClientActivity.this, LoadingActivity.class);
                                intent.putExtra("codCli", clinique.codCli);
                                // LoadingActivity receives the clinic code and the server URL
                                // resolved for the current user.
                                intent.putExtra("urlCli", clinique.getUrlServer(user));
                                startActivity(intent);
                                return true;

                            case 1:

                                Intent intent11 = new Intent(ClientActivity.this, ChangerPassActivity.class);
                                intent11.putExtra("userName", ClientActivity.user.getUserName().toString());
                                intent11.putExtra("codCli", clinique.codCli);
                                startActivity(intent11);

                                return true;

                            case 2:

                                Intent intent2 = new Intent(ClientActivity.this, SelectEtageActivity.class);
                                startActivity(intent2);
                                finish();
                                return true;

                            case 3:

                                // Changing clinic keeps the user row but marks it inactive, then
                                // clears the feuille preferences and every FeuilleRS row.
                                user.setActive(false);
                                userDAO.updateUser(user);
                                Intent intent5 = new Intent(ClientActivity.this, MainActivity.class);
                                startActivity(intent5);
                                finish();
                                OtherFunction.deletePreference(ClientActivity.this, Config.Pref_DEBUT_FEUILLE);
                                OtherFunction.deletePreference(ClientActivity.this, Config.FEUILLE_ANDROID);
                                FeuilleRSDAO feuilleRSDAO = new FeuilleRSDAO(ClientActivity.this);
                                feuilleRSDAO.deleteAllFeuilleRS();
                                return true;

                            case 4:
                                Intent intent22 = new Intent(ClientActivity.this, ReservationBlocActivity.class);
                                startActivity(intent22);
                                return true;

                            case 5:

                                // Logout deletes only this clinic's user, then opens LoginActivity
                                // for the same clinic.
                                userDAO.deleteUserByCodeCli(codCli);
                                finish();
                                Intent intent3 = new Intent(ClientActivity.this, LoginActivity.class);
                                intent3.putExtra("codCli", codCli);
                                startActivity(intent3);
                                finish();
                                OtherFunction.deletePreference(ClientActivity.this, Config.Pref_DEBUT_FEUILLE);
                                OtherFunction.deletePreference(ClientActivity.this, Config.FEUILLE_ANDROID);
                                FeuilleRSDAO feuilleRSDAO2 = new FeuilleRSDAO(ClientActivity.this);
                                feuilleRSDAO2.deleteAllFeuilleRS();
                                return true;

                            case 6:

                                // Close-all deletes every stored user, not just this clinic's.
                                userDAO.deleteAllUser();
                                Intent intent4 = new Intent(ClientActivity.this, MainActivity.class);
                                startActivity(intent4);
                                finish();
                                OtherFunction.deletePreference(ClientActivity.this, Config.Pref_DEBUT_FEUILLE);
                                OtherFunction.deletePreference(ClientActivity.this, Config.FEUILLE_ANDROID);
                                FeuilleRSDAO feuilleRSDAO3 = new FeuilleRSDAO(ClientActivity.this);
                                feuilleRSDAO3.deleteAllFeuilleRS();
                                return true;
                        }

                        return false;
                    }
                })
                .withSavedInstance(savedInstanceState)
                .build();


        // Users where getIsInf() is true lose download, change clinic and close all; other users
        // lose change floor.
        if (user.getIsInf()){
            result.removeItem(0L);
            result.removeItem(3L);
            result.removeItem(6L);
            result.removeItem(4L);
        } else{
            result.removeItem(2L);
            result.removeItem(4L);
        }


    }

    /**
     * The search box expands from the action_search icon; each term change is lower-cased with the
     * default locale and passed to rechercheString.
     */
    public void openSearch() {

        search.revealFromMenuItem(R.id.action_search, this);
        search.setMenuListener(new SearchBox.MenuListener() {

            @Override
            public void onMenuClick() {

            }

        });

        search.setSearchListener(new SearchBox.SearchListener() {

            @Override
            public void onSearchOpened() {

                //Use this to tint the screen
                ArgbEvaluator evaluator = new ArgbEvaluator();
                // Over 500 ms the toolbar fades from colorPrimary to white while the search box is
                // open.
                final ValueAnimator statutBarAnime = new ValueAnimator();
                statutBarAnime.setIntValues(getResources().getColor(R.color.colorPrimary), Color.parseColor("#FFFFFF"));
                statutBarAnime.setEvaluator(evaluator);
                statutBarAnime.setDuration(500);
                statutBarAnime.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int clientor = (Integer) animator.getAnimatedValue();
                        toolbar.setBackgroundColor(clientor);
                    }
                });
                statutBarAnime.start();

            }

            @Override
            public void onSearchClosed() {

                // The toolbar colour is reset before the box is hidden, undoing the fade from
                // onSearchOpened.
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                closeSearch();

            }

            @Override
            public void onSearchTermChanged(String term) {

                rechercheString(term.toLowerCase(Locale.getDefault()));

            }

            @Override
            public void onResultClick(SearchResult searchResult) {

            }

            @Override
            public void onSearch(String searchTerm) {

            }

            @Override
            public void onSearchCleared() {

            }

        });

    }

    /**
     * Hides the search box and empties its text; the toolbar title is cleared only when no search
     * text was left.
     */
    protected void closeSearch() {

        search.hideCircularly(this);

        if (search.getSearchText().isEmpty())
            toolbar.setTitle("");

        search.setSearchString("");

    }

}
