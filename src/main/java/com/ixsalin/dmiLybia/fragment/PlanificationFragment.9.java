package com.ixsalin.dmiLybia.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.adapter.VListTraitementSwipeAdapter;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.model.VListTraitement;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.PlanifFunction;
import com.ixsalin.dmiLybia.webservice.ReaWSService;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.util.ArrayList;
import java.util.Calendar;

public class PlanificationFragment extends Fragment {

    public static ArrayList<VListTraitement> vListTraitement = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementEntree = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementSortie = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementSurv = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementTrait = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementPousse = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementSang = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementReg = new ArrayList<>();
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterEntree, vListTraitementSwipeAdapterSotie,
            vListTraitementSwipeAdapterSurv, vListTraitementSwipeAdapterTrait, vListTraitementSwipeAdapterPousse,
            vListTraitementSwipeAdapterSang, vListTraitementSwipeAdapterReg;
    public static Calendar calendar;
    DatePickerDialog datePickerDialog;
    EditText edtStartDateTrait, edtStartDatePousse;
    ListView listTraitement, lvPrescSortie, lvPrescSurv, lvPrescTrait, lvPrescPousse, lvSang, lvReg;
    Clinique clinique = new Clinique();
    User user = new User();
    String dateFeuille = "";


    /**
     * Opens a date picker seeded from the static calendar. Picking a date updates both start-date
     * fields and recomputes the posology.
     */
    public void getDateTrait() {
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // Both monthOfYear and Calendar.MONTH are zero-based, so the value is passed on
                // unchanged.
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    private MNTWatcherr MNTWatcherr = new MNTWatcherr();


    public class MNTWatcherr implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any NumberFormatException from the recompute is ignored, so an incomplete value does
            // not interrupt typing.
            try {
                setTextObservationSang();
            } catch (NumberFormatException e) {
            }
        }
    }


    private PlanificationFragment.MNTWatcherrPSE MNTWatcherrPSE = new PlanificationFragment.MNTWatcherrPSE();


    public class MNTWatcherrPSE implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The posology is recomputed on every edit, and number-format errors are ignored.
            try {
                remplirPosologie();
            } catch (NumberFormatException e) {
            }
        }
    }

    private PlanificationFragment.MNTWatcherrPSEPousse MNTWatcherrPSEPousse = new PlanificationFragment.MNTWatcherrPSEPousse();


    public class MNTWatcherrPSEPousse implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same as above, but for the pousse posology.
            try {
                remplirPosologiePousse();
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * Loads the sheet for the current dossier and dateFeuille, splits it into seven category lists
     * and binds one adapter per ListView.
     */
    private class BigAfficheListeListTraitments extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the fetch begins.
            clearListTrait();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The shared static list is emptied and refilled in place, and every adapter
                // receives it as its second argument, so the adapters see the same instance that
                // this task loads.
                vListTraitement.clear();
                ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                // The server URL comes from DossierActivity's clinique and user, while the user
                // name comes from this fragment's own user field.
                vListTraitement.addAll(ReaWSService.ouvrirFeuille(DossierActivity.numDoss, dateFeuille, DossierActivity.nature, user.getUserName()));
                vListTraitementEntree.clear();
                vListTraitementSortie.clear();
                vListTraitementSurv.clear();
                vListTraitementTrait.clear();
                vListTraitementPousse.clear();
                vListTraitementSang.clear();
                vListTraitementReg.clear();
                // Category lists are filled only when the sheet has two or more rows. With zero or
                // one row, all seven stay empty because they were cleared just above.
                if (vListTraitement.size() > 1) {
                    // Each category list takes the rows that PlanifFunction selects for the code
                    // passed. The codes are used as they stand.
                    vListTraitementEntree.addAll(PlanifFunction.filtrevListTrai(vListTraitement, "G"));
                    vListTraitementSortie.addAll(PlanifFunction.filtrevListTrai(vListTraitement, "3"));
                    vListTraitementSurv.addAll(PlanifFunction.filtrevListTrai(vListTraitement, "1"));
                    vListTraitementTrait.addAll(PlanifFunction.filtrevListTrai(vListTraitement, "0"));
                    vListTraitementPousse.addAll(PlanifFunction.filtrevListTrai(vListTraitement, "PS"));
                    vListTraitementSang.addAll(PlanifFunction.filtrevListTrai(vListTraitement, "S"));
                    vListTraitementReg.addAll(PlanifFunction.filtrevListTrai(vListTraitement, "2"));
                }

                Gson gson = new Gson();
                String json = gson.toJson(vListTraitement);
                // Logs the entire loaded sheet as JSON at debug level.
                Log.d("vListTraitementLog", "" + json);
                // Adapters are built on the background thread but attached only in onPostExecute,
                // on the UI thread. They are static, so they are shared across instances of this
                // fragment.
                vListTraitementSwipeAdapterEntree = new VListTraitementSwipeAdapter(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementEntree, vListTraitement, PlanificationFragment.this);
                vListTraitementSwipeAdapterSotie = new VListTraitementSwipeAdapter(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementSortie, vListTraitement, PlanificationFragment.this);
                vListTraitementSwipeAdapterSurv = new VListTraitementSwipeAdapter(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementSurv, vListTraitement, PlanificationFragment.this);
                vListTraitementSwipeAdapterTrait = new VListTraitementSwipeAdapter(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementTrait, vListTraitement, PlanificationFragment.this);
                vListTraitementSwipeAdapterPousse = new VListTraitementSwipeAdapter(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementPousse, vListTraitement, PlanificationFragment.this);
                vListTraitementSwipeAdapterSang = new VListTraitementSwipeAdapter(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementSang, vListTraitement, PlanificationFragment.this);
                vListTraitementSwipeAdapterReg = new VListTraitementSwipeAdapter(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementReg, vListTraitement, PlanificationFragment.this);

            } catch (Exception e) {
                // If the fetch throws, the remaining steps are skipped and the static adapters
                // keep whatever they held before, which is null on a first run.
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                listTraitement.setAdapter(vListTraitementSwipeAdapterEntree);
                // Each list's height is set from its own row count right after its adapter is
                // attached.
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
