/*
 * Exercises the planification screen of a dossier with Robolectric. A test reaches it by logging
 * in, opening the dossier and choosing planification in the Trait popup menu. Tests add plans
 * through each form, check the refusals, and run row actions that ask for a PIN. Helpers read
 * designations from the list adapters and planned rows from the fragment's static vListTraitement.
 * Sub-screens such as hour grids and PIN screens are built from the intents the dossier started,
 * and their results are fed back through receiveResult. The static selection list is cleared
 * before each test, because statics persist between tests in one run.
 */
package com.ixsalin.dmiLybia.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.adroitandroid.chipcloud.ChipCloud;
import com.daimajia.swipe.SwipeLayout;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.StandInCase;
import com.ixsalin.dmiLybia.activity.AjoutPinActivity;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.activity.HeurePlanifPosologieActivity;
import com.ixsalin.dmiLybia.activity.HeurePlanificationActivity;
import com.ixsalin.dmiLybia.activity.ValidationPinActivity;
import com.ixsalin.dmiLybia.model.Heure;
import com.ixsalin.dmiLybia.model.VListTraitement;
import com.ixsalin.dmiLybia.model.VuFavorisPosologieMedecinpc;
import com.ixsalin.dmiLybia.webservice.ReaWSService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The planning screen (Trait menu → planification): plans saved and listed back, row actions behind the PIN. */
@RunWith(RobolectricTestRunner.class)
public class PlanificationFragmentTest extends StandInCase {

    /**
     * The two treatments that the row-action tests work on.
     */
    private static final String KETO = "Kétoprofène 100 mg injectable", FURO = "Furosémide 40 mg comprimé";
    /**
     * Set by open; every view lookup goes through it.
     */
    private DossierActivity dossier;

    /**
     * Without this, rows selected in an earlier test of the same run would carry over into the
     * next.
     */
    @Before
    public void noRowSwipedOpen() {
        // Static: a new process starts with it empty.
        PlanificationFragment.vListTraitementListSelected.clear();
    }

    private void open(String numDoss, String etage) {
        open("infirmier1", "Soins2024", numDoss, etage);
    }

    /** Opens the patient from the floor's list, then planification from the Trait menu. */
    private void open(String userName, String passWord, String numDoss, String etage) {
        login(userName, passWord, etage);
        dossier = openDossier(numDoss);
        idle();
        // Dropping the queued intent means later getNextStartedActivity calls return only the
        // screens the tests start.
        shadowOf(dossier).clearNextStartedActivities(); // the permission request
        // getMenuInfirmier shows the Trait popup anchored on the Trait button; planification then
        // reads it back as the latest popup menu.
        dossier.getMenuInfirmier(dossier.findViewById(R.id.btnTrait));
        planification(R.id.lvPrescTrait);
    }

    /** Picks planification in the Trait menu and waits for the lists (one that cannot be empty). */
    private void planification(int list) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The item is sent straight to the menu's click listener, as a tap on it would be.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.planification));
        idle();
        // listed gives an empty list while a list is being refilled, so this condition only holds
        // once rows can be read.
        waitFor(() -> listed(list).size() > 0);
    }

    private View view(int id) {
        return dossier.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private static void touch(View v) {
        // A down then an up event at 0,0 make a tap for views that react to touch rather than
        // clicks, and idle runs what the touch posts.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    private void choose(int spinner, String label) {
        Spinner s = (Spinner) view(spinner);
        // Items are matched on their String.valueOf text. When several match, the last one stays
        // selected; when none matches, the selection is unchanged.
        for (int i = 0; i < s.getAdapter().getCount(); i++)
            if (String.valueOf(s.getAdapter().getItem(i)).equals(label)) s.setSelection(i);
        idle();
    }

    /** Picks a drug in the dropdown of a designation field. */
    private void choosePosologie(int field, String designation) {
        AutoCompleteTextView f = (AutoCompleteTextView) view(field);
        // The field is tapped first; its adapter items are then read as
        // VuFavorisPosologieMedecinpc.
        touch(f);
        // The matching position goes straight to the field's item-click listener with null views,
        // so the listener has to work from the position alone.
        for (int i = 0; i < f.getAdapter().getCount(); i++)
            if (((VuFavorisPosologieMedecinpc) f.getAdapter().getItem(i)).getDesignation().equals(designation))
                f.getOnItemClickListener().onItemClick(null, null, i, i);
        idle();
    }

    private void text(int id, String value) {
        ((TextView) view(id)).setText(value);
    }

    /** The designations one list of the screen shows. */
    private List<String> listed(int list) {
        List<String> l = new ArrayList<>();
        ListView lv = (ListView) view(list);
        // getCount is re-read at each step. If the list shrinks mid-loop, the
        // IndexOutOfBoundsException is caught and the result emptied, which keeps any waitFor
        // condition built on it false.
        try {
            for (int i = 0; lv != null && lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
                l.add(((VListTraitement) lv.getAdapter().getItem(i)).getDesignation());
        } catch (IndexOutOfBoundsException refilling) { // by the list task
            l.clear();
        }
        return l;
    }

    private void waitListed(int list, String designation) {
        waitFor(() -> listed(list).contains(designation));
    }

    /** The rows of the loaded sheet, copied (the list task refills them). */
    private static List<VListTraitement> sheet() {
        List<VListTraitement> l = new ArrayList<>();
        // toArray takes a snapshot, so refilling during the loop cannot break it; null slots in
        // the snapshot are skipped.
        for (Object v : PlanificationFragment.vListTraitement.toArray())
            if (v != null) l.add((VListTraitement) v);
        return l;
    }

    /** A row of the loaded sheet (null when not on it). */
    private static VListTraitement row(String designation) {
        for (VListTraitement v : sheet())
            if (v.getDesignation().equals(designation)) return v;
        return null;
    }

    /** The hours planned for a treatment on the loaded sheet. */
    private static String heures(String designation) {
        // A TreeSet sorts the hours numerically and drops duplicates, so rows at 18 and 10 print
        // as "[10, 18]".
        TreeSet<Integer> h = new TreeSet<>();
        for (VListTraitement v : sheet())
            if (v.getDesignation().equals(designation)) h.add(Integer.valueOf(v.getHeurePrise()));
        return h.toString();
    }

    /** Picks hours in the grid the main form opens; it writes them into the fragment. */
    private void heuresPlanifiees(int... hs) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the field ignores taps within 2 s
        touch(view(R.id.spnHeureDebut));
        // The grid activity is built from the intent the touch just started, so the touch must
        // have started it.
        HeurePlanificationActivity grid = Robolectric.buildActivity(HeurePlanificationActivity.class,
                shadowOf(dossier).getNextStartedActivity()).setup().get();
        // An hour missing from the grid is skipped without failing.
        tapHeures(grid.findViewById(R.id.gvHeure), hs);
        grid.findViewById(R.id.btnValider).performClick();
        idle();
    }

    /** Picks the start hour in the grid a medication form opens for a result. */
    private void heureDebut(int field, int heure) {
        touch(view(field));
        // Unlike heuresPlanifiees, this grid is started for a result, so answer returns the chosen
        // hour to the dossier.
        Intent request = shadowOf(dossier).getNextStartedActivityForResult().intent;
        HeurePlanifPosologieActivity grid = Robolectric.buildActivity(HeurePlanifPosologieActivity.class, request).setup().get();
        tapHeures(grid.findViewById(R.id.gvHeure), heure);
        answer(request, grid);
    }

    private static void tapHeures(AdapterView<?> gv, int... hs) {
        // For each hour, every grid cell whose Heure value equals it is tapped.
        for (int h : hs)
            for (int i = 0; i < gv.getAdapter().getCount(); i++)
                if (((Heure) gv.getAdapter().getItem(i)).getHeure() == h) gv.performItemClick(null, i, i);
    }

    /** The screen the fragment opened for a result, checked, with the request to hand its answer back. */
    private Intent requested(Class<?> screen) {
        // peek leaves the request queued; the next line removes it.
        waitFor(() -> shadowOf(dossier).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(dossier).getNextStartedActivityForResult().intent;
        // Comparing the class name makes a wrong screen fail here rather than later.
        assertEquals(screen.getName(), request.getComponent().getClassName());
        return request;
    }

    private void answer(Intent request, Activity screen) {
        shadowOf(dossier).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** Types a PIN on the keypad of the PIN screen the fragment asks for. */
    private void pin(String code) {
        Intent request = requested(ValidationPinActivity.class);
        ValidationPinActivity pin = Robolectric.buildActivity(ValidationPinActivity.class, request).setup().get();
        // The char minus '0' indexes KEYS, so '5' gives 5 and R.id.bt_5; any non-digit falls
        // outside the array.
        for (char c : code.toCharArray()) pin.findViewById(KEYS[c - '0']).performClick();
        answer(request, pin);
    }

    private void pin() {
        pin("1234");
    }

    /**
     * Index n holds the button for digit n.
     */
    private static final int[] KEYS = {R.id.bt_0, R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4, R.id.bt_5, R.id.bt_6, R.id.bt_7, R.id.bt_8, R.id.bt_9};

    /** Swipes a row open and taps one of its buttons, by label (getView renumbers their ids). */
    private void rowButton(int list, String designation, String label) {
        ListView lv = (ListView) view(list);
        // The row view is built afresh by getView at the designation's position, not taken from
        // the laid-out children.
        SwipeLayout row = (SwipeLayout) lv.getAdapter().getView(listed(list).indexOf(designation), null, lv);
        row.open();
        // The first child of the SwipeLayout holds the action buttons. A button matches on its
        // text, or on its content description when it is not a TextView.
        ViewGroup buttons = (ViewGroup) row.getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View b = buttons.getChildAt(i);
            if (label.equals(String.valueOf(b instanceof TextView ? ((TextView) b).getText() : b.getContentDescription()))) b.performClick();
        }
        idle();
    }

    /** A row action, confirmed in its dialog. */
    private void rowAction(int list, String designation, String label) {
        // The row button opens a confirmation dialog, whose positive button is then pressed.
        rowButton(list, designation, label);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void monitoringIntakeAndOutputPlansAreSavedAndListed() {
        open("24000101", "E1");
        click(R.id.addSurv);
        choose(R.id.spnDesignation, "Respiratory Rhythm");
        heuresPlanifiees(10, 18);
        click(R.id.btnValider);
        waitListed(R.id.lvPrescSurv, "Respiratory Rhythm");
        // Hours 10 and 18 tapped in the grid give rows at exactly those hours.
        assertEquals("[10, 18]", heures("Respiratory Rhythm"));

        // A monitoring already planned only gets the new hour.
        click(R.id.addSurv);
        choose(R.id.spnDesignation, "Blood Pressure");
        heuresPlanifiees(2);
        click(R.id.btnValider);
        // Blood Pressure already has 8, 14 and 20 on this sheet, so adding 2 gives [2, 8, 14, 20].
        waitFor(() -> heures("Blood Pressure").equals("[2, 8, 14, 20]"));

        click(R.id.addEntree);
        choose(R.id.spnDesignation, "Boissons");
        // The intake and output forms are saved with only a designation chosen.
        click(R.id.btnValider);
        waitListed(R.id.lvPresc, "Boissons");

        click(R.id.addSortie);
        choose(R.id.spnDesignation, "Drainage");
        click(R.id.btnValider);
        waitListed(R.id.lvPrescSortie, "Drainage");
    }

    @Test
    public void medicationAndSyringePumpAreSavedAndListed() {
        open("24000101", "E1");
        click(R.id.addTrait);
        choosePosologie(R.id.spnDesignationTrait, "Ceftriaxone 1 g injectable");
        ((AdapterView<?>) view(R.id.gvPlanificationTrait)).performItemClick(null, 1, 1); // 2X day
        // Twice a day from 10 gives 10 and 22, twelve hours apart, as the hours check below shows.
        heureDebut(R.id.spnHeureDebutTrait, 10);
        click(R.id.btnValiderTrait);
        waitListed(R.id.lvPrescTrait, "Ceftriaxone 1 g injectable");
        assertEquals("[10, 22]", heures("Ceftriaxone 1 g injectable"));
        // The observation starts with the dose and its unit, here "1 g ".
        assertTrue(row("Ceftriaxone 1 g injectable").getObservation().startsWith("1 g "));

        click(R.id.addPousse);
        choosePosologie(R.id.spnDesignationPousse, "Noradrénaline 8 mg/4 ml");
        // The dose is typed as text, and 2 appears as "2 mg " in the observation together with the
        // start hour.
        text(R.id.spnDosePousse, "2");
        heureDebut(R.id.spnHeureDebutPousse, 14);
        click(R.id.btnValiderPousse);
        waitListed(R.id.lvPrescPousse, "Noradrénaline 8 mg/4 ml");
        assertTrue(row("Noradrénaline 8 mg/4 ml").getObservation().startsWith("2 mg "));
        assertTrue(row("Noradrénaline 8 mg/4 ml").getObservation().contains("start time 14 H"));
    }

    @Test
    public void dietAndTransfusionAreSavedAndListed() {
        open("24000101", "E1");
        click(R.id.addReg);
        choose(R.id.spnRegime, "Régime sans sel");
        ChipCloud repas = (ChipCloud) view(R.id.chipsRepas);
        // Chips 1 and 3 are the meals that the observation lists as "Déjeuner,Dîner".
        repas.getChildAt(1).performClick();
        repas.getChildAt(3).performClick();
        click(R.id.btnValiderReg);
        waitListed(R.id.lvReg, "Régime sans sel");
        assertTrue(row("Régime sans sel").getObservation().contains("Déjeuner,Dîner"));

        click(R.id.addSang);
        choose(R.id.spnType, "CG Culot globulaire");
        choose(R.id.spnQualite, "Phénotypé");
        choose(R.id.spnGroupe, "O-");
        text(R.id.edtQuantite, "2");
        text(R.id.edtPoche, "P-4471");
        text(R.id.edtTest, "T-12");
        click(R.id.btnValiderSang);
        // The saved transfusion is listed under its type's name followed by the quality in lower
        // case, so "CG Culot globulaire" with "Phénotypé" gives "Culot globulaire phénotypé".
        waitListed(R.id.lvSang, "Culot globulaire phénotypé");
        assertTrue(row("Culot globulaire phénotypé").getObservation().contains("Groupe O-, poche P-4471, test T-12"));
    }

    @Test
    public void aSheetOfOneRowIsListed() {
        open("24000104", "E2");
        // Only the bisoprolol at 8 h stays on the sheet.
        for (String num : new String[]{"27", "28"}) ReaWSService.annulerRealisation(num, "", "8", "24000104", "", "");
        // Deleting entries 11, 27 and 28 through the web service leaves one treatment.
        for (String num : new String[]{"11", "27", "28"}) ReaWSService.SupprimerTraitement(num, "", "");
        // Picking the menu again reloads the sheet after the web service changes.
        planification(R.id.lvPrescTrait);
        assertEquals("[Bisoprolol 5 mg comprimé]", listed(R.id.lvPrescTrait).toString());
    }

    @Test
    public void anIncompleteMedicationIsRefused() {
        open("24000101", "E1");
        click(R.id.addTrait);
        click(R.id.btnValiderTrait);
        // With no drug chosen, the medication check is the one that refuses.
        waitFor(() -> "Please choose the medication !".equals(ShadowToast.getTextOfLatestToast()));

        choosePosologie(R.id.spnDesignationTrait, "Ceftriaxone 1 g injectable");
        // The dose is cleared after the drug is chosen, so the dose check is the one that fires.
        text(R.id.spnDose, "");
        click(R.id.btnValiderTrait);
        waitFor(() -> "Please choose the dose !".equals(ShadowToast.getTextOfLatestToast()));
        // After the reload, only the two existing treatments are listed, so neither refused
        // attempt was saved.
        planification(R.id.lvPrescTrait);
        assertEquals("[Paracétamol 1 g comprimé, Furosémide 40 mg comprimé]", listed(R.id.lvPrescTrait).toString());
    }

    /** Changes the dose of Furosémide in its edit form and saves. */
    private void modifie(String dose) {
        rowButton(R.id.lvPrescTrait, FURO, "Modifier");
        text(R.id.spnDose, dose);
        click(R.id.btnValiderTrait);
    }

    @Test
    public void aPrescriptionIsModifiedOnceThePinIsMadeThenGiven() {
        // For this user, the first save opens AjoutPinActivity to create a PIN; the second asks
        // for that PIN on ValidationPinActivity.
        open("infirmier2", "Soins2025", "24000101", "E1");
        modifie("2");
        Intent request = requested(AjoutPinActivity.class);
        AjoutPinActivity ajout = Robolectric.buildActivity(AjoutPinActivity.class, request).setup().get();
        ((TextView) ajout.findViewById(R.id.txtCodePinAdd)).setText("5678");
        ((TextView) ajout.findViewById(R.id.txtCodePinConfAdd)).setText("5678");
        ajout.findViewById(R.id.btnValider).performClick();
        answer(request, ajout);
        // An observation starting with "2 cp " shows the new dose was saved.
        waitFor(() -> row(FURO) != null && row(FURO).getObservation().startsWith("2 cp "));

        modifie("3");
        pin("5678");
        waitFor(() -> row(FURO) != null && row(FURO).getObservation().startsWith("3 cp "));
    }

    @Test
    public void aTreatmentIsStoppedResumedAndDeleted() {
        open("24000103", "E2");
        rowAction(R.id.lvPrescTrait, KETO, "Arrêter");
        pin();
        // heureActuelle is read right after the stop, as the hour the row is expected to record.
        String heure = PlanificationFragment.heureActuelle;
        // The reload waits on the monitoring list rather than the treatment list.
        planification(R.id.lvPrescSurv);
        assertEquals(heure, row(KETO).getHeureArret());

        rowAction(R.id.lvPrescTrait, KETO, "Annuler l'arrêt");
        pin();
        planification(R.id.lvPrescSurv);
        // Cancelling the stop sets the stop hour back to an empty string.
        assertEquals("", row(KETO).getHeureArret());

        rowAction(R.id.lvPrescTrait, KETO, "Arrêter");
        pin();
        // The deletion is made on a stopped treatment, and each action is confirmed with its own
        // PIN.
        rowAction(R.id.lvPrescTrait, KETO, "Supprimer");
        pin();
        assertEquals("The operation was completed successfully", ShadowToast.getTextOfLatestToast());
        planification(R.id.lvPrescSurv);
        // row returns null once the treatment is absent from the reloaded sheet.
        assertNull(row(KETO));
    }
}
