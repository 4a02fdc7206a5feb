/*
 * Builds and submits a laboratory exam request for the current patient admission. The screen opens
 * by inflating its layout, clearing the shared exam list, wiring the views and starting an
 * asynchronous login whose response body is kept as the token for the later submission. Exams are
 * added through a search activity started with request code 200, and its results are appended to,
 * or replace, the static list shown in the RecyclerView. The prescribing physician comes either
 * from the logged-in user's code or from a spinner filled by a background task. Validation sends
 * one header plus one detail per listed exam and returns to the lab list fragment on success.
 */
package com.ixsalin.dmiLybia.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.activity.RechercheLaboActivity;
import com.ixsalin.dmiLybia.adapter.DemandeExamLaboAdapter;
import com.ixsalin.dmiLybia.dao.ClientDAO;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.model.DegreDemande;
import com.ixsalin.dmiLybia.model.DemandeExamen;
import com.ixsalin.dmiLybia.model.DetailsDemandeExamen;
import com.ixsalin.dmiLybia.model.ExamLabo;
import com.ixsalin.dmiLybia.model.Medecin;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.SearchableSpinner;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.REST;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddLaboFragment extends Fragment {

    View view;
    RequestQueue requestQueue;
    /**
     * Static, so the list outlives this fragment instance and is shared with anything else that
     * reads this field; onCreateView clears it so each visit starts empty.
     */
    public static ArrayList<ExamLabo> demandes = new ArrayList<>();
    /**
     * Urgency code sent with the request: "1" for normal (the initial value) and "2" for urgent,
     * switched by the segmented group listener.
     */
    String degreSelected = "1";
    Button btnAnnuler;
    EditText edtNotes;
    /**
     * Holds only a code when the user is a physician; otherwise it is replaced by an entry from
     * the loaded physician list.
     */
    Medecin medecinSelected = new Medecin();
    SearchableSpinner spinnerPhysician;

    RecyclerView rvExamLab;
    ImageView btnAddRequest;

    String IP_SERVER = "";
    /**
     * Filled asynchronously by the login response in authentification; enregistrer passes whatever
     * value it holds at click time.
     */
    String TOKEN = "";
    SegmentedGroup segmentedButtonType;
    ArrayList<Medecin> medecins = new ArrayList<>();

    LinearLayout container0, container2, buttonTrait;
    ClientDAO clientDAO;
    DemandeExamLaboAdapter demandesAdapter = new DemandeExamLaboAdapter(demandes, getActivity());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_add_labo, container, false);

        // Clearing happens before getListDemande builds the adapter, so the list starts empty on
        // every new view.
        demandes.clear();

        IP_SERVER = DossierSoinWSService.loadIpAndroid();
        clientDAO = new ClientDAO(getActivity());

        setupView(view);
        getListDemande();

        // Started here so the token is usually available before the user submits.
        authentification(DossierActivity.user.getUserName(), DossierActivity.user.getPassWord());

        btnAnnuler.setOnClickListener(v -> {

            showFragmentLabo();

        });
        btnAddRequest.setOnClickListener(v -> {
            startActivityForResult();
        });

        view.findViewById(R.id.btnValider).setOnClickListener(v -> {
            enregistrer(v);
        });

        view.findViewById(R.id.btnOpenSpinnerPhysicianLabo).setOnClickListener(v -> {
            openSpinnerLabo(v);
        });

        segmentedButtonType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.btnNormal:
                        degreSelected = "1";
                        Log.d("rbSelected", "normal");
                        break;
                    case R.id.btnUrgent:
                        degreSelected = "2";
                        Log.d("rbSelected", "urgent");
                        break;
                }
            }
        });

        return view;
    }

    public void enregistrer(View view) {

        // The button is disabled for the whole synchronous submission and re-enabled at the end on
        // every path, which blocks a second click while the request runs.
        view.setEnabled(false);

        // Checks run in order: notes, then physician, then a non-empty exam list; only the first
        // failing check is reported.
        if (edtNotes.getText().toString().length() == 0) {
            Alerte.getAlerte(getActivity(), false, "Please add Reason for request !");
        } else if (medecinSelected.getCodMed() == null || medecinSelected.getCodMed().length() == 0) {
            Alerte.getAlerte(getActivity(), false, "Please choose Physician !");
        } else {

            if (demandes.size() > 0) {

                List<DetailsDemandeExamen> demandeExamens = new ArrayList<>();

                DemandeExamen demandeExamen = new DemandeExamen();
                demandeExamen.setUserCreate(DossierActivity.user.getUserName());
                demandeExamen.setMedecinPrescripteur(medecinSelected.getCodMed());
                // The header takes its nature from the first exam only, so every exam in one
                // request is expected to share it.
                demandeExamen.setNature(demandes.get(0).getNature());
                demandeExamen.setCodePatient(DossierActivity.idenCli);
                demandeExamen.setCodeAdmission(DossierActivity.numDoss);
                demandeExamen.setObservation(edtNotes.getText().toString());
                try {
                    // Takes the requesting service from the stored client record; any exception,
                    // including a missing record, falls back to the activity's static floor value.
                    demandeExamen.setCodeServiceDemandeur(clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss,
                            DossierActivity.clinique.codCli).getEtage());
                } catch (Exception e) {
                    demandeExamen.setCodeServiceDemandeur(DossierActivity.etage);
                }

                demandeExamen.setPret(true);

                DegreDemande typeConsultation = new DegreDemande();
                typeConsultation.setCode(degreSelected);

                demandeExamen.setDegreDemande(typeConsultation);

                // One detail line per listed exam, each with quantity "1" and an empty
                // observation; the approval flag is copied from the exam.
                for (int i = 0; i < demandes.size(); i++) {

                    DetailsDemandeExamen detailsDemandeExamen = new DetailsDemandeExamen();
                    detailsDemandeExamen.setCodePrestation(demandes.get(i).getIdres());
                    detailsDemandeExamen.setPret(Boolean.TRUE);
                    detailsDemandeExamen.setQuantite("1");
                    detailsDemandeExamen.setObservation("");
                    detailsDemandeExamen.setEnvoiDemandePec(demandes.get(i).getNecessiteAccordPec());
                    demandeExamens.add(detailsDemandeExamen);
                }

                Log.e("DemandeExamen", demandeExamen.toString());
                Log.e("DetailsDemandeExamen", demandeExamens.toString());

                String result = WebServiceMedecinEventsService.createDemandeExamen(demandeExamen, demandeExamens, TOKEN);

                // Only the exact text "true", in any case, counts as success; any other text is
                // shown to the user as the error message.
                if (result.equalsIgnoreCase("true")) {
                    Alerte.getAlerte(getActivity(), true, "The action is performed successfully");
                    // The list is cleared before leaving so the static field does not carry exams
                    // into the next screen.
                    demandes.clear();
                    showFragmentLabo();
                } else {
                    Alerte.getAlerte(getActivity(), false, result);
                }
            } else {
                Alerte.getAlerte(getActivity(), false, "Please Add items !");
            }
        }


        view.setEnabled(true);
    }

    public void getListDemande() {

        // A new adapter is built each time because onActivityResult can assign a different list
        // object to demandes, and an old adapter would keep pointing at the previous list.
        demandesAdapter = new DemandeExamLaboAdapter(demandes, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvExamLab.setLayoutManager(layoutManager);
        rvExamLab.setItemAnimator(new DefaultItemAnimator());
        rvExamLab.setAdapter(demandesAdapter);
    }

    public void startActivityForResult() {
        Intent intent = new Intent(getActivity(), RechercheLaboActivity.class);
        // Passes the current list and server address so the search activity can work with what is
        // already chosen; 200 is the request code that onActivityResult checks.
        intent.putExtra("demandes", demandes);
        intent.putExtra("IP_SERVER", IP_SERVER);
        startActivityForResult(intent, 200);
    }

    public void openSpinnerLabo(View view) {

        int metaState = 0;
        // Builds a synthetic ACTION_UP touch at (0, 0) with zero timestamps; dispatching it to the
        // spinner opens its selection dialog just as a tap on the spinner would.
        MotionEvent motionEvent = MotionEvent.obtain(
                0L,
                0L,
                MotionEvent.ACTION_UP,
                0,
                0,
                metaState
        );

        spinnerPhysician.dispatchTouchEvent(motionEvent);

    }

    public void showFragmentLabo() {
        try {

            ((DossierActivity) getActivity()).showFragment(getArguments(), new LaboFragment());
            DossierActivity.btnAjout.setVisibility(View.VISIBLE);

        } catch (Exception ef) {
            ef.printStackTrace();
        }
    }

    public void setupView(View view) {

        // The add button stays hidden while this form is open and is shown again by
        // showFragmentLabo.
        DossierActivity.btnAjout.setVisibility(View.INVISIBLE);

        container0 = (LinearLayout) view.findViewById(R.id.container0);
        container2 = (LinearLayout) view.findViewById(R.id.container2);
        buttonTrait = (LinearLayout) view.findViewById(R.id.buttonTrait);
        btnAddRequest = (ImageView) view.findViewById(R.id.btnAddRequest);
        btnAnnuler = (Button) view.findViewById(R.id.btnAnnuler);
        spinnerPhysician = (SearchableSpinner) view.findViewById(R.id.spinnerPhysician);
        rvExamLab = (RecyclerView) view.findViewById(R.id.rvExamLab);
        edtNotes = (EditText) view.findViewById(R.id.edtNotes);
        segmentedButtonType = (SegmentedGroup) view.findViewById(R.id.segmentedButtonType);

        // A user with a physician code prescribes as themselves: the physician row gets zero
        // height and the code is preselected, so no list is loaded. Otherwise the background task
        // fills the spinner.
        if (DossierActivity.user.getCodeMed().length() > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            view.findViewById(R.id.linPhysician).setLayoutParams(params);

            medecinSelected.setCodMed(DossierActivity.user.getCodeMed());
        } else {
            new BigAffichePhysician().execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Mode "1" appends the single chosen exam; any other mode replaces the whole list with the
        // exams the web service returns for the chosen code and nature.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            ExamLabo examLabo = (ExamLabo) data.getSerializableExtra("examLabo");
            if (data.getStringExtra("mode").equalsIgnoreCase("1")) {
                demandes.add(examLabo);
            } else {
                demandes = WebServiceMedecinEventsService.GetDetPlanLaboByCodPanAndParam(examLabo.getCodeExamen(), examLabo.getNature(), "");
            }
            getListDemande();
        }

    }

    public void authentification(String code, String password) {

        // The login endpoint is built from the current clinic's base URL plus the REST login path.
        String clinique = new CliniqueDAO(getActivity()).getCliniqueByCodeCli(DossierActivity.codCli).getUrlCli();
        String url = clinique + REST.LOGIN;
        // credentials are sent in the request body, not in the URL
        Log.e("VOLLEY", url);
        StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.i("VOLLEY", "token received");
                // The raw response body is stored as the token with no parsing.
                TOKEN = result;
            }
        }, new Response.ErrorListener() {

            // Errors are swallowed, leaving TOKEN at its previous value, which enregistrer then
            // sends.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> body = new HashMap<>();
                // Null credentials are left out of the form body instead of being sent as empty
                // values.
                if (code != null) {
                    body.put("username", code);
                }
                if (password != null) {
                    body.put("password", password);
                }
                return body;
            }
        };

        // Ten-second timeout, one retry, backoff multiplier 1.0.
        req.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // The queue is created once per fragment instance and reused by later calls.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(req);

    }

    /**
     * Loads the physician list off the UI thread and binds it to the spinner, showing a blocking
     * progress dialog meanwhile.
     */
    private class BigAffichePhysician extends AsyncTask<Void, Integer, Void> {

        ProgressDialog pdLoading = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {

            pdLoading.setMessage("Loading ..");
            pdLoading.setCancelable(false);
            pdLoading.show();

            super.onPreExecute();

            spinnerPhysician.setTitle("Choose Physician : ");
            spinnerPhysician.setPositiveButton("Close");
            spinnerPhysician.setBackgroundColor(Color.parseColor("#FFFFFF"));

            ArrayList<String> arrayList = new ArrayList<>();
            // A single blank entry keeps the spinner usable until the real list arrives.
            arrayList.add("");

            ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, arrayList);
            spinnerPhysician.setAdapter(adapter);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Restores the physician row to full width and natural height, undoing any zero-height
            // layout.
            view.findViewById(R.id.linPhysician).setLayoutParams(params);

        }

        @Override
        protected Void doInBackground(Void... values) {

            /********* appel web service *******/
            medecins = DossierSoinWSService.getListMedecinLikeNomMed("");
            // A placeholder at index 0 lines up with the blank first spinner row, so each spinner
            // position maps to the same index in medecins.
            medecins.add(0, new Medecin("", ""));

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            ArrayList<String> arrayList = new ArrayList<>();
            for (int i = 0; i < medecins.size(); i++) {
                try {
                    // Names are taken in list order so the adapter positions match medecins; an
                    // entry that throws is skipped, which would shift later positions.
                    arrayList.add(medecins.get(i).getNomMed());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, arrayList);
            spinnerPhysician.setAdapter(adapter);
            if (medecins.size() > 0) {
                // Starts the selection at the placeholder entry until the user picks a physician.
                medecinSelected = medecins.get(0);
            }

            spinnerPhysician.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Relies on spinner positions matching medecins indexes, as set up by the
                    // placeholder insertion.
                    medecinSelected = medecins.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // The dialog is dismissed only after the adapter and listener are in place.
            pdLoading.dismiss();
        }
    }
}
