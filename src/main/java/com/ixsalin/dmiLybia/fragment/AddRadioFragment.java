/*
 * Builds a radiology exam request for the current admission and sends it to the web service. On
 * creation it clears the shared static list of chosen exams, loads the server address, wires the
 * views and posts the user's credentials through Volley, keeping the response body as the token
 * used later by the submit. Exams are chosen in RechercheRadioActivity, started with request code
 * 200; its result is appended to the list and the RecyclerView is redrawn through getListDemande.
 * enregistrer checks notes, physician and list in turn, then builds one DemandeExamen with one
 * detail line per exam; on a "true" reply it clears the list and returns to RadioFragment.
 */
package com.ixsalin.dmiLybia.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.IdRes;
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
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.activity.RechercheRadioActivity;
import com.ixsalin.dmiLybia.adapter.DemandeExamRadioAdapter;
import com.ixsalin.dmiLybia.dao.ClientDAO;
import com.ixsalin.dmiLybia.model.DegreDemande;
import com.ixsalin.dmiLybia.model.DemandeExamen;
import com.ixsalin.dmiLybia.model.DetailsDemandeExamen;
import com.ixsalin.dmiLybia.model.ExamRad;
import com.ixsalin.dmiLybia.model.Medecin;
import com.ixsalin.dmiLybia.model.NatureRadio;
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

public class AddRadioFragment extends Fragment {
    DemandeExamRadioAdapter demandeExamRadioAdapter;

    View view;
    RequestQueue requestQueue;
    ImageView btnAddRequest;
    RecyclerView rvExamLab;
    EditText edtNotes;
    LinearLayout container0, container2, buttonTrait;
    /**
     * Static, so the list outlives any one fragment instance; onCreateView and a successful submit
     * both clear it, and startActivityForResult hands it to the search screen as an extra.
     */
    public static ArrayList<ExamRad> demandes= new ArrayList<>();
    SearchableSpinner spinnerPhysician;
    ArrayList<Medecin> medecins = new ArrayList<>();
    /**
     * Starts with no code, so enregistrer refuses the form until a code is set, either from the
     * logged-in user's own code in setupView or from the spinner selection.
     */
    Medecin medecinSelected = new Medecin();
    Button btnAnnuler;
    SegmentedGroup segmentedButtonType;
    /**
     * Until the segment group changes, requests go out with code "1", the value the Urgent button
     * sets; Normal sets "0".
     */
    String degreSelected = "1";
    ClientDAO clientDAO;
    NatureRadio natureSelected;
    String IP_SERVER = "";
    /**
     * Empty until the login response arrives; enregistrer sends whatever value it holds at that
     * moment, and a failed login leaves it empty.
     */
    String TOKEN = "";
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_radio, container, false);
        demandes.clear();
        // Must run before authentification, which builds its URL from IP_SERVER.
        IP_SERVER = DossierSoinWSService.loadIpAndroid();
        clientDAO = new ClientDAO(getActivity());
        setupView(view);
        authentification(DossierActivity.user.getUserName(), DossierActivity.user.getPassWord());

        btnAnnuler.setOnClickListener(view -> showFragmentRadio());
        btnAddRequest.setOnClickListener(view -> startActivityForResult());
        view.findViewById(R.id.btnValider).setOnClickListener(view -> enregistrer(view));
        view.findViewById(R.id.btnOpenSpinnerPhysicianRadio).setOnClickListener(view -> openSpinnerRadio(view));
        segmentedButtonType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup gr, @IdRes int checked) {
                if(checked == (R.id.btnNormal)){
                    degreSelected = "0";
                }else if(checked ==  (R.id.btnUrgent)){
                    degreSelected = "1";

                }
            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 is the request code used in startActivityForResult, and -1 is Activity.RESULT_OK, so
        // cancelled searches are ignored.
        if (requestCode == 200 && resultCode == -1) {
            ExamRad examRad = (ExamRad) data.getSerializableExtra ("examRad");
            NatureRadio nature = (NatureRadio) data.getSerializableExtra ("natureSelected");
            // Only mode "1" adds the returned exam; any other mode just redraws the current list.
            if (data.getStringExtra("mode").equalsIgnoreCase("1")) {
                // All items in one request share one nature: if the new exam's nature code differs
                // from the current one, earlier items are dropped, e.g. two exams of nature A
                // followed by one of nature B leaves only the B exam.
                if(natureSelected != null && !natureSelected.getCode().equalsIgnoreCase(nature.getCode())){
                    demandes.clear();
                }
                demandes.add (examRad);
                natureSelected = nature;
            }

            getListDemande();

        }
    }
    /**
     * The button stays disabled while the checks and the web call run. The first failing check
     * among notes, physician and a non-empty list shows its alert, and nothing is sent.
     */
    public void enregistrer(View view) {
        view.setEnabled(false);
        if(edtNotes.getText().toString().length() == 0){
            Alerte.getAlerte(getActivity(), false, "Please add Reason for request !");
        }
        if(edtNotes.getText().toString().length() == 0){
            Alerte.getAlerte(getActivity(), false, "Please add Reason for request !");
        }else if(medecinSelected.getCodMed() == null || medecinSelected.getCodMed().length() == 0){
            Alerte.getAlerte(getActivity(), false, "Please choose  Physician !");
        }else if(demandes.size() > 0){
            List<DetailsDemandeExamen> list = new ArrayList<>();

            DemandeExamen examen = new DemandeExamen();
            examen.setUserCreate(DossierActivity.user.getUserName());
            examen.setMedecinPrescripteur(medecinSelected.getCodMed());
            // natureSelected is the nature of the last exam returned by the search screen.
            examen.setNature(natureSelected.getCode());
            examen.setCodePatient(DossierActivity.idenCli);
            examen.setCodeAdmission(DossierActivity.numDoss);
            examen.setObservation(edtNotes.getText().toString());
            // The requesting service comes from the locally stored client record for this file and
            // clinic; if that lookup throws, DossierActivity.etage is used instead.
            try {
                examen.setCodeServiceDemandeur(clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.clinique.codCli).getEtage());
            }catch (Exception e){
                examen.setCodeServiceDemandeur(DossierActivity.etage);
            }
            examen.setPret(true);
            DegreDemande degreDemande = new DegreDemande();
            degreDemande.setCode(degreSelected);
            examen.setDegreDemande(degreDemande);
            // One detail per chosen exam, with quantity "1", the exam's idres as the prestation
            // code and its PEC-approval flag copied over.
            for (int i = 0; i < demandes.size(); i++){
                DetailsDemandeExamen details = new DetailsDemandeExamen();
                details.setCodePrestation(demandes.get(i).getIdres());
                details.setPret(Boolean.TRUE);
                details.setQuantite("1");
                details.setObservation("");
                details.setEnvoiDemandePec(demandes.get(i).isNecessiteAccordPec());
                list.add(details);
            }
            Log.e("DemandeExamen",examen.toString());
            Log.e("DetailsDemandeExamen",list.toString());
            // The reply is compared case-insensitively with "true"; any other text is shown to the
            // user as the error message.
            String reponse = WebServiceMedecinEventsService.createDemandeExamen(examen, list, TOKEN);
            if(reponse.equalsIgnoreCase("true")){
                Alerte.getAlerte(getActivity(), true, "The action is performed successfully");
                demandes.clear();
                showFragmentRadio();
            }else{
                Alerte.getAlerte(getActivity(), false, reponse);
            }

        }else{
            Alerte.getAlerte(getActivity(), false, "Please Add items !");
        }
        view.setEnabled(true);
    }

    /**
     * Swaps back to RadioFragment with the same arguments and shows the add button again, which
     * setupView hid; any exception, such as a host that is not a DossierActivity, is printed and
     * ignored.
     */
    public void showFragmentRadio() {
        try {
            ((DossierActivity) getActivity()).showFragment(getArguments(), new RadioFragment());
            DossierActivity.btnAjout.setVisibility(View.VISIBLE);
        } catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * The current list and server address go to the search screen; its answer comes back in
     * onActivityResult under request code 200.
     */
    public void startActivityForResult() {
        Intent in = new Intent(getActivity(), RechercheRadioActivity.class);
        in.putExtra ("demandes",demandes);
        in.putExtra("IP_SERVER", IP_SERVER);
        startActivityForResult(in, 200);
    }
    public void openSpinnerRadio(View view) {
        // A synthetic ACTION_UP at (0,0) sent to the spinner makes the separate button behave like
        // a tap on the spinner itself.
        MotionEvent mv = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        spinnerPhysician.dispatchTouchEvent(mv);
    }

    public void setupView (View view){
        DossierActivity.btnAjout.setVisibility(View.INVISIBLE);
        container0 = view.findViewById(R.id.container0);
        container2 = view.findViewById(R.id.container2);
        buttonTrait = view.findViewById(R.id.buttonTrait);
        btnAddRequest = view.findViewById(R.id.btnAddRequest);
        btnAnnuler = view.findViewById(R.id.btnAnnuler);
        spinnerPhysician = view.findViewById(R.id.spinnerPhysician);
        rvExamLab = view.findViewById(R.id.rvExamLab);
        edtNotes = view.findViewById(R.id.edtNotes);
        segmentedButtonType = view.findViewById(R.id.segmentedButtonDegre);
        // A user with a physician code of their own gets the physician row collapsed to zero
        // height and that code used directly; otherwise the physician list is loaded in the
        // background.
        if (DossierActivity.user.getCodeMed().length() > 0) {
            view.findViewById(R.id.linPhysician).setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0));
            medecinSelected.setCodMed(DossierActivity.user.getCodeMed());
        } else {
            new BigAffichePhysician().execute();
        }
    }
    public void getListDemande() {
        // Builds a new adapter and layout manager on each call instead of notifying the old
        // adapter, so it also works as the first binding.
        demandeExamRadioAdapter = new DemandeExamRadioAdapter(demandes, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvExamLab.setLayoutManager(layoutManager);
        rvExamLab.setItemAnimator(new DefaultItemAnimator());
        rvExamLab.setAdapter(demandeExamRadioAdapter);
    }
    /**
     * onPreExecute shows a non-cancellable dialog, puts a single blank entry in the spinner and
     * expands the physician row; doInBackground fetches physicians with an empty name filter;
     * onPostExecute fills the spinner, wires selection and closes the dialog.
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
            ArrayList<String> list = new ArrayList<String>();
            list.add("");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_spinner_dropdown_item, list);
            spinnerPhysician.setAdapter(dataAdapter);
            view.findViewById(R.id.linPhysician).setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected Void doInBackground(Void... params) {
            medecins = DossierSoinWSService.getListMedecinLikeNomMed("");
            // A blank Medecin goes first, and onPostExecute adds names in list order, so spinner
            // position n always maps to medecins.get(n).
            medecins.add(0, new Medecin("", ""));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < medecins.size(); i++) {
                list.add(medecins.get(i).getNomMed());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_spinner_dropdown_item, list);
            spinnerPhysician.setAdapter(dataAdapter);
            if (medecins.size() > 0) {
                // Index 0 is the blank entry added in doInBackground, so the default selection is
                // that blank physician.
                medecinSelected = medecins.get(0);

            }
            spinnerPhysician.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    medecinSelected = medecins.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }

            });
            pdLoading.dismiss();
        }
    }
    /**
     * Sends username and password as POST form fields, with null turned into an empty string; the
     * response body becomes TOKEN, and errors are ignored. The request queue is created once, on
     * first use.
     */
    public void authentification(String login, String password){
        String url = IP_SERVER + REST.LOGIN;
        // the credentials are left out of the log
        Log.e("VOLLEY", IP_SERVER + REST.LOGIN);

        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("VOLLEY", "token received");
                        TOKEN = response;
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", login == null ? "" : login);
                params.put("password", password == null ? "" : password);
                return params;
            }
        };
        // 10 s timeout and one retry; with a backoff multiplier of 1 Volley doubles the timeout,
        // so the retry waits 20 s.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        // Adding request to volley request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(strReq);
    }
}
