/*
 * Shows one patient record as a list of titled sections and keeps that list in step with the
 * server. onCreateView first resets the static state with initalise, then loads the stored rows
 * for the record from the DAOs. When statu is 1, the BigAffiche task fetches every category from
 * the web services into the public static lists, and a 500 ms timer keeps clearing dossierList,
 * rebuilding it with Affiche and refreshing the adapter. When dossierIsFinishLoading turns true,
 * the timer saves the rebuilt list and stops, and onPostExecute replaces the stored labo, radio,
 * bloc, consigne and section rows. Any other statu shows the stored data only and fills the footer
 * counters at once.
 */
package com.ixsalin.dmiLybia.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.CourbeActivity;
import com.ixsalin.dmiLybia.activity.CourbeTraitementActivity;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.adapter.DossierAdapter;
import com.ixsalin.dmiLybia.dao.BlocDAO;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.ConsigneDAO;
import com.ixsalin.dmiLybia.dao.DossierDAO;
import com.ixsalin.dmiLybia.dao.HistoriqueDAO;
import com.ixsalin.dmiLybia.dao.LaboDAO;
import com.ixsalin.dmiLybia.dao.RadioDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.AlerteSigneClinique;
import com.ixsalin.dmiLybia.model.Antecedent;
import com.ixsalin.dmiLybia.model.Bloc;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.Consigne;
import com.ixsalin.dmiLybia.model.Courbe;
import com.ixsalin.dmiLybia.model.Dossier;
import com.ixsalin.dmiLybia.model.Evenement;
import com.ixsalin.dmiLybia.model.Historique;
import com.ixsalin.dmiLybia.model.Labo;
import com.ixsalin.dmiLybia.model.MotifHospitalisation;
import com.ixsalin.dmiLybia.model.Prescription;
import com.ixsalin.dmiLybia.model.Radio;
import com.ixsalin.dmiLybia.model.Regime;
import com.ixsalin.dmiLybia.model.SigneClinique;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.ReaWSService;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All data lives in static fields, so the fragment, the static BigAffiche task, the timer task and
 * the static helpers all read and write the same lists without holding a reference to one another.
 */
public class FirstDossierFragment extends Fragment {
    View view;
    ListView lv;
    /**
     * BigAffiche reassigns these lists to the objects the web services return instead of filling
     * them in place, so always read them through the field rather than keeping a local reference.
     * initalise replaces each one with a fresh empty list.
     */
    public static ArrayList<MotifHospitalisation> motifHospitalisationList = new ArrayList<>();
    public static ArrayList<Antecedent> antecedentList = new ArrayList<>();
    public static ArrayList<Evenement> evenementList = new ArrayList<>();
    public static ArrayList<Prescription> prescriptionList = new ArrayList<>();
    public static ArrayList<SigneClinique> signeCliniqueList = new ArrayList<>();
    public static ArrayList<AlerteSigneClinique> alerteSigneCliniqueList = new ArrayList<>();
    public static ArrayList<Regime> regimeList = new ArrayList<>();
    public static ArrayList<Labo> labosList = new ArrayList<>();
    public static ArrayList<Radio> radiosList = new ArrayList<>();
    public static ArrayList<Consigne> consignesList = new ArrayList<>();
    public static ArrayList<Courbe> chartList = new ArrayList<>();
    public static ArrayList<Bloc> blocsList = new ArrayList<>();
    public static ArrayList<Dossier> dossierList = new ArrayList<>();
    public static User user = new User();
    public static Clinique clinique = new Clinique();
    /**
     * numDoss, nature, codCli and idenCli come from the fragment arguments. dateFeuille is
     * assigned only by BigAffiche, so on the statu-other-than-1 path it keeps whatever an earlier
     * run left there, or null. nature selects how clinical signs are grouped in Affiche: "rea",
     * "sur", or neither.
     */
    public static String numDoss, idenCli, dateFeuille, nature = "", codCli, appareil = "";
    /**
     * statu 1 starts the online refresh; any other value shows the stored data only. The four
     * counters hold the numbers shown on the footer badges.
     */
    public static int statu, nbrLab, nbrRadioo, nbrConso, nbrblooc;
    /**
     * An AsyncTask instance can execute only once, so initalise replaces this with a new
     * BigAffiche on every view creation.
     */
    public static BigAffiche bigAffiche = new BigAffiche();
    /**
     * When true, BigAffiche returns at its next checkpoint and the timer stops on its next tick.
     * initalise resets it to false.
     */
    public static Boolean bigAfficheIsCancled = false;
    /**
     * Created on the thread that builds the fragment, the main thread, so the timer's posted
     * runnables touch the list and adapter on the UI thread.
     */
    final Handler handler = new Handler();
    Timer timer;
    TimerTask timerTask;
    public static BlocDAO blocDAO;
    public static ConsigneDAO consigneDAO;
    public static DossierDAO dossierDAO;
    public static RadioDAO radioDAO;
    public static LaboDAO laboDAO;
    public static HistoriqueDAO historiqueDAO;
    public static UserDAO userDAO;
    public static CliniqueDAO cliniqueDAO;
    public static DossierAdapter dossierAdapter;
    /**
     * Bound to the main looper so BigAffiche can post progress-bar updates from its background
     * thread.
     */
    public static Handler mainHandler;
    private static RequestQueue requestQueue;
    Bundle args;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The list view in this layout shows dossierList through DossierAdapter.
        view = inflater.inflate(R.layout.fragment_blanc, container, false);
        lv = (ListView) view.findViewById(R.id.lvDossierBlanc);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Must run before the arguments are read: it clears every static list and resets nature
        // and statu, so data from a previously opened record cannot leak into this one.
        initalise();
        args = this.getArguments();



        // Without arguments nothing is loaded and the empty view is returned. The static DAOs and
        // adapter keep whatever an earlier instance assigned.
        if (args != null) {
            numDoss = args.getString("numDoss");
            nature = args.getString("nature");
            codCli = args.getString("codCli");
            idenCli = args.getString("idenCli");

            // statu arrives as a string; Integer.valueOf throws NumberFormatException if it is
            // missing or not a number.
            statu = Integer.valueOf(args.getString("statu"));

            mainHandler = new Handler(getActivity().getMainLooper());

            MessageLog.MessageInfo(new Exception().getStackTrace(), String.valueOf("numDoss " + numDoss));

            dossierDAO = new DossierDAO(getActivity());
            historiqueDAO = new HistoriqueDAO(getActivity());
            laboDAO = new LaboDAO(getActivity());
            radioDAO = new RadioDAO(getActivity());
            blocDAO = new BlocDAO(getActivity());
            consigneDAO = new ConsigneDAO(getActivity());

            userDAO = new UserDAO(getActivity());
            cliniqueDAO = new CliniqueDAO(getActivity());

            // The active user's clinic code selects the Clinique whose getUrlServer(user) gives
            // the server BigAffiche connects to.
            user = userDAO.getUserActive();
            clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());


            // The stored rows are loaded first so the list has content at once; BigAffiche then
            // refreshes them while the timer redraws. Buttons are enabled here only if the cache
            // had sections; otherwise onPostExecute enables them.
            if (statu == 1) {
                DossierActivity.pb.setProgress(0);
                labosList = laboDAO.getAllLaboByNumDossAndCodCli(numDoss, codCli);
                radiosList = radioDAO.getAllRadioByNumDossAndCodCli(numDoss, codCli);
                blocsList = blocDAO.getAllBlocByNumDossAndCodCli(numDoss, codCli);
                consignesList = consigneDAO.getAllConsigneByNumDossAndCodCli(numDoss, codCli);
                dossierList = dossierDAO.getDossiersListByNumDossAndCodCli(args.getString("numDoss"), args.getString("codCli"));
                // Runs the instance initalise just created; a second execute on the same instance
                // would throw.
                bigAffiche.execute();
                startTimer();
                if (dossierList.size() > 0) {
                    DossierActivity.setEnabledButton(true);
                }
            } else {
                // No refresh will run on this path, so the footer counters are computed right away
                // from the stored lists and the progress bar is finished and hidden.
                labosList = laboDAO.getAllLaboByNumDossAndCodCli(numDoss, codCli);
                radiosList = radioDAO.getAllRadioByNumDossAndCodCli(numDoss, codCli);
                blocsList = blocDAO.getAllBlocByNumDossAndCodCli(numDoss, codCli);
                consignesList = consigneDAO.getAllConsigneByNumDossAndCodCli(numDoss, codCli);
                dossierList = dossierDAO.getDossiersListByNumDossAndCodCli(args.getString("numDoss"), args.getString("codCli"));

                afficherIconFooter();

                DossierActivity.pb.setProgress(100);
                DossierActivity.pb.setVisibility(View.INVISIBLE);
                DossierActivity.setEnabledButton(true);

            }

            // The adapter wraps this exact list object. Affiche and the timer only clear it and
            // add to it, never reassign it, so notifyDataSetChanged is enough to show their
            // changes.
            dossierAdapter = new DossierAdapter(getActivity().getBaseContext(), R.layout.list_dossier, dossierList);
            lv.setAdapter(dossierAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps are ignored until the refresh ends. Only the vital-signs and
                    // current-treatment sections open a screen, and they are recognised by
                    // comparing the row title with the localised string that Affiche used as that
                    // section's title.
                    if (DossierActivity.dossierIsFinishLoading) {
                        if (dossierList.get(position).getTitre().equals(getString(R.string.signe_vitaux))) {
                            try {
                                Intent intent = new Intent(getActivity(), CourbeActivity.class);
                                intent.putExtra("numDoss", numDoss);
                                intent.putExtra("nature", nature);
                                intent.putExtra("dateFeuille", dateFeuille);
                                intent.putExtra("codCli", codCli);
                                startActivity(intent);
                            } catch (Exception ex) {
                                MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
                            }
                        } else if (dossierList.get(position).getTitre().equals(getString(R.string.traitement_encours))) {
                            try {
                                Intent intent = new Intent(getActivity(), CourbeTraitementActivity.class);
                                intent.putExtra("numDoss", numDoss);
                                intent.putExtra("nature", nature);
                                intent.putExtra("codCli", codCli);
                                startActivity(intent);
                            } catch (Exception ex) {
                                MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
                            }
                        }
                    }
                }
            });

        }
        return view;
    }

    /**
     * Builds a new task for each call because an AsyncTask instance cannot be executed twice.
     */
    public static void startBigAffiche() {
        new BigAffiche().execute();
    }

    /**
     * Counts ready items per category and writes "ready/total" on each badge, or hides the badge
     * when the category is empty. For example, 5 labos of which 3 have ContenuePDF equal to "true"
     * in any case show "3/5". A radio counts when its observation is non-empty, a consigne when
     * its etat is "F" in any case, and blocs show only their total.
     */
    public static void afficherIconFooter() {
        nbrLab = 0;
        nbrRadioo = 0;
        nbrConso = 0;
        nbrblooc = 0;

        if (labosList.size() > 0) {
            for (int i = 0; i < labosList.size(); i++) {
                if (labosList.get(i).getContenuePDF().toUpperCase().equals("TRUE")) {
                    nbrLab++;
                }
            }
            DossierActivity.nbrLabo.setText(nbrLab + "/" + labosList.size());
            DossierActivity.nbrLabo.setVisibility(View.VISIBLE);
        } else {
            DossierActivity.nbrLabo.setVisibility(View.INVISIBLE);
        }

        if (radiosList.size() > 0) {
            DossierActivity.nbrRadio.setVisibility(View.VISIBLE);
            for (int i = 0; i < radiosList.size(); i++) {
                if (radiosList.get(i).getObserv().length() > 0) {
                    nbrRadioo++;
                }
            }
            DossierActivity.nbrRadio.setText(nbrRadioo + "/" + radiosList.size());
        } else {
            DossierActivity.nbrRadio.setVisibility(View.INVISIBLE);
        }

        if (blocsList.size() > 0) {
            nbrblooc = blocsList.size();
            DossierActivity.nbrBloc.setVisibility(View.VISIBLE);
            DossierActivity.nbrBloc.setText("" + blocsList.size());
        } else {
            DossierActivity.nbrBloc.setVisibility(View.INVISIBLE);
        }

        if (consignesList.size() > 0) {
            DossierActivity.nbrCons.setVisibility(View.VISIBLE);
            for (int j = 0; j < consignesList.size(); j++) {
                // The try covers a single consigne, so one that throws, for example on a null
                // etat, is left out of the count while the loop goes on.
                try {
                    if (consignesList.get(j).getEtat().toUpperCase().equals("F")) {
                        nbrConso++;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            DossierActivity.nbrCons.setText(nbrConso + "/" + consignesList.size());
        } else {
            DossierActivity.nbrCons.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Appends the record sections to dossierList in a fixed order: motif, antecedents, allergies,
     * vital signs, regime, entree, current treatment, sortie, alerts, disease history, usual
     * treatment, specialist opinion, evolution, conclusion. It never clears the list itself, so
     * every caller clears it first. A section with no fresh data falls back to addDossier, which
     * reuses the stored row with the same title. An exception stops the build and leaves the list
     * partly filled.
     */
    public static void Affiche() {
        try {
            // Refreshes the footer badges on each rebuild, so during loading the counts follow the
            // lists as BigAffiche replaces them.
            afficherIconFooter();

            // In "rea" mode a sign whose code type appears in the string built from codeType1 goes
            // to entree, and one found in codeType2 goes to sortie. indexOf matches substrings, so
            // a one-character code such as "E" matches; code type "1" is tested first and always
            // goes to vital signs.
            char[] codeType1 = new char[]{'G', '4', 'L', 'E', 'F'};
            char[] codeType2 = new char[]{'7', 'I', '9', 'A', '3', 'H', 'J'};
            String code08, code05, entree, regime, histoireMaladie, traitementHabituel, sortieAnesth, avisSpecialise, vitaulSign, sortie, traitmentEncours, alerte;
            Boolean isantec = false, isallerg = false;

            code08 = "";
            code05 = "";
            entree = "";
            regime = "";
            histoireMaladie = "";
            traitementHabituel = "";
            sortieAnesth = "";
            avisSpecialise = "";
            vitaulSign = "";
            sortie = "";
            traitmentEncours = "";
            alerte = "";

            if (motifHospitalisationList.size() > 0) {
                // Only the first motif is used. Concatenating a null motif gives the text "null",
                // which the replace turns into a space.
                String motifHopi = " " + motifHospitalisationList.get(0).getMotifhospitalisation();
                Dossier d = new Dossier();
                d.setTitre(DossierActivity.dossierContext.getString(R.string.motif));
                d.setDescription(motifHopi.replace("null", " ") + " ");
                d.setNumDoss(numDoss);
                d.setCodCli(codCli);
                d.setRefreshed(true);

                dossierList.add(d);
            } else {
                addDossier(DossierActivity.dossierContext.getString(R.string.motif));
            }
            if (antecedentList.size() > 0) {
                String allergie = "";
                String antecedent = "";

                for (int i = 0; i < antecedentList.size(); i++) {

                    // Codes A000 and A255 are skipped. Family FA02 feeds allergies, using the
                    // free-text observation when the code is ALER and the designation otherwise.
                    // Family AUTR feeds antecedents with the observation, and every other family
                    // feeds antecedents with the designation. Each entry ends with ", ". If every
                    // entry is skipped, neither flag is set and no row is added, not even the
                    // stored fallback.
                    if (antecedentList.get(i).getcodeAntecdent().equals("A000") == false
                            && antecedentList.get(i).getcodeAntecdent().equals("A255") == false) {

                        if (antecedentList.get(i).getcodeFamille().equals("FA02")) {

                            if (antecedentList.get(i).getcodeAntecdent().toUpperCase().equals("ALER")) {
                                allergie += antecedentList.get(i).getobservation() + ", ";
                                isallerg = true;
                            } else {
                                allergie += antecedentList.get(i).getdesignation() + ", ";
                                isallerg = true;
                            }
                        } else if (antecedentList.get(i).getcodeFamille().toUpperCase().equals("AUTR")) {
                            antecedent += antecedentList.get(i).getobservation() + ", ";
                            isantec = true;
                        } else {
                            antecedent += antecedentList.get(i).getdesignation() + ", ";
                            isantec = true;
                        }
                    }
                }

                if (isantec) {
                    Dossier d = new Dossier();
                    d.setTitre(DossierActivity.dossierContext.getString(R.string.antecedent));
                    d.setDescription(antecedent + " ");
                    d.setNumDoss(numDoss);
                    d.setCodCli(codCli);
                    d.setRefreshed(true);
                    dossierList.add(d);
                }
                if (isallerg) {
                    Dossier d = new Dossier();
                    d.setTitre(DossierActivity.dossierContext.getString(R.string.allergie));
                    d.setDescription(allergie + " ");
                    d.setNumDoss(numDoss);
                    d.setCodCli(codCli);
                    d.setRefreshed(true);
                    dossierList.add(d);
                }
            } else {
                addDossier(DossierActivity.dossierContext.getString(R.string.antecedent));
                addDossier(DossierActivity.dossierContext.getString(R.string.allergie));
            }

            if (evenementList.size() > 0) {
                for (int i = 0; i < evenementList.size(); i++) {
                    // Each event is routed by its code: 11 to post-anaesthesia, 09 to disease
                    // history, 10 to usual treatment, 06 to specialist opinion, 05 to evolution
                    // and 08 to conclusion. Descriptions are joined with " <br>", and other codes
                    // are ignored.
                    if (evenementList.get(i).getcode().equals("11"))
                        sortieAnesth += evenementList.get(i).getDescription() + " <br>";
                    else if (evenementList.get(i).getcode().equals("09"))
                        histoireMaladie += evenementList.get(i).getDescription() + " <br>";
                    else if (evenementList.get(i).getcode().equals("10"))
                        traitementHabituel += evenementList.get(i).getDescription() + " <br>";
                    else if (evenementList.get(i).getcode().equals("06"))
                        avisSpecialise += evenementList.get(i).getDescription() + " <br>";
                    else if (evenementList.get(i).getcode().equals("05"))
                        code05 += evenementList.get(i).getDescription() + " <br>";
                    else if (evenementList.get(i).getcode().equals("08"))
                        code08 += evenementList.get(i).getDescription() + " <br>";


                }
            }
            for (int i = 0; i < signeCliniqueList.size(); i++) {
                // Each sign becomes "designation :<b> quantity</b> <small>date</small><br>". Every
                // "Le" in the date becomes "on" and every "à" becomes "at", so "Le X à Y" reads
                // "on X at Y". A nature other than "rea" or "sur" adds no signs, so those sections
                // fall back to stored rows.
                if (nature.equals("rea")) {
                    if (signeCliniqueList.get(i).getcodeType().equals("1")) {
                        vitaulSign += signeCliniqueList.get(i).getdesignation() + " :<b> " + signeCliniqueList.get(i).getQuantite() + "</b> <small>" + signeCliniqueList.get(i).getdate().replace("Le", "on").replace("à", "at") + "</small><br>";
                    } else if (new String(codeType1).indexOf(signeCliniqueList.get(i).getcodeType()) > -1) {
                        entree += signeCliniqueList.get(i).getdesignation() + " :<b> " + signeCliniqueList.get(i).getQuantite() + "</b> <small>" + signeCliniqueList.get(i).getdate().replace("Le", "on").replace("à", "at") + "</small><br>";
                    } else if (new String(codeType2).indexOf(signeCliniqueList.get(i).getcodeType()) > -1) {
                        sortie += signeCliniqueList.get(i).getdesignation() + " :<b> " + signeCliniqueList.get(i).getQuantite() + "</b> <small>" + signeCliniqueList.get(i).getdate().replace("Le", "on").replace("à", "at") + "</small><br>";
                    }
                } else if (nature.equals("sur")) {
                    // In "sur" mode only the exact code types "1", "4" and "3" are used, for vital
                    // signs, entree and sortie.
                    if (signeCliniqueList.get(i).getcodeType().equals("1")) {
                        vitaulSign += signeCliniqueList.get(i).getdesignation() + " :<b> " + signeCliniqueList.get(i).getQuantite() + "</b> <small>" + signeCliniqueList.get(i).getdate().replace("Le", "on").replace("à", "at") + "</small><br>";
                    } else if (signeCliniqueList.get(i).getcodeType().equals("4")) {
                        entree += signeCliniqueList.get(i).getdesignation() + " :<b> " + signeCliniqueList.get(i).getQuantite() + "</b> <small>" + signeCliniqueList.get(i).getdate().replace("Le", "on").replace("à", "at") + "</small><br>";
                    } else if (signeCliniqueList.get(i).getcodeType().equals("3")) {
                        sortie += signeCliniqueList.get(i).getdesignation() + " :<b> " + signeCliniqueList.get(i).getQuantite() + "</b> <small>" + signeCliniqueList.get(i).getdate().replace("Le", "on").replace("à", "at") + "</small><br>";
                    }
                }
            }
            if (vitaulSign.length() > 0) {
                Dossier d = new Dossier();
                d.setTitre(DossierActivity.dossierContext.getString(R.string.signe_vitaux));
                d.setDescription(vitaulSign + " ");
                // The icon marks this row as chartable. The click handler in onCreateView opens
                // CourbeActivity for the row with this title.
                d.setIcon(R.drawable.line2);
                d.setNumDoss(numDoss);
                d.setCodCli(codCli);
                d.setRefreshed(true);
                dossierList.add(d);
            } else
                addDossier(DossierActivity.dossierContext.getString(R.string.signe_vitaux));

            if (regimeList.size() > 0) {
                for (int i = 0; i < regimeList.size(); i++) {
                    // Regimes are joined with "</br>" and then passed through html2text for the
                    // description, while signs, treatments and alerts keep their HTML tags.
                    regime += regimeList.get(i).getDesignation() + "</br>";
                }
            }
            if (regime.length() > 0) {
                Dossier d = new Dossier();
                d.setTitre(DossierActivity.dossierContext.getString(R.string.regime));
                d.setDescription(OtherFunction.html2text(regime) + " ");
                d.setNumDoss(numDoss);
                d.setCodCli(codCli);
                d.setRefreshed(true);
                dossierList.add(d);
            } else
                addDossier(DossierActivity.dossierContext.getString(R.string.regime));

            if (entree.length() > 0) {
                Dossier d = new Dossier();
                d.setTitre(DossierActivity.dossierContext.getString(R.string.entree));
                d.setDescription(entree + " ");
                d.setNumDoss(numDoss);
                d.setCodCli(codCli);
                d.setRefreshed(true);
                dossierList.add(d);
            } else
                addDossier(DossierActivity.dossierContext.getString(R.string.entree));

            if (prescriptionList.size() > 0) {
                traitmentEncours = "";
                for (int i = 0; i < prescriptionList.size(); i++) {
                    // Each prescription becomes its bold designation followed by posology and
                    // duration in days, for example "<b>name</b> <small>posology (3) Day(s).
                    // </small><br>".
                    traitmentEncours += "<b>" + prescriptionList.get(i).getDesignation() + "</b> <small>" + prescriptionList.get(i).getPosologie() + " (" + prescriptionList.get(i).getDureEnJour() + ") Day(s).  </small><br>";
                }
            }

            if (traitmentEncours.length() > 0) {
                Dossier d = new Dossier();
                d.setTitre(DossierActivity.dossierContext.getString(R.string.traitement_encours));
                d.setDescription(traitmentEncours + " ");
                // The row with this title opens CourbeTraitementActivity when tapped.
                d.setIcon(R.drawable.line);
                d.setNumDoss(numDoss);
                d.setCodCli(codCli);
                d.setRefreshed(true);
                dossierList.add(d);
            } else
                addDossier(DossierActivity.dossierContext.getString(R.string.traitement_encours));

            if (sortie.length() > 0) {
                Dossier d = new Dossier();
                d.setTitre(DossierActivity.dossierContext.getString(R.string.sortie));
                d.setDescription(sortie + " ");
                d.setNumDoss(numDoss);
                d.setCodCli(codCli);
                d.setRefreshed(true);
                dossierList.add(d);
            } else
                addDossier(DossierActivity.dossierContext.getString(R.string.sortie));

            for (int i = 0; i < alerteSigneCliniqueList.size(); i++) {
                // Alerts use the same date rewriting as the clinical signs, but without the colon
                // after the designation.
                alerte += alerteSigneCliniqueList.get(i).getdesignation() + " <b> " + alerteSigneCliniqueList.get(i).getQuantite() + "</b> <small>" + alerteSigneCliniqueList.get(i).getdate().replace("Le", "on").replace("à", "at") + "</small> <br>";
            }

            if (alerte.length() > 0) {
                Dossier d = new Dossier();
                d.setTitre(DossierActivity.dossierContext.getString(R.string.alerte));
                d.setDescription(alerte + " ");
                d.setNumDoss(numDoss);
                d.setCodCli(codCli);
                d.setRefreshed(true);
                dossierList.add(d);
            } else
                addDossier(DossierActivity.dossierContext.getString(R.string.alerte));

            if (histoireMaladie.length() > 0) {
                Dossier d = new Dossier();
                d.setTitre(DossierActivity.dossierContext.getString(R.string.histoire_maladie));
                // The event-based sections from here down are all converted from HTML to plain
                // text with html2text before display.
                d.setDescription(OtherFunction.html2text(histoireMaladie) + " ");
                d.setNumDoss(numDoss);
                d.setCodCli(codCli);
                d.setRefreshed(true);
                dossierList.add(d);
            } else
                addDossier(DossierActivity.dossierContext.getString(R.string.histoire_maladie));

            if (traitementHabituel.length() > 0) {
                Dossier d = new Dossier();
                d.setTitre(DossierActivity.dossierContext.getString(R.string.traitement_habituel));
                d.setDescription(OtherFunction.html2text(traitementHabituel) + " ");
                d.setNumDoss(numDoss);
                d.setCodCli(codCli);
                d.setRefreshed(true);
                dossierList.add(d);
            } else
                addDossier(DossierActivity.dossierContext.getString(R.string.traitement_habituel));

            if (avisSpecialise.length() > 0) {
                Dossier d = new Dossier();
                d.setTitre(DossierActivity.dossierContext.getString(R.string.avis_specialise));
                d.setDescription(OtherFunction.html2text(avisSpecialise) + " ");
                d.setNumDoss(numDoss);
                d.setCodCli(codCli);
                d.setRefreshed(true);
                dossierList.add(d);
            } else
                addDossier(DossierActivity.dossierContext.getString(R.string.avis_specialise));

            if (code05.length() > 0) {
                Dossier d = new Dossier();
                d.setTitre(DossierActivity.dossierContext.getString(R.string.evolution));
                d.setDescription(OtherFunction.html2text(code05) + " ");
                d.setNumDoss(numDoss);
                d.setCodCli(codCli);
                d.setRefreshed(true);
                dossierList.add(d);
            } else
                addDossier(DossierActivity.dossierContext.getString(R.string.evolution));

            if (code08.length() > 0) {
                Dossier d = new Dossier();
                d.setTitre(DossierActivity.dossierContext.getString(R.string.conclusion));
                d.setDescription(OtherFunction.html2text(code08) + " ");
                d.setNumDoss(numDoss);
                d.setCodCli(codCli);
                d.setRefreshed(true);
                dossierList.add(d);
            } else
                addDossier(DossierActivity.dossierContext.getString(R.string.conclusion));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The first tick comes 500 ms after start and repeats every 500 ms on the Timer's own thread.
     * Each tick only posts work to the main-thread handler.
     */
    public void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        timer.schedule(timerTask, 500, 500);
    }

    /**
     * Called with null from the timer task once loading has ended or was cancelled, and when the
     * fragment is destroyed.
     */
    public void stoptimertask(View v) {
        // Safe to call repeatedly: the timer is nulled after cancel, so later calls do nothing.
        // The view argument is ignored.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the redraw loop so posted ticks stop touching the shared list after the fragment
        // is gone. BigAffiche is not stopped here.
        stoptimertask(null);
    }

    /**
     * While loading, each tick rebuilds the sections from whatever lists BigAffiche has replaced
     * so far, so sections fill in step by step. The first tick after loading ends does a final
     * rebuild, replaces the stored rows for this numDoss and codCli, and stops the timer.
     */
    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // Checked before any rebuild so a cancelled load leaves the list as it
                            // stands and ends the loop.
                            if (bigAfficheIsCancled) {
                                stoptimertask(null);
                                return;
                            }
                            if (!DossierActivity.dossierIsFinishLoading) {
                                dossierList.clear();
                                Affiche();
                                dossierAdapter.notifyDataSetChanged();
                            } else {
                                dossierList.clear();
                                Affiche();
                                dossierDAO.deleteDossiersByNumDossAndCodeCli(numDoss, codCli);
                                dossierDAO.addListDossier(dossierList);
                                dossierAdapter.notifyDataSetChanged();
                                stoptimertask(null);
                            }
                        } catch (Exception ex) {
                            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
                        }
                    }
                });
            }
        };
    }

    /**
     * Looks up the stored row by the numDoss and codCli held in DossierActivity, not by this
     * fragment's fields. The row is added only when its title is non-empty, so an empty Dossier
     * back from the DAO means no stored section and adds nothing. dossierDAO must already have
     * been created by onCreateView.
     */
    public static void addDossier(String titre) {
        Dossier d = dossierDAO.getDossiersListByNumDossAndCodCliAndTitre(DossierActivity.numDoss, DossierActivity.codCli, titre);
        if (d.getTitre().length() > 0) {
            dossierList.add(d);
        }
    }

    /**
     * Fetches events as a JSON array through Volley. The response listener runs on the main
     * thread; it empties evenementList and then adds one Evenement per element. The date is built
     * as "day/month/year - hour:minute" from the nested date object. An element that fails to
     * parse is logged and skipped. Network errors are only logged, and no rebuild of the sections
     * is started here.
     */
    public static void getEvenementServlet(String url1) {
        try {

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url1, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    evenementList.clear();
                    for (int i = 0; i < response.length(); i++) {

                        try {
                            JSONObject curObj = response.getJSONObject(i);
                            JSONObject code = curObj.getJSONObject("code");
                            JSONObject date = curObj.getJSONObject("date");
                            Evenement e = new Evenement();

                            e.setaccess(curObj.getString("access"));
                            e.setcode(code.getString("code"));
                            e.setevenements(code.getString("evenements"));
                            e.setdate(date.getString("day") + "/" + date.getString("month") + "/" + date.getString("year") + " - " + date.getString("hour") + ":" + date.getString("minute"));
                            e.setdetail(curObj.getString("detail"));
                            e.setidEvenement(curObj.getString("idEvenement"));
                            e.setnumdoss(curObj.getString("numdoss"));
                            e.setUserCreat(curObj.getString("userCreat"));
                            evenementList.add(e);


                        } catch (JSONException exxx) {
                            MessageLog.CatchMessage(new Exception().getStackTrace(), exxx);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MessageLog.CatchMessage(new Exception().getStackTrace(), error);
                }
            }
            );
            // A single request queue is created on first use and reused.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(DossierActivity.dossierContext.getApplicationContext());
            }
            requestQueue.add(jsonArrayRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requires the DossierActivity views and progress bar to exist already. It hides the four
     * badges, empties all shared lists, and resets the counters, flags and user and clinic objects
     * to defaults.
     */
    public void initalise() {
        DossierActivity.nbrLabo.setVisibility(View.INVISIBLE);
        DossierActivity.nbrRadio.setVisibility(View.INVISIBLE);
        DossierActivity.nbrBloc.setVisibility(View.INVISIBLE);
        DossierActivity.nbrCons.setVisibility(View.INVISIBLE);

        motifHospitalisationList = new ArrayList<>();
        antecedentList = new ArrayList<>();
        evenementList = new ArrayList<>();
        prescriptionList = new ArrayList<>();
        signeCliniqueList = new ArrayList<>();
        alerteSigneCliniqueList = new ArrayList<>();
        regimeList = new ArrayList<>();
        labosList = new ArrayList<>();
        radiosList = new ArrayList<>();
        consignesList = new ArrayList<>();
        chartList = new ArrayList<>();
        blocsList = new ArrayList<>();
        dossierList = new ArrayList<>();
        user = new User();
        clinique = new Clinique();
        statu = 0;
        nbrLab = 0;
        nbrRadioo = 0;
        nbrConso = 0;
        nbrblooc = 0;
        appareil = "";
        nature = "";
        bigAffiche = new BigAffiche();

        DossierActivity.pb.setProgress(0);
        bigAfficheIsCancled = false;

    }

    /**
     * Runs the web-service calls one after another on a background thread, but only when statu is
     * 1. Progress goes to the UI through mainHandler, and the cancel flag is checked between
     * steps. An early return skips setting dossierIsFinishLoading, but onPostExecute still runs
     * and saves the lists fetched so far.
     */
    public static class BigAffiche extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {


            if (statu == 1) {
                // Cleared first so the timer and the click handler treat the record as loading
                // until the last fetch finishes.
                DossierActivity.dossierIsFinishLoading = false;
                // All three services are pointed at the clinic server before any of their queries
                // is made.
                ReaWSService.Connection(clinique.getUrlServer(user));
                WebServiceMedecinEventsService.Connection(clinique.getUrlServer(user));
                DossierSoinWSService.Connection(clinique.getUrlServer(user));

                evenementList.clear();
                evenementList = WebServiceMedecinEventsService.getEvenementByDossier(numDoss);
                // The sheet date is fetched before prescriptions, alerts, signs and regimes,
                // because those queries take it as a parameter. It is also copied into
                // DossierActivity.
                dateFeuille = DossierSoinWSService.GetDateFeuille();
                DossierActivity.dateFeuille = dateFeuille;
                if (bigAfficheIsCancled) {
                    return null;
                }

                motifHospitalisationList.clear();
                motifHospitalisationList = WebServiceMedecinEventsService.getAllMotifHospitalisationByNumDoss(numDoss);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DossierActivity.pb.setProgress(10);
                    }
                });

                //ajout trace

                try {
                    // The trace call runs on its own thread and is not awaited, so a slow or
                    // failing call does not delay loading. It also fills appareil with the device
                    // name.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            appareil = OtherFunction.getDeviceName();
                            DossierSoinWSService.addTraceAndroid(numDoss, user.getUserName(), appareil);
                        }
                    }).start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DossierActivity.pb.setProgress(20);
                    }
                });
                if (bigAfficheIsCancled) {
                    return null;
                }

                antecedentList.clear();
                antecedentList = WebServiceMedecinEventsService.GetAntecedentAllergieByIdentifiant(idenCli);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DossierActivity.pb.setProgress(30);
                    }
                });

                // A quoted, comma-separated list of sign code types passed to findSigneClinique:
                // three codes for "sur" and nine for any other nature.
                final String cod = nature.equals("sur") ? "'1','3','4'" : "'1','G','L','E','7','I','9','A','3'";

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DossierActivity.pb.setProgress(40);
                    }
                });
                if (bigAfficheIsCancled) {
                    return null;
                }

                prescriptionList.clear();
                prescriptionList = ReaWSService.findPrescriptionByNumDossAndDate(numDoss, dateFeuille);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DossierActivity.pb.setProgress(50);
                    }
                });
                if (bigAfficheIsCancled) {
                    return null;
                }

                alerteSigneCliniqueList.clear();
                alerteSigneCliniqueList = DossierSoinWSService.getAlerteSigneClinique(numDoss, dateFeuille, nature);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DossierActivity.pb.setProgress(60);
                    }
                });
                if (bigAfficheIsCancled) {
                    return null;
                }

                signeCliniqueList.clear();
                signeCliniqueList = DossierSoinWSService.findSigneClinique(numDoss, dateFeuille, nature, cod);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DossierActivity.pb.setProgress(70);
                    }
                });
                if (bigAfficheIsCancled) {
                    return null;
                }

                regimeList.clear();
                regimeList = DossierSoinWSService.GetListRegime(numDoss, dateFeuille, nature);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DossierActivity.pb.setProgress(80);
                    }
                });
                if (bigAfficheIsCancled) {
                    return null;
                }

                labosList.clear();
                labosList = WebServiceMedecinEventsService.findAllLaboByNumDossier(numDoss, codCli);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DossierActivity.pb.setProgress(85);
                    }
                });
                if (bigAfficheIsCancled) {
                    return null;
                }

                radiosList.clear();
                radiosList = WebServiceMedecinEventsService.getExamenRadioByNumDoss(numDoss, codCli);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DossierActivity.pb.setProgress(90);
                    }
                });
                if (bigAfficheIsCancled) {
                    return null;
                }

                blocsList.clear();
                // Only blocs that Bloc.getListBlocValide keeps from the preanesthesia list reach
                // the badge and the store.
                blocsList = Bloc.getListBlocValide(DossierSoinWSService.findListPreanesthesieByNumeroDossier(numDoss, codCli));

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DossierActivity.pb.setProgress(95);
                    }
                });
                if (bigAfficheIsCancled) {
                    return null;
                }

                consignesList.clear();
                consignesList = WebServiceMedecinEventsService.getPlanificationTacheInfirmierByNumDossAndType(numDoss, codCli);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DossierActivity.pb.setProgress(100);
                    }
                });
            }
            // Also reached when statu is not 1, so a run that fetched nothing still marks loading
            // as finished.
            DossierActivity.dossierIsFinishLoading = true;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread. An empty list gets a placeholder motif row with no
            // description, which is neither saved nor followed by any store update.
            if (dossierList.size() < 1) {
                try {
                    Dossier d = new Dossier();
                    d.setTitre(DossierActivity.dossierContext.getString(R.string.motif));
                    d.setDescription("");
                    dossierList.add(d);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    // The same Historique, dated now, is reused for each category, with only its
                    // name changed before each add. Each category's old rows and history entry for
                    // this numDoss and codCli are deleted before the new ones are added, so
                    // repeated runs leave one set per record.
                    Historique historique = new Historique();
                    historique.setCodCli(codCli);
                    historique.setNumDoss(numDoss);
                    historique.setDate(DateFunction.getDateNow());

                    laboDAO.deleteLaboByNumDossAndCodCli(numDoss, codCli);
                    laboDAO.addListLabo(labosList);
                    historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli("historiqueLabo", numDoss, codCli);
                    historique.setNom("historiqueLabo");
                    historiqueDAO.addHistorique(historique);

                    radioDAO.deleteRadioByNumDossAndCodCli(numDoss, codCli);
                    radioDAO.addListRadio(radiosList);
                    historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli("historiqueRadio", numDoss, codCli);
                    historique.setNom("historiqueRadio");
                    historiqueDAO.addHistorique(historique);

                    blocDAO.deleteBlocByNumDossAndCodCli(numDoss, codCli);
                    blocDAO.addListBloc(blocsList);
                    historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli("historiqueBloc", numDoss, codCli);
                    historique.setNom("historiqueBloc");
                    historiqueDAO.addHistorique(historique);

                    consigneDAO.deleteConsigneByNumDossAndCodCli(numDoss, codCli);
                    consigneDAO.addListConsigne(consignesList);
                    historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli("historiqueConsigne", numDoss, codCli);
                    historique.setNom("historiqueConsigne");
                    historiqueDAO.addHistorique(historique);


                    // Rebuilds the sections from the final lists and replaces the stored section
                    // rows, like the timer's last tick, so the store holds the latest sections
                    // even if the timer stopped earlier.
                    dossierList.clear();
                    Affiche();
                    dossierDAO.deleteDossiersByNumDossAndCodeCli(numDoss, codCli);
                    dossierDAO.addListDossier(dossierList);
                    dossierAdapter.notifyDataSetChanged();

                } catch (Exception ex) {
                    MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
                }

            }
            // Runs in every case, in its own try, so the progress bar is hidden and the buttons
            // enabled even when saving failed.
            try {
                DossierActivity.pb.setProgress(100);
                DossierActivity.pb.setVisibility(View.INVISIBLE);
                DossierActivity.setEnabledButton(true);
                DossierActivity.btnAjout.setEnabled(true);
            } catch (Exception ex) {
                MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
            }
        }
    }
}
