/*
 * Shows a patient's file summary: a header with name, age, birth date, nationality, address and
 * phone, and a list of info rows below it. onCreate reads the file keys from the intent extras,
 * looks up the clinic, cached client and user in the local database, and then checks whether the
 * clinic's server answers. If it does, patient details come from the web services, the cached
 * client is rewritten, and AsyncTaskRunner fetches doctors and past stays off the UI thread before
 * it builds the rows and replaces the locally stored ones. If it does not, the header and rows
 * come from the local database.
 */
package com.ixsalin.dmiLybia.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.adapter.InfoAdapter;
import com.ixsalin.dmiLybia.dao.ClientDAO;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.InfoDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Client;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.Info;
import com.ixsalin.dmiLybia.model.InfoPatient;
import com.ixsalin.dmiLybia.model.MedIntervenat;
import com.ixsalin.dmiLybia.model.MotifHospitalisation;
import com.ixsalin.dmiLybia.model.Passage;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.ReaWSService;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class InfoActivity extends Activity {

    TextView txtNom;
    TextView txtDateNaissNation;
    TextView txtAdrTel;
    ImageView iconProf;
    ListView listview;
    InfoAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    InfoDAO infoDAO;
    ClientDAO clientDAO;
    CliniqueDAO cliniqueDAO;
    UserDAO userDAO;
    SoapObject object;

    /**
     * Row list given to the adapter. The offline path replaces it with the cached rows, and
     * onPostExecute appends the freshly built rows to it.
     */
    ArrayList<Info> infoList = new ArrayList<Info>();
    ArrayList<MedIntervenat> medIntervenatList = new ArrayList<MedIntervenat>();
    ArrayList<Passage> passageList = new ArrayList<Passage>();
    ArrayList<MotifHospitalisation> motifHospitalisationList = new ArrayList<MotifHospitalisation>();

    InfoPatient infoPatient = new InfoPatient();
    Client client = new Client();
    Clinique clinique = new Clinique();
    User user = new User();


    /**
     * Each of these starts as "" and is overwritten only when a value is found, so a missing field
     * shows as empty text or hides its optional row.
     */
    String numDoss	= "";
    String nomCli	= "";
    String age	= "";
    String idenCli	= "";
    String nature	= "";
    String chambre	= "";
    String codCli	= "";
    String datNai	= "";
    String libNat	= "";
    String adrCli	= "";
    String numTel	= "";
    String dateArr	= "";
    String groupeSang = "";
    String poid  	= "";
    String taille	= "";
    String nomMed  	= "";
    /**
     * Accumulates the HTML for all past stays, which become a single list row; it starts empty, so
     * the first block begins with a line break.
     */
    String passage  	= "";
    String etage  	= "";
    /**
     * Counts optional measurement rows (blood group, weight, height) so that a spacer row follows
     * them only when at least one was added.
     */
    int lign  	= 0;
    /**
     * Drawable resource id passed in the extras and shown as the profile image in both paths.
     */
    int Icon  	= 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info);
        txtNom 					= (TextView) findViewById(R.id.txtNom);
        txtDateNaissNation 		= (TextView) findViewById(R.id.txtDateNaissNation);
        txtAdrTel 				= (TextView) findViewById(R.id.txtAdrTel);
        iconProf 				= (ImageView) findViewById(R.id.iconProf);
        listview 				= (ListView) findViewById(R.id.listView1);
        swipeRefreshLayout 		= (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        // recuperer les valuers passes
        Bundle extras = getIntent().getExtras();
        // Each key must be present in the extras: toString() on a missing value, or unboxing a
        // missing "icon", throws before anything is shown.
        numDoss 	= 	   extras.get("numDoss").toString();
        nomCli 		= 	   extras.get("nomCli").toString();
        age 		= 	   extras.get("age").toString();
        idenCli 	=      extras.get("idenCli").toString();
        nature 		= 	   extras.get("nature").toString();
        chambre 	= 	   extras.get("chambre").toString();
        Icon 	= 			 (Integer) extras.get("icon");
        codCli 	= 	   extras.get("codCli").toString();

        // les methode dao
        infoDAO      		= new InfoDAO(getBaseContext());
        clientDAO     		= new ClientDAO(getBaseContext());
        cliniqueDAO     	= new CliniqueDAO(getBaseContext());

        // The clinic is needed first, because the user is looked up by its codCli, and
        // getUrlServer needs both the clinic and the user.
        clinique    = cliniqueDAO.getCliniqueByCodeCli(codCli);
        client    	= clientDAO.getClientByNumDossAndCodCli(numDoss, codCli);
        userDAO  	= new UserDAO(getBaseContext());
        user    	= userDAO.getUserByCodeCli(clinique.codCli);

        // si le serveur est connecte
        if( OtherFunction.isConnectedToServer(clinique.getUrlServer(user)) ){


            // recuperer les information du patient depuis URL
            DossierSoinWSService.Connection(clinique.getUrlServer(user));
            // The service is given this clinic's server URL before the lookup by file number.
            infoPatient = DossierSoinWSService.GetClientByNumDoss(numDoss);

            // Each server field is copied only when it is non-null, and dates are passed through
            // DateFunction.getDate. For example, a null etage leaves "" and the floor row later
            // shows an empty description.
            if (infoPatient.getDatNai() != null) {
                datNai		  =  DateFunction.getDate(infoPatient.getDatNai().toString());
            }
            if (infoPatient.getLibNat() != null) {
                libNat 		  =  infoPatient.getLibNat().toString();
            }
            if (infoPatient.getAdrCli() != null) {
                adrCli 		  =  infoPatient.getAdrCli().toString();
            }
            if (infoPatient.getNumTel() != null) {
                numTel 		  =  infoPatient.getNumTel().toString();
            }
            if (infoPatient.getDateArr() != null) {
                dateArr 	  =  DateFunction.getDate(infoPatient.getDateArr().toString());
            }
            if (infoPatient.getGroupeSang() != null) {
                groupeSang 	  =  infoPatient.getGroupeSang().toString();
            }
            if (infoPatient.getPoid() != null) {
                poid 		  =  infoPatient.getPoid().toString();
            }
            if (infoPatient.getTaille() != null) {
                taille 		  =  infoPatient.getTaille().toString();
            }
            if (infoPatient.getNomMed() != null) {
                nomMed 		  =  infoPatient.getNomMed().toString();
            }
            if (infoPatient.getEtage() != null) {
                etage 		  =  infoPatient.getEtage().toString();
            }

            // Only nationality, phone and address are written back into the cached client; birth
            // date, blood group, weight and height stay in these fields only.
            client.setLibNat(libNat);
            client.setNumTel(numTel);
            client.setAdrCli(adrCli);

            // Delete-then-add replaces the stored client for this file and clinic with the updated
            // copy, which the offline path reads next time.
            clientDAO.deleteClientByNumDossAndCodCli(numDoss, codCli);
            clientDAO.addClient(client);

            iconProf.setImageResource(Icon);
            // The Arabic layout puts the age before the name, and other languages put it after. In
            // both branches the age is computed from the cached client's birth date, not from the
            // server's.
            String lang = getBaseContext().getResources().getConfiguration().locale.getLanguage();
            switch (lang) {
                case "ar":	String ageArabe  = DateFunction.getAgeArabe(client.getDatNai().toString());
                    txtNom .setText(Html.fromHtml(" <small> ("+ageArabe+")</small>" + nomCli));
                    txtDateNaissNation .setText(Html.fromHtml("<b>تاريخ الولادة  </b> " + datNai + "  <b>الجنسية </b> " + libNat));
                    txtAdrTel .setText(Html.fromHtml("<b>العنوان  </b> " + adrCli + "<b>  الهاتف  </b>" + numTel));
                    break;
                default:
                    String ageEn  = DateFunction.getAgeEn(client.getDatNai().toString());
                    txtNom .setText(Html.fromHtml(nomCli +" <small> ("+ageEn+")</small>"));
                    txtDateNaissNation .setText(Html.fromHtml("<b>Date of birth :</b> " + datNai + "  <b>Nationality :</b> " + libNat));
                    txtAdrTel .setText(Html.fromHtml("<b>Address :</b> " + adrCli + "<b>  Tel : </b>" + numTel));
            }


            // task pour recuperer les autres informations actulle
            AsyncTaskRunner runner      = new AsyncTaskRunner();
            // Only the online path starts the task. The list stays empty, with the refresh spinner
            // shown, until onPostExecute adds the rows.
            runner.execute();

        }else{
            iconProf.setImageResource(Icon);


            // Offline, the age and the identity lines come from the locally cached client.
            client    	= clientDAO.getClientByNumDossAndCodCli(numDoss, codCli);


            // Any exception here is logged and the header or list may stay partly filled. A null
            // getDatNai skips the date line but still reaches the age computation in the Arabic
            // branch.
            try {
                if (client.getDatNai() != null) {
                    datNai		  =  DateFunction.getDate(client.getDatNai());
                }
                if (client.getLibNat() != null) {
                    libNat 		  =  client.getLibNat();
                }
                if (client.getAdrCli() != null) {
                    adrCli 		  =  client.getAdrCli();
                }
                if (client.getNumTel() != null) {
                    numTel 		  =  client.getNumTel();
                }
                String lang = getBaseContext().getResources().getConfiguration().locale.getLanguage();
                switch (lang) {
                    case "ar":
                        String ageArabe  = DateFunction.getAgeArabe(client.getDatNai().toString());
                        txtNom .setText(Html.fromHtml(" <small> ("+ageArabe+")</small>" + nomCli));
                        txtDateNaissNation .setText(Html.fromHtml("<b>تاريخ الولادة  </b> " + datNai + "  <b>الجنسية </b> " + libNat));
                        txtAdrTel .setText(Html.fromHtml("<b>العنوان  </b> " + adrCli + "<b>  الهاتف  </b>" + numTel));
                        break;
                    default:
                        // Outside Arabic, the age shown offline is the "age" extra rather than one
                        // computed from the birth date.
                        txtNom .setText(Html.fromHtml(nomCli + " <small> ("+age+")</small>"));
                        txtDateNaissNation .setText(Html.fromHtml("<b>Date Naissance :</b> " + datNai + "  <b>Nationalité :</b> " + libNat));
                        txtAdrTel .setText(Html.fromHtml("<b>Adresse :</b> " + adrCli + "<b>  Tel : </b>" + numTel));
                }

                // recuperer les informations depuis base de donnees local
                // pas du connexin au serveur
                infoList = infoDAO.getInfosListByNumDossAndCodCli(numDoss, codCli);
                adapter = new InfoAdapter(getApplicationContext(), R.layout.list_info, infoList);
                listview.setAdapter(adapter);

            }catch (Exception e){
                // The stack trace of a new Exception records where the catch happened in onCreate
                // and is passed along with the caught exception.
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }


        }

        // A swipe only clears the spinner; no data is fetched again.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }


    /**
     * Fetches the attending doctors and the patient's past stays. onPreExecute and onPostExecute
     * run on the UI thread and doInBackground on a worker thread, which is why the views are
     * touched only in the first and last steps. The String type parameters carry nothing; results
     * pass through the activity's fields.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            // authentication du webservice
            ReaWSService.Connection(clinique.getUrlServer(user));
            // The spinner stays visible until the end of onPostExecute.
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected String doInBackground(String... params) {

            // recuperer la liste de medecin intervenat
            medIntervenatList = ReaWSService.findMedIntervenatByNumDoss(numDoss);

            // recuperer la liste des passages
            passageList = DossierSoinWSService.ListPassageByIdentifiant(idenCli);

            // recuperer le motif d'hospitalisation
            for (int i=0; i<passageList.size(); i++){

                // One request per passage, keyed by that passage's own file number.
                // motifHospitalisationList is overwritten each time, so after the loop it holds
                // only the last passage's result.
                motifHospitalisationList = WebServiceMedecinEventsService.getAllMotifHospitalisationByNumDoss(passageList.get(i).getnumDoss());
                Passage passage   = new Passage();
                passage 		  = passageList.get(i);
                if( motifHospitalisationList.size()>0 ) {
                    // Only the first reason is kept. setMotif changes the Passage object inside
                    // passageList, which is what onPostExecute reads; a passage with no reason
                    // keeps a null motif.
                    passage.setMotif(motifHospitalisationList.get(0).getMotifhospitalisation());
                }
            }
            // The return value is not used by onPostExecute.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {

            // The first five rows (room, floor, admission date, file number, identifier) are
            // always added, followed by a blank spacer, so the list has at least six rows.
            Info info  =  new Info();
            info.setTitre(getString(R.string.chambre)+":  ");
            info.setDescription(Html.fromHtml(chambre));
            info.setIcon(R.drawable.chamb);
            info.setNumDoss(numDoss);
            info.setCodCli(codCli);
            infoList.add(info);

            info  =  new Info();
            info.setTitre(getString(R.string.etage));
            info.setDescription(Html.fromHtml(etage));
            info.setIcon(R.drawable.etage);
            info.setNumDoss(numDoss);
            info.setCodCli(codCli);
            infoList.add(info);

            info  	   =  new Info();
            info.setTitre(getString(R.string.date_admission));
            info.setDescription(Html.fromHtml(dateArr));
            info.setIcon(R.drawable.calendarin);
            info.setNumDoss(numDoss);
            info.setCodCli(codCli);
            infoList.add(info);

            info   	   =  new Info();
            info.setTitre(getString(R.string.numero_dossier));
            info.setDescription(Html.fromHtml(numDoss));
            info.setIcon(R.drawable.numdoss);
            info.setNumDoss(numDoss);
            info.setCodCli(codCli);
            infoList.add(info);



            info 	   =  new Info();
            info.setTitre(getString(R.string.identifiant));
            info.setDescription(Html.fromHtml(idenCli));
            info.setIcon(R.drawable.idcard);
            info.setNumDoss(numDoss);
            info.setCodCli(codCli);
            infoList.add(info);

            // A spacer row with a blank title and description and no icon, separating the identity
            // rows from the measurements.
            info 	   =  new Info();
            info.setTitre(" ");
            info.setDescription(Html.fromHtml(" "));
            info.setNumDoss(numDoss);
            info.setCodCli(codCli);
            infoList.add(info);

            // Trace: groupeSang "A+", poid "0", taille "" gives only the blood group row, lign
            // becomes 1, and one spacer follows.
            if(groupeSang.length()>0){
                lign++;
                info   =  new Info();
                info.setTitre(getString(R.string.group_sanguin));
                info.setDescription(Html.fromHtml(groupeSang));
                info.setIcon(R.drawable.sang);
                info.setNumDoss(numDoss);
                info.setCodCli(codCli);
                infoList.add(info);
            }
            // poid must be a number such as "70" or "70.5". A value of 0 or less hides the row,
            // so a stored "0" shows nothing.
            if(poid.length()>0){
                if(Double.parseDouble(poid)>0){
                    lign++;
                    info 	   =  new Info();
                    info.setTitre(getString(R.string.poids));
                    info.setDescription(Html.fromHtml(poid+" Kg"));
                    info.setIcon(R.drawable.poid);
                    info.setNumDoss(numDoss);
                    info.setCodCli(codCli);
                    infoList.add(info);
                }
            }
            // Like the weight, taille must parse as a number, or parseDouble throws; only a value
            // above 0 adds the row.
            if(taille.length()>0){
                if(Double.parseDouble(taille)>0){
                    lign++;
                    info 	   =  new Info();
                    info.setTitre(getString(R.string.taille));
                    info.setDescription(Html.fromHtml(taille+" Cm"));
                    info.setIcon(R.drawable.taille);
                    info.setNumDoss(numDoss);
                    info.setCodCli(codCli);
                    infoList.add(info);
                }
            }
            if(lign>0){
                info 	   =  new Info();
                info.setTitre(" ");
                info.setDescription(Html.fromHtml(" "));
                info.setNumDoss(numDoss);
                info.setCodCli(codCli);
                infoList.add(info);
            }

            // The main doctor row is added only when a name came from the server. Each attending
            // doctor then gets a row with an empty title, showing the name and the specialty in
            // small text.
            if(nomMed.length()>0){
                info 	   =  new Info();
                info.setTitre(getString(R.string.medecin)+":  ");
                info.setDescription(Html.fromHtml(nomMed));
                info.setIcon(R.drawable.doc);
                info.setNumDoss(numDoss);
                info.setCodCli(codCli);
                infoList.add(info);
            }

            if(medIntervenatList.size()>0){
                for (int i=0; i<medIntervenatList.size(); i++){
                    info 	   =  new Info();
                    info.setTitre("");
                    info.setDescription(Html.fromHtml(medIntervenatList.get(i).getnomMed() + " <small>" + medIntervenatList.get(i).getspecialite() + "</small>"));
                    info.setIcon(R.drawable.doc);
                    info.setNumDoss(numDoss);
                    info.setCodCli(codCli);
                    infoList.add(info);
                }
            }

            // All passages fold into one row. For two passages, the description holds two blocks,
            // each with reason, file number, arrival date, release date and service, and each ends
            // in a blank line.
            if (passageList.size()>0){
                info 	   =  new Info();
                info.setTitre(getString(R.string.list_passage));

                for (int i=0; i<passageList.size(); i++){
                    // A passage with no reason shows an empty text after the label instead of
                    // "null".
                    String motif  = "";
                    if(passageList.get(i).getMotif() != null){
                        motif  = passageList.get(i).getMotif();
                    }
                    passage
                            =
                            passage + "<br><b> "+getString(R.string.motif)+" : </b>"+motif+""
                                    + "<br><b> File number : </b>"+passageList.get(i).getnumDoss()
                                    + "<br><b> Arrivation date : </b>"+DateFunction.getDate(passageList.get(i).getdateArriv())
                                    + "<br><b> Release date : </b>"+DateFunction.getDate(passageList.get(i).getdateSortie())
                                    + "<br><b> Service : </b>"+passageList.get(i).getservice()+"<br><br>";
                }

                info.setDescription(Html.fromHtml(passage));
                info.setIcon(R.drawable.hospital);
                info.setNumDoss(numDoss);
                info.setCodCli(codCli);
                infoList.add(info);
            }

            // suppression les informations depuis base de donnees chez android
            infoDAO.deleteInfosByNumDossAndCodeCli(numDoss, codCli);

            // ajout les information au base de donnees chez android
            infoDAO.addListInfo(infoList);


            // A new adapter is built on the completed list rather than notifying the old one.
            adapter = new InfoAdapter(getApplicationContext(), R.layout.list_info, infoList);
            listview.setAdapter(adapter);
            swipeRefreshLayout.setRefreshing(false);



        }


    }


}
