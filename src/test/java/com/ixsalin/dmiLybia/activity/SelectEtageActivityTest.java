/*
 * Tests floor selection on SelectEtageActivity. A nurse is logged in, the activity loads three
 * floors into its list, a floor is checked, and Valider opens a credentials dialog. Only
 * administrator credentials store the floor, in both the User and the Parametrage records, and
 * move on to ClientActivity. The nurse's own credentials give a toast and leave the floor
 * unchanged. The helpers must run in order: open, choose, then answer the dialog.
 */
package com.ixsalin.dmiLybia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.StandInCase;
import com.ixsalin.dmiLybia.dao.ParametrageDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectEtageActivityTest extends StandInCase {

    /**
     * The third login argument is the floor already stored for the user. The list fills
     * asynchronously, so the helper waits for its three rows.
     */
    private SelectEtageActivity open(String etage) {
        login("infirmier1", "Soins2024", etage);
        SelectEtageActivity activity = Robolectric.buildActivity(SelectEtageActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return activity;
    }

    private SelectEtageActivity chooseSecondFloor() {
        SelectEtageActivity activity = open("");
        ListView list = activity.findViewById(R.id.lv);
        // Builds row 1 through the adapter and clicks its radio button, as a tap would. Index 1 is
        // the floor expected as "E2" in the tests.
        list.getAdapter().getView(1, null, list).findViewById(R.id.radioEtage).performClick();
        activity.findViewById(R.id.btnValider).performClick();
        return activity;
    }

    private void answer(String login, String passWord) {
        // Takes the dialog that Valider just showed. The idle() after the positive click lets the
        // posted work finish before the asserts.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editedLogin)).setText(login);
        ((EditText) dialog.findViewById(R.id.editedPassword)).setText(passWord);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void anAdministratorStoresTheChosenFloor() {
        final SelectEtageActivity activity = chooseSecondFloor();
        answer("admin", "Admin2024");

        assertEquals("E2", new UserDAO(app).getUserByCodeCli(CLINIQUE).getEtage());
        assertEquals("E2", new ParametrageDAO(app).getParametrageByCodeCliAndUserName(CLINIQUE, "infirmier1").getEtage());
        // ClientActivity is started after asynchronous work, so the test waits before reading the
        // intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClientActivity.class.getName(), next.getComponent().getClassName());

        // After a logout, the nurse logs in again on that floor.
        new UserDAO(app).deleteUserByCodeCli(CLINIQUE);
        // The user row was deleted, so this login must rebuild it with the floor kept in
        // Parametrage, which is why "E2" survives.
        Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("codCli", CLINIQUE)).setup().get()
                .login("infirmier1", "Soins2024");
        assertEquals("E2", new UserDAO(app).getUserByCodeCli(CLINIQUE).getEtage());
    }

    @Test
    public void theCheckedFloorIsStoredWithoutATap() {
        // With "R1" already stored, that floor's radio button starts checked, so Valider alone
        // stores it again.
        open("R1").findViewById(R.id.btnValider).performClick();
        answer("admin", "Admin2024");
        assertEquals("R1", new UserDAO(app).getUserByCodeCli(CLINIQUE).getEtage());
    }

    @Test
    public void anotherUserCannotChangeTheFloor() {
        chooseSecondFloor();
        answer("infirmier1", "Soins2024");

        assertEquals(app.getString(R.string.non_autorisee), ShadowToast.getTextOfLatestToast());
        // The refusal leaves the empty floor that open("") logged in with.
        assertEquals("", new UserDAO(app).getUserByCodeCli(CLINIQUE).getEtage());
    }
}
