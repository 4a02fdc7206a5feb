/*
 * Client for a SOAP 1.1 service that reads and writes a patient's hospital record: stay details,
 * allergy history, events, lab and radiology results, nursing task plans and observations,
 * treatments, pharmacy orders and exam catalogues. Connection has to run first, because it points
 * the one shared static transport at the server and installs the HTTP authenticator. Each
 * remote-call method then builds a request element in NAMESPACE, wraps it in a fresh envelope and
 * sends it through that transport. It then either logs a returned SOAP fault or maps the
 * response's child elements into model objects. Most failures are logged and swallowed, so callers
 * get an empty or partly filled list, a default object, false, echec, "false" or an empty string
 * instead of an exception.
 */
package com.ixsalin.dmiLybia.webservice;

import android.net.Uri;
import android.util.Log;

import com.ixsalin.dmiLybia.model.Antecedent;
import com.ixsalin.dmiLybia.model.AutreExamen;
import com.ixsalin.dmiLybia.model.CommandePHweb;
import com.ixsalin.dmiLybia.model.CompteRendu;
import com.ixsalin.dmiLybia.model.Consigne;
import com.ixsalin.dmiLybia.model.DegreDemande;
import com.ixsalin.dmiLybia.model.DemandeExamen;
import com.ixsalin.dmiLybia.model.DetailsDemandeExamen;
import com.ixsalin.dmiLybia.model.DetailsTacheInfirmer;
import com.ixsalin.dmiLybia.model.Endoscopie;
import com.ixsalin.dmiLybia.model.Evenement;
import com.ixsalin.dmiLybia.model.ExamExploration;
import com.ixsalin.dmiLybia.model.ExamLabo;
import com.ixsalin.dmiLybia.model.ExamRad;
import com.ixsalin.dmiLybia.model.Labo;
import com.ixsalin.dmiLybia.model.Listcodelibelleqte;
import com.ixsalin.dmiLybia.model.MotifHospitalisation;
import com.ixsalin.dmiLybia.model.NatureBio;
import com.ixsalin.dmiLybia.model.NatureRadio;
import com.ixsalin.dmiLybia.model.ObservationInfirmierModel;
import com.ixsalin.dmiLybia.model.Pdf;
import com.ixsalin.dmiLybia.model.Pharmacie;
import com.ixsalin.dmiLybia.model.Planificationtacheinfirmier;
import com.ixsalin.dmiLybia.model.Radio;
import com.ixsalin.dmiLybia.model.Vtraitement;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.utils.TacheInfirmierFunction;

import java.io.IOException;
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
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every member is static, so the transport and the authenticator installed by Connection are
 * shared by every caller in the process; the class keeps no per-instance state.
 */
public class WebServiceMedecinEventsService {
    /**
     * Every envelope below is built with this version, so all requests go out as SOAP 1.1
     * envelopes.
     */
    public static final int SOAP_VERSION = SoapEnvelope.VER11;
    /**
     * Namespace of every request element and of each addMapping registration, so the operations
     * and typed arguments are all named in it; getSoapAction writes the same text out again inside
     * quotes.
     */
    public static final String NAMESPACE = "http://service.dmi.ixsalin.com/";
    /**
     * Shared transport used by every call. It starts with an empty URL and becomes usable only
     * once Connection replaces it; replacing it again redirects all later calls.
     */
    public static HttpTransportSE androidHttpTransportMES = new HttpTransportSE("");

    /**
     * Builds the endpoint by appending the service path to the given base URL and installs the
     * authenticator for that URL's host. The base is used as given, so a url that already ends
     * with a slash produces a double slash before dmi-core.
     */
    public static void Connection(String url) {
        androidHttpTransportMES = new HttpTransportSE(url + "/dmi-core/WebServiceMedecinEventsService?wsdl");
        // This installs a process-wide default Authenticator and replaces any earlier one. From
        // here on, it answers the HTTP authentication challenges of this service's host, for any
        // java.net connection in the app, and refuses other hosts.
        Authenticator.setDefault(new Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
                // Only a challenge from the service's own host gets the credentials.
                if (!getRequestingHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                    return null;
                }
                // A new PasswordAuthentication is built on each accepted challenge from the fixed
                // user name and password written here.
                return new PasswordAuthentication("adminWS", "YOUR_PASSWORD".toCharArray());
            }
        });
    }

    /**
     * Fetches the stay records of one patient file. Each child of the response becomes one
     * MotifHospitalisation whose sixteen string fields are copied by name. The list is empty when
     * the call fails, returns a fault or returns no child.
     */
    public static ArrayList<MotifHospitalisation> getAllMotifHospitalisationByNumDoss(String numDoss) {
        ArrayList<MotifHospitalisation> listM = new ArrayList<>();
        final String METHOD_NAME = "GetAllMotifHospitalisationByNumDoss";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("numDoss", numDoss);

        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            // The SOAPAction passed here is empty, so the request element named METHOD_NAME is the
            // only thing in the message that names the operation; most methods below send it the
            // same way.
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            // ksoap2 places a server fault in bodyIn as a SoapFault instead of throwing, so it is
            // tested before the SoapObject cast below; a fault is only logged, and the still empty
            // list is returned.
            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                // Each child property of the response element is one returned record, read in the
                // server's order; a reply with no children gives an empty list.
                for (int i = 0; i < result.getPropertyCount(); i++) {

                    // The cast expects every child to be a complex element. A ClassCastException
                    // here goes to the outer catch and ends the loop, and the records already
                    // added are still returned.
                    SoapObject vPVSerieObj = (SoapObject) result.getProperty(i);

                    MotifHospitalisation motifHospitalisation = new MotifHospitalisation();

                    // ksoap2 prints an element that has no content as anyType{}, so removing that
                    // text turns such a field into an empty string; the text would also be removed
                    // if it appeared inside a longer value. A property missing from the record
                    // makes getProperty(String) throw, which likewise ends the loop at this
                    // record.
                    motifHospitalisation.setConclusion(vPVSerieObj.getProperty("conclusion").toString().replace("anyType{}", ""));
                    motifHospitalisation.setdateRdv(vPVSerieObj.getProperty("dateRdv").toString().replace("anyType{}", ""));
                    motifHospitalisation.setdateSortie(vPVSerieObj.getProperty("dateSortie").toString().replace("anyType{}", ""));
                    motifHospitalisation.setgroupeSang(vPVSerieObj.getProperty("groupeSang").toString().replace("anyType{}", ""));
                    motifHospitalisation.setheureRdv(vPVSerieObj.getProperty("heureRdv").toString().replace("anyType{}", ""));
                    motifHospitalisation.setheureSortie(vPVSerieObj.getProperty("heureSortie").toString().replace("anyType{}", ""));
                    motifHospitalisation.sethistoiremaladie(vPVSerieObj.getProperty("histoiremaladie").toString().replace("anyType{}", ""));
                    motifHospitalisation.setMotifhospitalisation(vPVSerieObj.getProperty("motifhospitalisation").toString().replace("anyType{}", ""));
                    motifHospitalisation.setNumdoss(vPVSerieObj.getProperty("numdoss").toString().replace("anyType{}", ""));
                    motifHospitalisation.setObservationSejour(vPVSerieObj.getProperty("observationSejour").toString().replace("anyType{}", ""));
                    motifHospitalisation.setPoid(vPVSerieObj.getProperty("poid").toString().replace("anyType{}", ""));
                    motifHospitalisation.setTaille(vPVSerieObj.getProperty("taille").toString().replace("anyType{}", ""));
                    motifHospitalisation.setTraitementHabituelle(vPVSerieObj.getProperty("traitementHabituelle").toString().replace("anyType{}", ""));
                    motifHospitalisation.setTraitementSejour(vPVSerieObj.getProperty("traitementSejour").toString().replace("anyType{}", ""));
                    motifHospitalisation.setTraitementSortie(vPVSerieObj.getProperty("traitementSortie").toString().replace("anyType{}", ""));
                    motifHospitalisation.setUtilisateurMotif(vPVSerieObj.getProperty("utilisateurMotif").toString().replace("anyType{}", ""));
                    listM.add(motifHospitalisation);
                }

            }

        } catch (Exception e) {

            // Every exception, whether from the network, XML parsing, a cast or a missing
            // property, is logged here with the current stack, and whatever was collected so far
            // is returned.
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listM;
    }

    /**
     * Fetches the allergy history linked to a patient identifiant. Each response child holds link
     * data and, nested under antec, the history item itself; both levels are flattened into one
     * Antecedent per child.
     */
    public static ArrayList<Antecedent> GetAntecedentAllergieByIdentifiant(String identifiant) {
        ArrayList<Antecedent> listAnt = new ArrayList<>();
        final String METHOD_NAME = "getAntecedentAllergieByIdentifiant";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("identifiant", identifiant);

        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    SoapObject vPVSerieObj = (SoapObject) result.getProperty(i);

                    // The nested antec element supplies codeAntecedent, codeFamille and
                    // designation. If a record has no antec, the lookup throws and the loop stops
                    // there, keeping the earlier items.
                    SoapObject antObj = (SoapObject) vPVSerieObj.getProperty("antec");

                    Antecedent a = new Antecedent();


                    a.setcodeAntecdent(antObj.getProperty("codeAntecedent").toString().replace("anyType{}", ""));
                    a.setcodeFamille(antObj.getProperty("codeFamille").toString().replace("anyType{}", ""));
                    a.setdesignation(antObj.getProperty("designation").toString().replace("anyType{}", ""));
                    // id, identifiant, numeroDossier, observation and utilisateurAnt are taken
                    // from the outer record, not from antec.
                    a.setid(vPVSerieObj.getProperty("id").toString().replace("anyType{}", ""));
                    a.setidentifiant(vPVSerieObj.getProperty("identifiant").toString().replace("anyType{}", ""));
                    a.setnumeroDossier(vPVSerieObj.getProperty("numeroDossier").toString().replace("anyType{}", ""));
                    a.setobservation(vPVSerieObj.getProperty("observation").toString().replace("anyType{}", ""));
                    a.setUtilisateurAnt(vPVSerieObj.getProperty("utilisateurAnt").toString().replace("anyType{}", ""));

                    listAnt.add(a);
                }

            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listAnt;
    }

    /**
     * Fetches the events of a patient file. Each child carries a nested code element that gives
     * the event code and its label, while date and detail are reformatted through DateFunction and
     * OtherFunction before storage.
     */
    public static ArrayList<Evenement> getEvenementByDossier(String numdoss) {
        ArrayList<Evenement> listEvenement = new ArrayList<>();
        final String METHOD_NAME = "GetEvenementByDossier";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("numdoss", numdoss);

        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    SoapObject vPVSerieObj = (SoapObject) result.getProperty(i);

                    // code is itself a complex element whose own code and evenements children fill
                    // the event's code and label, so the outer and the inner element share the
                    // name code.
                    SoapObject codeObj = (SoapObject) vPVSerieObj.getProperty("code");

                    Evenement evenement = new Evenement();


                    evenement.setaccess(vPVSerieObj.getProperty("access").toString().replace("anyType{}", ""));
                    evenement.setcode(codeObj.getProperty("code").toString().replace("anyType{}", ""));
                    evenement.setevenements(codeObj.getProperty("evenements").toString().replace("anyType{}", ""));
                    // The empty marker is removed before formatting, so an event with no date
                    // reaches DateFunction.formatDateEvent as an empty string.
                    evenement.setdate(DateFunction.formatDateEvent(vPVSerieObj.getProperty("date").toString().replace("anyType{}", "")));
                    // detail arrives as HTML markup and is converted by OtherFunction.html2text,
                    // so the Evenement holds plain text.
                    evenement.setdetail(OtherFunction.html2text(vPVSerieObj.getProperty("detail").toString().replace("anyType{}", "")));
                    // The identifier is read under the capitalised key IDEvenement, unlike the
                    // other keys of this record.
                    evenement.setidEvenement(vPVSerieObj.getProperty("IDEvenement").toString().replace("anyType{}", ""));
                    evenement.setnumdoss(vPVSerieObj.getProperty("numdoss").toString().replace("anyType{}", ""));
                    evenement.setUserCreat(vPVSerieObj.getProperty("userCreat").toString().replace("anyType{}", ""));


                    listEvenement.add(evenement);
                }

            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listEvenement;
    }

    /**
     * Lists lab results for a patient file. Only numDoss is sent; numDoss and codCli are both
     * copied onto each Labo locally, and codCli never goes to the server.
     */
    public static ArrayList<Labo> findAllLaboByNumDossier(String numDoss, String codCli) {
        ArrayList<Labo> listLabo = new ArrayList<>();

        final String METHOD_NAME = "findAllLaboByNumDossier";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("numDoss", numDoss);

        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    SoapObject vPVSerieObj = (SoapObject) result.getProperty(i);
                    Labo labo = new Labo();
                    // These values are stored with toString alone, without removing the empty
                    // marker, so an element with no content is kept as the text anyType{};
                    // contenuePDF is handled the same way.
                    labo.setDesignationExamen(vPVSerieObj.getProperty("designationExamen").toString());
                    // codeDemande fills both numAdmission and codeDemande, so lab rows built here
                    // always carry the same value in those two fields.
                    labo.setNumAdmission(vPVSerieObj.getProperty("codeDemande").toString());
                    labo.setNumeroDossier(numDoss);
                    labo.setDateRealisation(vPVSerieObj.getProperty("dateExamen").toString());
                    labo.setMedecinTraitant(vPVSerieObj.getProperty("medecin").toString());
                    labo.setCodeDemande(vPVSerieObj.getProperty("codeDemande").toString());
                    labo.setContenuePDF(vPVSerieObj.getProperty("contenuePDF").toString());
                    labo.setCodCli(codCli);

                    listLabo.add(labo);
                }

            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listLabo;
    }

    /**
     * Lists radiology exams of a patient file, sending a fixed prestation type code with numDoss.
     * Each record is mapped inside its own try block, so a malformed record is skipped with a
     * printed stack trace and the following ones are still read.
     */
    public static ArrayList<Radio> getExamenRadioByNumDoss(String numDoss, String codCli) {
        ArrayList<Radio> listRadio = new ArrayList<>();
        final String METHOD_NAME = "GetExamenRadioByNumDoss";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("numDoss", numDoss);
        // codetypePrestation is a fixed literal; this method offers no way to ask for another
        // prestation type.
        request.addProperty("codetypePrestation", "typePrestationradio");

        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    try {
                        SoapObject vPVSerieObj = (SoapObject) result.getProperty(i);

                        Radio radio = new Radio();

                        // codeExamen may be absent; the failed lookup is caught and the field
                        // falls back to an empty string, so the record is kept.
                        try {
                            radio.setCodeExamen(vPVSerieObj.getProperty("codeExamen").toString());

                        } catch (Exception e) {
                            radio.setCodeExamen("");
                        }
                        radio.setDateExamen(vPVSerieObj.getProperty("dateExamen").toString());
                        radio.setDesignationExamen(vPVSerieObj.getProperty("designationExamen").toString());
                        radio.setMedecin(vPVSerieObj.getProperty("medecin").toString());
                        radio.setNumeroDossier(vPVSerieObj.getProperty("numeroDossier").toString());
                        // The response's codeDemande is stored as the exam number.
                        radio.setNumeroExamen(vPVSerieObj.getProperty("codeDemande").toString());
                        // urlImage is stored in the observ field and falls back to an empty string
                        // when the element is missing.
                        try {
                            radio.setObserv(vPVSerieObj.getProperty("urlImage").toString());

                        } catch (Exception e) {
                            radio.setObserv("");
                        }
                        radio.setCompterendu(vPVSerieObj.getProperty("compterendu").toString());
                        // wordHtml and idres are not read from this response; they are set to
                        // empty strings so radiology rows from this source never hold null there.
                        radio.setWordHtml("");
                        radio.setIdres("");
                        radio.setCodCli(codCli);


                        listRadio.add(radio);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listRadio;
    }

    /**
     * Fetches report text for a document id. Each child's compteRendu becomes one CompteRendu, and
     * the requested id is written into its observ field so each report can be matched back to the
     * id that fetched it.
     */
    public static ArrayList<CompteRendu> getdocumentById(String id) {
        ArrayList<CompteRendu> listCompterendu = new ArrayList<>();
        final String METHOD_NAME = "getdocumentById";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("id", id);

        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    SoapObject vPVSerieObj = (SoapObject) result.getProperty(i);

                    CompteRendu compteRendu = new CompteRendu();

                    compteRendu.setcompteRendu(vPVSerieObj.getProperty("compteRendu").toString());

                    compteRendu.setobserv(id);

                    listCompterendu.add(compteRendu);
                }

            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listCompterendu;
    }

    /**
     * Returns every planned nursing task of a patient file as Consigne objects, with type and etat
     * both fixed to all. The three-argument overload further down calls the same remote operation
     * but returns Planificationtacheinfirmier objects and lets the caller pick the filters.
     */
    public static ArrayList<Consigne> getPlanificationTacheInfirmierByNumDossAndType(String numDoss, String codCli) {
        ArrayList<Consigne> listConsigne = new ArrayList<>();
        final String METHOD_NAME = "getPlanificationTacheInfirmierByNumDossAndType";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("numDoss", numDoss);
        // Both filters go out as the literal all, so this overload never narrows by type or by
        // state.
        request.addProperty("type", "all");
        request.addProperty("etat", "all");

        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));
                for (int i = 0; i < result.getPropertyCount(); i++) {
                    SoapObject resObj = (SoapObject) result.getProperty(i);

                    Consigne ct = new Consigne();

                    ct.setCodeExamen(resObj.getProperty("codeExamen").toString().replace("anyType{}", ""));
                    ct.setDate(resObj.getProperty("date").toString().replace("anyType{}", ""));
                    ct.setDateDelete(resObj.getProperty("dateDelete").toString().replace("anyType{}", ""));
                    ct.setDateRealisation(resObj.getProperty("dateRealisation").toString().replace("anyType{}", ""));
                    ct.setDatetache(resObj.getProperty("datetache").toString().replace("anyType{}", ""));
                    ct.setDetails(resObj.getProperty("details").toString().replace("anyType{}", ""));
                    // Only etat is guarded: when it is missing, the stack trace is printed and the
                    // Consigne keeps its default etat, while any other missing field still ends
                    // the loop through the outer catch.
                    try {
                        ct.setEtat(resObj.getProperty("etat").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ct.setHeurtache(resObj.getProperty("heurtache").toString().replace("anyType{}", ""));
                    ct.setId(resObj.getProperty("id").toString().replace("anyType{}", ""));
                    ct.setListCode(resObj.getProperty("listCode").toString().replace("anyType{}", ""));
                    ct.setNumeroDossier(resObj.getProperty("numeroDossier").toString().replace("anyType{}", ""));
                    ct.setObservation(resObj.getProperty("observation").toString().replace("anyType{}", ""));
                    ct.setType(resObj.getProperty("type").toString().replace("anyType{}", ""));
                    ct.setUserCreate(resObj.getProperty("userCreate").toString().replace("anyType{}", ""));
                    ct.setUserDelete(resObj.getProperty("userDelete").toString().replace("anyType{}", ""));
                    ct.setUserRealise(resObj.getProperty("userRealise").toString().replace("anyType{}", ""));
                    // codCli is attached to each Consigne locally and is not part of the request.
                    ct.setCodCli(codCli);

                    listConsigne.add(ct);
                }

            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listConsigne;
    }

    /**
     * Fetches the PDF content of one lab request. Each child's contenue, with the empty marker
     * removed, becomes one Pdf tagged with the requested numDemande and codCli; no other field is
     * read from the response.
     */
    public static ArrayList<Pdf> getResultatLaboPDF(String numDemande, String codCli) {
        ArrayList<Pdf> listPdf = new ArrayList<>();
        final String METHOD_NAME = "getResultatLaboPDF";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("numDemande", numDemande);

        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    SoapObject vPVSerieObj = (SoapObject) result.getProperty(i);


                    Pdf pdf = new Pdf();

                    pdf.setContenue(vPVSerieObj.getProperty("contenue").toString().replace("anyType{}", ""));

                    pdf.setNumDemande(numDemande);
                    pdf.setCodCli(codCli);


                    listPdf.add(pdf);
                }

            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listPdf;
    }

    /**
     * Creates a nursing task from a Consigne and returns the server's reply as text. Seven getters
     * of c feed the request before the try block, so a null c throws NullPointerException straight
     * to the caller.
     */
    public static String CreatePlanificationTacheInfirmiereForTablette(Consigne c) {
        String retour = "";
        final String METHOD_NAME = "CreatePlanificationTacheInfirmiereForTablette";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("type", c.getType());
        request.addProperty("heure", c.getHeurtache());
        request.addProperty("details", c.getDetails());
        request.addProperty("userCreate", c.getUserCreate());
        request.addProperty("numdoss", c.getNumeroDossier());
        request.addProperty("codemed", c.getCodeMedecin());
        request.addProperty("etat", c.getEtat());

        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                // Each pass overwrites retour, so the text of the last response child wins:
                // children a then b give b, and a reply with no children leaves the empty string
                // it started with.
                for (int i = 0; i < result.getPropertyCount(); i++) {
                    retour = result.getProperty(i).toString();
                }

            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return retour;
    }

    /**
     * Calls the remote operation for a patient file and only logs the outcome; nothing is mapped
     * or returned, so callers get no data from it.
     */
    public static void getListDemandeBlocRealisee2(String numdoss) {
        final String METHOD_NAME = "getListDemandeBlocRealisee2";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("numdoss", numdoss);


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                // The cast is still made, so a reply that is not a SoapObject throws and is logged
                // by the catch like a transport error.
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));


            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);


        }

    }

    /**
     * Lists internal treatment lines for a patient file as Vtraitement objects. The three
     * arguments are sent under the positional names arg0, arg1 and arg2, so their order carries
     * their meaning: file number, listCoFa, then the nurse id.
     */
    public static ArrayList<Vtraitement> getTraitementInterne(String numDoss, String listCoFa, String idInfirmier) {
        ArrayList<Vtraitement> listTraitInt = new ArrayList<>();
        final String METHOD_NAME = "GetTraitementInterne";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("arg0", numDoss);
        request.addProperty("arg1", listCoFa);
        request.addProperty("arg2", idInfirmier);


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));


                for (int i = 0; i < result.getPropertyCount(); i++) {


                    SoapObject pc = (SoapObject) result.getProperty(i);


                    Vtraitement traite = new Vtraitement();


                    traite.setCodart(pc.getProperty("codart").toString().replace("anyType{}", ""));
                    traite.setCoddep(pc.getProperty("coddep").toString().replace("anyType{}", ""));
                    traite.setDesart(pc.getProperty("desart").toString().replace("anyType{}", ""));
                    try {
                        // Quantities can arrive with three decimals: 12.000 becomes 12 once the
                        // suffix is removed. Anything else that is not an integer, such as 12.500,
                        // text, or an empty element, fails to parse and is stored as 0, and the
                        // record is still kept.
                        traite.setQuantite(Integer.parseInt(pc.getProperty("quantite").toString().replace("anyType{}", "").replace(".000", "")));
                    } catch (Exception e) {
                        traite.setQuantite(0);
                    }
                    traite.setPriuni(pc.getProperty("priuni").toString().replace("anyType{}", ""));
                    traite.setPrittc(pc.getProperty("prittc").toString().replace("anyType{}", ""));
                    traite.setNbrPce(pc.getProperty("nbrPce").toString().replace("anyType{}", ""));
                    traite.setCodtva(pc.getProperty("codtva").toString().replace("anyType{}", ""));
                    traite.setMarge(pc.getProperty("marge").toString().replace("anyType{}", ""));
                    traite.setTauRem(pc.getProperty("tauRem").toString().replace("anyType{}", ""));
                    traite.setMemoArt(pc.getProperty("memoArt").toString().replace("anyType{}", ""));
                    // Boolean.parseBoolean gives true only for true in any letter case; an empty
                    // element, stripped to an empty string, and any other text give false.
                    // homologue and facturable follow the same rule.
                    traite.setFodec(Boolean.parseBoolean(pc.getProperty("fodec").toString().replace("anyType{}", "")));
                    traite.setPvp(pc.getProperty("pvp").toString().replace("anyType{}", ""));
                    traite.setHomologue(Boolean.parseBoolean(pc.getProperty("homologue").toString().replace("anyType{}", "")));
                    traite.setFamArt(pc.getProperty("famArt").toString().replace("anyType{}", ""));
                    traite.setFacturable(Boolean.parseBoolean(pc.getProperty("facturable").toString().replace("anyType{}", "")));
                    // posologie is optional here: a missing element is logged and the field is
                    // left unset, while the rest of the record is still read.
                    try {
                        traite.setPosologie(pc.getProperty("posologie").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                    }
                    // codepct has no such guard; a record without it ends the loop through the
                    // outer catch.
                    traite.setCodepct(pc.getProperty("codepct").toString().replace("anyType{}", ""));


                    listTraitInt.add(traite);

                }


            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);

        }
        return listTraitInt;
    }

    /**
     * Same mapping as getTraitementInterne for a file and a nurse id sent as arg0 and arg1, with
     * two differences: fodec is not read, and posologie is read without a guard.
     */
    public static ArrayList<Vtraitement> getStupifiant(String numdoss, String idInfirmier) {
        ArrayList<Vtraitement> listStup = new ArrayList<>();
        final String METHOD_NAME = "GetStupifiant";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("arg0", numdoss);
        request.addProperty("arg1", idInfirmier);


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));


                for (int i = 0; i < result.getPropertyCount(); i++) {


                    SoapObject pc = (SoapObject) result.getProperty(i);


                    Vtraitement stup = new Vtraitement();


                    stup.setCodart(pc.getProperty("codart").toString().replace("anyType{}", ""));
                    stup.setCoddep(pc.getProperty("coddep").toString().replace("anyType{}", ""));
                    stup.setDesart(pc.getProperty("desart").toString().replace("anyType{}", ""));
                    try {
                        // Same quantity rule: a trailing .000 is dropped, and anything that still
                        // is not an integer becomes 0.
                        stup.setQuantite(Integer.parseInt(pc.getProperty("quantite").toString().replace("anyType{}", "").replace(".000", "")));
                    } catch (Exception e) {
                        stup.setQuantite(0);
                    }
                    stup.setPriuni(pc.getProperty("priuni").toString().replace("anyType{}", ""));
                    stup.setPrittc(pc.getProperty("prittc").toString().replace("anyType{}", ""));
                    stup.setNbrPce(pc.getProperty("nbrPce").toString().replace("anyType{}", ""));
                    stup.setCodtva(pc.getProperty("codtva").toString().replace("anyType{}", ""));
                    stup.setMarge(pc.getProperty("marge").toString().replace("anyType{}", ""));
                    stup.setTauRem(pc.getProperty("tauRem").toString().replace("anyType{}", ""));
                    stup.setMemoArt(pc.getProperty("memoArt").toString().replace("anyType{}", ""));
                    stup.setPvp(pc.getProperty("pvp").toString().replace("anyType{}", ""));
                    stup.setHomologue(Boolean.parseBoolean(pc.getProperty("homologue").toString().replace("anyType{}", "")));
                    stup.setFamArt(pc.getProperty("famArt").toString().replace("anyType{}", ""));
                    stup.setFacturable(Boolean.parseBoolean(pc.getProperty("facturable").toString().replace("anyType{}", "")));
                    // posologie is read without its own catch here, so a record lacking it ends
                    // the loop and only the earlier items are returned.
                    stup.setPosologie(pc.getProperty("posologie").toString().replace("anyType{}", ""));
                    stup.setCodepct(pc.getProperty("codepct").toString().replace("anyType{}", ""));


                    listStup.add(stup);

                }


            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);

        }
        return listStup;
    }

    /**
     * Lists external treatment lines for one file, sent as arg0. Only article code, label,
     * quantity and the price, tax, margin and rate fields are read; coddep, memoArt, the boolean
     * flags, posologie and codepct are not set.
     */
    public static ArrayList<Vtraitement> getTraitementExterne(String numdoss) {
        ArrayList<Vtraitement> listTraitExt = new ArrayList<>();
        final String METHOD_NAME = "GetTraitementExterne";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("arg0", numdoss);


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));


                for (int i = 0; i < result.getPropertyCount(); i++) {


                    SoapObject pc = (SoapObject) result.getProperty(i);


                    Vtraitement traite = new Vtraitement();


                    traite.setCodart(pc.getProperty("codart").toString().replace("anyType{}", ""));
                    traite.setDesart(pc.getProperty("desart").toString().replace("anyType{}", ""));
                    try {
                        traite.setQuantite(Integer.parseInt(pc.getProperty("quantite").toString().replace("anyType{}", "").replace(".000", "")));
                    } catch (Exception e) {
                        traite.setQuantite(0);
                    }
                    traite.setPriuni(pc.getProperty("priuni").toString().replace("anyType{}", ""));
                    traite.setPrittc(pc.getProperty("prittc").toString().replace("anyType{}", ""));
                    traite.setNbrPce(pc.getProperty("nbrPce").toString().replace("anyType{}", ""));
                    traite.setCodtva(pc.getProperty("codtva").toString().replace("anyType{}", ""));
                    traite.setMarge(pc.getProperty("marge").toString().replace("anyType{}", ""));
                    traite.setTauRem(pc.getProperty("tauRem").toString().replace("anyType{}", ""));

                    listTraitExt.add(traite);

                }


            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);

        }
        return listTraitExt;
    }

    /**
     * Looks up the pharmacy for a floor code sent as etage. The response element's first three
     * children are read by position into codeDep, libelle and codePhar, and the entry is tagged
     * with a fixed type code.
     */
    public static Pharmacie pharmacieDispo(String codEtage) {
        Pharmacie ph = new Pharmacie();
        final String METHOD_NAME = "PharmacieDispo";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("etage", codEtage);


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                // These values are kept as printed, without removing the empty marker. Fewer than
                // three children makes getProperty(index) throw; the exception is caught and the
                // partly filled Pharmacie is returned, and a fault returns the untouched one, so
                // the result is never null.
                ph.setCodeDep(result.getProperty(0).toString());
                ph.setLibelle(result.getProperty(1).toString());
                ph.setCodePhar(result.getProperty(2).toString());
                // The type code tells entries from this lookup apart from those of
                // autrePharmacieEtage, which uses APE.
                ph.setTypePhar("PC");


            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);

        }
        return ph;
    }

    /**
     * Lists the other floor pharmacies with an empty request. Each child is a record read by
     * position like pharmacieDispo, but one level deeper and with the empty marker removed, and
     * every entry is tagged APE.
     */
    public static ArrayList<Pharmacie> autrePharmacieEtage() {
        ArrayList<Pharmacie> listPh = new ArrayList<>();
        Pharmacie ph;
        final String METHOD_NAME = "AutrePharmacieEtage";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));
                for (int i = 0; i < result.getPropertyCount(); i++) {
                    ph = new Pharmacie();

                    SoapObject phObj = (SoapObject) result.getProperty(i);


                    // Positions 0, 1 and 2 of each record fill codeDep, libelle and codePhar; a
                    // record with fewer children ends the loop.
                    ph.setCodeDep(phObj.getProperty(0).toString().replace("anyType{}", ""));
                    ph.setLibelle(phObj.getProperty(1).toString().replace("anyType{}", ""));
                    ph.setCodePhar(phObj.getProperty(2).toString().replace("anyType{}", ""));
                    ph.setTypePhar("APE");


                    listPh.add(ph);
                }
            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);

        }
        // The final list is written to the log on every call, including an empty list after a
        // fault or an exception.
        MessageLog.MessageError(new Exception().getStackTrace(), listPh.toString());
        return listPh;
    }

    /**
     * Sends an order of items for a patient file and returns the server's return text, or echec
     * when no reply was read. Each Listcodelibelleqte becomes its own mvtst element after the five
     * scalar properties: three items yield three mvtst elements, an empty list none.
     */
    public static String ajoutCommandePharmacieCentrale(String numdoss, List<Listcodelibelleqte> list, String codEtage, String user, String dateFeuille, String codMedecin) {
        String code = "echec";
        final String METHOD_NAME = "ajoutCommandePharmacieCentrale";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("numdoss", numdoss);
        request.addProperty("etage", codEtage);
        request.addProperty("user", user);
        request.addProperty("dateFeuille", dateFeuille);
        request.addProperty("codMed", codMedecin);
        PropertyInfo property;
        // list.size() runs before the try block, so a null list throws NullPointerException to the
        // caller.
        for (int i = 0; i < list.size(); i++) {
            property = new PropertyInfo();
            property.setName("mvtst");
            // The item itself is the value; it is written using the Listcodelibelleqte mapping
            // registered on the envelope below.
            property.setValue(list.get(i));
            property.setType(list.getClass());
            request.addProperty(property);
        }
        // The whole request, including every mvtst value, is logged at info level before it is
        // sent.
        MessageLog.MessageInfo(new Exception().getStackTrace(), String.valueOf("req " + request.toString()));


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        // Registers Listcodelibelleqte under NAMESPACE so the mvtst values are written with that
        // type name.
        envelope.addMapping(NAMESPACE, "Listcodelibelleqte", new Listcodelibelleqte().getClass());
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                // getProperty(String) throws when the reply has no return child; that exception is
                // not among those caught below.
                code = result.getProperty("return").toString();


            }

        } catch (NumberFormatException e) {
            // Only NumberFormatException, IOException and XmlPullParserException are caught, each
            // leaving echec; a ClassCastException, a missing return child or any other runtime
            // exception reaches the caller instead.
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        } catch (IOException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        } catch (XmlPullParserException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return code;
    }

    /**
     * Same request shape, catch list and reply handling as ajoutCommandePharmacieCentrale, sent to
     * the ajoutCommandePharmacieReserve operation; it returns echec when no return value was read.
     */
    public static String ajoutCommandePharmacieReserve(String numdoss, List<Listcodelibelleqte> list, String codEtage, String user, String dateFeuille, String codMedecin) {
        String code = "echec";
        final String METHOD_NAME = "ajoutCommandePharmacieReserve";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("numdoss", numdoss);
        request.addProperty("etage", codEtage);
        request.addProperty("user", user);
        request.addProperty("dateFeuille", dateFeuille);
        request.addProperty("codMed", codMedecin);
        PropertyInfo property;
        for (int i = 0; i < list.size(); i++) {
            property = new PropertyInfo();
            property.setName("mvtst");
            property.setValue(list.get(i));
            property.setType(list.getClass());
            request.addProperty(property);
        }
        MessageLog.MessageInfo(new Exception().getStackTrace(), String.valueOf("req " + request.toString()));


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        envelope.addMapping(NAMESPACE, "Listcodelibelleqte", new Listcodelibelleqte().getClass());
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));


                code = result.getProperty("return").toString();
            }

        } catch (NumberFormatException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        } catch (IOException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        } catch (XmlPullParserException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return code;


    }

    /**
     * Same shape as the other order calls, except that the first property is sent under the name c
     * instead of numdoss; the caller's first argument is passed through unchanged.
     */
    public static String ajoutCommandePharmacieStupefiant(String c, List<Listcodelibelleqte> list, String codEtage, String user, String dateFeuille, String codMedecin) {
        String code = "echec";
        final String METHOD_NAME = "ajoutCommandePharmacieStupefiant";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("c", c);
        request.addProperty("etage", codEtage);
        request.addProperty("user", user);
        request.addProperty("dateFeuille", dateFeuille);
        request.addProperty("codMed", codMedecin);
        PropertyInfo property;
        for (int i = 0; i < list.size(); i++) {
            property = new PropertyInfo();
            property.setName("mvtst");
            property.setValue(list.get(i));
            property.setType(list.getClass());
            request.addProperty(property);
        }
        MessageLog.MessageInfo(new Exception().getStackTrace(), String.valueOf("req " + request.toString()));


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        envelope.addMapping(NAMESPACE, "Listcodelibelleqte", new Listcodelibelleqte().getClass());
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));


                code = result.getProperty("return").toString();
            }

        } catch (NumberFormatException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        } catch (IOException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        } catch (XmlPullParserException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return code;
    }

    /**
     * Identical request and reply handling to the central order, addressed to the
     * ajoutCommandePharmacieNuit operation.
     */
    public static String ajoutCommandePharmacieNuit(String numdoss, List<Listcodelibelleqte> list, String codEtage, String user, String dateFeuille, String codMedecin) {
        String code = "echec";

        final String METHOD_NAME = "ajoutCommandePharmacieNuit";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request

        request.addProperty("numdoss", numdoss);
        request.addProperty("etage", codEtage);
        request.addProperty("user", user);
        request.addProperty("dateFeuille", dateFeuille);
        request.addProperty("codMed", codMedecin);

        PropertyInfo property;
        for (int i = 0; i < list.size(); i++) {
            property = new PropertyInfo();
            property.setName("mvtst");
            property.setValue(list.get(i));
            property.setType(list.getClass());
            request.addProperty(property);
        }
        MessageLog.MessageInfo(new Exception().getStackTrace(), String.valueOf("req " + request.toString()));


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        envelope.addMapping(NAMESPACE, "Listcodelibelleqte", new Listcodelibelleqte().getClass());
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));


                code = result.getProperty("return").toString();
            }

        } catch (NumberFormatException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        } catch (IOException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        } catch (XmlPullParserException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return code;
    }

    /**
     * Like the other order calls, with the first value sent as c and one extra scalar, nuit, built
     * from urgent before the mvtst elements.
     */
    public static String ajoutCommandePharmacieExterne(String c, List<Listcodelibelleqte> list, String codEtage, String user, String dateFeuille, String codMedecin, Boolean urgent) {
        String code = "echec";
        final String METHOD_NAME = "ajoutCommandePharmacieExterne";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("c", c);
        request.addProperty("etage", codEtage);
        request.addProperty("user", user);
        request.addProperty("dateFeuille", dateFeuille);
        request.addProperty("codMed", codMedecin);
        // urgent.toString() gives true or false; a null urgent throws NullPointerException here,
        // before the try block, so it reaches the caller.
        request.addProperty("nuit", urgent.toString());
        PropertyInfo property;
        for (int i = 0; i < list.size(); i++) {
            property = new PropertyInfo();
            property.setName("mvtst");
            property.setValue(list.get(i));
            property.setType(list.getClass());
            request.addProperty(property);
        }
        MessageLog.MessageInfo(new Exception().getStackTrace(), String.valueOf("req " + request.toString()));


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        envelope.addMapping(NAMESPACE, "Listcodelibelleqte", new Listcodelibelleqte().getClass());
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                code = result.getProperty("return").toString();
            }

        } catch (NumberFormatException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        } catch (IOException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        } catch (XmlPullParserException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return code;
    }

    /**
     * Lists the prescribed pharmacy order lines of a file for one sheet date. Each child maps by
     * name onto eleven string fields of CommandePHweb with the empty marker removed.
     */
    public static ArrayList<CommandePHweb> listeCommandePharmaciePrescrit(String numdoss, String dateFeuille) {
        ArrayList<CommandePHweb> listComPW = new ArrayList<>();
        final String METHOD_NAME = "ListeCommandePharmaciePrescrit";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("numdoss", numdoss);
        // The property name datefeuille is all lower case here, unlike dateFeuille in the order
        // calls; names are sent exactly as written.
        request.addProperty("datefeuille", dateFeuille);


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {


                    CommandePHweb commandePHweb = new CommandePHweb();
                    SoapObject commObj = (SoapObject) result.getProperty(i);

                    commandePHweb.setId(commObj.getProperty("id").toString().replace("anyType{}", ""));
                    commandePHweb.setDesart(commObj.getProperty("desart").toString().replace("anyType{}", ""));
                    commandePHweb.setDateCommande(commObj.getProperty("dateCommande").toString().replace("anyType{}", ""));
                    commandePHweb.setNumbon(commObj.getProperty("numbon").toString().replace("anyType{}", ""));
                    commandePHweb.setNumPrescription(commObj.getProperty("numPrescription").toString().replace("anyType{}", ""));
                    commandePHweb.setCodeMedicament(commObj.getProperty("codeMedicament").toString().replace("anyType{}", ""));
                    commandePHweb.setQte(commObj.getProperty("qte").toString().replace("anyType{}", ""));
                    commandePHweb.setNomMed(commObj.getProperty("nomMed").toString().replace("anyType{}", ""));
                    commandePHweb.setUtilis(commObj.getProperty("utilis").toString().replace("anyType{}", ""));
                    commandePHweb.setDate(commObj.getProperty("date").toString().replace("anyType{}", ""));
                    commandePHweb.setNumdoss(commObj.getProperty("numdoss").toString().replace("anyType{}", ""));


                    listComPW.add(commandePHweb);
                }

            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listComPW;
    }

    /**
     * Fetches the catalogue of radiology natures with an empty request; each child yields a code
     * and a designation.
     */
    public static ArrayList<NatureRadio> ListeNatureRadio() {
        ArrayList<NatureRadio> listNatRadio = new ArrayList<>();
        final String METHOD_NAME = "ListeNatureRadio";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {


                    NatureRadio natureRadio = new NatureRadio();
                    SoapObject natObj = (SoapObject) result.getProperty(i);

                    natureRadio.setCode(natObj.getProperty("code").toString().replace("anyType{}", ""));
                    natureRadio.setDesignation(natObj.getProperty("designation").toString().replace("anyType{}", ""));

                    listNatRadio.add(natureRadio);
                }

            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listNatRadio;
    }

    /**
     * Looks up the nature of one radiology exam code. Only the first response child is read, and
     * an empty reply makes getProperty(0) throw, which is caught, so the caller gets a NatureRadio
     * with unset fields rather than null.
     */
    public static NatureRadio getNatureExamradByCodexam(String codexam) {
        NatureRadio nat = new NatureRadio();
        final String METHOD_NAME = "getNatureExamradByCodexam";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("codexam", codexam);


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        // The request is logged before the call, so the codexam that was sent appears in the log
        // even when the call then fails.
        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                SoapObject natObj = (SoapObject) result.getProperty(0);

                nat.setCode(natObj.getProperty("code").toString().replace("anyType{}", ""));
                nat.setDesignation(natObj.getProperty("designation").toString().replace("anyType{}", ""));
                nat.setType(natObj.getProperty("type").toString().replace("anyType{}", ""));
            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return nat;
    }

    /**
     * Searches radiology exams by nature code and designation text for a user. Each child is
     * mapped by name, with actif and favoris through Boolean.valueOf and nature through
     * Integer.valueOf.
     */
    public static ArrayList<ExamRad> GetExamRadioByFamil(String codNat, String designation, String user) {
        ArrayList<ExamRad> listRadio_ = new ArrayList<>();
        final String METHOD_NAME = "GetExamRadioByFamil";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("nature", codNat);
        request.addProperty("param", designation);
        request.addProperty("user", user);

        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    ExamRad examRad = new ExamRad();

                    SoapObject examObj = (SoapObject) result.getProperty(i);
                    examRad.setCodexam(examObj.getProperty("codexam").toString().replace("anyType{}", ""));
                    examRad.setDesexam(examObj.getProperty("desexam").toString().replace("anyType{}", ""));
                    examRad.setFamexam(examObj.getProperty("famexam").toString().replace("anyType{}", ""));
                    examRad.setActif(Boolean.valueOf(examObj.getProperty("actif").toString().replace("anyType{}", "")));
                    // Integer.valueOf has no fallback here: nature 3 gives 3, but an empty
                    // element, stripped to an empty string, or any non-numeric text throws
                    // NumberFormatException, the outer catch ends the loop, and only the exams
                    // before it are returned.
                    examRad.setNature(Integer.valueOf(examObj.getProperty("nature").toString().replace("anyType{}", "")));
                    examRad.setFavoris(Boolean.valueOf(examObj.getProperty("favoris").toString().replace("anyType{}", "")));


                    listRadio_.add(examRad);
                }

            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listRadio_;
    }

    /**
     * Sends one Evenement as a typed complex argument named evenement and returns true only when
     * the reply's return text is true. It is one of two calls that send a quoted SOAPAction from
     * getSoapAction instead of an empty one.
     */
    public static Boolean AjoutEvenement(Evenement evenement) {
        Boolean retour = false;

        final String METHOD_NAME = "AjoutEvenement";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo property = new PropertyInfo();
        property.setName("evenement");
        property.setValue(evenement);
        // The property type is the object's runtime class, matching the Evenement mapping
        // registered below; a null evenement throws here, outside the try block.
        property.setType(evenement.getClass());
        request.addProperty(property);
        // This request is printed through android.util.Log at error level under the tag Evenement,
        // separately from MessageLog.
        Log.e("Evenement", String.valueOf(request.toString()));
        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        envelope.addMapping(NAMESPACE, "Evenement", new Evenement().getClass());


        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call(getSoapAction(METHOD_NAME), envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                final SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));
                // equalsIgnoreCase accepts true in any case; any other return text, such as false
                // or 1, gives false.
                if (result.getProperty("return").toString().equalsIgnoreCase("true"))
                    retour = true;
                else
                    retour = false;
            }

        } catch (NumberFormatException e) {
            // As in the order calls, only these three exception types are caught; other runtime
            // exceptions, including a missing return child, reach the caller.
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        } catch (IOException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        } catch (XmlPullParserException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return retour;
    }

    /**
     * Searches favourite radiology exams by nature, designation and user, sending codAssurance as
     * codeConvention. Fields are read through getProperty, so a missing one becomes an empty
     * string and the record is still kept.
     */
    public static ArrayList<ExamRad> GetExamRadioFavorisByNature(String nature, String designation, String user, String codAssurance) {
        ArrayList<ExamRad> listFav = new ArrayList<>();
        final String METHOD_NAME = "GetExamRadioFavorisByNature";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("nature", nature);
        request.addProperty("param", designation);
        request.addProperty("user", user);
        request.addProperty("codeConvention", codAssurance);
        // Both trailing filters are always sent as empty strings; callers cannot set them through
        // this method.
        request.addProperty("inclureNonVisible", "");
        request.addProperty("codeNatureAdmission", "");


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    ExamRad examRad = new ExamRad();

                    SoapObject examObj = (SoapObject) result.getProperty(i);

                    // This response names its fields codeExamen and examen, which fill codexam and
                    // desexam; GetExamRadioByFamil reads codexam and desexam directly.
                    examRad.setCodexam(getProperty(examObj, "codeExamen"));
                    examRad.setDesexam(getProperty(examObj, "examen"));
                    examRad.setIdres(getProperty(examObj, "idres"));
                    // Boolean.valueOf of an empty string is false, so a missing necessiteAccordPec
                    // or favoris reads as false.
                    examRad.setNecessiteAccordPec(Boolean.valueOf(getProperty(examObj, "necessiteAccordPec")));
                    examRad.setFavoris(Boolean.valueOf(getProperty(examObj, "favoris")));

                    listFav.add(examRad);
                }

            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listFav;
    }

    /**
     * Lists radiology exams of one family code, sent under the name nature. The mapping matches
     * GetExamRadioByFamil, including Integer.valueOf on nature, which ends the loop on a
     * non-numeric value.
     */
    public static ArrayList<ExamRad> GetEXAMRadioByFamillePlusUtils(String codFam) {
        ArrayList<ExamRad> listFav = new ArrayList<>();
        final String METHOD_NAME = "GetEXAMRadioByFamillePlusUtils";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("nature", codFam);


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    ExamRad examRad = new ExamRad();
                    SoapObject examObj = (SoapObject) result.getProperty(i);
                    examRad.setCodexam(examObj.getProperty("codexam").toString().replace("anyType{}", ""));
                    examRad.setDesexam(examObj.getProperty("desexam").toString().replace("anyType{}", ""));
                    examRad.setFamexam(examObj.getProperty("famexam").toString().replace("anyType{}", ""));
                    examRad.setActif(Boolean.valueOf(examObj.getProperty("actif").toString().replace("anyType{}", "")));
                    examRad.setNature(Integer.valueOf(examObj.getProperty("nature").toString().replace("anyType{}", "")));
                    examRad.setFavoris(Boolean.valueOf(examObj.getProperty("favoris").toString().replace("anyType{}", "")));

                    listFav.add(examRad);

                }

            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return listFav;
    }

    /**
     * Fetches a doctor's favourite radiology exams, sending codeUser as codeMed, nature as type
     * and designation as param. Records are read with the getProperty helper, as in
     * GetExamRadioFavorisByNature, so missing fields do not end the loop.
     */
    public static ArrayList<ExamRad> GetFavorisMedRad(String codeUser, String nature, String designation) {
        final String METHOD_NAME = "GetFavorisMedRad";

        ArrayList<ExamRad> listRadio = new ArrayList<>();

        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("codeMed", codeUser);
        request.addProperty("type", nature);
        request.addProperty("param", designation);


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);

        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    ExamRad c = new ExamRad();

                    SoapObject exRadObj = (SoapObject) result.getProperty(i);

                    c.setCodexam(getProperty(exRadObj, "codeExamen"));
                    c.setDesexam(getProperty(exRadObj, "examen"));
                    c.setIdres(getProperty(exRadObj, "idres"));
                    c.setNecessiteAccordPec(Boolean.valueOf(getProperty(exRadObj, "necessiteAccordPec")));
                    c.setFavoris(Boolean.valueOf(getProperty(exRadObj, "favoris")));

                    listRadio.add(c);
                }


            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listRadio;
    }

    /**
     * Fetches a fixed exam list with an empty request, mapping codexam, desexam, famexam, actif
     * and nature; favoris is not read. A non-numeric nature ends the loop as in
     * GetExamRadioByFamil.
     */
    public static ArrayList<ExamRad> getlistirm() {
        ArrayList<ExamRad> listRadioI = new ArrayList<>();
        final String METHOD_NAME = "getlistirm";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));
                for (int i = 0; i < result.getPropertyCount(); i++) {
                    ExamRad examRad = new ExamRad();

                    SoapObject examObj = (SoapObject) result.getProperty(i);
                    examRad.setCodexam(examObj.getProperty("codexam").toString().replace("anyType{}", ""));
                    examRad.setDesexam(examObj.getProperty("desexam").toString().replace("anyType{}", ""));
                    examRad.setFamexam(examObj.getProperty("famexam").toString().replace("anyType{}", ""));
                    examRad.setActif(Boolean.valueOf(examObj.getProperty("actif").toString().replace("anyType{}", "")));
                    examRad.setNature(Integer.valueOf(examObj.getProperty("nature").toString().replace("anyType{}", "")));

                    listRadioI.add(examRad);

                }


            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listRadioI;
    }

    /**
     * Another exam list without arguments; only codexam, desexam, actif and nature are read, with
     * the same integer parsing of nature.
     */
    public static ArrayList<ExamRad> GetExamIRMtache() {
        ArrayList<ExamRad> listIRMT = new ArrayList<>();
        final String METHOD_NAME = "GetExamIRMtache";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {


                    ExamRad examRad = new ExamRad();
                    SoapObject listTacheObj = (SoapObject) result.getProperty(i);

                    examRad.setCodexam(listTacheObj.getProperty("codexam").toString().replace("anyType{}", ""));
                    examRad.setDesexam(listTacheObj.getProperty("desexam").toString().replace("anyType{}", ""));
                    examRad.setActif(Boolean.valueOf(listTacheObj.getProperty("actif").toString().replace("anyType{}", "")));
                    examRad.setNature(Integer.valueOf(listTacheObj.getProperty("nature").toString().replace("anyType{}", "")));


                    listIRMT.add(examRad);
                }


            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listIRMT;
    }


    /**
     * Calls listeAutreByTypeExamenIsAutre, whose remote name begins with a lower-case l unlike
     * this method, and maps six fields of each child into AutreExamen.
     */
    public static ArrayList<AutreExamen> getListeAutreByTypeExamenIsAutre() {

        ArrayList<AutreExamen> listAutreEx = new ArrayList<>();

        final String METHOD_NAME = "listeAutreByTypeExamenIsAutre";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));


                for (int i = 0; i < result.getPropertyCount(); i++) {
                    AutreExamen examen = new AutreExamen();
                    SoapObject autreExamObj = (SoapObject) result.getProperty(i);
                    examen.setCodeDemande(autreExamObj.getProperty("codeDemande").toString().replace("anyType{}", ""));
                    examen.setCodeExamen(autreExamObj.getProperty("codeExamen").toString().replace("anyType{}", ""));
                    examen.setExamen(autreExamObj.getProperty("examen").toString().replace("anyType{}", ""));
                    examen.setNature(autreExamObj.getProperty("nature").toString().replace("anyType{}", ""));
                    examen.setOrdre(autreExamObj.getProperty("ordre").toString().replace("anyType{}", ""));
                    examen.setTypeExamen(autreExamObj.getProperty("typeExamen").toString().replace("anyType{}", ""));

                    listAutreEx.add(examen);


                }

            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listAutreEx;
    }

    /**
     * Lists endoscopy exams with an empty request; actif and favoris go through Boolean.valueOf,
     * the other eight values are kept as stripped strings.
     */
    public static ArrayList<Endoscopie> GetListEndoscopie() {
        ArrayList<Endoscopie> listEndoscopie = new ArrayList<>();

        final String METHOD_NAME = "GetListEndoscopie";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope
                (WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    Endoscopie endoscopie = new Endoscopie();
                    SoapObject endoObj = (SoapObject) result.getProperty(i);
                    endoscopie.setActif(Boolean.valueOf(endoObj.getProperty("actif").toString().replace("anyType{}", "")));
                    endoscopie.setCodexam(endoObj.getProperty("codexam").toString().replace("anyType{}", ""));
                    endoscopie.setCoeff(endoObj.getProperty("coeff").toString().replace("anyType{}", ""));
                    endoscopie.setDesexam(endoObj.getProperty("desexam").toString().replace("anyType{}", ""));
                    endoscopie.setDuree(endoObj.getProperty("duree").toString().replace("anyType{}", ""));
                    endoscopie.setFamexam(endoObj.getProperty("famexam").toString().replace("anyType{}", ""));
                    endoscopie.setFavoris(Boolean.valueOf(endoObj.getProperty("favoris").toString().replace("anyType{}", "")));
                    // The response key prixendos is stored in the prixhon field.
                    endoscopie.setPrixhon(endoObj.getProperty("prixendos").toString().replace("anyType{}", ""));

                    endoscopie.setUserCreation(endoObj.getProperty("userCreation").toString().replace("anyType{}", ""));
                    endoscopie.setUserModif(endoObj.getProperty("userModif").toString().replace("anyType{}", ""));


                    listEndoscopie.add(endoscopie);
                }

            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listEndoscopie;
    }


    /**
     * Same AutreExamen mapping as getListeAutreByTypeExamenIsAutre, but the request carries the
     * caller's typeExamen string as its filter.
     */
    public static ArrayList<AutreExamen> GetListAutreByTypeExamen(String typeExamen) {


        ArrayList<AutreExamen> examenList = new ArrayList<>();
        final String METHOD_NAME = "GetListAutreByTypeExamen";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request

        request.addProperty("typeExamen", typeExamen);

        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    AutreExamen examen = new AutreExamen();
                    SoapObject autreExamObj = (SoapObject) result.getProperty(i);
                    examen.setCodeDemande(autreExamObj.getProperty("codeDemande").toString().replace("anyType{}", ""));
                    examen.setCodeExamen(autreExamObj.getProperty("codeExamen").toString().replace("anyType{}", ""));
                    examen.setExamen(autreExamObj.getProperty("examen").toString().replace("anyType{}", ""));
                    examen.setNature(autreExamObj.getProperty("nature").toString().replace("anyType{}", ""));
                    examen.setOrdre(autreExamObj.getProperty("ordre").toString().replace("anyType{}", ""));
                    examen.setTypeExamen(autreExamObj.getProperty("typeExamen").toString().replace("anyType{}", ""));

                    examenList.add(examen);


                }

            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return examenList;

    }

    /**
     * Lab exam list without arguments, mapped onto AutreExamen with only two fields; codeDemande,
     * nature, ordre and typeExamen stay unset.
     */
    public static ArrayList<AutreExamen> GetEXAMLABOByFamilleRecherche() {
        ArrayList<AutreExamen> examelabo = new ArrayList<>();
        final String METHOD_NAME = "GetEXAMLABOByFamilleRecherche";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    AutreExamen examen = new AutreExamen();
                    SoapObject autreExamObj = (SoapObject) result.getProperty(i);

                    // The response's codeDemande goes into codeExamen and its designation into
                    // examen.
                    examen.setCodeExamen(autreExamObj.getProperty("codeDemande").toString().replace("anyType{}", ""));
                    examen.setExamen(autreExamObj.getProperty("designation").toString().replace("anyType{}", ""));

                    examelabo.add(examen);


                }

            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return examelabo;
    }

    /**
     * Cardiac exploration list without arguments, mapped into seven ExamExploration fields; actif
     * reads true only when its text is true in any case.
     */
    public static ArrayList<ExamExploration> getlistExamexplorationCardiaque() {
        ArrayList<ExamExploration> listExamEXP = new ArrayList<>();
        final String METHOD_NAME = "getlistExamexplorationCardiaque";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    ExamExploration examExploration = new ExamExploration();
                    SoapObject examexpl = (SoapObject) result.getProperty(i);
                    examExploration.setActif(Boolean.valueOf(examexpl.getProperty("actif").toString().replace("anyType{}", "")));
                    examExploration.setCodexam(examexpl.getProperty("codexam").toString().replace("anyType{}", ""));
                    examExploration.setDesexam(examexpl.getProperty("desexam").toString().replace("anyType{}", ""));
                    examExploration.setFamexam(examexpl.getProperty("famexam").toString().replace("anyType{}", ""));
                    examExploration.setNat(examexpl.getProperty("nat").toString().replace("anyType{}", ""));
                    examExploration.setUserCreation(examexpl.getProperty("userCreation").toString().replace("anyType{}", ""));
                    examExploration.setUserModif(examexpl.getProperty("userModif").toString().replace("anyType{}", ""));

                    listExamEXP.add(examExploration);


                }

            }

        } catch (Exception e) {

            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listExamEXP;
    }

    /**
     * Creates a nursing task plan from scalar values plus one listeCode per DetailsTacheInfirmer
     * and returns the server's boolean reply. observation is sent under the name details, and
     * information under the name observation.
     */
    public static Boolean ValidateAjoutPlanificationTacheInfirmier(String dateP, String heureSelect,
                                                                   String numDoss, String observation, String typeChoisi,
                                                                   String codemedecin, String usercreate,
                                                                   ArrayList<DetailsTacheInfirmer> TabdetTacheInfirmier, String information
    ) {
        Boolean retour = false;

        String METHOD_NAME = "ValidateAjoutPlanificationTacheInfirmier";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("date", dateP);
        request.addProperty("heurTache", heureSelect);
        // Numdoss starts with a capital N for this operation, unlike numDoss or numdoss elsewhere.
        request.addProperty("Numdoss", numDoss);
        request.addProperty("details", observation);
        request.addProperty("typeChoisi", typeChoisi);
        request.addProperty("codeMed", codemedecin);
        request.addProperty("userCreate", usercreate);
        request.addProperty("observation", information);

        // Each detail adds its code as a repeated listeCode element in list order: two details
        // give two listeCode elements, an empty list none. A null list throws before the try
        // block.
        for (DetailsTacheInfirmer a : TabdetTacheInfirmier) {
            request.addProperty("listeCode", a.getCode());
        }
        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope
                (WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));
                // Boolean.valueOf gives true only for true in any case; a missing return child
                // throws, is caught, and leaves false.
                retour = Boolean.valueOf(result.getProperty("return").toString());

            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return retour;
    }

    /**
     * Returns planned nursing tasks filtered by the caller's type and etat, keeping only records
     * whose type is one of ten fixed labels. Each kept record also gets a calendar value built
     * from its task date and hour.
     */
    public static ArrayList<Planificationtacheinfirmier> getPlanificationTacheInfirmierByNumDossAndType(String
                                                                                                                numdoss, String type, String etat) {
        ArrayList<Planificationtacheinfirmier> listPlani = new ArrayList<>();
        String METHOD_NAME = "getPlanificationTacheInfirmierByNumDossAndType";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("numDoss", numdoss);
        request.addProperty("type", type);

        request.addProperty("etat", etat);


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                final SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    SoapObject planiObj = (SoapObject) result.getProperty(i);
                    // The type is read first so the switch can decide whether to build a record at
                    // all.
                    String type1 = planiObj.getProperty("type").toString().replace("anyType{}", "");
                    // A String switch compares with equals, so a label must match exactly, accents
                    // and case included; Arret Traitement without the accent, or any other type,
                    // falls to default and is skipped.
                    switch (type1) {

                        case "Arrêt Traitement":
                        case "Arrêt Perfusion":
                        case "Arrêt Sortie":
                        case "Arrêt Surveillance":
                        case "Autre":
                        case "Endos":
                        case "Irm":
                        case "Labo":
                        case "Explo":
                        case "Radio":


                            Planificationtacheinfirmier planiche = new Planificationtacheinfirmier();
                            planiche.setId(planiObj.getProperty("id").toString().replace("anyType{}", ""));
                            planiche.setDate(planiObj.getProperty("date").toString().replace("anyType{}", ""));
                            planiche.setDatetache(planiObj.getProperty("datetache").toString().replace("anyType{}", ""));
                            planiche.setHeurtache(planiObj.getProperty("heurtache").toString().replace("anyType{}", ""));
                            planiche.setType(planiObj.getProperty("type").toString().replace("anyType{}", ""));
                            planiche.setDetails(planiObj.getProperty("details").toString().replace("anyType{}", ""));
                            planiche.setCodeMedecin(planiObj.getProperty("codeMedecin").toString().replace("anyType{}", ""));
                            planiche.setUserCreate(planiObj.getProperty("userCreate").toString().replace("anyType{}", ""));
                            planiche.setEtat(planiObj.getProperty("etat").toString().replace("anyType{}", ""));
                            planiche.setNumeroDossier(planiObj.getProperty("numeroDossier").toString().replace("anyType{}", ""));
                            planiche.setCodeExamen(planiObj.getProperty("codeExamen").toString().replace("anyType{}", ""));
                            planiche.setListCode(planiObj.getProperty("listCode").toString().replace("anyType{}", ""));
                            planiche.setDateRealisation(planiObj.getProperty("dateRealisation").toString().replace("anyType{}", ""));
                            planiche.setUserRealise(planiObj.getProperty("userRealise").toString().replace("anyType{}", ""));
                            planiche.setDateDelete(planiObj.getProperty("dateDelete").toString().replace("anyType{}", ""));
                            planiche.setUserDelete(planiObj.getProperty("userDelete").toString().replace("anyType{}", ""));
                            planiche.setObservation(planiObj.getProperty("observation").toString().replace("anyType{}", ""));
                            // TacheInfirmierFunction.getDateCalender receives the date and hour
                            // strings, re-read and stripped again here rather than taken from the
                            // fields set above.
                            planiche.setDatetacheCalendar(TacheInfirmierFunction.getDateCalender(planiObj.getProperty("datetache").toString().replace("anyType{}", ""),
                                    planiObj.getProperty("heurtache").toString().replace("anyType{}", "")));

                            listPlani.add(planiche);
                            break;
                        default:
                            break;
                    }


                }

            }


        } catch (Exception e) {


            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listPlani;
    }

    /**
     * Replaces all details of the task plan identified by id, sending the same kind of values as
     * ValidateAjoutPlanificationTacheInfirmier plus the id and the acting user, and returns the
     * server's boolean reply.
     */
    public static Boolean UpdateAllDetailsPlanificationTacheInfirmier(String id, String numdoss,
                                                                      String date, String type,
                                                                      String details, String user, String heurTache,
                                                                      ArrayList<DetailsTacheInfirmer> listDetail, String codeMed, String observation) {
        Boolean retour = false;

        String METHOD_NAME = "UpdateAllDetailsPlanificationTacheInfirmier";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("id", id);
        request.addProperty("Numdoss", numdoss);
        request.addProperty("date", date);
        request.addProperty("type", type);
        request.addProperty("details", details);
        request.addProperty("user", user);
        request.addProperty("heurTache", heurTache);
        request.addProperty("codeMed", codeMed);
        request.addProperty("observation", observation);

        // One listeCode per detail, in list order; an empty list sends none, and a null list
        // throws before the try block.
        for (DetailsTacheInfirmer a : listDetail) {
            request.addProperty("listeCode", a.getCode());
        }
        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope
                (WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;

                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));
                retour = Boolean.valueOf(result.getProperty("return").toString());

            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return retour;
    }

    /**
     * Sends one task plan's id, a new state, a detail text and the acting user, and returns true
     * only when the reply's return text is true in any case.
     */
    public static Boolean UpdatePlanificationTacheInfirmier(String id, String etate, String detail, String user) {
        Boolean retour = false;

        String METHOD_NAME = "UpdatePlanificationTacheInfirmier";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("id", id);
        request.addProperty("etat", etate);
        request.addProperty("detail", detail);
        request.addProperty("user", user);

        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope
                (WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;

                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));
                retour = Boolean.valueOf(result.getProperty("return").toString());

            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return retour;
    }

    /**
     * Lists the nurse observations of a file, sent under the positional name arg0, and builds a
     * calendar value from each observation's date and hour.
     */
    public static ArrayList<ObservationInfirmierModel> getObservationInfirmierByNumDoss(String
                                                                                                numdoss) {
        ArrayList<ObservationInfirmierModel> lOIN = new ArrayList<>();
        String METHOD_NAME = "getObservationInfirmierByNumDoss";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // passer les param d'entré dans l'object Request
        request.addProperty("arg0", numdoss);

        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope
                (WebServiceMedecinEventsService.SOAP_VERSION);

        envelope.setOutputSoapObject(request);

        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;

                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                final SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    SoapObject craObj = (SoapObject) result.getProperty(i);


                    ObservationInfirmierModel ObsInf = new ObservationInfirmierModel();

                    ObsInf.setCodeInfirmier(craObj.getProperty("codeInfirmier").toString().replace("anyType{}", ""));
                    ObsInf.setDateObservation(craObj.getProperty("dateObservation").toString().replace("anyType{}", ""));
                    ObsInf.setEtat(craObj.getProperty("etat").toString().replace("anyType{}", ""));
                    ObsInf.setNumeroDossier(craObj.getProperty("numeroDossier").toString().replace("anyType{}", ""));
                    ObsInf.setObservation(craObj.getProperty("observation").toString().replace("anyType{}", ""));

                    // heureObservation is read twice, once for the calendar value and once for the
                    // plain field below.
                    ObsInf.setDateObservationCalendar(TacheInfirmierFunction.getDateCalender(craObj.getProperty("dateObservation").toString().replace("anyType{}", ""),
                            craObj.getProperty("heureObservation").toString().replace("anyType{}", "")));
                    ObsInf.setHeureObservation(craObj.getProperty("heureObservation").toString().replace("anyType{}", ""));
                    ObsInf.setNumOpe(craObj.getProperty("numOpe").toString().replace("anyType{}", ""));


                    lOIN.add(ObsInf);
                }

            }


        } catch (Exception e) {


            MessageLog.CatchMessage(new Exception().getStackTrace(), e);

        }
        return lOIN;
    }

    /**
     * Sends one ObservationInfirmierModel as the typed argument arg0, with a quoted SOAPAction
     * from getSoapAction, and returns whether the reply's return text reads as true.
     */
    public static Boolean createObservationInfirmier(ObservationInfirmierModel
                                                             observationInfirmierModel) {
        Boolean retour = false;
        final String METHOD_NAME = "createObservationInfirmier";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo property;
        property = new PropertyInfo();
        property.setName("arg0");
        property.setValue(observationInfirmierModel);
        // A null model throws NullPointerException at getClass, before the try block, and reaches
        // the caller.
        property.setType(observationInfirmierModel.getClass());
        request.addProperty(property);
        MessageLog.MessageInfo(new Exception().getStackTrace(), String.valueOf("req " + request.toString()));


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        // Registers the model class under NAMESPACE so the argument is written with the
        // ObservationInfirmierModel type name.
        envelope.addMapping(NAMESPACE, "ObservationInfirmierModel", new ObservationInfirmierModel().getClass());


        try {
            WebServiceMedecinEventsService.androidHttpTransportMES.call(getSoapAction(METHOD_NAME), envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));
                // Comparing the parsed Boolean with false gives true exactly when the text is true
                // in any case; any other text leaves false.
                retour = Boolean.valueOf(result.getProperty("return").toString()).booleanValue() != false;

            }

        } catch (NumberFormatException e) {
            // Only these three exception types are handled here; other runtime exceptions,
            // including a missing return child, reach the caller.
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        } catch (IOException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        } catch (XmlPullParserException e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return retour;
    }

    /**
     * Lists the biology natures available to a user, sent as arg0, reading seven fields per record
     * through getProperty so a missing field becomes an empty string.
     */
    public static ArrayList<NatureBio> GetAllNatureBio(String user) {
        ArrayList<NatureBio> listNatureB = new ArrayList<>();
        final String METHOD_NAME = "GetAllNatureBio";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("arg0", user);


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);


        try {
            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    SoapObject natObj = (SoapObject) result.getProperty(i);
                    NatureBio c = new NatureBio();
                    c.setCodMed(getProperty(natObj, "codMed".replace("anyType{}", "")));
                    c.setCode(getProperty(natObj, "code".replace("anyType{}", "")));
                    c.setDesignation(getProperty(natObj, "designation".replace("anyType{}", "")));
                    c.setPardefault(getProperty(natObj, "pardefault".replace("anyType{}", "")));
                    c.setPourcent(getProperty(natObj, "pourcent".replace("anyType{}", "")));
                    c.setPrestationCorr(getProperty(natObj, "prestationCorr".replace("anyType{}", "")));
                    c.setType(getProperty(natObj, "type".replace("anyType{}", "")));


                    listNatureB.add(c);

                }

            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return listNatureB;
    }

    /**
     * Searches lab exams by nature and text. nature and codePrestationCorr go out under the
     * positional names arg1 and arg2, while param keeps its own name; each record is read through
     * getProperty.
     */
    public static ArrayList<ExamLabo> getListaExamLaboByNatureLikeParam(String nature, String param, String codePrestationCorr) {
        ArrayList<ExamLabo> listaExamlabo = new ArrayList<>();

        final String METHOD_NAME = "getListaExamLaboByNatureLikeParam";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("arg1", nature);
        request.addProperty("arg2", codePrestationCorr);
        request.addProperty("param", param);
        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));

        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {
            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    SoapObject natObj = (SoapObject) result.getProperty(i);

                    ExamLabo c = new ExamLabo();

                    c.setCodeExamen(getProperty(natObj, "codeExamen".replace("anyType{}", "")));
                    c.setExamen(getProperty(natObj, "examen".replace("anyType{}", "")));
                    c.setIdres(getProperty(natObj, "idres".replace("anyType{}", "")));
                    c.setNature(getProperty(natObj, "nature".replace("anyType{}", "")));
                    c.setNecessiteAccordPec(Boolean.valueOf(getProperty(natObj, "necessiteAccordPec".replace("anyType{}", ""))));

                    listaExamlabo.add(c);

                }

            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return listaExamlabo;

    }

    /**
     * Same ExamLabo mapping, filtered by p, nature and param; p is passed through as given.
     */
    public static ArrayList<ExamLabo> GetListLExamenUtilise(String p, String nature, String param) {


        ArrayList<ExamLabo> listaExamlabo = new ArrayList<>();

        final String METHOD_NAME = "GetListLExamenUtilise";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("p", p);
        request.addProperty("nature", nature);
        request.addProperty("param", param);

        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));

        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {
            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    SoapObject natObj = (SoapObject) result.getProperty(i);

                    ExamLabo c = new ExamLabo();

                    c.setCodeExamen(getProperty(natObj, "codeExamen".replace("anyType{}", "")));
                    c.setExamen(getProperty(natObj, "examen".replace("anyType{}", "")));
                    c.setIdres(getProperty(natObj, "idres".replace("anyType{}", "")));
                    c.setNature(getProperty(natObj, "nature".replace("anyType{}", "")));
                    c.setNecessiteAccordPec(Boolean.valueOf(getProperty(natObj, "necessiteAccordPec".replace("anyType{}", ""))));

                    listaExamlabo.add(c);

                }

            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return listaExamlabo;
    }

    /**
     * Same ExamLabo mapping for a nature and a search text, sent as nature and param.
     */
    public static ArrayList<ExamLabo> GetMaquetteByNature(String nature, String param) {
        ArrayList<ExamLabo> listaExamlabo = new ArrayList<>();
        final String METHOD_NAME = "GetMaquetteByNature";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("nature", nature);
        request.addProperty("param", param);
        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));

        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {
            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    SoapObject natObj = (SoapObject) result.getProperty(i);

                    ExamLabo c = new ExamLabo();

                    c.setCodeExamen(getProperty(natObj, "codeExamen".replace("anyType{}", "")));
                    c.setExamen(getProperty(natObj, "examen".replace("anyType{}", "")));
                    c.setIdres(getProperty(natObj, "idres".replace("anyType{}", "")));
                    c.setNature(getProperty(natObj, "nature".replace("anyType{}", "")));
                    c.setNecessiteAccordPec(Boolean.valueOf(getProperty(natObj, "necessiteAccordPec".replace("anyType{}", ""))));

                    listaExamlabo.add(c);


                }

            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return listaExamlabo;
    }

    /**
     * Same ExamLabo mapping again, filtered by code, nature and param.
     */
    public static ArrayList<ExamLabo> GetDetPlanLaboByCodPanAndParam(String code, String nature, String param) {

        ArrayList<ExamLabo> listaExamlabo = new ArrayList<>();

        final String METHOD_NAME = "GetDetPlanLaboByCodPanAndParam";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("code", code);
        request.addProperty("nature", nature);
        request.addProperty("param", param);


        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));

        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {
            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    SoapObject natObj = (SoapObject) result.getProperty(i);

                    ExamLabo c = new ExamLabo();

                    c.setCodeExamen(getProperty(natObj, "codeExamen".replace("anyType{}", "")));
                    c.setExamen(getProperty(natObj, "examen".replace("anyType{}", "")));
                    c.setIdres(getProperty(natObj, "idres".replace("anyType{}", "")));
                    c.setNature(getProperty(natObj, "nature"));
                    c.setNecessiteAccordPec(Boolean.valueOf(getProperty(natObj, "necessiteAccordPec".replace("anyType{}", ""))));


                    listaExamlabo.add(c);


                }

            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return listaExamlabo;
    }


    /**
     * Sends an exam request header adm, each DetailsDemandeExamen as a repeated arg1 element, and
     * codeInfirmier as arg2, then returns the server's return text, or the string false when
     * nothing was read.
     */
    public static String createDemandeExamen(DemandeExamen adm, List<DetailsDemandeExamen> lexam, String codeInfirmier) {
        String retour = "false";
        final String METHOD_NAME = "CreateDemandeExamen";
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo property;
        property = new PropertyInfo();
        property.setName("adm");
        property.setValue(adm);
        property.setType(adm.getClass());
        request.addProperty(property);
        // One arg1 element per detail, in list order: three details give three arg1 elements
        // between adm and arg2.
        for (int i = 0; i < lexam.size(); i++) {
            property = new PropertyInfo();
            property.setName("arg1");
            property.setValue(lexam.get(i));
            property.setType(lexam.getClass());
            request.addProperty(property);
        }
        // codeInfirmier is added after all arg1 elements, so it is the last child of the request.
        request.addProperty("arg2", codeInfirmier);
        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));


        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(WebServiceMedecinEventsService.SOAP_VERSION);
        // DemandeExamen, DetailsDemandeExamen and DegreDemande are all mapped under NAMESPACE so
        // each typed value in the request is written with its type name.
        envelope.addMapping(NAMESPACE, "DemandeExamen", new DemandeExamen().getClass());
        envelope.addMapping(NAMESPACE, "DetailsDemandeExamen", new DetailsDemandeExamen().getClass());
        envelope.addMapping(NAMESPACE, "DegreDemande", new DegreDemande().getClass());


        envelope.setOutputSoapObject(request);
        try {
            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                final SoapFault fault = (SoapFault) envelope.bodyIn;
                String derreurDetectee = fault.faultstring;

                MessageLog.MessageError(new Exception().getStackTrace(), derreurDetectee);
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));
                // The reply's return text is returned unchanged; a missing return child throws, is
                // caught, and leaves the string false.
                retour = result.getProperty("return").toString();


            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return retour;
    }

    /**
     * Reads a named child as text with the empty marker removed, and returns an empty string when
     * the lookup or conversion throws, after printing the stack trace. A record without idres thus
     * gives an empty idres instead of ending the caller's loop.
     */
    public static String getProperty(SoapObject ps, String property) {
        try {
            return ps.getProperty(property).toString().replace("anyType{}", "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Builds a SOAPAction from the namespace text followed by the method name, wrapped in double
     * quote characters. Only AjoutEvenement and createObservationInfirmier use it. The namespace
     * is written out here separately from NAMESPACE, so the two have to be changed together.
     */
    public static String getSoapAction(String method) {
        return "\"http://service.dmi.ixsalin.com/" + method + "\"";
    }
}
