/*
 * Tests nursing instructions against the StandInCase server in three places: the dossier's
 * Consigne tab, the ConsignePopActivity care-sheet popup, and the audio recorder. The helpers work
 * the UI as a user would. send types into txtmsg and clicks btnmsg, and act long-presses a row to
 * reveal its buttons. Every click is followed by idle(), so posted work runs before the asserts.
 * Writes from the popup go through PIN screens started for a result. A user without a PIN gets
 * AjoutPinActivity, one with a PIN gets ValidationPinActivity, and a blocked user gets a toast
 * instead. Those screens are built by hand from the recorded intents, and their results are fed
 * back with receiveResult.
 */
package com.ixsalin.dmiLybia.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.StandInCase;
import com.ixsalin.dmiLybia.activity.AjoutPinActivity;
import com.ixsalin.dmiLybia.activity.ConsignePopActivity;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.activity.ValidationPinActivity;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Consigne;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.param.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nursing instructions: written (dossier tab and care-sheet popup, guarded by the PIN) and audio. */
@RunWith(RobolectricTestRunner.class)
public class ConsigneTest extends StandInCase {

    /** Opens the patient's dossier as a tap on its row in the patient list does, and waits for it to load. */
    @Override
    protected DossierActivity openDossier(String numDoss) {
        DossierActivity dossier = super.openDossier(numDoss);
        waitForDossier();
        // Clears the activity started while the dossier opened, so later reads of started
        // activities see only what the test itself triggers.
        shadowOf(app).clearNextStartedActivities();
        return dossier;
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    private static void send(View root, String text) {
        ((EditText) root.findViewById(R.id.txtmsg)).setText(text);
        click(root.findViewById(R.id.btnmsg));
    }

    /** The position in the list of the instruction with those details (-1 when absent). */
    private static int position(ListView lv, String details) {
        // Details are compared with equals, so the text must match exactly, and the first match
        // wins.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((Consigne) lv.getAdapter().getItem(i)).getDetails().equals(details)) return i;
        }
        return -1;
    }

    private static String etat(ListView lv, String details) {
        int i = position(lv, details);
        // Returns null when the instruction is absent, which the tests use to assert that nothing
        // was created.
        return i < 0 ? null : ((Consigne) lv.getAdapter().getItem(i)).getEtat();
    }

    /** Long-presses the instruction's row, as the list binds it, then clicks one of the buttons it reveals. */
    private static void act(ListView lv, String details, int button) {
        // getView binds a fresh row for that item. The long-press reveals its buttons, and the
        // click goes to that same row object.
        View row = lv.getAdapter().getView(position(lv, details), null, lv);
        row.findViewById(R.id.descpCons).performLongClick();
        click(row.findViewById(button));
    }

    private static ConsigneFragment consigneTab(DossierActivity dossier) {
        click(dossier.findViewById(R.id.btnConsigne));
        // The tab replaces whatever fragment_place holds, so the fragment is looked up only after
        // the click and idle().
        return (ConsigneFragment) dossier.getFragmentManager().findFragmentById(R.id.fragment_place);
    }

    @Test
    public void instructionsAreSentExecutedEditedAndDeleted() {
        login("infirmier1", "Soins2024", "E1");
        DossierActivity dossier = openDossier("24000101");
        ConsigneFragment tab = consigneTab(dossier);
        send(tab.getView(), "Surveiller la diurèse");
        // A newly sent instruction is stored with state "AF", and the counter moves to "0/2".
        assertEquals("AF", etat(tab.lv, "Surveiller la diurèse"));
        assertEquals("0/2", DossierActivity.nbrCons.getText().toString());

        act(tab.lv, "Surveiller la diurèse", R.id.btnExecuter);
        // Modifier on the existing instruction followed by a send stores the edited text, which
        // the next step then deletes.
        act(tab.lv, "Peser le patient à jeun", R.id.btnModifier);
        send(tab.getView(), "Peser le patient à jeun et à 18 h");
        act(tab.lv, "Peser le patient à jeun et à 18 h", R.id.btnSupprimer);

        // Back on the tab, the list comes again from the server.
        tab = consigneTab(dossier);
        // After the reload, the executed instruction reads "F", the deleted one stays listed as
        // "Sp", and the counter becomes "1/2".
        assertEquals("F", etat(tab.lv, "Surveiller la diurèse"));
        assertEquals("Sp", etat(tab.lv, "Peser le patient à jeun et à 18 h"));
        assertEquals("1/2", DossierActivity.nbrCons.getText().toString());
    }

    private ConsignePopActivity openPopup() {
        return Robolectric.buildActivity(ConsignePopActivity.class, new Intent(app, ConsignePopActivity.class)).setup().get();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void fromTheCareSheetAFirstPinIsCreatedThenTheInstructionSent() {
        // Time.setToNow reads the Android clock, which Robolectric starts at the epoch.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        login("infirmier2", "Soins2025", "E1");
        openDossier("24000101");
        ConsignePopActivity popup = openPopup();
        send(root(popup), "Aérosol à 16 h");
        // This user has no PIN, so the first send asks for one to be created instead of sending.
        IntentForResult pin = shadowOf(popup).getNextStartedActivityForResult();
        assertEquals(AjoutPinActivity.class.getName(), pin.intent.getComponent().getClassName());

        AjoutPinActivity ajout = Robolectric.buildActivity(AjoutPinActivity.class, pin.intent).setup().get();
        ((EditText) ajout.findViewById(R.id.txtCodePinAdd)).setText("5678");
        ((EditText) ajout.findViewById(R.id.txtCodePinConfAdd)).setText("5678");
        click(ajout.findViewById(R.id.btnValider));
        // Matching entries end with RESULT_OK and save the PIN on the user's row.
        assertEquals(Activity.RESULT_OK, shadowOf(ajout).getResultCode());
        assertEquals("5678", new UserDAO(app).getUserByCodeCli(CLINIQUE).getCodePin());
        // Feeding the result back lets the popup send the instruction that was waiting. It appears
        // as "NL", dated today in ISO form.
        shadowOf(popup).receiveResult(pin.intent, Activity.RESULT_OK, shadowOf(ajout).getResultIntent());
        idle();

        ListView lv = popup.findViewById(R.id.lvConsigne);
        assertEquals("NL", etat(lv, "Aérosol à 16 h"));
        String today = LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE);
        assertTrue(((Consigne) lv.getAdapter().getItem(position(lv, "Aérosol à 16 h"))).getDatetache().startsWith(today));

        // The server now knows the PIN: the next write asks for it.
        send(root(popup), "Retirer la perfusion");
        pin = shadowOf(popup).getNextStartedActivityForResult();
        assertEquals(ValidationPinActivity.class.getName(), pin.intent.getComponent().getClassName());
        // The stored PIN travels to ValidationPinActivity in the "codePin" extra.
        assertEquals("5678", pin.intent.getStringExtra("codePin"));
    }

    @Test
    public void threeWrongPinsBlockTheUserForTheBlockingTime() {
        login("infirmier1", "Soins2024", "E1");
        ConsigneFragment tab = consigneTab(openDossier("24000101"));
        ConsignePopActivity popup = openPopup();
        send(root(popup), "Bilan entrées sorties");
        IntentForResult pin = shadowOf(popup).getNextStartedActivityForResult();
        assertEquals(ValidationPinActivity.class.getName(), pin.intent.getComponent().getClassName());

        ValidationPinActivity validation = Robolectric.buildActivity(ValidationPinActivity.class, pin.intent).setup().get();
        // Twelve presses of the 9 key make the three wrong entries named by the test. After them
        // the activity finishes with RESULT_CANCELED.
        for (int i = 0; i < 12; i++) click(validation.findViewById(R.id.bt_9));
        assertTrue(validation.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(validation).getResultCode());
        shadowOf(popup).receiveResult(pin.intent, Activity.RESULT_CANCELED, shadowOf(validation).getResultIntent());
        idle();
        // A cancelled PIN means the instruction is never created.
        assertNull(etat((ListView) popup.findViewById(R.id.lvConsigne), "Bilan entrées sorties"));

        send(root(popup), "Bilan entrées sorties");
        // While the user is blocked, no PIN screen starts and a toast explains why.
        assertNull(shadowOf(popup).getNextStartedActivityForResult());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Vous êtes bloqué jusqu'à"));

        // The tab opened before the block tells when it ends.
        UserDAO userDAO = new UserDAO(app);
        User user = userDAO.getUserByCodeCli(CLINIQUE);
        send(tab.getView(), "Bilan entrées sorties");
        // The block ends at dateBlockage + TEMPS_BLOCAGE, both in seconds. For example, 1000 + 600
        // gives 1600 s, which is 1,600,000 ms for Date.
        String fin = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date((user.getDateBlockage() + Config.TEMPS_BLOCAGE) * 1000L));
        assertEquals("Vous êtes bloqué jusqu'à " + fin, ShadowToast.getTextOfLatestToast());

        // Once the blocking time has passed, the PIN is asked again.
        user.setDateBlockage(user.getDateBlockage() - Config.TEMPS_BLOCAGE);
        userDAO.updateUser(user);
        send(root(popup), "Bilan entrées sorties");
        assertEquals(ValidationPinActivity.class.getName(), shadowOf(popup).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void noInstructionForAPatientAuthorisedToLeave() {
        login("infirmier1", "Soins2024", "E1");
        // Dossier 24000102 is a patient authorised to leave. A send there gives a toast and starts
        // no PIN screen.
        openDossier("24000102");
        ConsignePopActivity popup = openPopup();
        send(root(popup), "Bilan entrées sorties");
        assertNull(shadowOf(popup).getNextStartedActivityForResult());
        assertEquals("Ce patient est autorisé de sortir", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAudioInstructionIsRecordedSentListedPlayedAndDeleted() throws Exception {
        login("infirmier1", "Soins2024", "E1");
        DossierActivity dossier = openDossier("24000101");
        consigneTab(dossier);
        click(dossier.findViewById(R.id.btnInfo));
        ConsigneAudioFragment recorder = (ConsigneAudioFragment) dossier.getFragmentManager().findFragmentById(R.id.fragment_place);
        click(recorder.getView().findViewById(R.id.btnStart));
        // Stand-in for the microphone: the recording the recorder writes to its file.
        byte[] audio = "ftypmp42 consigne".getBytes("UTF-8");
        // Bytes are written to the recorder's fileRecorded path between start and stop, so stop
        // has content to upload.
        Files.write(Paths.get(recorder.fileRecorded), audio);
        click(recorder.getView().findViewById(R.id.btnStop));
        idle();

        // Clicking btnInfo again shows a fresh recorder, whose btnList opens the list of
        // recordings.
        click(dossier.findViewById(R.id.btnInfo));
        recorder = (ConsigneAudioFragment) dossier.getFragmentManager().findFragmentById(R.id.fragment_place);
        click(recorder.getView().findViewById(R.id.btnList));
        ConsigneAudioListFragment list = (ConsigneAudioListFragment) dossier.getFragmentManager().findFragmentById(R.id.fragment_place);
        // The one upload is listed with the state "Non Lu".
        assertEquals(1, list.listview.getAdapter().getCount());
        View row = list.listview.getAdapter().getView(0, null, list.listview);
        assertEquals("Etat : Non Lu", ((TextView) row.findViewById(R.id.etatConsigne)).getText().toString());

        list.listview.performItemClick(row, 0, 0);
        idle();
        ConsigneAudioPlayFragment player = (ConsigneAudioPlayFragment) dossier.getFragmentManager().findFragmentById(R.id.fragment_place);
        // After the item click, the player's fileRecorded is a URL. It must return exactly the
        // uploaded bytes.
        try (InputStream in = new URL(player.fileRecorded).openStream()) {
            assertArrayEquals(audio, in.readAllBytes());
        }
        click(player.getView().findViewById(R.id.btnDelete));
        // Confirming the deletion returns to the list, where the recording stays listed with the
        // state "Supprimée".
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        list = (ConsigneAudioListFragment) dossier.getFragmentManager().findFragmentById(R.id.fragment_place);
        row = list.listview.getAdapter().getView(0, null, list.listview);
        assertEquals("Etat : Supprimée", ((TextView) row.findViewById(R.id.etatConsigne)).getText().toString());
    }
}
