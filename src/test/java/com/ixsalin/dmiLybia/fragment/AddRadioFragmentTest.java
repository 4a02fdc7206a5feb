/*
 * Tests the radiology tab of DossierActivity against the StandInCase server. The first test lists
 * a dossier's exams and opens a report in RadioPopActivity. The second orders a new exam through
 * AddRadioFragment. It picks a physician, starts RechercheRadioActivity for a result, and feeds
 * its choice back with LaboFragmentTest.returnResult before validating. Activities started along
 * the way are built by hand from the recorded intents.
 */
package com.ixsalin.dmiLybia.fragment;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.StandInCase;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.activity.RadioPopActivity;
import com.ixsalin.dmiLybia.activity.RechercheRadioActivity;
import com.ixsalin.dmiLybia.model.Radio;
import com.ixsalin.dmiLybia.utils.SearchableSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.ixsalin.dmiLybia.fragment.LaboFragmentTest.returnResult;
import static com.ixsalin.dmiLybia.fragment.LaboFragmentTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddRadioFragmentTest extends StandInCase {

    /**
     * The adapter's items are Radio objects, so a row's fields can be read without its view.
     */
    private static Radio radio(ListView list, int row) {
        return (Radio) list.getAdapter().getItem(row);
    }

    /**
     * The click replaces the tab's fragment. idle() lets the transaction and the load run before
     * the list is read.
     */
    private static ListView openRadioTab(DossierActivity dossier) {
        dossier.findViewById(R.id.btnRadio).performClick();
        idle();
        return dossier.findViewById(R.id.lvRadio);
    }

    @Test
    public void listsTheRadiologyExamsAndOpensAReport() throws Exception {
        login("infirmier1", "Soins2024", "E2");
        DossierActivity dossier = openDossier("24000103");
        waitForDossier();
        ListView list = openRadioTab(dossier);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Echographie abdominale", radio(list, 0).getDesignationExamen());
        // nbrRadio is a static view of DossierActivity that shows the tab's counter as two
        // numbers.
        assertEquals("1/1", DossierActivity.nbrRadio.getText().toString());

        // Passing a null view with position 0 fires the item click. The intent it starts is handed
        // to RadioPopActivity by hand.
        list.performItemClick(null, 0, 0);
        Intent pop = shadowOf(dossier).getNextStartedActivity();
        WebView page = Robolectric.buildActivity(RadioPopActivity.class, pop).setup().get().findViewById(R.id.webView1);
        String url = shadowOf(page).getLastLoadedUrl();
        // The report URL is the server base followed by a path ending in the exam id 7002.
        // Fetching it checks the page the server returns.
        assertEquals(server.baseUrl() + "/dmi-web/DemandeRadio/7002", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("lithiase v\u00e9siculaire"));
        }
    }

    @Test
    public void anExamOrderedForAChosenPhysicianIsListed() {
        login("secretariat", "Secret2024", "E2");
        DossierActivity dossier = openDossier("24000104");
        waitForDossier();
        ListView list = openRadioTab(dossier);
        assertEquals(0, list.getAdapter().getCount());
        DossierActivity.btnAjout.performClick();
        idle();
        AddRadioFragment form = (AddRadioFragment) dossier.getFragmentManager().findFragmentByTag("AddRadioFragment");
        SearchableSpinner physicians = form.view.findViewById(R.id.spinnerPhysician);
        // Both the physician list and the form's token arrive asynchronously. Selecting or
        // validating earlier would run without them.
        waitFor(() -> physicians.getAdapter().getCount() > 1 && !form.TOKEN.isEmpty());
        // Position 2 picks a physician. The new exam must later name that same physician.
        physicians.setSelection(2);
        idle();

        form.view.findViewById(R.id.btnAddRequest).performClick();
        // The search activity was started for a result. The test builds it from that intent, picks
        // nature 2 ("Scanner"), taps the row with code TDMTHO and returns the result to the
        // dossier.
        Intent request = shadowOf(dossier).getNextStartedActivityForResult().intent;
        RechercheRadioActivity search = Robolectric.buildActivity(RechercheRadioActivity.class, request).setup().get();
        SearchableSpinner natures = search.findViewById(R.id.spinnerNature);
        assertEquals("Scanner", natures.getAdapter().getItem(2));
        natures.setSelection(2);
        tapRow(search.findViewById(R.id.rvExamLab), "TDMTHO");
        returnResult(dossier, request, search);

        ((EditText) form.view.findViewById(R.id.edtNotes)).setText("Suspicion d'embolie pulmonaire");
        // Validation posts the order and refreshes the list. The toast confirms the server
        // accepted it.
        form.view.findViewById(R.id.btnValider).performClick();
        idle();
        assertEquals("The action is performed successfully", ShadowToast.getTextOfLatestToast());
        list = dossier.findViewById(R.id.lvRadio);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Scanner thoracique avec injection", radio(list, 0).getDesignationExamen());
        assertEquals("Dr HADDAD Salma", radio(list, 0).getMedecin());
        // The new exam raises only the second number of the counter, from 0/0 to 0/1.
        assertEquals("0/1", DossierActivity.nbrRadio.getText().toString());
    }
}
