package com.ixsalin.dmiLybia.webservice;

import android.net.Uri;

import com.ixsalin.dmiLybia.param.Config;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

import org.ksoap2.transport.HttpTransportSE;

/**
 * The SOAP transport to the fixed address Config.SERVEUR_CSYS_CORE, used before a clinic is chosen.
 */
public class DossierSoinWSServiceAndroid {

    public static HttpTransportSE androidHttpTransportDS;

    /**
     * Only prepares the transport and the credentials, like DossierSoinWSService.Connection; no
     * request is sent here.
     */
    public static void Connection() {

        androidHttpTransportDS = new HttpTransportSE(Config.SERVEUR_CSYS_CORE);

        Authenticator.setDefault(new Authenticator() {

            protected PasswordAuthentication getPasswordAuthentication() {
                // Only a challenge from the service's own host gets the credentials.
                if (!getRequestingHost().equalsIgnoreCase(Uri.parse(Config.SERVEUR_CSYS_CORE).getHost())) {
                    return null;
                }
                return new PasswordAuthentication
                        ("adminWS",
                                "YOUR_PASSWORD".toCharArray());
            }

        });
    }
}
