/*
 * Robolectric tests of the launcher screen, run without StandInCase, so no test server is involved
 * and the status stays empty. launch first checks that the package's launch intent targets
 * MainActivity. Three states are covered: no user, a stored but inactive user, and an active user.
 * Each test checks the intent started after a tap or at start-up.
 */
package com.ixsalin.dmiLybia.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Shared by launch and the DAOs so all of them use the same application context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void withoutActiveUserListsTheThreeClinicsAndTapOpensLogin() {
        MainActivity activity = launch();
        ListView list = activity.findViewById(R.id.lvClinique);
        // With no user there are three clinics in the list.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Clinique Alpha", ((Clinique) list.getAdapter().getItem(0)).getNomCli());
        // No server here: the status shows no state.
        assertEquals("", ((TextView) activity.findViewById(R.id.txtStatu)).getText().toString());
        // No state is shown, so the status image has no drawable.
        assertNull(((ImageView) activity.findViewById(R.id.btnstatu)).getDrawable());

        // Item 1 is the clinic with code HK01, which is passed to LoginActivity.
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HK01", next.getStringExtra("codCli"));
    }

    @Test
    public void aClinicWithAStoredUserReopensWithoutLogin() {
        User user = new User();
        user.setUserName("infirmier1");
        user.setCodeCli("HK01");
        new UserDAO(app).addUser(user);

        MainActivity activity = launch();
        ListView list = activity.findViewById(R.id.lvClinique);
        // With a user stored for HK01, that clinic comes first and item 1 is a heading entry named
        // "Autre Cliniques: ".
        assertEquals("Clinique Beta", ((Clinique) list.getAdapter().getItem(0)).getNomCli());
        assertEquals("Autre Cliniques: ", ((Clinique) list.getAdapter().getItem(1)).getNomCli());
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClientActivity.class.getName(), next.getComponent().getClassName());
        // Tapping the stored clinic makes its user active without a login.
        assertEquals("HK01", new UserDAO(app).getUserActive().getCodeCli());
    }

    @Test
    public void activeUserGoesStraightToHisClinic() {
        User user = new User();
        user.setUserName("infirmier1");
        user.setCodeCli("Demo01");
        // An active user makes launch skip the list and start ClientActivity with that user's
        // clinic code at once.
        user.setActive(true);
        new UserDAO(app).addUser(user);

        MainActivity activity = launch();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClientActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Demo01", next.getStringExtra("codCli"));
    }
}
