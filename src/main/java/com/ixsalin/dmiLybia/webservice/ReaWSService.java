/*
 * Static SOAP client built on ksoap2. Each public method builds a request in NAMESPACE named after
 * one remote operation, wraps it in a SOAP 1.1 envelope, sends it through the shared
 * androidHttpTransportRWS, and maps the reply into model objects, a Boolean or the server's
 * "return" text. Connection must run first: it points that shared transport at the service and
 * installs the process-wide HTTP credentials, and until then the transport has an empty URL. List
 * readers log faults and exceptions through MessageLog and return whatever entries they mapped
 * before the problem, so an empty list also stands for failure. Write methods turn faults and
 * exceptions into false, "false", "" or null.
 */
package com.ixsalin.dmiLybia.webservice;

import android.net.Uri;

import com.ixsalin.dmiLybia.model.AlertTraitement;
import com.ixsalin.dmiLybia.model.AlerteTraitementPK;
import com.ixsalin.dmiLybia.model.Client;
import com.ixsalin.dmiLybia.model.Courbe;
import com.ixsalin.dmiLybia.model.DesignationPresscription;
import com.ixsalin.dmiLybia.model.DetailsTraitement;
import com.ixsalin.dmiLybia.model.FeuilleRS;
import com.ixsalin.dmiLybia.model.MedIntervenat;
import com.ixsalin.dmiLybia.model.PlanifTacheInfirmierPK;
import com.ixsalin.dmiLybia.model.PlanificationNonRealise;
import com.ixsalin.dmiLybia.model.Prescription;
import com.ixsalin.dmiLybia.model.QualiteTransfusion;
import com.ixsalin.dmiLybia.model.Regime;
import com.ixsalin.dmiLybia.model.Repas;
import com.ixsalin.dmiLybia.model.Traitement;
import com.ixsalin.dmiLybia.model.TraitementSureveillance;
import com.ixsalin.dmiLybia.model.TraitementSurveillanceRegime;
import com.ixsalin.dmiLybia.model.TransfusionSanguine;
import com.ixsalin.dmiLybia.model.TypeTransfusion;
import com.ixsalin.dmiLybia.model.UniteTraitement;
import com.ixsalin.dmiLybia.model.VListTraitement;
import com.ixsalin.dmiLybia.model.VoieAdministration;
import com.ixsalin.dmiLybia.model.VuFavorisPosologieMedecinpc;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.StringReader;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReaWSService {

    /**
     * Shared by every call in the class. It starts with an empty URL, so requests made before
     * Connection cannot reach the service and end in the callers' failure values. Connection swaps
     * in a new instance. Several methods set its debug flag, and because the object is shared,
     * that flag stays on for all later calls until Connection replaces it.
     */
    public  static HttpTransportSE androidHttpTransportRWS=new HttpTransportSE("");
    /**
     * Namespace of every request SoapObject and of the addMapping registrations. getSoapAction
     * also prefixes it to an operation name to build the SOAPAction header, so it must keep its
     * trailing '/' for that header to read as namespace followed by the method name.
     */
    public  static final String NAMESPACE = "http://service.dmi.ixsalin.com/";
    /**
     * SOAP 1.1 is used for every outgoing envelope and also for the envelope that
     * getSoapObjectFromString parses, so replies are read with the same version rules they were
     * sent with.
     */
    public static final int SOAP_VERSION = SoapEnvelope.VER11;

    /**
     * Builds the endpoint as base + "/dmi-core/ReaWSService?wsdl". For a base "B" that gives
     * "B/dmi-core/ReaWSService?wsdl", and a base ending in '/' produces "//".
     * Authenticator.setDefault is process-wide: it replaces any earlier default, and answers the
     * HTTP authentication challenges of the service's own host with these credentials.
     */
    public  static void Connection (String url){
        // The transport is rebuilt rather than updated, so a debug flag set on the old instance
        // does not carry over to the new one.
        androidHttpTransportRWS= new HttpTransportSE(url+"/dmi-core/ReaWSService?wsdl");
        Authenticator.setDefault(new Authenticator() {

            // The JDK HTTP stack calls this only when a server answers with an authentication
            // challenge. The captured url is read again on each challenge, so a later Connection
            // call with another base installs a new authenticator with its own host.
            protected PasswordAuthentication getPasswordAuthentication() {
                // Only a challenge from the service's own host gets the credentials.
                if (!getRequestingHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                    // Returning null tells the HTTP stack that no credentials exist for this host,
                    // so the request gets no authentication from this code.
                    return null;
                }
                return new PasswordAuthentication(
                        "adminWS", "<ws-password>".toCharArray());
            }

        });
    }

    /**
     * Lists the patients for the tablet view. The request carries user and etage with an empty
     * searchText, and cod is never sent: it is only copied into each Client as codCli. Each entry
     * is mapped inside its own try, so a malformed entry is dropped with a printed stack trace
     * while the others are kept. A fault or a transport error leaves the list empty.
     */
    public static ArrayList<Client> GetListClientForTablette(String user, String etage, String cod){

        ArrayList<Client>  listClient = new ArrayList<Client>();

        SoapObject request=new SoapObject(NAMESPACE,"GetListClientForTablette");
        request.addProperty("user",user);
        // searchText is always sent empty here, so this method cannot narrow the search by name.
        request.addProperty("searchText","");
        request.addProperty("etage",etage);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {
            androidHttpTransportRWS.call("", envelope);

            // When the server answers with a SOAP fault, bodyIn holds a SoapFault instead of a
            // SoapObject. Its text is logged and the still-empty list is returned.
            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{
                // Each child property of the body is one patient record. The cast below assumes
                // that every child is itself a SoapObject.
                SoapObject response= (SoapObject)envelope.bodyIn;

                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));

                for (int i = 0; i < response.getPropertyCount(); i++) {
                    try {

                        SoapObject mainSoapObject=(SoapObject)response.getProperty(i);

                        Client client=new Client();

                        // ksoap2 shows an empty element as the text "anyType{}", so replacing it
                        // gives "". For example, an empty codeAdmission becomes "" rather than the
                        // literal placeholder. A name that is absent altogether makes getProperty
                        // throw, which drops the whole entry.
                        client.setNumDoss(mainSoapObject.getProperty("codeAdmission").toString().replace("anyType{}", ""));
                        client.setNumChambre(mainSoapObject.getProperty("codeLit").toString().replace("anyType{}", ""));
                        client.setNomClient(mainSoapObject.getProperty("nomPatient").toString().replace("anyType{}", ""));
                        client.setMedecin(mainSoapObject.getProperty("nomMedecinTraitant").toString().replace("anyType{}", ""));

                        client.setDatNai(mainSoapObject.getProperty("dateNaissance").toString().replace("anyType{}", ""));
                        client.setIdentifiant ( mainSoapObject.getProperty("codePatient").toString().replace("anyType{}", ""));

                        // Nature is reduced to two values. Any case of "etage" is stored as the
                        // lowercase "etage", and every other value, including an empty one,
                        // becomes "rea".
                        if (mainSoapObject.getProperty("natureSevice").toString().replace("anyType{}", "").equalsIgnoreCase("etage")){
                            client.setNature("etage");
                        }else{
                            client.setNature("rea");
                        }

                        // Sex is kept as boolean text. "M" or "m" gives "true", and any other
                        // value, an empty one included, gives "false".
                        if (mainSoapObject.getProperty("sexe").toString().replace("anyType{}", "").equalsIgnoreCase("M")) {
                            client.setSexe("true");
                        }else{client.setSexe("false");}
                        client.setService( mainSoapObject.getProperty("designationEtage").toString().replace("anyType{}", ""));

                        client.setEtage(mainSoapObject.getProperty("codeDepartement").toString().replace("anyType{}", ""));

                        // codCli comes from the caller and not from the reply, so every client in
                        // this list carries the same cod.
                        client.setCodCli(cod);

                        listClient.add(client);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }

        return listClient;

    }

    /**
     * Full patient list with nested room, floor, department and doctor objects plus treatment
     * alerts. An empty nomCli is sent as "all" in etage. The arg3 argument is not sent, since the
     * request carries the fixed "EN", and it is only copied into each Client as codCli. A null
     * nomCli throws before the try block and reaches the caller.
     */
    public static ArrayList<Client> GetListClient (String identifiant,String nomCli,String arg3){

        ArrayList<Client>  listClient = new ArrayList<Client>();

        /* get liste des clients */
        if(nomCli.length()==0)
            nomCli = "all";

        SoapObject request=new SoapObject(NAMESPACE,"GetListClient");
        request.addProperty("user",identifiant);
        request.addProperty("searchText","");
        request.addProperty("etage",nomCli);
        // The remote arg3 is always "EN", whatever the caller passes as arg3.
        request.addProperty("arg3","EN");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        // The whole request is logged at debug level before sending, so the user and etage values
        // show up in the debug log.
        MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(request));
        try {
            androidHttpTransportRWS.call("", envelope);

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{
                SoapObject response= (SoapObject)envelope.bodyIn;

                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));

                // a failure outside the per-field fallbacks stops the whole list
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    SoapObject mainSoapObject=(SoapObject)response.getProperty(i);
                    // Alerts are cut out of the entry's text form. Splitting on
                    // "listAlertTraitement" leaves piece 0 holding everything before the first
                    // alert, and each later piece starting at one alert. For an entry with two
                    // alerts, tab has length 3.
                    String tab[] =mainSoapObject.toString().split("listAlertTraitement");
                    Client client=new Client();
                    // These nested lookups happen before any per-field fallback. Every entry must
                    // therefore carry numCha with a numChambre that holds etage and departement,
                    // plus medTrait, or the exception ends the loop and returns the clients mapped
                    // so far.
                    SoapObject numCha = (SoapObject) mainSoapObject.getProperty("numCha");
                    SoapObject numChambre = (SoapObject) numCha.getProperty("numChambre");
                    SoapObject codeEtage = (SoapObject) numChambre.getProperty("codeEtage");
                    SoapObject etage = (SoapObject) numChambre.getProperty("etage");
                    SoapObject departement = (SoapObject) numChambre.getProperty("departement");
                    SoapObject medTrait = (SoapObject) mainSoapObject.getProperty("medTrait");
                    try {
                        client.setNumDoss(mainSoapObject.getProperty("numDoss").toString());
                    } catch (Exception e) {
                        client.setNumDoss("");
                    }
                    try {
                        // The room number is read from a child named numCha inside the numCha
                        // object, not from the outer entry.
                        client.setNumChambre(numCha.getProperty("numCha").toString());
                    } catch (Exception e) {
                        client.setNumChambre("");
                    }
                    try {
                        client.setNomClient(mainSoapObject.getProperty("nomCli").toString());
                    } catch (Exception e) {
                        client.setNomClient("");
                    }
                    try {
                        // Only the doctor's name is cleaned of "anyType{}". The other fields here
                        // keep the raw text, so an empty datNai, for example, is stored as
                        // "anyType{}".
                        client.setMedecin(medTrait.getProperty("nomMed").toString().toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        client.setMedecin("");
                    }
                    try {
                        client.setDatNai( mainSoapObject.getProperty("datNai").toString());
                    } catch (Exception e) {
                        client.setDatNai("");
                    }
                    try {
                        client.setDateArr(mainSoapObject.getProperty("dateArr").toString());
                    } catch (Exception e) {
                        client.setDateArr("");
                    }
                    // Photos are never sent by this operation, so every client gets an empty photo
                    // string.
                    client.setPhotos("");

                    try {
                        client.setIdentifiant ( mainSoapObject.getProperty("identifiant").toString());
                    } catch (Exception e) {
                        client.setIdentifiant("");
                    }
                    try {
                        client.setNature( etage.getProperty("nature").toString());
                    } catch (Exception e) {
                        client.setNature("");
                    }
                    try {
                        // A present sex field follows the rule "M" or "m" gives "true", else
                        // "false". A field that is missing altogether lands in the catch and gives
                        // "true", so a missing value and an empty value end up different.
                        if (mainSoapObject.getProperty("sex").toString().equalsIgnoreCase("M")) {
                            client.setSexe("true");
                        }else{client.setSexe("false");}
                    } catch (Exception e) {
                        client.setSexe("true");
                    }
                    try {
                        client.setService( departement.getProperty("designation").toString());
                    } catch (Exception e) {
                        client.setService("");
                    }
                    try {
                        client.setEtage(etage.getProperty("etage").toString());
                    } catch (Exception e) {
                        client.setEtage("");
                    }
                    try {
                        // Boolean.valueOf gives true only for "true" in any case. Any other text
                        // gives false, and a missing audit field also gives false through the
                        // catch.
                        client.setAudit(Boolean.valueOf(mainSoapObject.getProperty("audit").toString()));
                    } catch (Exception e) {
                        client.setAudit(false);
                    }
                    // As with the tablet list, codCli is the caller's value, here the arg3
                    // parameter that was not sent.
                    client.setCodCli(arg3);
                    // alerts are parsed from the text form of the client entry
                    if (tab.length>1) for (int x=(tab.length-1);x>0;x--){
                        try {
                            AlerteTraitementPK alerteTraitementPK= new AlerteTraitementPK();
                            AlertTraitement traitement= new AlertTraitement();
                            // Each value is the text after the first occurrence of its key, up to
                            // the next ';', with '=' removed. A piece holding "heurePrise=08:00;
                            // traitement=12; typeTr=I;" gives heurePrise "08:00", traitement "12"
                            // and typeTr "I". The last piece also holds the rest of the entry's
                            // fields, but only the first match of each key is used.
                            alerteTraitementPK.setHeurePrise(tab[x].trim().split("heurePrise")[1].split(";")[0].replace("=", ""));
                            alerteTraitementPK.setTraitement(tab[x].trim().split("traitement")[1].split(";")[0].replace("=", ""));
                            traitement.setAlerteTraitementPK(alerteTraitementPK);
                            traitement.setTypeTr(tab[x].trim().split("typeTr")[1].split(";")[0].replace("=", ""));
                            // The alert goes straight into the list that Client exposes, so
                            // getAlertTraitement must return a live, non-null list.
                            client.getAlertTraitement().add(traitement);
                        }catch (Exception e){
                            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
                        }
                    }

                    listClient.add(client);
                }

            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }

        return listClient;
    }

    /**
     * Prescriptions of one patient record (numdoss) for one sheet date (datefeuille). Every field
     * except heureArret is read with getProperty, so a missing one throws out of the loop. The
     * outer catch then returns the prescriptions mapped before that entry. Empty fields arrive as
     * "" after the "anyType{}" cleanup.
     */
    public static ArrayList<Prescription> findPrescriptionByNumDossAndDate(String numDoss,String dateFeuille){
        ArrayList<Prescription>  listP = new ArrayList<Prescription>();
        /*  get liste des traitements du client */
        SoapObject request=new SoapObject(NAMESPACE,"findPrescriptionByNumDossAndDate");
        request.addProperty("numdoss",numDoss);
        request.addProperty("datefeuille",dateFeuille);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {
            androidHttpTransportRWS.call("", envelope);

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{
                SoapObject response= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    SoapObject mainSoapObject=(SoapObject)response.getProperty(i);

                    Prescription prescription = new Prescription();

                    prescription.setCodePosologie(mainSoapObject.getProperty("codePosologie").toString().replace("anyType{}", ""));
                    prescription.setDate(mainSoapObject.getProperty("date").toString().replace("anyType{}", ""));
                    prescription.setDateFinTrait(mainSoapObject.getProperty("dateFinTrait").toString().replace("anyType{}", ""));
                    // heureArret is optional. When it is absent, the stack trace is printed and
                    // the prescription keeps whatever default Prescription gives that field.
                    try {
                        prescription.setHeureArret(mainSoapObject.getProperty("heureArret").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    prescription.setDesignation(mainSoapObject.getProperty("designation").toString().replace("anyType{}", ""));
                    prescription.setDureEnJour(mainSoapObject.getProperty("dureEnJour").toString().replace("anyType{}", ""));
                    prescription.setHeure(mainSoapObject.getProperty("heure").toString().replace("anyType{}", ""));
                    prescription.setHeureDebut(mainSoapObject.getProperty("heureDebut").toString().replace("anyType{}", ""));
                    prescription.setJour(mainSoapObject.getProperty("jour").toString().replace("anyType{}", ""));
                    prescription.setNbFois(mainSoapObject.getProperty("nbFois").toString().replace("anyType{}", ""));
                    prescription.setNumDoss(mainSoapObject.getProperty("numDoss").toString().replace("anyType{}", ""));
                    prescription.setNumTraitement(mainSoapObject.getProperty("numTraitement").toString().replace("anyType{}", ""));
                    prescription.setPosologie(mainSoapObject.getProperty("posologie").toString().replace("anyType{}", ""));
                    prescription.setPrescripteur(mainSoapObject.getProperty("prescripteur").toString().replace("anyType{}", ""));
                    prescription.setQuantite(mainSoapObject.getProperty("quantite").toString().replace("anyType{}", ""));
                    prescription.setUnite(mainSoapObject.getProperty("unite").toString().replace("anyType{}", ""));
                    prescription.setVitesse(mainSoapObject.getProperty("vitesse").toString().replace("anyType{}", ""));
                    prescription.setVoie(mainSoapObject.getProperty("voie").toString().replace("anyType{}", ""));
                    prescription.setVolume(mainSoapObject.getProperty("volume").toString().replace("anyType{}", ""));

                    listP.add(prescription);
                }

            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return listP;
    }

    /**
     * Every field is cleaned of "anyType{}", so an empty field comes back as "", and any missing
     * field ends the list.
     */
    public static  ArrayList<Prescription> GetDetailPrescriptionbyNumTraitment(String numTr){

        ArrayList<Prescription>  listP = new ArrayList<Prescription>();
        /*  get liste des traitements du client */

        SoapObject request=new SoapObject(NAMESPACE,"GetDetailPrescriptionbyNumTraitment");
        // The parameter name is sent exactly as "numTraitment" and must match the remote parameter
        // name character for character, or the server will not receive the value under that name.
        request.addProperty("numTraitment",numTr);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);


        try {
            androidHttpTransportRWS.call("", envelope);

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{
                SoapObject response= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                // heureArret is not read here, so prescriptions from this call never carry a stop
                // time, unlike those from findPrescriptionByNumDossAndDate.
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    SoapObject mainSoapObject=(SoapObject)response.getProperty(i);

                    Prescription prescription = new Prescription();

                    prescription.setCodePosologie(mainSoapObject.getProperty("codePosologie").toString().replace("anyType{}", ""));
                    prescription.setDate(mainSoapObject.getProperty("date").toString().replace("anyType{}", ""));
                    prescription.setDateFinTrait(mainSoapObject.getProperty("dateFinTrait").toString().replace("anyType{}", ""));
                    prescription.setDesignation(mainSoapObject.getProperty("designation").toString().replace("anyType{}", ""));
                    prescription.setDureEnJour(mainSoapObject.getProperty("dureEnJour").toString().replace("anyType{}", ""));
                    prescription.setHeure(mainSoapObject.getProperty("heure").toString().replace("anyType{}", ""));
                    prescription.setHeureDebut(mainSoapObject.getProperty("heureDebut").toString().replace("anyType{}", ""));
                    prescription.setJour(mainSoapObject.getProperty("jour").toString().replace("anyType{}", ""));
                    prescription.setNbFois(mainSoapObject.getProperty("nbFois").toString().replace("anyType{}", ""));
                    prescription.setNumDoss(mainSoapObject.getProperty("numDoss").toString().replace("anyType{}", ""));
                    prescription.setNumTraitement(mainSoapObject.getProperty("numTraitement").toString().replace("anyType{}", ""));
                    prescription.setPosologie(mainSoapObject.getProperty("posologie").toString().replace("anyType{}", ""));
                    prescription.setPrescripteur(mainSoapObject.getProperty("prescripteur").toString().replace("anyType{}", ""));
                    prescription.setQuantite(mainSoapObject.getProperty("quantite").toString().replace("anyType{}", ""));
                    prescription.setUnite(mainSoapObject.getProperty("unite").toString().replace("anyType{}", ""));
                    prescription.setVitesse(mainSoapObject.getProperty("vitesse").toString().replace("anyType{}", ""));
                    prescription.setVoie(mainSoapObject.getProperty("voie").toString().replace("anyType{}", ""));
                    prescription.setVolume(mainSoapObject.getProperty("volume").toString().replace("anyType{}", ""));

                    listP.add(prescription);
                }

            }

        } catch (Exception e) {
                MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return listP;
    }

    /**
     * Chart points for one patient record. Only numdoss is sent, while cod and heure_debut are
     * copied into every Courbe afterwards. The Time WS prints go to standard output: elapsed
     * milliseconds before the call, after the call, after the debug log, and after mapping.
     */
    public static ArrayList<Courbe> getChartSurveillanceAndroid(String numDoss, String cod,String heure_debut) {
        // Baseline for the elapsed-time prints. Each "Time WS" line shows milliseconds since the
        // method started, not since the previous stage.
        long startTime = System.currentTimeMillis();
        ArrayList<Courbe> courbes = new ArrayList<>();

        SoapObject request = new SoapObject(NAMESPACE, "getChartSurveillanceAndroid");
        request.addProperty("numdoss", numDoss);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        System.out.println("Time WS0: "+(System.currentTimeMillis() - startTime));
        try {
            androidHttpTransportRWS.call("", envelope);
            System.out.println("Time WS00: "+(System.currentTimeMillis() - startTime));
            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{

                SoapObject response= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                System.out.println("Time WS1: "+(System.currentTimeMillis() - startTime));
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    SoapObject mainSoapObject = (SoapObject) response.getProperty(i);

                    Courbe c = new Courbe();

                    // Fields are taken by position, not by name: 0 codePosologie, 1 designation, 2
                    // seuilMin, 3 seuilMax, 4 color, 5 unite, 6 quantite, 7 heurePrise, 8
                    // dateHeurePrise. If the server changes its element order, the values shift
                    // silently. An entry with fewer than nine children throws and ends the list.
                    c.setCodePosologie(mainSoapObject.getProperty(0).toString().replace("anyType{}", ""));

                    c.setDesignation(mainSoapObject.getProperty(1).toString().replace("anyType{}", ""));

                    c.setSeuilMin(mainSoapObject.getProperty(2).toString().replace("anyType{}", ""));

                    c.setSeuilMax(mainSoapObject.getProperty(3).toString().replace("anyType{}", ""));
                    c.setColor(mainSoapObject.getProperty(4).toString().replace("anyType{}", ""));

                    c.setUnite(mainSoapObject.getProperty(5).toString().replace("anyType{}", ""));

                    c.setQuantite(mainSoapObject.getProperty(6).toString().replace("anyType{}", ""));

                    c.setHeurePrise(mainSoapObject.getProperty(7).toString().replace("anyType{}", ""));
                    c.setDateHeurePrise(mainSoapObject.getProperty(8).toString().replace("anyType{}", ""));
                    c.setNumdoss(numDoss);
                    c.setHeureDebut(heure_debut);
                    c.setCodeCli(cod);
                    courbes.add(c);
                }
                System.out.println("Time WS2: "+(System.currentTimeMillis() - startTime));

            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return courbes;
    }

    /****************************************Liste medecin Intervenants****************************************/
    public static ArrayList<MedIntervenat> findMedIntervenatByNumDoss(String numD) {
        ArrayList<MedIntervenat> listM = new ArrayList<MedIntervenat>();
        /* get liste medecin intervenant */
        SoapObject request = new SoapObject(NAMESPACE,"findMedIntervenatByNumDoss");
        request.addProperty("numDoss", numD);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {

            androidHttpTransportRWS.call("", envelope);

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{
                SoapObject responsB= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(responsB));
                for (int i = 0; i < responsB.getPropertyCount(); i++) {
                    SoapObject object=(SoapObject)responsB.getProperty(i);
                    SoapObject object2 =(SoapObject) object.getProperty("medecin");
                    SoapObject spec =(SoapObject) object2.getProperty("spec");
                    MedIntervenat c = new MedIntervenat();

                    c.setnomMed( object2.getProperty("nomMed").toString().replace("anyType{}",""));

                    c.setspecialite( spec.getProperty("libSpec").toString().replace("anyType{}",""));

                    listM.add(c);
                }
            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return listM;
    }



    /***********************************************surveillance Regime Pancarte************************/
    public static ArrayList<TraitementSureveillance> getListeTraitementSureveillanceRegimePancarte(String numDoss, String cod){
        ArrayList<TraitementSureveillance> traitementSureveillances = new ArrayList<>();

        SoapObject request=new SoapObject(NAMESPACE,"getListeTraitementSureveillanceRegimePancarte");
        request.addProperty("numdoss",numDoss);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {
            androidHttpTransportRWS.call("", envelope);

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;

                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{
                SoapObject response= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    try {
                        SoapObject mainSoapObject=(SoapObject)response.getProperty(i);

                        TraitementSureveillance t = new TraitementSureveillance();

                        t.setCodePosologie(mainSoapObject.getProperty("codePosologie").toString());
                        t.setCodeType(mainSoapObject.getProperty("codeType").toString());
                        t.setDate(mainSoapObject.getProperty("date").toString());
                        t.setDesignation(mainSoapObject.getProperty("designation").toString());
                        t.setHeurePrise(mainSoapObject.getProperty("heurePrise").toString());
                        t.setHeureRealisation(mainSoapObject.getProperty("heureRealisation").toString());
                        t.setNumTraitement(mainSoapObject.getProperty("numTraitement").toString());
                        t.setOrdre(mainSoapObject.getProperty("ordre").toString());
                        t.setQuantite(mainSoapObject.getProperty("quantite").toString());
                        t.setRetourn(mainSoapObject.getProperty("retourn").toString());
                        t.setRow(mainSoapObject.getProperty("row").toString());

                        t.setNumDoss(numDoss);
                        t.setCodCli(cod);

                        traitementSureveillances.add(t);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return traitementSureveillances;

    }
    //***********************list planification**************************
    public static ArrayList<PlanificationNonRealise> getAllPlanification(String numDoss, String dat, String natPR, String h){
        ArrayList<PlanificationNonRealise> traitementSureveillances = new ArrayList<>();

        SoapObject request=new SoapObject(NAMESPACE,"getAllPlanification");
        request.addProperty("numdoss",numDoss);
        request.addProperty("dateFeuille",dat);
        request.addProperty("nature",natPR);
        request.addProperty("heure",h);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(request));
        try {
            androidHttpTransportRWS.call("", envelope);

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;

                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{
                SoapObject response= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));

                // Shared across the loop, so at most one row in the returned list is focused. If
                // every kept row is already realised, none is focused.
                boolean focusDone = false;
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    SoapObject mainSoapObject=(SoapObject)response.getProperty(i);
                    // The comparison ignores case, so "s" is dropped as well. An empty codeType is
                    // kept.
                    if (!mainSoapObject.getProperty("codeType").toString().replace("anyType{}", "").equalsIgnoreCase("S")){
                        PlanificationNonRealise t = new PlanificationNonRealise();
                        t.setCodeType(mainSoapObject.getProperty("codeType").toString().replace("anyType{}", ""));
                        t.setDesignation(mainSoapObject.getProperty("designation").toString().replace("anyType{}", ""));
                        t.setPosologie(mainSoapObject.getProperty("posologie").toString().replace("anyType{}", ""));
                        // The nested planifTacheInfirmierPK object is required. If it is absent,
                        // the cast or the lookups throw and the list ends with the rows mapped so
                        // far.
                        SoapObject planifTacheInfirmierPK = (SoapObject) mainSoapObject.getProperty("planifTacheInfirmierPK");
                        PlanifTacheInfirmierPK pinfirmierPK = new PlanifTacheInfirmierPK();

                        pinfirmierPK.setDate(planifTacheInfirmierPK.getProperty("date").toString().replace("anyType{}", ""));

                        pinfirmierPK.setHeurePrise(planifTacheInfirmierPK.getProperty("heurePrise").toString().replace("anyType{}", ""));

                        pinfirmierPK.setNum(planifTacheInfirmierPK.getProperty("num").toString().replace("anyType{}", ""));

                        t.setPlanifTacheInfirmierPK(pinfirmierPK);

                        // Unlike the other fields, empty thresholds become "0" instead of "", so
                        // later numeric parsing of seuilMax and seuilMin sees a number.
                        t.setSeuilMax(mainSoapObject.getProperty("seuilMax").toString().replace("anyType{}", "0"));

                        t.setSeuilMin(mainSoapObject.getProperty("seuilMin").toString().replace("anyType{}", "0"));

                        t.setType(mainSoapObject.getProperty("type").toString().replace("anyType{}", ""));

                        t.setQuantite(mainSoapObject.getProperty("quantite").toString().replace("anyType{}", ""));

                        t.setHeureRealisation(mainSoapObject.getProperty("heureRealisation").toString().replace("anyType{}", ""));
                        // statu starts false and turns true only for rows that already have a
                        // realisation time.
                        t.setStatu(false);
                        if (t.getHeureRealisation().length()>0){
                            t.setRealisation(false);
                            t.setStatu(true);
                        }else {
                            // Focus is set on the first kept row that is not yet realised.
                            if (!focusDone) {
                                t.setIsFocused(true);
                                focusDone = true;
                            }
                           // A pending row shows no quantity, even if the server sent one, so the
                           // user enters it.
                           t.setQuantite("");
                            t.setRealisation(true);
                        }
                        traitementSureveillances.add(t);
                    }
                }

            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return traitementSureveillances;

    }

    /**
     * Records several realisations in one call. Each entry of alltraitement becomes its own numTr
     * element, then come date_prise and heure_prise, then one qnt element per entry of allqnt,
     * then user and two empty fields. The two lists are written in their own orders and their
     * sizes are not compared here. Returns the server's "return" parsed as a Boolean, or false on
     * a fault or an exception.
     */
    public static Boolean CreatePlusieursRealisation(final List<String> alltraitement, final String date_prise, final String heure_prise,
                                            final List<String> allqnt, final String user){
        final SoapObject request=new SoapObject(NAMESPACE,"CreatePlusieursRealisation");
        for (int x=0;x<alltraitement.size();x++){
            request.addProperty("numTr",alltraitement.get(x));
        }
        request.addProperty("date_prise",date_prise);
        request.addProperty("heure_prise",heure_prise);
        for (int x=0;x<allqnt.size();x++){
            request.addProperty("qnt",allqnt.get(x));
        }
       request.addProperty("user",user);
       request.addProperty("arg5","");
       request.addProperty("arg6","");
        // The full request, including user, is logged at info level before sending.
        MessageLog.MessageInfo(new Exception().getStackTrace(),String.valueOf("req "+request.toString()));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {
            androidHttpTransportRWS.call("", envelope);

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{
                SoapObject response= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                 String str=response.getProperty("return").toString();
                // Boolean.valueOf gives true only for "true" in any case. "1", "yes" or an empty
                // value all give false.
                return Boolean.valueOf(str);

            }


        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
            return false;
        }
        // Reached only after a SOAP fault, so a fault and a false answer look the same to the
        // caller.
        return false;
    }

    /**
     * Cancels one planned intake, identified by numTr, date_prise and heure_prise. The remote
     * operation name starts with a capital 'A' while the Java method does not. Returns the
     * server's "return" as a Boolean, false on a fault or an exception.
     */
    public static Boolean annulerPlanification(final String numTr, final String date_prise, final String heure_prise, final String user){
        final SoapObject request=new SoapObject(NAMESPACE,"AnnulerPlanification");
        request.addProperty("numTr",numTr);
        request.addProperty("date_prise",date_prise);
        request.addProperty("heure_prise",heure_prise);
        request.addProperty("user",user);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {
            androidHttpTransportRWS.call("", envelope);

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{
                SoapObject response= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                String str=response.getProperty("return").toString();
                return Boolean.valueOf(str);
            }


        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
            return false;
        }
        return false;
    }

    /**
     * Cancels a recorded realisation identified by numTr, date and heure. numDoss and
     * codePosologie are sent along with the user. The result follows the same rule: only a "true"
     * answer, in any case, gives true.
     */
    public static Boolean annulerRealisation(final String numTr, final String date, final String heure, final String numDoss,final String user,final String codePosologie){
        final SoapObject request=new SoapObject(NAMESPACE,"AnnulerRealisation");
        request.addProperty("numTr",numTr);
        request.addProperty("date",date);
        request.addProperty("heure",heure);
        request.addProperty("user",user);
        request.addProperty("numDoss",numDoss);
        request.addProperty("codePosologie",codePosologie);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {
            androidHttpTransportRWS.call("", envelope);

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{
                SoapObject response= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                String str=response.getProperty("return").toString();
                return Boolean.valueOf(str);
            }


        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
            return false;
        }
        return false;
    }
    /****************************************liste traitement methode search******/
    public static ArrayList<Traitement> searchByTypePerfusion(String type,String search) {

        ArrayList<Traitement> listTraitement= new ArrayList<Traitement>();

        SoapObject request = new SoapObject(NAMESPACE, "searchByTypePerfusion");
        request.addProperty("type", type);
        request.addProperty("search", search);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {

            // Turns on request and response dumps on the shared transport. The flag is never
            // turned off here, so it stays on for every later call until Connection builds a new
            // transport.
            androidHttpTransportRWS.debug=true;
            androidHttpTransportRWS.call("", envelope);

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{

                SoapObject responsB= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(responsB));
                for (int i = 0; i < responsB.getPropertyCount(); i++) {

                    SoapObject object=(SoapObject)responsB.getProperty(i);

                    Traitement c = new Traitement();

                    c.setAbreviation("");

                    c.setActif(object.getPropertySafelyAsString("actif").toString());
                    c.setCode(object.getPropertySafelyAsString("code").toString());
                    c.setCodePerfusion(object.getPropertySafelyAsString("codePerfusion").toString());
                    c.setDesignation(object.getPropertySafelyAsString("designation").toString());
                    c.setMask(object.getPropertySafelyAsString("mask").toString());
                    c.setType(object.getPropertySafelyAsString("type").toString());
                    c.setUnite(object.getPropertySafelyAsString("unite").toString());

                    listTraitement.add(c);
                }
            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return listTraitement;
    }
    /**
     * A doctor's favourite dosages, filtered by specialty and drug form, sent as arg0 to arg2.
     * Only codePosologie and hopital use getProperty. A missing codePosologie throws and ends the
     * list, while hopital falls back to false.
     */
    public static ArrayList<VuFavorisPosologieMedecinpc> getFavorisPosologieMedecinByCodMedpc (String codMed,String specialite, String formeMed) {
        ArrayList<VuFavorisPosologieMedecinpc> listPres = new ArrayList<VuFavorisPosologieMedecinpc>();
        SoapObject request = new SoapObject(NAMESPACE, "GetFavorisPosologieMedecinByCodMedpc");
        request.addProperty("arg0",codMed);
        request.addProperty("arg1",specialite);
        request.addProperty("arg2",formeMed);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {

            androidHttpTransportRWS.debug=true;
            androidHttpTransportRWS.call("", envelope);

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{
                SoapObject responsB= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(responsB));
                for (int i = 0; i < responsB.getPropertyCount(); i++) {

                    SoapObject object=(SoapObject)responsB.getProperty(i);
                    VuFavorisPosologieMedecinpc p = new VuFavorisPosologieMedecinpc();
                    // codePosologie is the one required field here, so an entry without it stops
                    // the loop and the list keeps only earlier entries.
                    p.setCodePosologie ( object.getProperty("codePosologie").toString());
                    p.setDesignation ( object.getPropertySafelyAsString("designation").toString());
                    p.setDci ( object.getPropertySafelyAsString("dci").toString());
                    p.setPosuseul ( object.getPropertySafelyAsString("posuseul").toString());
                    p.setContreInd ( object.getPropertySafelyAsString("contreInd").toString());
                    p.setPosologi ( object.getPropertySafelyAsString("posologi").toString());
                    p.setDiscript_contre_ind ( object.getPropertySafelyAsString("discript_contre_ind").toString());
                    p.setVoieAdministration(object.getPropertySafelyAsString("voieAdministration").toString());
                    p.setUnite ( object.getPropertySafelyAsString("unite").toString());
                    try {
                        // Boolean.valueOf turns any text but "true", in any case, into false. A
                        // missing hopital throws from getProperty and is caught as false as well.
                        p.setHopital (Boolean.valueOf(object.getProperty("hopital").toString()));
                    } catch (Exception e) {
                        p.setHopital(false);
                    }
                    // Integer.valueOf throws on "" or non-numeric text. A missing or empty favoris
                    // reads as 0, and the entry is kept.
                    try {
                        p.setFavoris(Integer.valueOf(object.getPropertySafelyAsString("favoris").toString()));
                    } catch (NumberFormatException e) {
                        p.setFavoris(0);
                    }
                    listPres.add(p);
                }

            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return listPres;
    }

    // ****************************************************liste traitement**********************************
    public static ArrayList<VListTraitement> getlisttrait(String data,String numdoss,String type,String nat) {


        ArrayList<VListTraitement> listTraitement= new ArrayList<VListTraitement>();

        SoapObject request = new SoapObject(NAMESPACE, "getlisttrait");
        request.addProperty("numdoss", numdoss);
        request.addProperty("date", data);
        request.addProperty("type", type);
        request.addProperty("natureF", nat);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {

            androidHttpTransportRWS.call("", envelope);

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{

                SoapObject responsB= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(responsB));
                for (int i = 0; i < responsB.getPropertyCount(); i++) {

                    SoapObject object=(SoapObject)responsB.getProperty(i);

                    VListTraitement c = new VListTraitement();

                    c.setCodePosologie ( object.getProperty("codePosologie").toString().replace("anyType{}", ""));
                    c.setCodeType ( object.getProperty("codeType").toString().replace("anyType{}", ""));
                    c.setConsigne ( object.getProperty("consigne").toString().replace("anyType{}", ""));
                    c.setDate ( object.getProperty("date").toString().replace("anyType{}", ""));
                    c.setDesignation ( object.getProperty("designation").toString().replace("anyType{}", ""));
                    // heureArret and dateArret share one try: if heureArret is missing, dateArret
                    // is skipped too, while a missing dateArret leaves the heureArret that was
                    // already set.
                    try {
                        c.setHeureArret(object.getProperty("heureArret").toString().replace("anyType{}", ""));
                        c.setDateArret(object.getProperty("dateArret").toString().replace("anyType{}", ""));

                    } catch (Exception e) {

                        MessageLog.CatchMessage(new Exception().getStackTrace(),e);
                    }
                    c.setHeurePrise ( object.getProperty("heurePrise").toString().replace("anyType{}", ""));
                    c.setHeureRealisation ( object.getProperty("heureRealisation").toString().replace("anyType{}", ""));
                    try {
                        c.setMask ( object.getProperty("mask").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        MessageLog.CatchMessage(new Exception().getStackTrace(),e);
                    }
                    c.setnBjourTraitement ( object.getProperty("nBjourTraitement").toString().replace("anyType{}", ""));
                    c.setNumDoss ( object.getProperty("numDoss").toString().replace("anyType{}", ""));
                    c.setNumTraitement ( object.getProperty("numTraitement").toString().replace("anyType{}", ""));
                    c.setObservation ( object.getProperty("observation").toString().replace("anyType{}", ""));
                    c.setOrdre ( object.getProperty("ordre").toString().replace("anyType{}", ""));
                    c.setQuantite ( object.getProperty("quantite").toString().replace("anyType{}", ""));
                    c.setRetourn ( object.getProperty("retourn").toString().replace("anyType{}", ""));
                    c.setRow ( object.getProperty("row").toString().replace("anyType{}", ""));
                    c.setTitre ( object.getProperty("titre").toString().replace("anyType{}", ""));
                    c.setType ( object.getProperty("type").toString().replace("anyType{}", ""));
                    listTraitement.add(c);
                }
            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        MessageLog.MessageInfo(new Exception().getStackTrace(),"vListTraitement size "+listTraitement.size());
        return listTraitement;
    }
    // ****************************************************liste surveillance**********************************
    public static ArrayList<VListTraitement> getlistsurv(String data,String numdoss,String type,String nat) {


        ArrayList<VListTraitement> listTraitement= new ArrayList<VListTraitement>();

        SoapObject request = new SoapObject(NAMESPACE, "getlistsurv");
        request.addProperty("numdoss", numdoss);
        request.addProperty("date", data);
        request.addProperty("type", type);
        request.addProperty("natureF", nat);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {

            androidHttpTransportRWS.call("", envelope);

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{

                SoapObject responsB= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(responsB));
                for (int i = 0; i < responsB.getPropertyCount(); i++) {

                    SoapObject object=(SoapObject)responsB.getProperty(i);

                    VListTraitement c = new VListTraitement();

                    c.setCodePosologie ( object.getProperty("codePosologie").toString().replace("anyType{}", ""));
                    c.setCodeType ( object.getProperty("codeType").toString().replace("anyType{}", ""));
                    c.setConsigne ( object.getProperty("consigne").toString().replace("anyType{}", ""));
                    c.setDate ( object.getProperty("date").toString().replace("anyType{}", ""));
                    c.setDesignation ( object.getProperty("designation").toString().replace("anyType{}", ""));
                    // As in getlisttrait, a missing heureArret also skips dateArret, because both
                    // are in one try block.
                    try {
                        c.setHeureArret(object.getProperty("heureArret").toString().replace("anyType{}", ""));
                        c.setDateArret(object.getProperty("dateArret").toString().replace("anyType{}", ""));

                    } catch (Exception e) {
                    }
                    c.setHeurePrise ( object.getProperty("heurePrise").toString().replace("anyType{}", ""));
                    c.setHeureRealisation ( object.getProperty("heureRealisation").toString().replace("anyType{}", ""));
                    try {
                        c.setMask ( object.getProperty("mask").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                    }
                    c.setnBjourTraitement ( object.getProperty("nBjourTraitement").toString().replace("anyType{}", ""));
                    c.setNumDoss ( object.getProperty("numDoss").toString().replace("anyType{}", ""));
                    c.setNumTraitement ( object.getProperty("numTraitement").toString().replace("anyType{}", ""));
                    c.setObservation ( object.getProperty("observation").toString().replace("anyType{}", ""));
                    c.setOrdre ( object.getProperty("ordre").toString().replace("anyType{}", ""));
                    // quantite is optional here, unlike in getlisttrait, where a missing quantity
                    // ends the list.
                    try {
                        c.setQuantite ( object.getProperty("quantite").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        
                    }
                    c.setRetourn ( object.getProperty("retourn").toString().replace("anyType{}", ""));
                    c.setRow ( object.getProperty("row").toString().replace("anyType{}", ""));
                    c.setSommeSortie(object.getProperty("sommeSortie").toString().replace("anyType{}", ""));
                    c.setTitre(object.getProperty("titre").toString().replace("anyType{}", ""));
                    c.setType(object.getProperty("type").toString().replace("anyType{}", ""));
                    listTraitement.add(c);
                }
            }

        } catch (Exception e) {
              MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return listTraitement;
    }

    /**
     * Records a stop of a monitoring item for a record, date, hour, type and treatment. There is
     * no SoapFault check: a fault body fails the cast to SoapObject, which the catch turns into
     * "false". Otherwise the server's "return" text is passed through unchanged.
     */
    public static String ajoutimageArret(String nD,String DA,String HA, String TS, String NT,String user) {

        String returnWS;

        SoapObject request = new SoapObject(NAMESPACE, "ajoutimageArret");
        request.addProperty("Numero_Dossier", nD);
        request.addProperty("Date_Arret", DA);
        request.addProperty("Heure_Arret", HA);
        request.addProperty("Type_Sur", TS);
        request.addProperty("NumTraitement", NT);
        request.addProperty("user", user);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {

            androidHttpTransportRWS.call("", envelope);

            SoapObject response = (SoapObject) envelope.bodyIn;
            MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));

            String V = response.getProperty("return").toString();

            returnWS = V;

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
            returnWS = "false";

        }

        return returnWS;
    }
    /**
     * Returns the server's "return" text for a type code. A fault, a missing "return" or a
     * transport error all end in the catch and give null, so callers must handle null.
     */
    public static String GetTypeDetailTR(final String codype) {

        final String requestWS = "GetTypeDetailTR";

        final SoapObject request = new SoapObject(NAMESPACE, requestWS);
        request.addProperty("codetype", codype);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {

            androidHttpTransportRWS.call("", envelope);

            SoapObject response = (SoapObject) envelope.bodyIn;
            String V = response.getProperty("return").toString();

            return V;

        } catch (Exception e) {
             MessageLog.CatchMessage(new Exception().getStackTrace(),e);
            return null;
        }
    }

    /**
     * Creates a planning from one TraitementSurveillanceRegime, sent as "inout", and a list of
     * DetailsTraitement, each sent as a "detailsTr" element. addMapping registers both classes
     * under NAMESPACE for serialization. Only a "return" of "true", in any case, gives true. Only
     * NumberFormatException, IOException and XmlPullParserException are caught, so other runtime
     * exceptions reach the caller.
     */
    public static Boolean CreatePlanificationTSR(final TraitementSurveillanceRegime tr,final List<DetailsTraitement> listDj){

        final SoapObject requestWS=new SoapObject(NAMESPACE,"CreatePlanificationTSR");
        PropertyInfo pi=new PropertyInfo();
        pi.setName("inout");
        pi.setValue(tr);
        pi.setType(tr.getClass());
        requestWS.addProperty(pi);

        for (int i=0;i<listDj.size();i++){
            PropertyInfo pi1=new PropertyInfo();
            pi1.setName("detailsTr");
            pi1.setValue(listDj.get(i));
            pi1.setType(listDj.getClass());
            requestWS.addProperty(pi1);
        }

        MessageLog.MessageInfo(new Exception().getStackTrace(),String.valueOf("req "+requestWS.toString()));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(requestWS);
        // These mappings make the envelope write the two model objects as the named NAMESPACE
        // types.
        envelope.addMapping(NAMESPACE, "TraitementSurveillanceRegime", new TraitementSurveillanceRegime().getClass());
        envelope.addMapping(NAMESPACE, "DetailsTraitement", new DetailsTraitement().getClass());

        try {
            // This call sends a quoted SOAPAction from getSoapAction, where most other methods
            // send an empty one.
            androidHttpTransportRWS.call(getSoapAction("CreatePlanificationTSR"), envelope);
            // Set after the call, so the dumps apply only to later calls on the shared transport.
            androidHttpTransportRWS.debug=true;

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{
                SoapObject response= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                // getPropertySafelyAsString gives "" when "return" is absent, which fails the
                // "true" test and yields false.
                String  valeur = response.getPropertySafelyAsString("return");
                if(valeur.equalsIgnoreCase("true"))
                    return true;
                else
                    return false;

            }

        } catch (NumberFormatException e) {
             MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        } catch (IOException e) {
             MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        } catch (XmlPullParserException e) {
             MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return false;
    }
    /**
     * Adds detail rows for an existing planning. Each DetailsTraitement is sent as a "detailsTr"
     * element, followed by MBR. Only DetailsTraitement is mapped, the SOAPAction is empty, and
     * only a "true" answer, in any case, gives true.
     */
    public static Boolean CreateDetailPlanification(final List<DetailsTraitement> listDj,final String MBR){

        final SoapObject requestWS=new SoapObject(NAMESPACE,"CreateDetailPlanification");
        for (int i=0;i<listDj.size();i++){
            PropertyInfo pi1=new PropertyInfo();
            pi1.setName("detailsTr");
            pi1.setValue(listDj.get(i));
            pi1.setType(listDj.getClass());
            requestWS.addProperty(pi1);
        }
        requestWS.addProperty("MBR",MBR);

        MessageLog.MessageInfo(new Exception().getStackTrace(),String.valueOf("req "+requestWS.toString()));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(requestWS);

        envelope.addMapping(NAMESPACE, "DetailsTraitement", new DetailsTraitement().getClass());

        try {
            androidHttpTransportRWS.call("", envelope);

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{
                SoapObject response= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                String  valeur = response.getPropertySafelyAsString("return");
                if(valeur.equalsIgnoreCase("true"))
                    return true;
                else
                    return false;

            }

        } catch (NumberFormatException e) {

             MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        } catch (IOException e) {
             MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        } catch (XmlPullParserException e) {

             MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return false;
    }
    /**
     * Creates a planning from a prescription, with dates, frequency, start hour, quantity, detail
     * type, route, speed, volume, bolus settings and prescription mode. heureF is not sent, and
     * freq_jour is always "1". Only TraitementSurveillanceRegime is registered for serialization.
     * Only a "true" answer, in any case, gives true; other answers, faults and the three caught
     * exception types give false.
     */
    public static Boolean CreatePlanificationPrescription(final TraitementSurveillanceRegime s,final String DD,final String DF,
                                                          final String nbFois,final String heureD,final String heureF
                                                        ,final String qte,final String detailTime,final boolean splitFlag
                                                        ,final String u,final String vo,final String  vi
                                                        ,final String  vu,final boolean bolus,final String  nbB
                                                        ,final String db,final String modeP,final String listP){

        final SoapObject requestWS=new SoapObject(NAMESPACE,"CreatePlanificationPrescription");
        PropertyInfo pi=new PropertyInfo();
        pi.setName("trSur");
        pi.setValue(s);
        pi.setType(s.getClass());
        requestWS.addProperty(pi);
        requestWS.addProperty("DateDebut",DD);
        requestWS.addProperty("DateFin",DF);
        requestWS.addProperty("nbfois",nbFois);
        requestWS.addProperty("heure_debut",heureD);
        // The daily frequency is fixed at "1" whatever nbFois says. nbFois travels separately as
        // nbfois.
        requestWS.addProperty("freq_jour","1");
        requestWS.addProperty("qte",qte);
        requestWS.addProperty("typeDetail",detailTime);
        // splitFlag is sent as arg8 with an explicit boolean type, while bolus below goes through
        // addProperty and takes its type from the Java value.
        PropertyInfo piii=new PropertyInfo();
        piii.setName("arg8");
        piii.setValue(splitFlag);
        piii.setType(PropertyInfo.BOOLEAN_CLASS);
        requestWS.addProperty(piii);
        requestWS.addProperty("unite",u);
        requestWS.addProperty("voie",vo);
        requestWS.addProperty("vitesse",vi);
        requestWS.addProperty("volume",vu);
        requestWS.addProperty("bolus",bolus);
        requestWS.addProperty("nbFoisBolus",nbB);
        requestWS.addProperty("doseBolus",db);
        requestWS.addProperty("mode_prescription",modeP);
        requestWS.addProperty("liste_prescription_avancee",listP);

        MessageLog.MessageInfo(new Exception().getStackTrace(),String.valueOf("req "+requestWS.toString()));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(requestWS);
        envelope.addMapping(NAMESPACE, "TraitementSurveillanceRegime", new TraitementSurveillanceRegime().getClass());

        try {
            androidHttpTransportRWS.call(getSoapAction("CreatePlanificationPrescription"), envelope);
            // As in the other create calls, debug is turned on only after the call, so it affects
            // later requests on the shared transport.
            androidHttpTransportRWS.debug=true;

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{
                SoapObject response= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                String  valeur = response.getPropertySafelyAsString("return");
                if(valeur.equalsIgnoreCase("true"))
                    return true;
                else
                    return false;

            }

        } catch (NumberFormatException e) {
             MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        } catch (IOException e) {
             MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        } catch (XmlPullParserException e) {
             MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return false;
    }

    /**
     * Changes an existing prescription identified by numTr and numDoss. The code passed as
     * codePirirscrip is sent as "posologie" and the user as "infirmier". Every value is plain
     * text, so no type mapping is registered. Only a "true" answer, in any case, gives true.
     */
    public static Boolean modificationAjoutPrescription(final String numTR,final String numDoss,final String codePirirscrip,final String nbFois,
                                                        final String heured,final String qte,final String user,final String typeDetail,final String finDate,
                                                        final String u,final String vo,final String  vi,final String  vu){

        final SoapObject requestWS=new SoapObject(NAMESPACE,"ModificationAjoutPrescription");

        requestWS.addProperty("numTr",numTR);
        requestWS.addProperty("numDoss",numDoss);
        requestWS.addProperty("posologie",codePirirscrip);
        requestWS.addProperty("infirmier",user);
        requestWS.addProperty("DateFin",finDate);
        requestWS.addProperty("nbfois",nbFois);
        requestWS.addProperty("heure_debut",heured);
        requestWS.addProperty("qte",qte);
        requestWS.addProperty("typeDetail",typeDetail);
        requestWS.addProperty("unite",u);
        requestWS.addProperty("voie",vo);
        requestWS.addProperty("vitesse",vi);
        requestWS.addProperty("volume",vu);



        MessageLog.MessageInfo(new Exception().getStackTrace(),String.valueOf("req "+requestWS.toString()));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(requestWS);

        try {
            androidHttpTransportRWS.call(getSoapAction("ModificationAjoutPrescription"), envelope);
            androidHttpTransportRWS.debug=true;

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{
                SoapObject response= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                String  valeur = response.getPropertySafelyAsString("return");
                if(valeur.equalsIgnoreCase("true"))
                    return true;
                else
                    return false;

            }

        } catch (NumberFormatException e) {
             MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        } catch (IOException e) {
             MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        } catch (XmlPullParserException e) {
             MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return false;
    }

    /**
     * Builds the quoted SOAPAction header value: NAMESPACE, directly followed by the method name,
     * inside double quotes. For "CreatePlanificationRegime", the result is a double quote,
     * NAMESPACE, "CreatePlanificationRegime" and a closing double quote.
     */
    public static String getSoapAction(String methodName) {
        String namess = NAMESPACE +methodName;
        // '"' is a char, but adding it to a String concatenates text, so the quote marks are added
        // and no numeric sum takes place.
        namess='"'+namess+'"';
        return namess;
    }
    /**
     * Parses a complete SOAP envelope held as XML text, using the same SOAP version as outgoing
     * calls. Namespace processing is on, so prefixed envelope elements resolve. A parse failure is
     * logged and gives null. A fault body makes getResponse throw the declared SoapFault. A
     * non-object result fails the cast.
     */
    public static SoapObject getSoapObjectFromString(String xml) throws SoapFault {

        SoapSerializationEnvelope envelope =
                new SoapSerializationEnvelope(SOAP_VERSION);
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(xml));
            envelope.parse(parser);
        } catch (IOException | XmlPullParserException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
            return null;
        }

        Object response= null;

        // getResponse returns the body's result value, so the caller gets the content of the reply
        // rather than the envelope.
        response = envelope.getResponse();
        return (SoapObject)response;
    }
    /**
     * Treatments of one patient record and type that are available for a stop choice on a date.
     * Each entry must hold a numPresscription object with a designation, or the loop ends. numDoss
     * is taken from the argument, not from the reply, and the designation is wrapped in a
     * DesignationPresscription.
     */
    public static ArrayList<TraitementSurveillanceRegime> ChoixArretTraitementByNumDossAndCodtype(String numD,String codt,String date) {
        ArrayList<TraitementSurveillanceRegime> S = new ArrayList<TraitementSurveillanceRegime>();
        /* get liste des Surveillances*/
        SoapObject request = new SoapObject(NAMESPACE,"ChoixArretTraitementByNumDossAndCodtype");
        request.addProperty("numDoss", numD);
        request.addProperty("codeType", codt);
        request.addProperty("date", date);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            androidHttpTransportRWS.call("", envelope);

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{
                SoapObject responsB= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(responsB));
                for (int i = 0; i < responsB.getPropertyCount(); i++) {

                    TraitementSurveillanceRegime tr = new TraitementSurveillanceRegime();
                    SoapObject object=(SoapObject)responsB.getProperty(i);
                    SoapObject p=(SoapObject)object.getProperty("numPresscription");

                    DesignationPresscription s =new DesignationPresscription();

                    tr.setNumDoss(numD);
                    tr.setDate(object.getProperty("date").toString().replace("anyType{}", ""));
                    tr.setDateDebut(object.getProperty("dateDebut").toString().replace("anyType{}", ""));
                    tr.setDateFin(object.getProperty("dateFin").toString().replace("anyType{}", ""));
                    tr.setCodePosologie(object.getProperty("codePosologie").toString().replace("anyType{}", ""));
                    tr.setObservation(object.getProperty("observation").toString().replace("anyType{}", ""));
                    tr.setUsers(object.getProperty("users").toString().replace("anyType{}", ""));
                    tr.setNum(object.getProperty("num").toString().replace("anyType{}", ""));
                    tr.setCodeMedecin(object.getProperty("codeMedecin").toString().replace("anyType{}", ""));
                    tr.setCodeType(object.getProperty("codeType").toString().replace("anyType{}", ""));
                    s.setDesignation( p.getProperty("designation").toString().replace("anyType{}", ""));
                    tr.setDesignationPrescription(s);

                    S.add(tr);
                }

            }

        } catch (Exception e) {
           MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return S;
    }
    //***liste voie administration
public static ArrayList<VoieAdministration> GetAllVoieAdministration(){
    ArrayList<VoieAdministration> arrayList= new ArrayList<VoieAdministration>();
    /* get liste des voies administration*/
    SoapObject request = new SoapObject(NAMESPACE,"GetAllVoieAdministration");
    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
    envelope.setOutputSoapObject(request);
    try {
        androidHttpTransportRWS.call("", envelope);

        if(envelope.bodyIn instanceof  SoapFault){
            String str=((SoapFault) envelope.bodyIn).faultstring;
            MessageLog.MessageError(new Exception().getStackTrace(),str);
        }else{
            SoapObject responsB= (SoapObject)envelope.bodyIn;
            MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(responsB));
            for (int i = 0; i < responsB.getPropertyCount(); i++) {
                SoapObject object=(SoapObject)responsB.getProperty(i);
                VoieAdministration voieAdministration= new VoieAdministration();
                voieAdministration.setCodeVoie(object.getProperty(0).toString());
                voieAdministration.setDesignation(object.getProperty(1).toString());
                voieAdministration.setVisible(Boolean.valueOf(object.getProperty(2).toString()));
                arrayList.add(voieAdministration);
            }
        }
    } catch (Exception e) {
       MessageLog.CatchMessage(new Exception().getStackTrace(),e);
    }


    return arrayList;
}

    //****************************************liste feuille RS***************************************************//
    public static  ArrayList<FeuilleRS> ouvrirFeuilleRSAndroid(String numDos,String dataD ,String technic ,String cod) {

        ArrayList<FeuilleRS> listFeuille = new ArrayList<>();
        FeuilleRS rs;
        /*  get liste des traitements du client */
        String natureF = "";

        if (technic.equalsIgnoreCase("s"))
            natureF = "sur";
        else
            natureF = "rea";

        SoapObject request = new SoapObject(NAMESPACE, "OuvrirFeuilleRS");
        request.addProperty("arg0", numDos);
        request.addProperty("arg1", dataD);
        request.addProperty("arg2", natureF);
        request.addProperty("arg3", "");
        request.addProperty("arg4", "");
        request.addProperty("arg5", cod);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {
            androidHttpTransportRWS.debug = true;
            androidHttpTransportRWS.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));
                // a failure outside the per-field fallbacks stops the whole list
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    SoapObject mainSoapObject = (SoapObject) response.getProperty(i);
                    rs = new FeuilleRS();

                    // getPropertySafelyAsString gives "" for a missing name, and replace cleans
                    // empty elements, so absent and empty fields both become "". A child that is
                    // not a SoapObject still fails the cast and ends the list.
                    rs.setCodePosologie(mainSoapObject.getPropertySafelyAsString("codePosologie").replace("anyType{}", ""));
                    rs.setCodeType(mainSoapObject.getPropertySafelyAsString("codeType").replace("anyType{}", ""));
                    rs.setColor(mainSoapObject.getPropertySafelyAsString("color").replace("anyType{}", ""));
                    rs.setConsigne(mainSoapObject.getPropertySafelyAsString("consigne").replace("anyType{}", ""));
                    rs.setDate(mainSoapObject.getPropertySafelyAsString("date").replace("anyType{}", ""));
                    rs.setDesignation(mainSoapObject.getPropertySafelyAsString("designation").replace("anyType{}", ""));
                    rs.setDispositionPSE(mainSoapObject.getPropertySafelyAsString("dispositionPSE").replace("anyType{}", ""));
                    rs.setHeurePrise(mainSoapObject.getPropertySafelyAsString("heurePrise").replace("anyType{}", ""));
                    rs.setHeureRealisation(mainSoapObject.getPropertySafelyAsString("heureRealisation").replace("anyType{}", ""));
                    rs.setMask(mainSoapObject.getPropertySafelyAsString("mask").replace("anyType{}", ""));
                    rs.setNature(mainSoapObject.getPropertySafelyAsString("nature").replace("anyType{}", ""));
                    rs.setNumDoss(mainSoapObject.getPropertySafelyAsString("numDoss").replace("anyType{}", ""));
                    rs.setNumTraitement(mainSoapObject.getPropertySafelyAsString("numTraitement").replace("anyType{}", ""));
                    rs.setObservation(mainSoapObject.getPropertySafelyAsString("observation").replace("anyType{}", ""));
                    rs.setOrdre(mainSoapObject.getPropertySafelyAsString("ordre").replace("anyType{}", ""));
                    rs.setQuantite(mainSoapObject.getPropertySafelyAsString("quantite").replace("anyType{}", ""));
                    rs.setRetourn(mainSoapObject.getPropertySafelyAsString("retourn").replace("anyType{}", ""));
                    rs.setRow(mainSoapObject.getPropertySafelyAsString("row").replace("anyType{}", ""));
                    try {
                        rs.setSeuil_Max(mainSoapObject.getPropertySafelyAsString("seuil_Max").replace("anyType{}", ""));
                    } catch (Exception e) {
                        rs.setSeuil_Max("");
                    }
                    try {
                        rs.setSeuil_Min(mainSoapObject.getPropertySafelyAsString("seuil_Min").replace("anyType{}", ""));
                    } catch (Exception e) {
                        rs.setSeuil_Min("");
                    }
                    rs.setSommeSortie(mainSoapObject.getPropertySafelyAsString("sommeSortie").replace("anyType{}", ""));
                    rs.setTitre(mainSoapObject.getPropertySafelyAsString("titre").replace("anyType{}", ""));
                    rs.setType(mainSoapObject.getPropertySafelyAsString("type").replace("anyType{}", ""));
                    rs.setVoie(mainSoapObject.getPropertySafelyAsString("voie").replace("anyType{}", ""));
                    // nBjourTraitement is the only text field here left without the "anyType{}"
                    // cleanup, so an empty value keeps that placeholder.
                    rs.setnBjourTraitement(mainSoapObject.getPropertySafelyAsString("nBjourTraitement").toString());
                     try {
                         rs.setDateArret(mainSoapObject.getPropertySafelyAsString("dateArret").replace("anyType{}", ""));
                     } catch (Exception e) {
                         rs.setDateArret("");
                     }
                     try {
                         rs.setHeureArret(mainSoapObject.getPropertySafelyAsString("heureArret").replace("anyType{}", ""));
                     } catch (Exception e) {
                         rs.setHeureArret("");
                     }


                    listFeuille.add(rs);
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listFeuille;
    }

    //liste alimntation
    public static  ArrayList<Repas> getAllTypeRepas() {
        ArrayList<Repas> result = new ArrayList();
        SoapObject request = new SoapObject(NAMESPACE, "getAllTypeRepas");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            androidHttpTransportRWS.call("", envelope);

            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {

                SoapObject response = (SoapObject) envelope.bodyIn;

                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                for (int i = 0; i < response.getPropertyCount(); i++) {
                    SoapObject mainSoapObject = (SoapObject) response.getProperty(i);
                    Repas newAlim = new Repas();

                    newAlim.setCode(mainSoapObject.getProperty("code").toString());
                    newAlim.setDesignation(mainSoapObject.getProperty("designation").toString());

                    result.add(newAlim);
                }
            }
        }catch (Exception e) {
             MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return result;
    }
//search liste regime
    public static ArrayList<Regime> searchTypeRegime(String d){
        ArrayList<Regime> regimes= new ArrayList<>();
        SoapObject request = new SoapObject(NAMESPACE, "searchTypeRegime");
        request.addProperty("des", d);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            androidHttpTransportRWS.call("", envelope);

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{

                SoapObject responsB= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(responsB));
                for (int i = 0; i < responsB.getPropertyCount(); i++) {
                    SoapObject object=(SoapObject)responsB.getProperty(i);
                    Regime regime=new Regime();
                    regime.setcode(object.getProperty("code").toString());
                    regime.setcodeRegime(object.getProperty("codeRegime").toString());
                    regime.setDesignation(object.getProperty("designation").toString());
                    regimes.add(regime);
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }

        return regimes;

    }
    //liste t transfusion
    public static ArrayList<TypeTransfusion> GetTypeTransfusionSanguine() {
        ArrayList<TypeTransfusion> transfusions = new ArrayList<>();
        SoapObject request = new SoapObject(NAMESPACE, "GetTypeTransfusionSanguine");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            androidHttpTransportRWS.debug = true;
            androidHttpTransportRWS.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {

                SoapObject responsB = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(responsB));
                for (int i = 0; i < responsB.getPropertyCount(); i++) {
                    SoapObject object = (SoapObject) responsB.getProperty(i);
                    TypeTransfusion transfusion=new TypeTransfusion();
                    transfusion.setCodeType(object.getPropertySafelyAsString("codeType").toString());
                    transfusion.setDesignation(object.getPropertySafelyAsString("designation").toString());
                    transfusions.add(transfusion);
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return transfusions;
    }
 // liste qualite transfusion
    public static ArrayList<QualiteTransfusion> GetQualiteTransfusionSanguine(){
        ArrayList<QualiteTransfusion> qualites=new ArrayList<>();
        SoapObject request = new SoapObject(NAMESPACE, "GetQualiteTransfusionSanguine");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            androidHttpTransportRWS.debug=true;
            androidHttpTransportRWS.call("", envelope);
            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{

                SoapObject responsB= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(responsB));
                for (int i = 0; i < responsB.getPropertyCount(); i++) {
                    SoapObject object=(SoapObject)responsB.getProperty(i);
                    QualiteTransfusion transfusion=new QualiteTransfusion();
                    transfusion.setCodequalite(object.getPropertySafelyAsString("codequalite").toString());
                    transfusion.setDesignation(object.getPropertySafelyAsString("designation").toString());
                    qualites.add(transfusion);
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return qualites;

    }

    /**
     * Creates a transfusion planning from the planning record ("inout"), its detail rows (each a
     * "detailsTr") and the transfusion data ("tr_san"). It returns the server's "return" text as
     * is, "" when that is absent, and "" after a fault or one of the three caught exceptions. No
     * type mappings are registered for these objects here.
     */
    public static String CreatePlanificationTrSanguine(final TraitementSurveillanceRegime tr,final List<DetailsTraitement> listDj,final TransfusionSanguine td){

        Gson gson=new Gson();

        final SoapObject requestWS=new SoapObject(NAMESPACE,"CreatePlanificationTrSanguine");
        PropertyInfo pi=new PropertyInfo();
        pi.setName("inout");
        pi.setValue(tr);
        pi.setType(tr.getClass());
        requestWS.addProperty(pi);

        for (int i=0;i<listDj.size();i++){
            PropertyInfo pi1=new PropertyInfo();
            pi1.setName("detailsTr");
            pi1.setValue(listDj.get(i));
            pi1.setType(listDj.getClass());
            requestWS.addProperty(pi1);
        }
        PropertyInfo pi2=new PropertyInfo();
        pi2.setName("tr_san");
        pi2.setValue(td);
        pi2.setType(td.getClass());
        requestWS.addProperty(pi2);

        MessageLog.MessageInfo(new Exception().getStackTrace(),String.valueOf("req "+requestWS.toString()));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(requestWS);

        try {
            androidHttpTransportRWS.call(getSoapAction("CreatePlanificationTrSanguine"), envelope);
            androidHttpTransportRWS.debug=true;

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{
                SoapObject response= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                String  valeur = response.getPropertySafelyAsString("return");
                    return valeur;

            }

        } catch (NumberFormatException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        } catch (IOException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        } catch (XmlPullParserException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return "";
    }

    /**
     * Creates a diet planning from one planning record ("inout"), one detail row ("detailsTr") and
     * the meal text "repas". It returns the server's "return" text, or "" after a fault or a
     * caught exception, so callers compare the text themselves.
     */
    public static String CreatePlanificationRegime(final TraitementSurveillanceRegime tr,final DetailsTraitement dt,final  String repas){
        Gson gg=new Gson();

        final SoapObject requestWS=new SoapObject(NAMESPACE,"CreatePlanificationRegime");
        PropertyInfo pi0=new PropertyInfo();
        pi0.setName("inout");
        pi0.setValue(tr);
        pi0.setType(tr.getClass());
        requestWS.addProperty(pi0);

        PropertyInfo pi1=new PropertyInfo();
        pi1.setName("detailsTr");
        pi1.setValue(dt);
        pi1.setType(dt.getClass());
        requestWS.addProperty(pi1);

        requestWS.addProperty("repas",repas);


        MessageLog.MessageInfo(new Exception().getStackTrace(),String.valueOf("req "+requestWS.toString()));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(requestWS);

        try {
            androidHttpTransportRWS.call(getSoapAction("CreatePlanificationRegime"), envelope);
            androidHttpTransportRWS.debug=true;

            if(envelope.bodyIn instanceof  SoapFault){
                String str=((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),str);
            }else{
                SoapObject response= (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                String  valeur = response.getPropertySafelyAsString("return");
                return valeur;

            }

        } catch (NumberFormatException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        } catch (IOException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        } catch (XmlPullParserException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return "";
    }


    /**
     * Calls the same remote OuvrirFeuilleRS as ouvrirFeuilleRSAndroid, but sends arg1 empty
     * instead of the date and passes technic through unmapped. Rows become VListTraitement. Every
     * field has its own fallback to "", so only a child that is not a SoapObject ends the list.
     */
    public static  ArrayList<VListTraitement> ouvrirFeuille(String numDos,String dataD ,String technic ,String cod) {


        ArrayList<VListTraitement> listTraitement = new ArrayList<VListTraitement>();
        /*  get liste des traitements du client */

        SoapObject request = new SoapObject(NAMESPACE, "OuvrirFeuilleRS");
        // dataD is not sent: arg1 is always empty here, so the date argument has no effect on the
        // reply.
        request.addProperty("arg0", numDos);
        request.addProperty("arg1", "");
        request.addProperty("arg2", technic);
        request.addProperty("arg3", "");
        request.addProperty("arg4", "");
        request.addProperty("arg5", cod);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {
            androidHttpTransportRWS.call("", envelope);

            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
              MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));
                // a failure outside the per-field fallbacks stops the whole list
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    SoapObject mainSoapObject = (SoapObject) response.getProperty(i);
                    VListTraitement rs = new VListTraitement();

                    try {
                        rs.setCodePosologie(mainSoapObject.getProperty("codePosologie").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        rs.setCodePosologie("");
                    }
                    try {
                         rs.setCodeType(mainSoapObject.getProperty("codeType").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        rs.setCodeType("");
                    }
                    try {
                        rs.setConsigne(mainSoapObject.getProperty("consigne").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        rs.setConsigne("");
                    }
                    try {
                         rs.setDate(mainSoapObject.getProperty("date").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        rs.setDate("");
                    }

                    try {
                        rs.setDesignation(mainSoapObject.getProperty("designation").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        rs.setDesignation("");
                    }
                    try {
                        rs.setHeurePrise(mainSoapObject.getProperty("heurePrise").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        rs.setHeurePrise("");
                    }
                    try {
                        rs.setHeureRealisation(mainSoapObject.getProperty("heureRealisation").toString().replace("anyType{}", ""));

                    } catch (Exception e) {
                       rs.setHeureRealisation("");
                    }
                    try {
                         rs.setNumTraitement(mainSoapObject.getProperty("numTraitement").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                      rs.setNumTraitement("");
                    }
                    try {
                        rs.setHeureArret(mainSoapObject.getProperty("heureArret").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        rs.setHeureArret("");
                    }
                    try {
                        rs.setDateArret(mainSoapObject.getProperty("dateArret").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        rs.setDateArret("");
                    }
                    try {
                        rs.setMask(mainSoapObject.getProperty("mask").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        rs.setMask("");
                    }
                    try {
                        rs.setnBjourTraitement(mainSoapObject.getProperty("nBjourTraitement").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        rs.setnBjourTraitement("");
                    }
                    try {
                         rs.setNumDoss(mainSoapObject.getProperty("numDoss").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        rs.setNumDoss("");
                    }
                    try {
                        rs.setObservation(mainSoapObject.getProperty("observation").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        rs.setObservation("");
                    }
                    try {
                        rs.setOrdre(mainSoapObject.getProperty("ordre").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        rs.setOrdre("");
                    }
                    try {
                         rs.setQuantite(mainSoapObject.getProperty("quantite").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                       rs.setQuantite("");
                    }
                    try {
                        rs.setRetourn(mainSoapObject.getProperty("retourn").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        rs.setRetourn("");
                    }
                    try {
                         rs.setRow(mainSoapObject.getProperty("row").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                       rs.setRow("");
                    }
                    try {
                         rs.setSommeSortie(mainSoapObject.getProperty("sommeSortie").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                     rs.setSommeSortie("");
                    }
                    try {
                         rs.setTitre(mainSoapObject.getProperty("titre").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                      rs.setTitre("");
                    }
                    try {
                         rs.setType(mainSoapObject.getProperty("type").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                         rs.setType("");
                    }

                    listTraitement.add(rs);
                }
            }
        }catch (Exception e) {
               MessageLog.CatchMessage(new Exception().getStackTrace(),e);

        }
        return listTraitement;
    }
    /**
     * Cancels a recorded stop for a patient record and treatment. arg3 is sent under the name
     * "date". A fault or an exception gives "false"; otherwise the server's "return" text is
     * passed through.
     */
    public static String annulerImageArret(String nD, String nt, String user, String arg3) {

        String returnWS;

        SoapObject request = new SoapObject(NAMESPACE, "annulerImageArret");
        request.addProperty("Numero_Dossier", nD);
        request.addProperty("NumTraitement", nt);
        request.addProperty("user", user);
        request.addProperty("date", arg3);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {

            androidHttpTransportRWS.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;

                MessageLog.MessageError(new Exception().getStackTrace(), str);
                returnWS="false";
            } else{
                SoapObject response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
            String V = response.getProperty("return").toString();
            returnWS = V;
        }

        } catch (Exception e) {
               MessageLog.CatchMessage(new Exception().getStackTrace(),e);
            returnWS = "false";

        }

        return returnWS;
    }

    /**
     * Deletes a treatment for a sheet date. The argument order is (numTr, date, user), while
     * SupprimerPlanification takes (numTr, user, date), so callers must not swap them. Faults and
     * exceptions give "false"; otherwise the server's "return" text is returned.
     */
    public static String SupprimerTraitement(String nt, String date, String user) {

        String returnWS;

        SoapObject request = new SoapObject(NAMESPACE, "SupprimerTraitement");
        request.addProperty("numTr", nt);
        request.addProperty("dateFeuille", date);
        request.addProperty("user", user);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {

            androidHttpTransportRWS.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;

                MessageLog.MessageError(new Exception().getStackTrace(), str);
                returnWS="false";
            } else{
                SoapObject response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
            String V = response.getProperty("return").toString();
            returnWS = V;
        }

        } catch (Exception e) {
               MessageLog.CatchMessage(new Exception().getStackTrace(),e);
            returnWS = "false";

        }

        return returnWS;
    }

    /**
     * Deletes the planning of a treatment for a date. It takes user before date, unlike
     * SupprimerTraitement. The result is the server's "return" text, or "false" after a fault or
     * an exception.
     */
    public static String SupprimerPlanification(String nt, String user, String date) {

        String returnWS;

        SoapObject request = new SoapObject(NAMESPACE, "SupprimerPlanification");
        request.addProperty("numTr", nt);
        request.addProperty("user", user);
        request.addProperty("date", date);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {

            androidHttpTransportRWS.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;

                MessageLog.MessageError(new Exception().getStackTrace(), str);
                returnWS="false";
            } else{
                SoapObject response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
            String V = response.getProperty("return").toString();
            returnWS = V;
        }

        } catch (Exception e) {
               MessageLog.CatchMessage(new Exception().getStackTrace(),e);
            returnWS = "false";

        }

        return returnWS;
    }

    /**
     * All treatment units with code, designation and second designation. Missing fields become ""
     * through getPropertySafelyAsString, and the call leaves the shared transport's debug flag on.
     */
    public static ArrayList<UniteTraitement> getAllUnitTreatement() {
        ArrayList<UniteTraitement> uniteTraitements = new ArrayList<>();
        SoapObject request = new SoapObject(NAMESPACE, "GetAllUnitTreatement");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            androidHttpTransportRWS.debug = true;
            androidHttpTransportRWS.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {

                SoapObject responsB = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(responsB));
                for (int i = 0; i < responsB.getPropertyCount(); i++) {
                    SoapObject object = (SoapObject) responsB.getProperty(i);
                    UniteTraitement uniteTraitement= new UniteTraitement();
                    uniteTraitement.setCode(object.getPropertySafelyAsString("code").toString());
                    uniteTraitement.setDesignation(object.getPropertySafelyAsString("designation").toString());
                    uniteTraitement.setDesignationSec(object.getPropertySafelyAsString("designationSec").toString());
                    uniteTraitements.add(uniteTraitement);
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return uniteTraitements;
    }
}
