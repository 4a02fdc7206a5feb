/*
 * Checks that the password change screen stores a new password and PIN for the logged-in user and
 * that later logins use them. The test logs in and fills the old, new and confirmation fields for
 * both secrets. It then submits, reads the user row back, and tries the old and new passwords
 * through a fresh LoginActivity.
 */
package com.ixsalin.dmiLybia.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.StandInCase;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangerPassActivityTest extends StandInCase {

    private static void type(ChangerPassActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Each call builds a new LoginActivity for the test clinic, so the returned activity's started
     * intents come from this attempt alone.
     */
    private LoginActivity loginWith(String passWord) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("codCli", CLINIQUE)).setup().get();
        login.login("infirmier1", passWord);
        return login;
    }

    @Test
    public void theNewPasswordAndPinReplaceTheOldOnes() {
        login("infirmier1", "Soins2024", "E1");
        // The intent the drawer's handler for item 1 builds (the drawer itself has no item 1).
        Intent intent = new Intent(app, ChangerPassActivity.class).putExtra("userName", "infirmier1").putExtra("codCli", CLINIQUE);
        ChangerPassActivity activity = Robolectric.buildActivity(ChangerPassActivity.class, intent).setup().get();
        type(activity, R.id.txtAncienPass, "Soins2024");
        type(activity, R.id.txtPassword, "Soins2027");
        type(activity, R.id.txtPasswordConf, "Soins2027");
        type(activity, R.id.txtAncienCodePin, "1234");
        type(activity, R.id.txtCodePin, "2468");
        type(activity, R.id.txtCodePinConf, "2468");
        // The msg view must show the success text, and the stored row must then hold both new
        // values.
        activity.findViewById(R.id.btnValider).performClick();
        assertEquals("Opération effectuée avec succés !", ((TextView) activity.findViewById(R.id.msg)).getText().toString());
        User user = new UserDAO(app).getUserByCodeCli(CLINIQUE);
        assertEquals("Soins2027", user.getPassWord());
        assertEquals("2468", user.getCodePin());

        // The old password must now fail with the auth_failed toast. The new one must lead to
        // ClientActivity with the PIN still 2468, which shows that logging in does not reset it.
        loginWith("Soins2024");
        assertEquals(app.getString(R.string.auth_failed), ShadowToast.getTextOfLatestToast());
        LoginActivity login = loginWith("Soins2027");
        assertEquals(ClientActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2468", new UserDAO(app).getUserByCodeCli(CLINIQUE).getCodePin());
    }
}
