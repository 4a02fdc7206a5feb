/*
 * Lets the user search lab exams and shows the matching exams in a list. On creation it reads the
 * prior requests and server address from the intent, resolves the lab prestation type, and asks
 * the server for that type's active subcategories through Volley. When they arrive they fill a
 * searchable spinner, with an "All" entry first. Picking a subcategory, switching the filter
 * segment or typing in the search view each cancel the previous background load and start a new
 * one. That load reads the shared fields natureSelected, posFiltre and the query, stores the
 * result in examLabos, then rebuilds the RecyclerView adapter on the UI thread.
 */
package com.ixsalin.dmiLybia.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.adapter.ExamLaboAdapter;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.model.ExamLabo;
import com.ixsalin.dmiLybia.model.SousFamillePrestation;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.SearchableSpinner;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lapism.searchview.Search;
import com.lapism.searchview.widget.SearchView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechercheLaboActivity extends AppCompatActivity {
    SwipeRefreshLayout swipeRefreshLayout;
    RequestQueue requestQueue;
    SearchableSpinner spinnerSubcategories;
    RecyclerView rvExamLab;
    SegmentedGroup segmentedButtonFiltre;
    Toolbar toolbar;
    SearchView mSearchView;

    String IP_SERVER = "";
    final String LIST_TAG = "clinisys.webservice";
    Gson gson = new Gson();
    ArrayList<SousFamillePrestation> sousFamillePrestations = new ArrayList<>();
    ArrayList<ExamLabo> examLabos = new ArrayList<>();
    /**
     * Replaced in onCreate by the intent's "demandes" extra; findByCode scans whatever list this
     * holds.
     */
    public ArrayList<ExamLabo> demandes = new ArrayList<>();
    /**
     * 0 = all exams, 1 = most used, 2 = the third segment. doInBackground reads it when the task
     * runs, not when the task is created.
     */
    public int posFiltre = 0;
    /**
     * Code of the chosen subcategory. The "All" entry sets it to the empty string.
     */
    public String natureSelected = "";
    /**
     * The default "2" is overwritten in onCreate by the server parameter before the first
     * subcategory request is sent.
     */
    String codeTypePrestation="2";
    /**
     * Most recently started load. It is kept so the next search can cancel it first.
     */
    RechercheLaboActivity.BigAfficheListLabo bigAfficheListLabo=null ;
    /**
     * Length of the last query that started a search. rechercheString compares against it to drop
     * repeated triggers.
     */
    int lastLength=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labo_article);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        spinnerSubcategories = (SearchableSpinner) findViewById(R.id.spinnerSubcategories);
        rvExamLab = (RecyclerView) findViewById(R.id.rvExamLab);
        segmentedButtonFiltre = (SegmentedGroup) findViewById(R.id.segmentedButtonFiltre);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mSearchView = (SearchView) findViewById(R.id.searchView);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.performClick();

        demandes = (ArrayList<ExamLabo>) getIntent().getSerializableExtra("demandes");
        IP_SERVER = getIntent().getExtras().getString("IP_SERVER");
        codeTypePrestation = DossierSoinWSService.GetParamDMIByCode("typePrestationlabo");
        // Asynchronous: the spinner stays empty until the Volley response is parsed.
        getSousFamillePrestations(codeTypePrestation);

        spinnerSubcategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Position i indexes sousFamillePrestations directly because the spinner items
                // were built from that list in the same order. Position 0 is the "All" entry with
                // an empty code.
                natureSelected = sousFamillePrestations.get(i).getCode();
                startBigAffiche("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Any checked id other than btnAll or btnMostUsed falls through to filter 2. Each change
        // restarts the load with an empty query, so text already typed is not reapplied.
        segmentedButtonFiltre.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int radioButton) {
                if (radioButton == R.id.btnAll) {
                    posFiltre = 0;
                    startBigAffiche("");
                } else if (radioButton == R.id.btnMostUsed) {
                    posFiltre = 1;
                    startBigAffiche("");
                } else {
                    posFiltre = 2;
                    startBigAffiche("");
                }
            }
        });

        swipeRefreshLayout.setDistanceToTriggerSync(300);
        // Pulling to refresh only hides the indicator; it does not reload the list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // findViewById returns null when the layout has no view with that id, so the search
        // listeners are only attached when the view exists.
        if (mSearchView != null) {
            mSearchView.setOnQueryTextListener(new Search.OnQueryTextListener() {

                @Override
                public void onQueryTextChange(CharSequence newText) {
                    rechercheString(newText.toString());
                }

                @Override
                public boolean onQueryTextSubmit(CharSequence query) {
                    // Submitting does not start a search itself; it closes the view and clears its
                    // text.
                    mSearchView.close();
                    mSearchView.setText("");
                    return true;
                }
            });
            mSearchView.setOnOpenCloseListener(new Search.OnOpenCloseListener() {
                @Override
                public void onOpen() {
                }

                @Override
                public void onClose() {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    // Closing the search view also closes the activity.
                    finish();
                }

            });
        }
    }

    /**
     * Builds the URL from the base URL of the clinic whose code is DossierActivity.codCli, asking
     * for active subcategories of the given prestation type, and queues a GET. On success the JSON
     * array replaces sousFamillePrestations, "All" is inserted at index 0, and the spinner is
     * rebuilt. On failure the error is only logged and the spinner keeps its previous contents.
     */
    public void getSousFamillePrestations(String codeTypePrestation) {
        try {
            CliniqueDAO cliniqueDAO = new CliniqueDAO(getApplicationContext());
            String URLWS = cliniqueDAO.getCliniqueByCodeCli(DossierActivity.codCli).getUrlCli() + "/parametrage-core/api/sous-famille-prestations/ActifCodeTypePrestation?actif=true&codeTypePrestation="+codeTypePrestation;
            Log.d(LIST_TAG, URLWS);
            StringRequest request = new StringRequest(Request.Method.GET, URLWS, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d(LIST_TAG, response);
                    sousFamillePrestations = gson.fromJson(response, new TypeToken<List<SousFamillePrestation>>() {}.getType());
                    // "All" entry with an empty code, so no subcategory filter is applied
                    sousFamillePrestations.add(0, new SousFamillePrestation("", "All"));
                    spinnerSubcategories.setTitle("Choose Lab Subcategories : ");
                    spinnerSubcategories.setPositiveButton("Close");
                    spinnerSubcategories.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    ArrayList<String> listItems = new ArrayList<String>();
                    // Designations are added in list order, so spinner position i always matches
                    // sousFamillePrestations.get(i).
                    for (int i = 0; i < sousFamillePrestations.size(); i++) {
                        listItems.add(sousFamillePrestations.get(i).getDesignation());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(RechercheLaboActivity.this, android.R.layout.simple_spinner_dropdown_item, listItems);
                    spinnerSubcategories.setAdapter(adapter);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(LIST_TAG, "Error: " + error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // An empty map means the request carries no extra headers.
                    Map<String, String> headers = new HashMap<>();
                    return headers;
                }
            };
            // All calls share one request queue.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(RechercheLaboActivity.this);
            requestQueue.add(request);
        } catch (JsonSyntaxException e) {
            Alerte.getAlerte(RechercheLaboActivity.this, false, "load Ip Server");
        }
    }

    /**
     * Case-insensitive match of code against each request's exam code. Returns true at the first
     * match, and false for an empty list.
     */
    public Boolean findByCode(String code) {
        for (int i = 0; i < demandes.size(); i++) {
            if (demandes.get(i).getCodeExamen().equalsIgnoreCase(code)) return true;
        }
        return false;
    }

    /**
     * Only a change in length triggers a search. Typing "a" then "ab" (1 → 2) searches, but
     * replacing "ab" with "cd" in one change keeps length 2 and is skipped.
     */
    public void rechercheString(String text){
       Log.e("text0",text);
        Log.e("text0",""+ lastLength);
        if(text.length()==lastLength) return;
        lastLength = text.length();
        startBigAffiche(text);
    }

    /**
     * A new task instance is created each time, because an AsyncTask can only be executed once.
     * Any exception while starting is printed and leaves the list unchanged.
     */
    public void startBigAffiche(String recherche){
        try {
            if (bigAfficheListLabo != null) cancelBigAffiche();
            bigAfficheListLabo = new BigAfficheListLabo(recherche);
            bigAfficheListLabo.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cancelled task does not get onPostExecute, so a stale result cannot overwrite the list. If
     * it is already inside the web call, that call still runs to the end.
     */
    public void cancelBigAffiche(){
        try {
            bigAfficheListLabo.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one of the three exam queries off the UI thread, then installs the result in the list.
     */
    private class BigAfficheListLabo extends AsyncTask<Void, Integer, Void> {

        private String recherche;

        public BigAfficheListLabo(String recherche) {
            this.recherche = recherche;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * isCancelled is checked only once, before the query. The result goes into the shared
         * examLabos field rather than being returned.
         */
        protected Void doInBackground(Void... arg0) {
            if(!isCancelled()){
                switch (posFiltre) {
                    case 0:
                        examLabos = WebServiceMedecinEventsService.getListaExamLaboByNatureLikeParam(natureSelected, recherche, "");
                        break;
                    case 1:
                        examLabos = WebServiceMedecinEventsService.GetListLExamenUtilise("labo", natureSelected, recherche);
                        break;
                    case 2:
                        examLabos = WebServiceMedecinEventsService.GetMaquetteByNature(natureSelected, recherche);
                        break;
                    default:
                        break;
                }
            }
            return null;
        }

        /**
         * A fresh adapter and layout manager are built on every result, so the list scrolls back
         * to the top after each search.
         */
        protected void onPostExecute(Void result) {
            ExamLaboAdapter adapter = new ExamLaboAdapter(examLabos,RechercheLaboActivity.this);;
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            rvExamLab.setLayoutManager(mLayoutManager);
            rvExamLab.setItemAnimator(new DefaultItemAnimator());
            rvExamLab.setAdapter(adapter);
        }
    }
}
