/*
 * Robolectric UI tests that log in, open a patient file in DossierActivity and drive three
 * screens: the pharmacy order panel, the nurse task planner and the nurse observation list. Every
 * test calls login itself, so no state is shared between tests. The helpers chain together:
 * openDossier builds the activity, and fragmentView finds a screen by its fragment tag. trait
 * reaches a screen through the Trait popup menu, and pharmacie and commandes open the order panel
 * and the order list. Assertions read toasts, adapter counts and the model objects held by the
 * list adapters, so they depend on the data that login and the patient-file calls load.
 */
package com.ixsalin.dmiLybia.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.StandInCase;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.model.CommandePHweb;
import com.ixsalin.dmiLybia.model.Planificationtacheinfirmier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pharmacy orders (mode pharmacie), nurse tasks and nurse observations (Trait menu handler). */
@RunWith(RobolectricTestRunner.class)
public class SoinsInfirmiersTest extends StandInCase {

    /** Opens the patient's file from the floor list with the intent ClientAdapter builds. */
    private DossierActivity openDossier(String numDoss, String mode) {
        // setup() takes the activity through create, start and resume, so its views and fragments
        // exist before the helpers look them up.
        return Robolectric.buildActivity(DossierActivity.class, dossierIntent(numDoss, mode, "0")).setup().get();
    }

    private static View fragmentView(DossierActivity activity, String tag) {
        // idle() runs before the lookup. If no fragment carries the tag, findFragmentByTag returns
        // null and getView then throws a NullPointerException.
        idle();
        return activity.getFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Taps Trait and runs its menu handler on an entry the menu keeps hidden. */
    private static View trait(DossierActivity activity, int entry, String tag) {
        View btnTrait = activity.findViewById(R.id.btnTrait);
        // The Trait button is not enabled at once, so the click waits for it rather than firing
        // early.
        waitFor(btnTrait::isEnabled);
        btnTrait.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The entry is hidden, so no tap can reach it. The test first proves it is hidden, then
        // calls the menu's click listener directly with that item, which runs the same handler a
        // tap would.
        assertFalse(menu.getMenu().findItem(entry).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(entry));
        return fragmentView(activity, tag);
    }

    /**
     * Walks every item and fires the listener on each one whose title matches exactly. A title
     * that matches nothing fires nothing and raises no error; duplicate titles fire more than
     * once.
     */
    private static void choose(PopupMenu popup, String title) {
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        }
    }

    /** Opens the order panel once the patient's physician is preselected. */
    private static View pharmacie(DossierActivity activity) {
        View view = fragmentView(activity, "PharmacieFragment");
        view.findViewById(R.id.imgCommande).performClick();
        TextView medecin = view.findViewById(R.id.autoCompleteMedecin);
        // The panel fills the physician field after opening. Waiting until it has text lets the
        // saved order carry that physician, which pharmacyOrderIsSavedAndListed checks through
        // getNomMed.
        waitFor(() -> medecin.getText().length() > 0);
        return view;
    }

    private static ListView commandes(View view) {
        view.findViewById(R.id.imgListCmd).performClick();
        ListView lv = view.findViewById(R.id.lv);
        // The adapter is set only once the orders are loaded, so the callers read the count only
        // after it exists.
        waitFor(() -> lv.getAdapter() != null);
        return lv;
    }

    @Test
    public void pharmacyOrderIsSavedAndListed() {
        login("infirmier1", "Soins2024", "E1");
        View view = pharmacie(openDossier("24000101", "pharmacie"));

        AutoCompleteTextView article = view.findViewById(R.id.autoCompleteArticle);
        article.setText("parac");
        // Typing the fragment filters the article suggestions. The wait ends only when exactly two
        // suggestions are offered, so a different catalogue makes the test time out here rather
        // than pick the wrong article.
        waitFor(() -> article.getAdapter() != null && article.getAdapter().getCount() == 2);
        // Calls the suggestion listener directly with position 0 and null parent and view, picking
        // the first suggestion.
        article.getOnItemClickListener().onItemClick(null, null, 0, 0);
        idle();
        ListView rows = view.findViewById(R.id.lvMedicament);
        ((EditText) rows.getChildAt(0).findViewById(R.id.quantite)).setText("2");
        view.findViewById(R.id.btnEnregistrer).performClick();
        // The toast text is passed as the failure message, so a failing run shows what was
        // actually displayed.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("effectuées avec succès"));
        // A successful save clears the pending article lines.
        assertEquals(0, rows.getAdapter().getCount());

        ListView lv = commandes(view);
        assertEquals(1, lv.getAdapter().getCount());
        CommandePHweb commande = (CommandePHweb) lv.getAdapter().getItem(0);
        assertEquals("PARACETAMOL 1 G CP B/8", commande.getDesart());
        assertEquals("2", commande.getQte());
        // The listed order holds the article, the quantity as text ("2") and the physician
        // preselected by pharmacie.
        assertEquals("Dr TRABELSI Leila", commande.getNomMed());
    }

    @Test
    public void pharmacyOrderWithoutArticleIsRefused() {
        login("infirmier1", "Soins2024", "E2");
        View view = pharmacie(openDossier("24000103", "pharmacie"));
        // Saving with no article line is refused before anything is sent.
        view.findViewById(R.id.btnEnregistrer).performClick();
        assertEquals("Merci d'ajouter un article", ShadowToast.getTextOfLatestToast());
        // The order list is opened after the refusal and is empty, which shows that nothing was
        // stored.
        assertEquals(0, commandes(view).getAdapter().getCount());
    }

    @Test
    public void nursingTaskIsPlannedListedAndDone() {
        login("infirmier1", "Soins2024", "E1");
        View view = trait(openDossier("24000101", "client"), R.id.tacheInfirmer, "TacheInfirmierFragment");
        ListView lv = view.findViewById(R.id.lvTache);
        // The patient already has one planned task before the test adds another.
        assertEquals(1, lv.getAdapter().getCount());

        view.findViewById(R.id.btnAddTache).performClick();
        view.findViewById(R.id.txtTitle).performClick();
        // txtTitle opens a popup of task types, and choosing "Labo" decides which detail list
        // btnDetail offers next.
        choose(ShadowPopupMenu.getLatestPopupMenu(), "Labo");
        view.findViewById(R.id.btnDetail).performClick();
        AlertDialog details = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Numération formule sanguine", details.getListView().getItemAtPosition(0));
        details.getListView().setItemChecked(0, true);
        details.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the dialog writes each checked entry into the detail field, prefixed with
        // "-".
        assertEquals("-Numération formule sanguine", ((TextView) view.findViewById(R.id.editDetail)).getText().toString());
        // tomorrow at 18 h (the hour strip starts at 7 h)
        RecyclerView dates = view.findViewById(R.id.rv_date);
        RecyclerView heures = view.findViewById(R.id.rv_Heure);
        // The strip starts at 7 h, so position 11 is 18 h (7 + 11 = 18).
        // findViewHolderForAdapterPosition gives null for an item that is not laid out, hence the
        // scroll and the idle() before it.
        heures.scrollToPosition(11);
        idle();
        ((ViewGroup) heures.findViewHolderForAdapterPosition(11).itemView).getChildAt(0).performClick();
        ((ViewGroup) dates.findViewHolderForAdapterPosition(1).itemView).getChildAt(1).performClick();
        // The date strip's position 1 is the day after today, which matches the plusDays(1)
        // expected below.
        view.findViewById(R.id.btnEnregistrer).performClick();
        assertEquals("Tâche infirmière ajoutée avec Succès!", ShadowToast.getTextOfLatestToast());

        // The list now holds two tasks, with the new one at index 0.
        assertEquals(2, lv.getAdapter().getCount());
        Planificationtacheinfirmier tache = (Planificationtacheinfirmier) lv.getAdapter().getItem(0);
        assertEquals("Labo", tache.getType());
        assertEquals("NFS", tache.getListCode());
        assertEquals(LocalDate.now().plusDays(1).format(DateTimeFormatter.ISO_LOCAL_DATE) + "T18:00:00", tache.getDatetache());
        // A newly planned task has state "AF". The saved codes keep the short code "NFS" rather
        // than the label that was ticked.
        assertEquals("AF", tache.getEtat());

        // List rows exist only after layout; getChildAt would give null before idle() runs.
        idle();
        lv.getChildAt(0).findViewById(R.id.btnFait).performClick();
        // btnFait on row 0 changes that task's state to "F" in the adapter's own object.
        assertEquals("F", ((Planificationtacheinfirmier) lv.getAdapter().getItem(0)).getEtat());
    }

    @Test
    public void otherCareDetailsAreNamedAndCanAllBeUnchecked() {
        login("infirmier1", "Soins2024", "E1");
        View view = trait(openDossier("24000101", "client"), R.id.tacheInfirmer, "TacheInfirmierFragment");
        view.findViewById(R.id.btnAddTache).performClick();
        view.findViewById(R.id.txtTitle).performClick();
        choose(ShadowPopupMenu.getLatestPopupMenu(), "Autre");
        TextView detail = view.findViewById(R.id.editDetail);
        // Each value is the state the entry must have after the click in that pass. The dialog is
        // reopened for each pass, and the second click on the same entry must clear it, leaving
        // the detail field empty.
        for (boolean checked : new boolean[]{true, false}) {
            view.findViewById(R.id.btnDetail).performClick();
            AlertDialog details = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Pansement simple", details.getListView().getItemAtPosition(0));
            idle();
            details.getListView().performItemClick(null, 0, 0); // checks it, then unchecks it
            details.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(checked ? "-Pansement simple" : "", detail.getText().toString());
        }
    }

    @Test
    public void observationIsAddedEditedAndItsHistoryShown() {
        login("infirmier1", "Soins2024", "E1");
        View view = trait(openDossier("24000101", "client"), R.id.observationInfirmer, "ObservationFragment");
        ListView lv = view.findViewById(R.id.lvObserv);
        // One observation is present on opening.
        assertEquals(1, lv.getAdapter().getCount());
        EditText edit = view.findViewById(R.id.editObservation);

        view.findViewById(R.id.btnAddObserv).performClick();
        edit.setText("Douleur thoracique calmée");
        view.findViewById(R.id.btnEnregistrer).performClick();
        assertEquals("Observation ajoutée avec Succès!", ShadowToast.getTextOfLatestToast());
        // The count rising from 1 to 2 shows the save added an entry rather than replacing one.
        assertEquals(2, lv.getAdapter().getCount());

        idle();
        // The new observation is row 0. btnModif loads its text into the shared edit field, and
        // the next save then counts as a modification.
        lv.getChildAt(0).findViewById(R.id.btnModif).performClick();
        assertEquals("Douleur thoracique calmée", edit.getText().toString());
        edit.setText("Douleur thoracique calmée après antalgique");
        view.findViewById(R.id.btnEnregistrer).performClick();
        assertEquals("Observation modifiée avec Succès!", ShadowToast.getTextOfLatestToast());
        idle();
        TextView texte = lv.getChildAt(0).findViewById(R.id.txtObservation);
        assertEquals("Douleur thoracique calmée après antalgique", texte.getText().toString());

        // After one modification, reopening the entry for editing shows exactly one history line.
        // That line pairs the text before the save with the text after it.
        lv.getChildAt(0).findViewById(R.id.btnModif).performClick();
        ListView histo = view.findViewById(R.id.lvHisto);
        assertEquals(1, histo.getAdapter().getCount());
        idle();
        assertEquals("Ancienne valeur : Douleur thoracique calmée",
                ((TextView) histo.getChildAt(0).findViewById(R.id.txtAncien)).getText().toString());
        assertEquals("Nouvelle valeur : Douleur thoracique calmée après antalgique",
                ((TextView) histo.getChildAt(0).findViewById(R.id.txtNew)).getText().toString());
    }
}
