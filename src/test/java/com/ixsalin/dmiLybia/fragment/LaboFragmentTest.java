/*
 * Drives the lab tab of the dossier screen through Robolectric: it lists a dossier's lab results
 * and opens the PDF of one, orders an exam, and checks that the order form refuses incomplete
 * input. The helpers run in a fixed order. openOrderForm taps the lab button, then the add button,
 * and fetches the fragment by its tag. chooseExam then taps "+" on that form and builds the search
 * activity from the intent the dossier started for a result. It picks a sub-family and a row
 * there, and returnResult hands the search screen's result back to the dossier.
 */
package com.ixsalin.dmiLybia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.StandInCase;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.activity.LaboPopActivity;
import com.ixsalin.dmiLybia.activity.RechercheLaboActivity;
import com.ixsalin.dmiLybia.model.Labo;
import com.ixsalin.dmiLybia.utils.SearchableSpinner;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaboFragmentTest extends StandInCase {

    /** Taps the row of a list screen whose code column shows the text. */
    static void tapRow(RecyclerView rv, String code) {
        // The rows appear only after the adapter is set, so the condition given to waitFor scans
        // the laid-out children for the code before anything is tapped.
        waitFor(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (((TextView) rv.getChildAt(i).findViewById(R.id.txtcode)).getText().toString().equals(code)) return true;
            }
            return false;
        });
        // Every laid-out row whose code column matches is clicked, not only the first.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.txtcode)).getText().toString().equals(code)) rv.getChildAt(i).performClick();
        }
    }

    /** Hands the result of the search screen back to the dossier, as Android does when it finishes. */
    static void returnResult(DossierActivity dossier, Intent request, Activity search) {
        // The search screen must have called finish; otherwise its result code and intent may not
        // be final.
        assertTrue(search.isFinishing());
        ShadowActivity s = shadowOf(search);
        // Separately built activities are not linked, so the shadow delivers the original request
        // with the search screen's result code and data to the dossier's onActivityResult, and
        // idle runs what that posts.
        shadowOf(dossier).receiveResult(request, s.getResultCode(), s.getResultIntent());
        idle();
    }

    private static Labo labo(ListView list, int row) {
        // The adapter item at that position is cast to Labo; a position past the count fails.
        return (Labo) list.getAdapter().getItem(row);
    }

    private AddLaboFragment openOrderForm(DossierActivity dossier) {
        dossier.findViewById(R.id.btnLabo).performClick();
        idle();
        // btnAjout is a static field of DossierActivity, used only after the first click has shown
        // the lab tab.
        DossierActivity.btnAjout.performClick();
        idle();
        // Null when no fragment was added under that tag.
        return (AddLaboFragment) dossier.getFragmentManager().findFragmentByTag("AddLaboFragment");
    }

    /** "+" on the order form, a sub-family and an exam chosen on the search screen. */
    private void chooseExam(DossierActivity dossier, AddLaboFragment form, int sousFamille, String code) {
        form.view.findViewById(R.id.btnAddRequest).performClick();
        // The request is kept so returnResult can pair the answer with it.
        Intent request = shadowOf(dossier).getNextStartedActivityForResult().intent;
        RechercheLaboActivity search = Robolectric.buildActivity(RechercheLaboActivity.class, request).setup().get();
        SearchableSpinner spinner = search.findViewById(R.id.spinnerSubcategories);
        // setSelection needs the spinner's adapter in place, and that adapter is set later.
        waitFor(() -> spinner.getAdapter() != null);
        // sousFamille is a position in the spinner, not a code.
        spinner.setSelection(sousFamille);
        tapRow(search.findViewById(R.id.rvExamLab), code);
        returnResult(dossier, request, search);
    }

    @Test
    public void listsTheLabResultsAndShowsThePdfOfAResult() throws Exception {
        login("infirmier1", "Soins2024", "E1");
        DossierActivity dossier = openDossier("24000101");
        waitForDossier();
        dossier.findViewById(R.id.btnLabo).performClick();
        idle();
        ListView list = dossier.findViewById(R.id.lvLabo);
        // Two lab entries for this dossier, and the counter shows 1/2 for them.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Ionogramme sanguin", labo(list, 0).getDesignationExamen());
        assertEquals("Bilan biologique standard", labo(list, 1).getDesignationExamen());
        assertEquals("1/2", DossierActivity.nbrLabo.getText().toString());

        // Today's request has no results yet.
        list.performItemClick(null, 0, 0);
        assertEquals(app.getString(R.string.examen_ne_contient_pas_pdf), ShadowToast.getTextOfLatestToast());

        // The second row has a result, so the tap starts LaboPopActivity instead of showing a
        // toast.
        list.performItemClick(null, 1, 1);
        Intent pop = shadowOf(dossier).getNextStartedActivity();
        assertEquals(LaboPopActivity.class.getName(), pop.getComponent().getClassName());
        PDFView pdfView = Robolectric.buildActivity(LaboPopActivity.class, pop).setup().get().findViewById(R.id.pdfView);
        // PDFView keeps the loaded document in its private mBytes field, which reflection reads
        // back. ISO-8859-1 maps each byte to one char, so the "%PDF" header and the text can be
        // matched.
        Field bytes = PDFView.class.getDeclaredField("mBytes");
        bytes.setAccessible(true);
        String pdf = new String((byte[]) bytes.get(pdfView), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.contains("Demande n\u00b0 5001"));
    }

    @Test
    public void aPhysicianOrdersALabExamAndItIsListed() {
        login("dr.benali", "Medecin2024", "E2");
        DossierActivity dossier = openDossier("24000103");
        waitForDossier();
        AddLaboFragment form = openOrderForm(dossier);
        // The order form's TOKEN must be non-empty before an exam is chosen.
        waitFor(() -> !form.TOKEN.isEmpty());
        chooseExam(dossier, form, 2, "GLY");
        // One exam chosen gives one row in the form's own exam list.
        assertEquals(1, ((RecyclerView) form.view.findViewById(R.id.rvExamLab)).getAdapter().getItemCount());

        ((EditText) form.view.findViewById(R.id.edtNotes)).setText("Contrôle de la glycémie");
        form.view.findViewById(R.id.btnValider).performClick();
        idle();
        assertEquals("The action is performed successfully", ShadowToast.getTextOfLatestToast());
        ListView list = dossier.findViewById(R.id.lvLabo);
        // The dossier list grows to two, with the new order at position 0.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Glycémie à jeun", labo(list, 0).getDesignationExamen());
        assertEquals("Dr BENALI Karim", labo(list, 0).getMedecinTraitant());
    }

    @Test
    public void anOrderWithoutReasonOrPhysicianIsRefused() {
        login("secretariat", "Secret2024", "E2");
        DossierActivity dossier = openDossier("24000104");
        waitForDossier();
        AddLaboFragment form = openOrderForm(dossier);
        SearchableSpinner physicians = form.view.findViewById(R.id.spinnerPhysician);
        // A count above one shows the physician list has loaded; the selection is then left as it
        // is, which the second refusal depends on.
        waitFor(() -> physicians.getAdapter().getCount() > 1);
        chooseExam(dossier, form, 1, "NFS");
        // Entries returned by the web service for this dossier before the refused attempts; the
        // count is compared again at the end.
        int before = WebServiceMedecinEventsService.findAllLaboByNumDossier("24000104", CLINIQUE).size();

        View valider = form.view.findViewById(R.id.btnValider);
        valider.performClick();
        // The reason is checked before the physician, and each refusal only shows a toast.
        assertEquals("Please add Reason for request !", ShadowToast.getTextOfLatestToast());
        ((EditText) form.view.findViewById(R.id.edtNotes)).setText("Bilan d'entrée");
        valider.performClick();
        assertEquals("Please choose Physician !", ShadowToast.getTextOfLatestToast());
        idle();
        // The same fragment instance is still attached under its tag, so the form stayed open.
        assertSame(form, dossier.getFragmentManager().findFragmentByTag("AddLaboFragment"));
        assertEquals(before, WebServiceMedecinEventsService.findAllLaboByNumDossier("24000104", CLINIQUE).size());
    }
}
