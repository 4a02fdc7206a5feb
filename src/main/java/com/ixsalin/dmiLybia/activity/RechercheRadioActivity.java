/*
 * Lets the user search radiology exams by nature, either among all exams or among the current
 * user's favourites, and shows them in a list. The nature list is fetched directly in onCreate and
 * fills a searchable spinner. Selecting a nature, changing the filter segment or typing a query
 * cancels any running load and starts a new one. That load reads natureSelected, posFiltre and the
 * user name from DossierActivity.user, stores the result in examRads, and replaces the
 * RecyclerView adapter on the UI thread.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.adapter.ExamRadioAdapter;
import com.ixsalin.dmiLybia.model.ExamRad;
import com.ixsalin.dmiLybia.model.NatureRadio;
import com.ixsalin.dmiLybia.utils.SearchableSpinner;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;
import com.lapism.searchview.Search;
import com.lapism.searchview.widget.SearchView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

public class RechercheRadioActivity extends AppCompatActivity {
    SwipeRefreshLayout swipeRefreshLayout;
    SearchableSpinner spinnerNature;
    RecyclerView rvExamLab;
    SegmentedGroup segmentedButtonFiltre;
    Toolbar toolbar;
    SearchView mSearchView;
    /**
     * Length of the last query that triggered a search; rechercheString ignores text of the same
     * length.
     */
    int lastLength=0;
    ArrayList<ExamRad> examRads = new ArrayList<>();
    ArrayList<NatureRadio> natureRadios = new ArrayList<>();
    /**
     * Overwritten in onCreate by the intent's "demandes" extra; findByCode searches it.
     */
    public ArrayList<ExamRad> demandes = new ArrayList<>();
    /**
     * An empty NatureRadio until the spinner reports a selection, so a search started earlier uses
     * its code.
     */
    public NatureRadio natureSelected = new NatureRadio();
    /**
     * 0 = all exams for the nature, 1 = the user's favourites. No other value is ever assigned.
     */
    public int posFiltre = 0;
    BigAfficheListRadio bigAfficheListRadio=null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recherche_radio);
        spinnerNature = (SearchableSpinner) findViewById(R.id.spinnerNature);
        rvExamLab = (RecyclerView) findViewById(R.id.rvExamLab);
        segmentedButtonFiltre = (SegmentedGroup) findViewById(R.id.segmentedButtonFiltre);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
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
        demandes = (ArrayList<ExamRad>) getIntent().getSerializableExtra("demandes");
        getListNatureRadio();
        spinnerNature.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with natureRadios because the spinner items are built from it
                // in order. Unlike the lab screen, there is no "All" entry.
                natureSelected = natureRadios.get(position);
                startBigAffiche("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Checked ids other than btnAll and btnMostUsed are ignored: posFiltre stays the same and
        // no search starts.
        segmentedButtonFiltre.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int radioButton) {
                if (radioButton == R.id.btnAll) {
                    posFiltre = 0;
                    startBigAffiche("");
                } else if (radioButton == R.id.btnMostUsed) {
                    posFiltre = 1;
                    startBigAffiche("");
                }
            }
        });

        swipeRefreshLayout.setDistanceToTriggerSync(300);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only stops the refresh indicator; nothing is reloaded.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        if (mSearchView != null) {
            mSearchView.setOnQueryTextListener(new Search.OnQueryTextListener() {

                @Override
                public void onQueryTextChange(CharSequence newText) {
                    rechercheString(newText.toString());
                }

                @Override
                public boolean onQueryTextSubmit(CharSequence query) {
                    // Submitting does not search; it closes the view and clears its text.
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
                    // Closing the search view also finishes the activity.
                    finish();
                }

            });
        }

        // Lets a separate button open the nature spinner's selection dialog.
        findViewById(R.id.btnOpenSpinnerSubcategories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Simulated touch to open the spinner's dialog
                MotionEvent motionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
                spinnerNature.dispatchTouchEvent(motionEvent);
            }
        });

    }

    /**
     * Case-insensitive comparison of code with each request's exam code. Returns false when the
     * list is empty.
     */
    public Boolean findByCode(String code) {
        for (int i = 0; i < demandes.size(); i++) {
            if (demandes.get(i).getCodexam().equalsIgnoreCase(code)) return true;
        }
        return false;
    }

    /**
     * Calls the service directly on the calling thread, so onCreate waits for the list before the
     * spinner is filled. Spinner items follow natureRadios order so positions match.
     */
    public void getListNatureRadio() {
        natureRadios = WebServiceMedecinEventsService.ListeNatureRadio();
        spinnerNature.setTitle("Choisir  centre : ");
        spinnerNature.setPositiveButton("Fermer");
        spinnerNature.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ArrayList<String> listItems = new ArrayList<String>();
        for (int i = 0; i < natureRadios.size(); i++) {
            listItems.add(natureRadios.get(i).getDesignation());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(RechercheRadioActivity.this, android.R.layout.simple_spinner_dropdown_item, listItems);
        spinnerNature.setAdapter(adapter);
    }

    /**
     * Cancels the previous load if one exists, then runs a new task instance, since each AsyncTask
     * runs only once.
     */
    public void startBigAffiche(String recherche){
        try {
            if (bigAfficheListRadio != null) cancelBigAffiche();
            bigAfficheListRadio = new BigAfficheListRadio(recherche);
            bigAfficheListRadio.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelBigAffiche(){
        try {
            bigAfficheListRadio.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: going from "ec" to "eco" (2 → 3) searches, while a change that keeps the same
     * length does not.
     */
    public void rechercheString(String text){
       if(text.length()==lastLength) return;
       lastLength = text.length();
       startBigAffiche(text);
    }

    /**
     * Loads radiology exams off the UI thread and installs them in the list when done.
     */
    private class BigAfficheListRadio extends AsyncTask<Void, Integer, Void> {

        private String recherche;

        public BigAfficheListRadio(String recherche) {
            this.recherche = recherche;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Both queries pass the current user's name. If posFiltre matches neither case, examRads
         * keeps its previous contents, and onPostExecute shows that list again.
         */
        protected Void doInBackground(Void... arg0) {
            if(!isCancelled()){
                switch (posFiltre) {
                    case 0:
                        examRads = WebServiceMedecinEventsService.GetExamRadioFavorisByNature(natureSelected.getCode(),recherche, DossierActivity.user.getUserName(), "");
                        break;
                    case 1:
                        examRads = WebServiceMedecinEventsService.GetFavorisMedRad(DossierActivity.user.getUserName(), natureSelected.getCode(), recherche);
                        break;
                    default:
                        break;
                }
            }
            return null;
        }

        /**
         * Skipped for cancelled tasks. Otherwise it builds a new adapter and layout manager each
         * time, so the list restarts at the top.
         */
        protected void onPostExecute(Void result) {
            ExamRadioAdapter adapter = new ExamRadioAdapter(examRads,RechercheRadioActivity.this);;
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            rvExamLab.setLayoutManager(mLayoutManager);
            rvExamLab.setItemAnimator(new DefaultItemAnimator());
            rvExamLab.setAdapter(adapter);
        }
    }
}
