/*
 * Checks end to end that an exam order pushed from the server reaches the device as an Android
 * notification, and that tapping it opens the patient dossier on the matching tab. The test logs a
 * nurse in through the StandInCase helpers and opens ClientActivity, which starts
 * NotificationService. It then drives that service by hand with Robolectric and waits for its web
 * socket to open. commander plays a physician on another device: it logs in over HTTP to get a
 * token and posts an exam order to the same test server. shown() reads the notifications back from
 * the shadowed NotificationManager.
 */
package com.ixsalin.dmiLybia.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixsalin.dmiLybia.StandInCase;
import com.ixsalin.dmiLybia.model.DegreDemande;
import com.ixsalin.dmiLybia.model.DemandeExamen;
import com.ixsalin.dmiLybia.model.DetailsDemandeExamen;
import com.ixsalin.dmiLybia.webservice.REST;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest extends StandInCase {

    /** A physician orders an exam for a patient from another tablet (CreateDemandeExamen with a REST token). */
    private static void commander(String numDoss, String codePrestation) throws Exception {
        // The whole body of the login response is kept as the token that createDemandeExamen
        // receives.
        HttpURLConnection login = (HttpURLConnection) new URL(server.baseUrl() + REST.LOGIN).openConnection();
        login.setDoOutput(true);
        try (OutputStream out = login.getOutputStream()) {
            out.write("username=dr.benali&password=Medecin2024".getBytes(StandardCharsets.UTF_8));
        }
        String token = new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        DemandeExamen demande = new DemandeExamen();
        demande.setUserCreate("dr.benali");
        demande.setMedecinPrescripteur("M001");
        demande.setCodeAdmission(numDoss);
        demande.setObservation("Contrôle");
        demande.setDegreDemande(new DegreDemande());
        DetailsDemandeExamen detail = new DetailsDemandeExamen();
        detail.setCodePrestation(codePrestation);
        detail.setQuantite("1");
        // Connection receives the test server's base URL before the order is sent with the token.
        WebServiceMedecinEventsService.Connection(server.baseUrl());
        // The order must be accepted here. Otherwise the later waitFor on the notification count
        // would time out instead of failing at the real cause.
        assertEquals("true", WebServiceMedecinEventsService.createDemandeExamen(demande, Collections.singletonList(detail), token));
    }

    /**
     * Returns the notifications posted so far, in order, so size() counts the orders received and
     * get(n) is the n-th of them.
     */
    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aPushedOrderPostsANotificationThatOpensTheDossierOnItsTab() throws Exception {
        login("infirmier1", "Soins2024", "E1");
        Robolectric.buildActivity(ClientActivity.class, new Intent(app, ClientActivity.class).putExtra("codCli", CLINIQUE)).setup();
        // Robolectric only records the service start, so the test checks the recorded intent and
        // builds the service itself from it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // create() then startCommand() run the service lifecycle. The wait makes sure the socket
        // is open before any order is pushed, so no push is missed.
        NotificationService service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1).get();
        waitFor(() -> service.mWebSocketClient != null && service.mWebSocketClient.isOpen());

        commander("24000101", "LAB001");
        waitFor(() -> shown().size() == 1);
        Notification labo = shown().get(0);
        assertEquals("Labo: Nouvelle demande : Numération formule sanguine", labo.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The screen was woken for it and is let sleep again.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // getSavedIntent gives the Intent inside the notification's PendingIntent, which is
        // exactly what a tap would launch.
        Intent open = shadowOf(labo.contentIntent).getSavedIntent();
        assertEquals(DossierActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("24000101", open.getStringExtra("numDoss"));
        assertEquals("labo", open.getStringExtra("mode"));
        DossierActivity dossier = Robolectric.buildActivity(DossierActivity.class, open).setup().get();
        // A dossier opened from a notification returns to MainActivity in "notif" mode on back.
        dossier.onBackPressed();
        Intent back = shadowOf(dossier).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("notif", back.getStringExtra("mode"));

        // A second order on the same dossier, with a radiology code, must add a second
        // notification instead of replacing the first. The first notification must still carry its
        // own "labo" extra.
        commander("24000101", "RAD001");
        waitFor(() -> shown().size() == 2);
        assertEquals("Radio: Nouvelle demande : Radiographie du thorax de face",
                shown().get(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The lab notification still opens the lab tab.
        assertEquals("labo", shadowOf(labo.contentIntent).getSavedIntent().getStringExtra("mode"));
    }
}
