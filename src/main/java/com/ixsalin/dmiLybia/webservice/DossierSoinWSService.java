/*
 * Wraps a remote SOAP care-record service in static calls that turn its XML replies into the app's
 * model objects or plain strings. Connection must run first: it points the one shared
 * HttpTransportSE at the service URL and installs the process-wide Authenticator that answers the
 * service's login challenge. Every other method follows the same path: build a request in
 * NAMESPACE with named properties, send it through the shared transport with an empty SOAP action,
 * log and drop a SoapFault, or otherwise read the body's children. No method lets an exception
 * reach its caller; each logs it and returns its default, so an empty list, empty string, blank
 * object or false can mean either no data or a failed call.
 */
package com.ixsalin.dmiLybia.webservice;

import android.content.Context;
import android.net.Uri;

import com.ixsalin.dmiLybia.model.AlerteSigneClinique;
import com.ixsalin.dmiLybia.model.Authentification;
import com.ixsalin.dmiLybia.model.Bloc;
import com.ixsalin.dmiLybia.model.CodeFeuille;
import com.ixsalin.dmiLybia.model.ConsigneAudio;
import com.ixsalin.dmiLybia.model.Etage;
import com.ixsalin.dmiLybia.model.FeuilleSoin;
import com.ixsalin.dmiLybia.model.InfoPatient;
import com.ixsalin.dmiLybia.model.Medecin;
import com.ixsalin.dmiLybia.model.Passage;
import com.ixsalin.dmiLybia.model.Pdf;
import com.ixsalin.dmiLybia.model.Regime;
import com.ixsalin.dmiLybia.model.SigneClinique;
import com.ixsalin.dmiLybia.model.Specialite;
import com.ixsalin.dmiLybia.model.Tracedt;
import com.ixsalin.dmiLybia.model.Traitement;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * All state is static, so every caller shares one endpoint and one debug flag. Each method blocks
 * on network I/O, so it belongs off Android's main thread.
 */
public class DossierSoinWSService {


    /**
     * Starts with an empty URL, so a method called before Connection has no endpoint, fails inside
     * its try and returns its default. Connection replaces the instance rather than changing it,
     * so a later call to Connection moves every method to the new server.
     */
    public static HttpTransportSE androidHttpTransportDS = new HttpTransportSE("");
    /**
     * Namespace given to every request element built below.
     */
    public static final String NAMESPACE = "http://service.dmi.ixsalin.com/";
    /**
     * Passed to every SoapSerializationEnvelope, so all requests and replies use the same envelope
     * version.
     */
    public static final int SOAP_VERSION = 110;


    /**
     * Builds the endpoint by appending the service path and the wsdl query to the caller's base
     * URL. It must run before any other method, and again whenever the server changes, because it
     * both replaces the transport and reinstalls the authenticator.
     */
    public static void Connection(String url) {

        // url is used as given, so a trailing slash on it gives a double slash before dmi-core,
        // and a missing scheme leaves Uri.parse with no host to compare against below.
        final String SOAP_ADR = url + "/dmi-core/DossierSoinWSService?wsdl";

        androidHttpTransportDS = new HttpTransportSE(SOAP_ADR);

        // Authenticator.setDefault is global to the process, so this authenticator is consulted
        // for any HTTP connection the app opens, not only this service. Each call to Connection
        // replaces the previous one.
        Authenticator.setDefault(new Authenticator() {

            protected PasswordAuthentication getPasswordAuthentication() {
                // Only a challenge from the service's own host gets the credentials.
                if (!getRequestingHost().equalsIgnoreCase(Uri.parse(SOAP_ADR).getHost())) {
                    // Returning null leaves the challenge unanswered, so a host other than the
                    // service's gets no credentials.
                    return null;
                }
                // Only the host name is compared, case-insensitively; port and scheme are not, so
                // any service on the same host name is given this pair.
                return new PasswordAuthentication
                        ("adminWS",
                                "YOUR_PASSWORD".toCharArray());
            }

        });
    }

    /**
     * Fetches clinical-sign readings for a dossier, a sheet date, a nature and a type, and returns
     * them in the order the server sent them. The caller's dateFeuille travels as dateFin and
     * codeSigneClinique as codeType. Each child element of the reply becomes one SigneClinique.
     */
    public static ArrayList<SigneClinique> findSigneClinique(String numDoss, String dateFeuille, String nature,
                                                             String codeSigneClinique) {

        ArrayList<SigneClinique> listSigneClinique = new ArrayList();
        SoapObject request = new SoapObject(NAMESPACE, "GetSigneClinique");

        request.addProperty("numdoss", numDoss);
        request.addProperty("dateFin", dateFeuille);
        request.addProperty("nature", nature);
        request.addProperty("codeType", codeSigneClinique);


        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            String SOAP_ACTION = "";

            // Sends over the shared transport; an I/O or parse failure here jumps to the catch and
            // the method returns the still-empty list.
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;

            // A fault is only logged; the caller still gets an empty list and cannot tell it apart
            // from a dossier with no readings.
            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response = (SoapObject) soapEnvelope.bodyIn;

                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));


                // Each child must be a SoapObject holding codeType, date, designation and
                // quantite. If one is missing, the lookup throws and the catch returns only the
                // items built before it. Example: with three children where the second lacks
                // quantite, only the first is returned.
                for (int i = 0; i < response.getPropertyCount(); ++i) {

                    SoapObject ic = (SoapObject) response.getProperty(i);
                    SigneClinique sigCli = new SigneClinique();

                    sigCli.setcodeType(ic.getProperty("codeType").toString());
                    sigCli.setdate(ic.getProperty("date").toString());
                    sigCli.setdesignation(ic.getProperty("designation").toString());
                    sigCli.setQuantite(ic.getProperty("quantite").toString());
                    // numDoss comes from the argument, so every item carries the requested dossier
                    // whatever the reply holds.
                    sigCli.setNumdoss(numDoss);

                    listSigneClinique.add(sigCli);
                }
            }
        } catch (Exception e) {
            // Any exception, including a failed cast of bodyIn, is logged here, and the list is
            // returned with whatever was added before it.
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return listSigneClinique;

    }

    /**
     * Fetches sign alerts for a dossier, sheet date and nature, and fills each AlerteSigneClinique
     * with the same four fields as findSigneClinique. Unlike that method, it sends dateFeuille
     * under its own name and builds the list in reverse reply order.
     */
    public static ArrayList<AlerteSigneClinique> getAlerteSigneClinique(String numDoss, String dateFeuille, String nature) {

        ArrayList<AlerteSigneClinique> listAlerteSigneClinique = new ArrayList();
        SoapObject request = new SoapObject(NAMESPACE, "GetAlerteSigneClinique");


        request.addProperty("numdoss", numDoss);
        request.addProperty("dateFeuille", dateFeuille);
        request.addProperty("nature", nature);


        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            String SOAP_ACTION = "";

            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;

                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);

            } else {
                SoapObject response = (SoapObject) soapEnvelope.bodyIn;

                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                int variable = response.getPropertyCount();


                // Walks from the last child to the first, so the list is the reply reversed:
                // children A, B, C give C, B, A. With zero children, variable is 0 and the loop
                // does not run. A failing child stops the walk, leaving only the children that
                // come after it in the reply.
                for (int i = variable - 1; i >= 0; --i) {

                    SoapObject ic = (SoapObject) response.getProperty(i);
                    AlerteSigneClinique alertSigCli = new AlerteSigneClinique();

                    alertSigCli.setcodeType(ic.getProperty("codeType").toString());
                    alertSigCli.setdate(ic.getProperty("date").toString());
                    alertSigCli.setdesignation(ic.getProperty("designation").toString());
                    alertSigCli.setQuantite(ic.getProperty("quantite").toString());
                    alertSigCli.setNumdoss(numDoss);

                    listAlerteSigneClinique.add(alertSigCli);
                }
                List<AlerteSigneClinique> rl = new ArrayList( listAlerteSigneClinique );
                Collections.reverse(rl);
            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        // The list returned is listAlerteSigneClinique, already in reversed reply order.
        return listAlerteSigneClinique;
    }

    /**
     * Fetches the diet entries for a dossier, sheet date and nature. Each reply element gives a
     * codeRegime and a designation, and each item is stamped with the requested numDoss.
     */
    public static ArrayList<Regime> GetListRegime(String numDoss, String dateFeuille, String nature) {

        ArrayList<Regime> listRegime = new ArrayList();
        SoapObject request = new SoapObject(NAMESPACE, "GetListRegime");


        request.addProperty("numdoss", numDoss);
        request.addProperty("dateFeuille", dateFeuille);
        request.addProperty("nature", nature);


        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            String SOAP_ACTION = "";

            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);

            } else {
                SoapObject response = (SoapObject) soapEnvelope.bodyIn;

                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));


                for (int i = 0; i < response.getPropertyCount(); ++i) {

                    SoapObject ic = (SoapObject) response.getProperty(i);
                    Regime regime = new Regime();
                    // Fills setcodeRegime from codeRegime, whereas searchRegimeEtage fills setcode
                    // from code, so the two lists populate different fields of Regime.
                    regime.setcodeRegime(ic.getProperty("codeRegime").toString());
                    regime.setDesignation(ic.getProperty("designation").toString());
                    regime.setNumdoss(numDoss);

                    listRegime.add(regime);
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return listRegime;
    }

    /**
     * Asks the server for the current sheet date with a request that has no properties, and
     * returns it as text. It returns an empty string on a fault or a failure.
     */
    public static String GetDateFeuille() {

        String responseDateFeuille = "";
        SoapObject request = new SoapObject(NAMESPACE, "GetDateFeuille");

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                // Expects the body's first value to be a simple value; if the server sends a
                // structured element, the cast throws and the method returns the empty string.
                SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();

                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));


                // toString on the primitive yields its raw text with no cleanup.
                responseDateFeuille = response.toString();

            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return responseDateFeuille;
    }

    /**
     * Asks the server for PDFs for a request number and returns one Pdf per reply element, each
     * holding that element's text. Only numDemande is sent; codCli never leaves the device and is
     * only copied onto every item.
     */
    public static ArrayList<Pdf> creationPDF( String numDemande, String codCli) {

        ArrayList<Pdf> listPdf = new ArrayList();
        SoapObject request = new SoapObject(NAMESPACE, "creationPDF");

         request.addProperty("numDemande", numDemande);


        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);

            } else {

                SoapObject response = (SoapObject) soapEnvelope.bodyIn;

                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));


                for (int i = 0; i < response.getPropertyCount(); ++i) {

                    Pdf pdf = new Pdf();

                    // Children are read by position and their toString is taken without a cast, so
                    // this loop does not throw on a child's shape the way the named lookups
                    // elsewhere do.
                    pdf.setPdf(response.getProperty(i).toString());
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
     * Sends a login with its old and new password and returns the server's answer as text. An
     * empty string means a fault, a failure or a reply with no children.
     */
    public static String ChangerMot2Passe(String Login,String AncienMdp,String NewMdp) {

        String responseChangePin = "";
        SoapObject request = new SoapObject(NAMESPACE, "ChangerMot2Passe");

        request.addProperty("Login",Login);
        request.addProperty("AncienMdp",AncienMdp);
        request.addProperty("NewMdp",NewMdp);

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response = (SoapObject) soapEnvelope.bodyIn;

                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));


                // Each pass overwrites the previous value, so only the last child's text is
                // returned; with children X then Y, the result is Y.
                for (int i = 0; i < response.getPropertyCount(); ++i) {

                   responseChangePin = response.getProperty(i).toString();
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return responseChangePin;
    }

    /**
     * Replaces a user's PIN given the old one, and returns the server's text answer. As in
     * ChangerMot2Passe, only the last reply child counts.
     */
    public static String UpdateCodePinByUserName(String userName,String AnciencodePin,String codePin) {

        String responsechangerCodePin = "";
        SoapObject request = new SoapObject(NAMESPACE, "UpdateCodePinByUserName");

        request.addProperty("userName",userName);
        request.addProperty("AnciencodePin",AnciencodePin);
        request.addProperty("codePin",codePin);

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response = (SoapObject) soapEnvelope.bodyIn;

                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));


                for (int i = 0; i < response.getPropertyCount(); ++i) {

                    responsechangerCodePin = response.getProperty(i).toString();
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return responsechangerCodePin;
    }

    /**
     * Sets a PIN for a user without sending an old value. Returns the last reply child's text, or
     * an empty string.
     */
    public static String AjoutCodePinByUserName(String userName, String codePin) {

        String responseajoutCodePin = "";
        SoapObject request = new SoapObject(NAMESPACE, "AjoutCodePinByUserName");

        request.addProperty("userName",userName);
        request.addProperty("codePin",codePin);

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response = (SoapObject) soapEnvelope.bodyIn;

                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));


                for (int i = 0; i < response.getPropertyCount(); ++i) {

                    responseajoutCodePin = response.getProperty(i).toString();
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return responseajoutCodePin;
    }



    /**
     * Asks whether a dossier has an exit authorisation and reduces the single simple reply to a
     * Boolean.
     */
    public static Boolean HasPatientAutorisSorti(String numDoss) {

        String responseHasPatAuthor = "";
        SoapObject request = new SoapObject(NAMESPACE, "HasPatientAutorisSorti");

        request.addProperty("numDoss", numDoss);

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();

                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                responseHasPatAuthor = response.toString();
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        // Only the text true, in any letter case, gives true. A fault, a failure or any other
        // text, such as 1, gives false, because the string starts empty. The result is autoboxed
        // from a primitive, so it is never null.
        return responseHasPatAuthor.equalsIgnoreCase("true");
    }

    /**
     * Reads one DMI parameter through the same GetParamDMIByCode operation as the method below,
     * with the code fixed to HeureDebutFeuille.
     */
    public static String findByCode() {

        String codeRetour = "";

        SoapObject request = new SoapObject(NAMESPACE, "GetParamDMIByCode");

        // The code is a constant, so every call reads the same parameter.
        request.addProperty("code", "HeureDebutFeuille");

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;
            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;

                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {

                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                for (int i = 0; i < response.getPropertyCount(); ++i) {

                    SoapObject ic = (SoapObject) response.getProperty(i);
                    // Keeps the valeur of the last reply element and removes any anyType{} text,
                    // so a value printed only as that marker becomes an empty string.
                    codeRetour = ic.getProperty("valeur").toString().replace("anyType{}", "");
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return codeRetour;
    }

    /**
     * General form of findByCode for any parameter code. Returns the cleaned valeur of the last
     * reply element.
     */
    public static String GetParamDMIByCode(String code) {

        String codeRetour = "";

        SoapObject request = new SoapObject(NAMESPACE, "GetParamDMIByCode");

        request.addProperty("code", code);

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;
            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {

                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                // With no children, codeRetour stays empty, which looks the same to the caller as
                // a fault or failure.
                for (int i = 0; i < response.getPropertyCount(); ++i) {

                    SoapObject ic = (SoapObject) response.getProperty(i);
                    codeRetour = ic.getProperty("valeur").toString().replace("anyType{}", "");
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return codeRetour;
    }

    /**
     * Checks a username and password with the server and copies the matching user's fields into a
     * new Authentification. The object is returned even on failure, so callers must inspect its
     * fields, such as userName, to tell whether the login worked. On a fault or an empty reply,
     * the fields stay as the constructor left them.
     */
    public static Authentification GetAuthentification(String username, String password) {

        Authentification u = new Authentification();

        try {

            SoapObject request = new SoapObject(NAMESPACE, "Authentification");
            request.addProperty("username", username);
            request.addProperty("password", password);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
            soapEnvelope.setOutputSoapObject(request);

            try {
                // Sets debug on the shared transport; the flag stays on for every later call
                // through it, from any method, until something resets it.
                androidHttpTransportDS.debug = true;
                androidHttpTransportDS.call("", soapEnvelope);

                Object returnObject = soapEnvelope.bodyIn;

                if (returnObject instanceof SoapFault) {
                    SoapFault fault = (SoapFault) returnObject;

                    MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);

                } else {
                    SoapObject response = (SoapObject) soapEnvelope.bodyIn;

                    // The response carries credentials, so only its size is logged
                    MessageLog.MessageDebug(new Exception().getStackTrace(),
                            "Authentification: " + response.getPropertyCount() + " result(s)");


                    // Every child overwrites the same object, so with several matches the last one
                    // wins.
                    for (int i = 0; i < response.getPropertyCount(); ++i) {

                        SoapObject ic = (SoapObject) response.getProperty(i);

                        // codeMedecinInfirmier has its own try, so a reply without it still fills
                        // the rest. Any other missing element throws to the catch below and skips
                        // the setters after it; for example, a missing natureUserDS leaves the
                        // password and userName unset.
                        try {
                            u.setCodeMedecinInfirmier(ic.getProperty("codeMedecinInfirmier").toString());
                        } catch (Exception e) {

                        }
                        u.setCodePin(ic.getProperty("codePin").toString());
                        // Description and grp are both filled from the same grp element.
                        u.setDescription(ic.getProperty("grp").toString());
                        u.setGrp(ic.getProperty("grp").toString());
                        u.setNatureUserDS(ic.getProperty("natureUserDS").toString());
                        // Stores the password the caller passed in, not a value from the reply.
                        u.setPassWord(password);
                        u.setUserName(ic.getProperty("userName").toString());
                    }
                }
            } catch (Exception e) {
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return u;
    }

    /**
     * Makes the same login call as GetAuthentification but tolerates missing fields one by one:
     * each setter has its own try, so a missing element leaves only that field unset. It also
     * reads actif, and takes passWord from the reply instead of the argument.
     */
    public static Authentification GetAuthentification_(String username, String password,Context context) {

        Authentification u = new Authentification();

        try {

            SoapObject request = new SoapObject(NAMESPACE, "Authentification");
            request.addProperty("username", username);
            request.addProperty("password", password);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
            soapEnvelope.setOutputSoapObject(request);

            try {
                androidHttpTransportDS.debug = true;
                // Turns on debug for the shared transport, the same as GetAuthentification, with
                // the same lasting effect.
                androidHttpTransportDS.call("", soapEnvelope);

                Object returnObject = soapEnvelope.bodyIn;

                if (returnObject instanceof SoapFault) {
                    SoapFault fault = (SoapFault) returnObject;

                    MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);

                } else {
                    SoapObject response = (SoapObject) soapEnvelope.bodyIn;

                    // The response carries credentials, so only its size is logged
                    MessageLog.MessageDebug(new Exception().getStackTrace(),
                            "Authentification: " + response.getPropertyCount() + " result(s)");


                    for (int i = 0; i < response.getPropertyCount(); ++i) {

                        // A child that is not a SoapObject fails this cast outside the per-field
                        // tries, so it ends the loop and the outer catch handles it.
                        SoapObject ic = (SoapObject) response.getProperty(i);
                        try{
                            u.setActif(ic.getProperty("actif").toString());
                        } catch (Exception e){
                            // Per-field failures are printed to the standard error stream rather
                            // than sent to MessageLog; the codeMedecinInfirmier failure below is
                            // swallowed without any output.
                            e.printStackTrace();
                        }

                        try {
                            u.setCodeMedecinInfirmier(ic.getProperty("codeMedecinInfirmier").toString());
                        } catch (Exception e) {

                        }
                        try {
                            u.setCodePin(ic.getProperty("codePin").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                        u.setDescription(ic.getProperty("grp").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                        u.setGrp(ic.getProperty("grp").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                        u.setNatureUserDS(ic.getProperty("natureUserDS").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                        // The stored password is whatever the server returned in passWord, whereas
                        // GetAuthentification keeps the caller's argument.
                        u.setPassWord(ic.getProperty("passWord").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                        u.setUserName(ic.getProperty("userName").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return u;
    }

    /**
     * Sends the three values under the names numdoos, user and appareil. Nothing is returned, so a
     * fault or failure shows up only in the log.
     */
    public static void addTraceAndroid(String numdoos, String user, String appareil) {

        SoapObject request = new SoapObject(NAMESPACE, "addTraceAndroid");
        request.addProperty("numdoos", numdoos);
        request.addProperty("user", user);
        request.addProperty("appareil", appareil);


        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {


            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;


            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);

            } else {
                // The reply is logged and otherwise ignored.
                SoapObject response = (SoapObject) soapEnvelope.bodyIn;

                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));


            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

    }

    /**
     * Builds an InfoPatient for a dossier from the first reply element, following the nested
     * nation and medTrait elements and the chain numCha, then numChambre, then codeEtage. All
     * nested elements are fetched before any setter runs, so if any of them is missing, the method
     * returns an InfoPatient with only its constructor defaults.
     */
    public static InfoPatient GetClientByNumDoss(String NumDoss) {

        InfoPatient infpat = new InfoPatient();

        SoapObject request = new SoapObject(NAMESPACE, "GetClientByNumDoss");
        request.addProperty("numDoss", NumDoss);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            //Call the WebService
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;
            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);

            } else {

                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));


                // Only the first child is read. A reply with no children makes getProperty(0)
                // throw, and the blank object is returned.
                SoapObject ic = (SoapObject) response.getProperty(0);
                SoapObject n = (SoapObject) ic.getProperty("nation");
                SoapObject med = (SoapObject) ic.getProperty("medTrait");
                SoapObject numC = (SoapObject) ic.getProperty("numCha");
                SoapObject numcha = (SoapObject) numC.getProperty("numChambre");
                SoapObject eta = (SoapObject) numcha.getProperty("codeEtage");
                SoapObject dginfos = null;
                // diagnostiqueEntree is optional: a failure here is logged, and dginfos stays
                // null, which the check below uses to skip groupeSang, poid and taille.
                try {
                    dginfos = (SoapObject) ic.getProperty("diagnostiqueEntree");
                } catch (Exception e) {
                    MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                }


                // Setters run in order from here, so if a later lookup such as nomMed fails, the
                // fields set before it keep their values and the rest stay unset.
                infpat.setDatNai(ic.getProperty("datNai").toString().replace("anyType{}", ""));
                infpat.setLibNat(n.getProperty("libNat").toString().replace("anyType{}", ""));
                infpat.setAdrCli(ic.getProperty("adrCli").toString().replace("anyType{}", ""));
                infpat.setNumTel(ic.getProperty("numTel").toString().replace("anyType{}", ""));
                infpat.setDateArr(ic.getProperty("dateArr").toString().replace("anyType{}", ""));
                if (dginfos != null) {
                    infpat.setGroupeSang(dginfos.getProperty("groupeSang").toString().replace("anyType{}", ""));
                    infpat.setPoid(dginfos.getProperty("poid").toString().replace("anyType{}", ""));
                    infpat.setTaille(dginfos.getProperty("taille").toString().replace("anyType{}", ""));
                }
                infpat.setNomMed(med.getProperty("nomMed").toString().replace("anyType{}", ""));
                // numDoss comes from the argument, not from a reply value.
                infpat.setNumDoss(NumDoss);
                infpat.setEtage(eta.getProperty("designation").toString().replace("anyType{}", ""));
                infpat.setCodeEtage(eta.getProperty("code").toString().replace("anyType{}", ""));

            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return infpat;

    }

    /**
     * Lists the passages linked to an identifier. Fields are read by position, not by name: child
     * 0 feeds setnumDoss, 1 feeds setdateArriv, 2 feeds setdateSortie and 3 feeds setservice, so
     * the server's element order must not change. Any anyType{} text is removed from each value.
     */
    public static ArrayList<Passage> ListPassageByIdentifiant(String identifiant) {

        ArrayList<Passage> listPassage = new ArrayList<>();
        SoapObject request = new SoapObject(NAMESPACE, "ListPassageByIdentifiant");

        request.addProperty("identifiant", identifiant);


        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);
            Object returnObject = soapEnvelope.bodyIn;
            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response = (SoapObject) soapEnvelope.bodyIn;

                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                for (int i = 0; i < response.getPropertyCount(); ++i) {
                    SoapObject v = (SoapObject) response.getProperty(i);
                    Passage history = new Passage();
                    history.setnumDoss(v.getProperty(0).toString().replace("anyType{}", ""));
                    history.setdateArriv(v.getProperty(1).toString().replace("anyType{}", ""));
                    history.setdateSortie(v.getProperty(2).toString().replace("anyType{}", ""));
                    history.setservice(v.getProperty(3).toString().replace("anyType{}", ""));

                    listPassage.add(history);
                }

            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return listPassage;


    }

    /**
     * Fetches the Bloc records for a dossier number sent as numeroDossier and maps each reply
     * element onto a Bloc by name. codCli is not sent; it is only copied onto each Bloc. Values
     * are kept as printed, without the anyType{} cleanup used elsewhere.
     */
    public static ArrayList<Bloc> findListPreanesthesieByNumeroDossier(String numdos, String codCli) {

        ArrayList<Bloc> listbloc = new ArrayList<Bloc>();

        SoapObject request = new SoapObject(NAMESPACE, "findListPreanesthesieByNumeroDossier");
        request.addProperty("numeroDossier", numdos);

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {


            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);

            } else {
                SoapObject response = (SoapObject) soapEnvelope.bodyIn;

                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));


                // Every one of these names must be present in each element; the first missing one
                // throws and ends the list at the items already built.
                for (int i = 0; i < response.getPropertyCount(); ++i) {
                    SoapObject ic = (SoapObject) response.getProperty(i);

                    Bloc o = new Bloc();
                    o.setActe(ic.getProperty("acte").toString());
                    o.setChirurgien(ic.getProperty("chirurgien").toString());
                    o.setCodeActe(ic.getProperty("codeActe").toString());
                    o.setCodeExamen(ic.getProperty("codeExamen").toString());
                    o.setCodeMedecinReanimateur(ic.getProperty("codeMedecinReanimateur").toString());
                    o.setCodeMedecinchirurgi(ic.getProperty("codeMedecinchirurgi").toString());
                    o.setCodeMedecinchirurgien(ic.getProperty("codeMedecinchirurgien").toString());
                    o.setDateacte(ic.getProperty("dateacte").toString());
                    o.setEtatReservationBloc(ic.getProperty("etatReservationBloc").toString());
                    o.setHasAnesth(ic.getProperty("hasAnesth").toString());
                    o.setHasPost(ic.getProperty("hasPost").toString());
                    o.setHasPre(ic.getProperty("hasPre").toString());
                    o.setHeureDebut(ic.getProperty("heureDebut").toString());
                    o.setHeureFin(ic.getProperty("heureFin").toString());
                    o.setId(ic.getProperty("id").toString());
                    o.setKc(ic.getProperty("kc").toString());
                    o.setNomReanimateur(ic.getProperty("nomReanimateur").toString());
                    o.setNumeroDossier(ic.getProperty("numeroDossier").toString());
                    o.setCodCli(codCli);

                    listbloc.add(o);
                }

            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listbloc;
    }

    /**
     * Uploads the audio given as the string audiofiledata, with its dossier and user, and returns
     * the text of the reply's return element. The default is the string 0, not an empty string, so
     * a fault or failure reads as 0.
     */
    public static String addConsigneaudio(String audiofiledata, String numDoss, String userName) {

        String codeRetour = "0";
        SoapObject request = new SoapObject(NAMESPACE, "addConsigneaudio");
        request.addProperty("data", audiofiledata);
        request.addProperty("numdoss", numDoss);
        request.addProperty("UserName", userName);

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            //Call the WebService
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {

                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                //Extract the Data from the object
                codeRetour = response.getProperty("return").toString();


            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return codeRetour;

    }

    /**
     * Fetches one record by its integer id, sent as a numeric property. Returns the text of the
     * reply's return element, or an empty string on a fault or failure.
     */
    public static String findConsigneaudioByID(int id) {

        String codeRetour = "";
        String str = "";
        SoapObject request = new SoapObject(NAMESPACE, "findConsigneaudioByID");
        request.addProperty("id", id);

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            //Call the WebService
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {

                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                //Extract the Data from the object
                str = response.getProperty("return").toString();

                codeRetour = str;


            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return codeRetour;
    }

    /**
     * Sets the state of one audio record for a user and reports whether the server answered true.
     * Unlike HasPatientAutorisSorti, the test is case-sensitive: only the exact text true gives
     * true, and TRUE, a fault or a failure give false.
     */
    public static Boolean updateEtatConsigneaudioByIDAndUserName(int ID, String UserName, String Etat) {

        SoapObject request = new SoapObject(NAMESPACE, "updateEtatConsigneaudioByIDAndUserName");
        request.addProperty("ID", ID);
        request.addProperty("UserName", UserName);
        request.addProperty("etat", Etat);

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            //Call the WebService
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);
            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
                // A fault is reported as false, the same as a negative answer.
                return false;
            } else {

                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                String code = response.getProperty("return").toString();
                if (code.equals("true")) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return false;
    }

    /**
     * Lists the audio records of a dossier. The request sends numdoss and a fixed etat of all, and
     * no file name. Each element gives id, userName, dateConsigne, audioFileName, audioFileData,
     * etat and userecoute as raw text.
     */
    public static ArrayList<ConsigneAudio> findConsigneaudioByAudioFileName(String numDoss) {

        ArrayList<ConsigneAudio> listConsigneAudio = new ArrayList<>();
        SoapObject request = new SoapObject(NAMESPACE, "findConsigneaudioByAudioFileName");
        request.addProperty("numdoss", numDoss);
        request.addProperty("etat", "all");

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            //Call the WebService
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {

                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                //Extract the Data from the object


                for (int i = 0; i < response.getPropertyCount(); ++i) {

                    // A child missing any of the seven names throws and ends the list at the
                    // records already built.
                    SoapObject v = (SoapObject) response.getProperty(i);
                    ConsigneAudio c = new ConsigneAudio();
                    c.setNumDoss(numDoss);
                    c.setId(v.getProperty("id").toString());
                    c.setUserName(v.getProperty("userName").toString());
                    c.setDateConsigne(v.getProperty("dateConsigne").toString());
                    c.setAudioFileName(v.getProperty("audioFileName").toString());
                    // The audioFileData text is copied as received, so the list holds every
                    // record's full data in memory.
                    c.setAudioFileData(v.getProperty("audioFileData").toString());
                    c.setEtat(v.getProperty("etat").toString());
                    c.setUserEcoute(v.getProperty("userecoute").toString());
                    listConsigneAudio.add(c);
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listConsigneAudio;
    }

    /**
     * Lists every Etage with a request that has no properties. Each element's code goes to
     * setEtage and its designation to setLibelle.
     */
    public static ArrayList<Etage> GetAllEtage() {

        ArrayList<Etage> listEtage = new ArrayList();

        SoapObject request = new SoapObject(NAMESPACE, "GetAllEtage");

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            //Call the WebService
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {

                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                //Extract the Data from the object



                for (int i = 0; i < response.getPropertyCount(); ++i) {

                    SoapObject ic = (SoapObject) response.getProperty(i);
                    Etage etage = new Etage();
                    etage.setEtage(ic.getProperty("code").toString());
                    etage.setLibelle(ic.getProperty("designation").toString());

                    listEtage.add(etage);
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listEtage;

    }

    /**
     * Returns the text of the reply's return element, or an empty string on a fault or failure.
     */
    public static String GetHour() {
        String codeRetour = "";

        SoapObject request = new SoapObject(NAMESPACE, "GetHour");

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {

            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);

            } else {
                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                // The reply must have a child named return; otherwise the lookup throws and the
                // empty string is kept.
                codeRetour = response.getProperty("return").toString();

            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return codeRetour;
    }

    /**
     * Lists the FeuilleSoin entries of a dossier. Each element's id, dateFeuille, nature and
     * numeroDossier are kept as text, and codCli, which is not sent, is copied onto each entry.
     */
    public static ArrayList<FeuilleSoin> getListeFeuilleByNumDoss(String numdos, String codCli) {


        ArrayList<FeuilleSoin> listFeuille =  new ArrayList();
        SoapObject request = new SoapObject(NAMESPACE, "GetListeFeuilleByNumDoss");
        request.addProperty("numDoss", numdos);

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {

            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);
            
            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);

            } else {

                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                for (int i = 0; i < response.getPropertyCount(); ++i) {

               SoapObject v = (SoapObject) response.getProperty(i);
                FeuilleSoin f = new FeuilleSoin();
                        // numeroDossier is read from the reply, whereas several other methods
                        // stamp the argument instead.
                        f.setId(v.getProperty("id").toString());
                        f.setDateFeuille(v.getProperty("dateFeuille").toString());
                        f.setNature(v.getProperty("nature").toString());
                        f.setNumeroDossier(v.getProperty("numeroDossier").toString());
                        f.setCodCli(codCli);

                        listFeuille.add(f);

                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return listFeuille;
    }

    /**
     * Lists code and designation pairs, sending an empty param. getPropertySafelyAsString returns
     * a string even when the element is absent, so one missing field does not end the list as
     * getProperty would elsewhere.
     */
    public static ArrayList<Traitement> ListSortieEtage() {

        ArrayList<Traitement> listSortieEtage = new ArrayList<>();
        SoapObject request = new SoapObject(NAMESPACE, "ListSortieEtage");
        request.addProperty("param", "");

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;
            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);

            } else {
                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                for (int i = 0; i < response.getPropertyCount(); ++i) {

                    SoapObject ic = (SoapObject) response.getProperty(i);

                    Traitement ar = new Traitement();
                    // The trailing toString is applied to a value that is already a String.
                    ar.setCode(ic.getPropertySafelyAsString("code").toString());
                    ar.setDesignation(ic.getPropertySafelyAsString("designation").toString());
                    listSortieEtage.add(ar);
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return listSortieEtage;
    }

    /**
     * Same shape as ListSortieEtage, but calls SearchListSurveillance with type S alongside the
     * empty param.
     */
    public static ArrayList<Traitement> SearchListSurveillance() {

        ArrayList<Traitement> listSurveillance = new ArrayList<>();
        SoapObject request = new SoapObject(NAMESPACE, "SearchListSurveillance");
        request.addProperty("type", "S");
        request.addProperty("param", "");

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;
            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);

            } else {
                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                for (int i = 0; i < response.getPropertyCount(); ++i) {

                    SoapObject v = (SoapObject) response.getProperty(i);

                    Traitement ar = new Traitement();
                    ar.setCode(v.getPropertySafelyAsString("code").toString());
                    ar.setDesignation(v.getPropertySafelyAsString("designation").toString());
                    listSurveillance.add(ar);
                }


            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return listSurveillance;
    }

    /**
     * Searches by param and maps each element to a Medecin with actif, codMed and nomMed, kept as
     * raw text apart from actif.
     */
    public static ArrayList<Medecin> getListMedecinLikeNomMed(final String param) {

        ArrayList<Medecin> listMedecin = new ArrayList();

        SoapObject request = new SoapObject(NAMESPACE, "getListMedecinLikeNomMed");
        request.addProperty("param", param);

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {

            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);

            } else {
                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));


                for (int i = 0; i < response.getPropertyCount(); ++i) {

                    SoapObject ic = (SoapObject) response.getProperty(i);
                    Medecin m = new Medecin();

                    // Boolean.valueOf gives true only for the text true in any case; any other
                    // text, including the anyType{} marker, gives false.
                    m.setActif(Boolean.valueOf(ic.getProperty("actif").toString()));
                    m.setCodMed(ic.getProperty("codMed").toString());
                    m.setNomMed(ic.getProperty("nomMed").toString());



                    listMedecin.add(m);

                }
            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        // Runs after the try, so the list is logged whether the call succeeded, faulted or failed.
        MessageLog.MessageError(new Exception().getStackTrace(),listMedecin.toString());
        return listMedecin;
    }

    /**
     * Loads one doctor by codMed from the first reply element, including the nested spec element
     * as a Specialite. A reply with no children throws at index 0 and returns a blank Medecin.
     */
    public static Medecin GetMedecinByCode(String param) {

        Medecin m = new Medecin();

        SoapObject request = new SoapObject(NAMESPACE, "GetMedecinByCode");


        request.addProperty("codMed", param);

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {

            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);

            } else {
                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));



                    SoapObject ic = (SoapObject) response.getProperty(0);


                    m.setActif(Boolean.valueOf(ic.getProperty("actif").toString()));
                    m.setAdresse(ic.getProperty("adresse").toString().replace("anyType{}", ""));
                    m.setCabinet(ic.getProperty("cabinet").toString().replace("anyType{}", ""));
                    m.setCodMed(ic.getProperty("codMed").toString().replace("anyType{}", ""));
                    // designationSpecialite is always set to an empty string here; the specialty
                    // label is only reachable through spec.
                    m.setDesignationSpecialite("");
                    m.setNomMed(ic.getProperty("nomMed").toString().replace("anyType{}", ""));

                    // spec must be present: if it is missing, the lookups below throw after nomMed
                    // is set, leaving spec and the phone and typMed fields unset.
                    SoapObject s = (SoapObject) ic.getProperty("spec");

                    Specialite spec = new Specialite();

                    spec.setCodSpec(s.getProperty("codSpec").toString().replace("anyType{}", ""));
                    spec.setLibSpec(s.getProperty("libSpec").toString().replace("anyType{}", ""));

                    m.setSpec(spec);


                    m.setTelAut(ic.getProperty("telAut").toString().replace("anyType{}", ""));
                    m.setTelBur(ic.getProperty("telBur").toString().replace("anyType{}", ""));
                    m.setTelDom(ic.getProperty("telDom").toString().replace("anyType{}", ""));
                    m.setTypMed(ic.getProperty("typMed").toString().replace("anyType{}", ""));


            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        // Runs after the try, on success and failure alike.
        MessageLog.MessageError(new Exception().getStackTrace(),m.toString());
        return m;
    }

    /**
     * Looks up an option by code and returns the third child, index 2, of the first reply element
     * as text. The index is positional, so the result depends on the order of the server's fields.
     * A fault, a failure or an element with fewer than three children gives an empty string.
     */
    public static String GetOptionVersionByCode(String code) {


        SoapObject request = new SoapObject(NAMESPACE, "GetOptionVersionByCode");
        request.addProperty("code", code);

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);
            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {

                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                SoapObject ic = (SoapObject) response.getProperty(0);
                MessageLog.MessageError(new Exception().getStackTrace(), "object " + ic.toString());
                // Returns from inside the try, so the empty-string fallback below is reached only
                // on a fault or an exception.
                return ic.getProperty(2).toString();



            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return "";
    }

    /**
     * Sends a new observation text for numOpe by a user. Returns true only when the reply's return
     * element is exactly true.
     */
    public static Boolean updateObservationInfermiere(String newObserv,String user,String numOpe) {

        SoapObject request = new SoapObject(NAMESPACE, "updateObservationInfermiere");
        request.addProperty("newObserv",newObserv);
        request.addProperty("user",user);
        request.addProperty("numOpe",numOpe);

        // Logs the request before sending it, observation text included.
        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            //Call the WebService
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);
            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
                // A fault is reported as false, the same as a negative answer.
                return false;
            } else {

                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                String code = response.getProperty("return").toString();
                if (code.equals("true")) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return false;
    }

    /**
     * Lists the Tracedt history entries for the key cle. Each element fills ancVal, champ, cle,
     * dat, nomTable, nouvVal, num and users, with any anyType{} text removed.
     */
    public static ArrayList<Tracedt> listeHistoriqueObservInf(String cle) {

        ArrayList<Tracedt> listHistoriqueObservInf = new ArrayList();
        SoapObject request = new SoapObject(NAMESPACE, "listeHistoriqueObservInf");
        request.addProperty("cle", cle);

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);
            

            Object returnObject = soapEnvelope.bodyIn;
            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                for (int i = 0; i < response.getPropertyCount(); ++i) {

                    SoapObject ic = (SoapObject) response.getProperty(i);

                    Tracedt rs = new Tracedt();
                    rs.setAncVal(ic.getProperty("ancVal").toString().replace("anyType{}", ""));
                    rs.setChamp(ic.getProperty("champ").toString().replace("anyType{}", ""));
                    rs.setCle(ic.getProperty("cle").toString().replace("anyType{}", ""));
                    rs.setDat(ic.getProperty("dat").toString().replace("anyType{}", ""));
                    rs.setNomTable(ic.getProperty("nomTable").toString().replace("anyType{}", ""));
                    rs.setNouvVal(ic.getProperty("nouvVal").toString().replace("anyType{}", ""));
                    rs.setNum(ic.getProperty("num").toString().replace("anyType{}", ""));
                    rs.setUsers(ic.getProperty("users").toString().replace("anyType{}", ""));

                    listHistoriqueObservInf.add(rs);

                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return listHistoriqueObservInf;

    }

    /**
     * Fetches the code pattern for a sheet suffix and returns it as one CodeFeuille. Fields go
     * through the getProperty helper, so a missing one becomes an empty string instead of
     * aborting. With several elements, the last one fills the object.
     */
    public static CodeFeuille GetCodeFeuilleByType(String SuffixeCodeFeuille) {

        CodeFeuille codeFeuille = new CodeFeuille();

        SoapObject request = new SoapObject(NAMESPACE, "GetCodeFeuilleByType");

        request.addProperty("SuffixeCodeFeuille", SuffixeCodeFeuille);

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);
            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {

                SoapObject c = (SoapObject) soapEnvelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(c));

                for (int i = 0; i < c.getPropertyCount(); ++i) {

                    SoapObject ic = (SoapObject) c.getProperty(i);
                    // The helper returns an empty string for a missing field, and replace leaves
                    // that empty.
                    codeFeuille.setPrefixe(getProperty(ic,"prefixe").replace("anyType{}", ""));
                    codeFeuille.setSuffixe(getProperty(ic,"suffixe").replace("anyType{}", ""));
                    codeFeuille.setTypeFeuille(getProperty(ic,"typeFeuille").replace("anyType{}", ""));


                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return codeFeuille;
    }

    /**
     * Returns the text of the reply's return element, or an empty string on a fault or failure.
     */
    public static String loadIpAndroid() {

        CodeFeuille codeFeuille = new CodeFeuille();

        SoapObject request = new SoapObject(NAMESPACE, "loadIpAndroid");

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {
            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);
            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {

                SoapObject c = (SoapObject) soapEnvelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(c));

                // Returning inside the try skips the trailing fallback.
                return c.getProperty("return").toString();



            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return "";
    }

        /**
         * Reads a named child as text and returns an empty string on any exception, including a
         * null c. The exception is printed rather than sent to MessageLog.
         */
        public static String getProperty(SoapObject c, String propName) {

            try {
                return c.getProperty(propName).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

    /**
     * Lists Regime entries, sending an empty param. Unlike GetListRegime, it takes no dossier and
     * fills setcode, leaving numDoss unset on each item.
     */
    public static ArrayList<Regime> searchRegimeEtage() {

        ArrayList<Regime> listeregime = new ArrayList();

        SoapObject request = new SoapObject(NAMESPACE, "searchRegimeEtage");
        request.addProperty("param", "");

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SOAP_VERSION);
        soapEnvelope.setOutputSoapObject(request);
        try {

            String SOAP_ACTION = "";
            androidHttpTransportDS.call(SOAP_ACTION, soapEnvelope);

            Object returnObject = soapEnvelope.bodyIn;

            if (returnObject instanceof SoapFault) {
                SoapFault fault = (SoapFault) returnObject;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);

            } else {
                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                for (int i = 0; i < response.getPropertyCount(); ++i) {

                    SoapObject ic = (SoapObject) response.getProperty(i);

                    Regime r = new Regime();
                    r.setcode(ic.getProperty("code").toString());
                    r.setDesignation(ic.getProperty("designation").toString());


                    listeregime.add(r);

                }
            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return listeregime;
    }
}
