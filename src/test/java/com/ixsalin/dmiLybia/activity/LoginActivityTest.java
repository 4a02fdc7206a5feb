/*
 * Robolectric tests of the login screen for clinic CLINIQUE, driving its txtUserName, txtPassword
 * and btnLogin fields directly. A good login must store the active user with the nurse flag and
 * REALISATION access, start ClientActivity with the clinic code, and finish. It must also leave a
 * default Authenticator that answers only the server's host. A bad or empty password must show a
 * toast and leave no stored user and no started activity.
 */
package com.ixsalin.dmiLybia.activity;

import android.content.Intent;
import android.net.Uri;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.StandInCase;
import com.ixsalin.dmiLybia.dao.ParamAndroidDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.Authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StandInCase {

    private LoginActivity open() {
        Intent intent = new Intent(app, LoginActivity.class).putExtra("codCli", CLINIQUE);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Sets both fields and clicks, so each call is one full login attempt on the same activity.
     */
    private void type(LoginActivity activity, String userName, String passWord) {
        activity.txtUserName.setText(userName);
        activity.txtPassword.setText(passWord);
        activity.btnLogin.performClick();
    }

    @Test
    public void goodCredentialsStoreTheActiveUserAndOpenThePatientList() {
        LoginActivity activity = open();
        type(activity, "infirmier1", "Soins2024");

        User user = new UserDAO(app).getUserActive();
        assertEquals("infirmier1", user.getUserName());
        assertEquals(CLINIQUE, user.getCodeCli());
        assertTrue(user.getIsInf());
        assertTrue(new ParamAndroidDAO(app).getAccessByCodeAndCodCli("REALISATION", CLINIQUE, user));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClientActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CLINIQUE, next.getStringExtra("codCli"));
        assertTrue(activity.isFinishing());
        // The service credentials answer the clinic server's challenges and no other host's.
        String host = Uri.parse(server.baseUrl()).getHost();
        // Authenticator.requestPasswordAuthentication queries the process-wide default
        // authenticator. The host is taken from the test server's base URL, and any other host
        // must get null.
        assertEquals("adminWS", Authenticator.requestPasswordAuthentication(host, null, 80, "http", "", "basic").getUserName());
        assertNull(Authenticator.requestPasswordAuthentication("autre.example", null, 80, "http", "", "basic"));
    }

    @Test
    public void wrongPasswordOrEmptyFieldIsRefusedAndStays() {
        LoginActivity activity = open();
        type(activity, "infirmier1", "mauvais");
        assertEquals(app.getString(R.string.auth_failed), ShadowToast.getTextOfLatestToast());

        type(activity, "infirmier1", "");
        assertEquals(app.getString(R.string.saisir_valeur), ShadowToast.getTextOfLatestToast());

        // A count of 0 shows that neither refused attempt stored a user for the clinic.
        assertEquals(0, new UserDAO(app).getUserByCodCliCount(CLINIQUE));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
