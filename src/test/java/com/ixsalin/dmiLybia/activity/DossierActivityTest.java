/*
 * Robolectric tests that log a user into clinic CLINIQUE, open a patient dossier through
 * StandInCase's helpers, and check what the dossier screen shows against the local DAO tables.
 * openLoaded pairs openDossier with waitForDossier, so assertions run only after loading. row and
 * tapRow search the summary ListView's adapter by Dossier title. Two tests point the dmi.server
 * property at an unreachable address, rebuild the clinic list, and restore the property before
 * reopening, so the second view must come from stored rows. The static counters on DossierActivity
 * (nbrLabo, nbrRadio, nbrCons, nbrBloc) are read directly once loading is done.
 */
package com.ixsalin.dmiLybia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.StandInCase;
import com.ixsalin.dmiLybia.dao.BlocDAO;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.CourbeDAO;
import com.ixsalin.dmiLybia.dao.DossierDAO;
import com.ixsalin.dmiLybia.dao.InfoDAO;
import com.ixsalin.dmiLybia.fragment.BlocFragment;
import com.ixsalin.dmiLybia.fragment.ConsigneFragment;
import com.ixsalin.dmiLybia.fragment.DossierFragment;
import com.ixsalin.dmiLybia.fragment.LaboFragment;
import com.ixsalin.dmiLybia.fragment.RadioFragment;
import com.ixsalin.dmiLybia.model.Bloc;
import com.ixsalin.dmiLybia.model.Courbe;
import com.ixsalin.dmiLybia.model.Dossier;
import com.ixsalin.dmiLybia.model.Info;
import com.ixsalin.dmiLybia.utils.GetListClinique;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A patient's dossier opened from the patient list: summary, events, tabs, info, curves, bloc. */
@RunWith(RobolectricTestRunner.class)
public class DossierActivityTest extends StandInCase {

    /**
     * Returns the activity only after waitForDossier, so callers may read the summary list and the
     * static counters without further waiting.
     */
    private DossierActivity openLoaded(String numDoss) {
        DossierActivity activity = openDossier(numDoss);
        waitForDossier();
        return activity;
    }

    /**
     * Scans the adapter linearly; the first Dossier whose title matches gives its description. An
     * absent title yields the empty string, so a contains or matches check on a missing row fails
     * instead of throwing.
     */
    private static String row(ListView list, String titre) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Dossier d = (Dossier) list.getAdapter().getItem(i);
            if (d.getTitre().equals(titre)) return d.getDescription();
        }
        return "";
    }

    /** Opens the activity a tap on the summary row with that title starts. */
    private Intent tapRow(ListView list, String titre) {
        // Every matching row is clicked, not only the first. If no title matches, nothing is
        // clicked and the result is whatever the application shadow has next, possibly null.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Dossier) list.getAdapter().getItem(i)).getTitre().equals(titre))
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void summaryShowsTheStandInDataAndStaysReadableOffline() {
        login("dr.benali", "Medecin2024", "E1");
        DossierActivity activity = openLoaded("24000101");
        ListView list = activity.findViewById(R.id.lvDossierBlanc);
        assertTrue(row(list, "Motif d'hospitalisation").contains("Décompensation cardiaque"));
        assertTrue(row(list, "Allergies").contains("Allergie à la pénicilline"));
        // The date is matched as dd/dd/dddd because the reading's day varies, while the value
        // 135/85 and the time 08:00 must be exact. The bold and small tags are part of the stored
        // HTML description.
        assertTrue(row(list, "Signes Vitaux").matches(".*Blood Pressure :<b> 135/85</b> <small>on \\d\\d/\\d\\d/\\d{4} at 08:00</small>.*"));
        assertTrue(row(list, "Traitements Encours").contains("Furosémide 40 mg comprimé"));
        assertTrue(row(list, "Evolution").contains("Amélioration clinique sous diurétiques"));
        // Each counter text has the form a/b, for example 1/2 for the labs; only the text is
        // checked here.
        assertEquals("1/2", DossierActivity.nbrLabo.getText().toString());
        assertEquals("1/1", DossierActivity.nbrRadio.getText().toString());
        assertEquals("0/1", DossierActivity.nbrCons.getText().toString());
        int rows = list.getAdapter().getCount();
        // The shown rows must equal the DossierDAO rows stored for this dossier and clinic, which
        // the offline reopen below compares against.
        assertEquals(rows, new DossierDAO(app).getDossiersListByNumDossAndCodCli("24000101", CLINIQUE).size());

        // The server becomes unreachable: the patient list and the summary show what was stored.
        System.setProperty("dmi.server", "http://127.0.0.1:9");
        new CliniqueDAO(app).deleteAllClinique();
        new CliniqueDAO(app).addListClinique(GetListClinique.getListCliniqueStatique());
        // Restored before reopening. The reopened summary is read without waitForDossier and must
        // still give the same row count and the same counters.
        System.setProperty("dmi.server", server.baseUrl());
        list = openDossier("24000101").findViewById(R.id.lvDossierBlanc);
        assertEquals(rows, list.getAdapter().getCount());
        assertTrue(row(list, "Evolution").contains("Amélioration clinique sous diurétiques"));
        assertEquals("1/2", DossierActivity.nbrLabo.getText().toString());
    }

    @Test
    public void progressNoteIsRefusedEmptyThenReachesTheServerAndShowsAfterReload() {
        login("dr.benali", "Medecin2024", "E1");
        DossierActivity activity = openLoaded("24000101");
        // btnAjout opens a PopupMenu; its listener is called directly with the evolution_ item
        // instead of going through a view click.
        activity.findViewById(R.id.btnAjout).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.evolution_));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Before anything is typed, the dialog already shows the existing progress note.
        assertTrue(((TextView) dialog.findViewById(R.id.txtDesc)).getText().toString().contains("Amélioration clinique"));

        // Confirming with an empty details field must leave the dialog open.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edtDetails)).setText("Œdèmes en régression, poursuite du furosémide");
        // With text entered the dialog closes. The note reaches the summary only after the reload,
        // hence the waitFor before the exact checks.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        ListView list = activity.findViewById(R.id.lvDossierBlanc);
        waitFor(() -> row(list, "Evolution").contains("Œdèmes en régression"));
        // The new entry is a header ending with the user name and " ]", then a newline and the
        // typed text; the older note stays in the same description.
        assertTrue(row(list, "Evolution").contains("dr.benali ]\nŒdèmes en régression, poursuite du furosémide"));
        assertTrue(row(list, "Evolution").contains("Amélioration clinique sous diurétiques"));
    }

    @Test
    public void tabBarSwitchesTheFragments() {
        login("dr.benali", "Medecin2024", "E1");
        DossierActivity activity = openLoaded("24000101");
        // The three arrays are parallel: index i pairs a tab button with the fragment class it
        // must show and whether btnAjout is visible. For example, btnConsigne gives
        // ConsigneFragment with btnAjout hidden.
        int[] buttons = {R.id.btnLabo, R.id.btnRadio, R.id.btnConsigne, R.id.btnBloc, R.id.btnDossier};
        Class<?>[] fragments = {LaboFragment.class, RadioFragment.class, ConsigneFragment.class, BlocFragment.class, DossierFragment.class};
        boolean[] ajout = {true, true, false, false, true};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // idle() is called before the lookup so the fragment swap started by the click has
            // been applied.
            idle();
            assertEquals(fragments[i], activity.getFragmentManager().findFragmentById(R.id.fragment_place).getClass());
            assertEquals(ajout[i], activity.findViewById(R.id.btnAjout).getVisibility() == View.VISIBLE);
        }
        // In client mode the Dossier tab shows the stored summary.
        assertTrue(row(activity.findViewById(R.id.lvDossier), "Motif d'hospitalisation").contains("Décompensation cardiaque"));

        // The Trait menu is checked through the resource entry names of its visible items only;
        // for this user exactly planification and feuilleSoin remain, in menu order.
        activity.findViewById(R.id.btnTrait).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        List<String> visible = new ArrayList<>();
        for (int i = 0; i < popup.getMenu().size(); i++)
            if (popup.getMenu().getItem(i).isVisible()) visible.add(app.getResources().getResourceEntryName(popup.getMenu().getItem(i).getItemId()));
        assertEquals("[planification, feuilleSoin]", visible.toString());
    }

    @Test
    public void infoShowsThePatientStays() {
        login("infirmier1", "Soins2024", "E1");
        DossierActivity activity = openLoaded("24000101");
        activity.findViewById(R.id.btnInfo).performClick();
        // The intent the Info button started is kept and used again below to build InfoActivity a
        // second time.
        Intent intent = next(InfoActivity.class);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        ListView list = info.findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Info row = (Info) list.getAdapter().getItem(i);
            text.append(row.getTitre()).append(' ').append(row.getDescription()).append('\n');
        }
        // Only the text from the list_passage heading onward is checked. The stays must appear in
        // order: 24000101 before 23000877, with the service after them.
        String passages = text.substring(text.indexOf(app.getString(R.string.list_passage)));
        assertTrue(passages, passages.matches("(?s).*Décompensation cardiaque.*24000101.*Fibrillation auriculaire.*23000877.*Cardiologie.*"));
        assertTrue(text.toString(), text.toString().contains("Dr TRABELSI Leila Médecine interne"));
        // The shown rows equal the InfoDAO rows stored for this dossier.
        assertEquals(list.getAdapter().getCount(), new InfoDAO(app).getInfosListByNumDossAndCodCli("24000101", CLINIQUE).size());

        // The server becomes unreachable: the identity lines come from the cached client.
        System.setProperty("dmi.server", "http://127.0.0.1:9");
        new CliniqueDAO(app).deleteAllClinique();
        new CliniqueDAO(app).addListClinique(GetListClinique.getListCliniqueStatique());
        System.setProperty("dmi.server", server.baseUrl());
        // Rebuilt from the same intent after the clinic list was reset; the birth date,
        // nationality and phone lines must still be filled.
        info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        assertEquals("Date Naissance : 12/04/1956 Nationalité : Libyenne", ((TextView) info.findViewById(R.id.txtDateNaissNation)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.txtAdrTel)).getText().toString().contains("Tel : +218 91 234 5678"));
    }

    @Test
    public void vitalSignsCurveHoldsThePatientMeasures() {
        login("infirmier1", "Soins2024", "E1");
        ListView summary = openLoaded("24000101").findViewById(R.id.lvDossierBlanc);
        CourbeActivity courbe = Robolectric.buildActivity(CourbeActivity.class, tapRow(summary, "Signes Vitaux")).setup().get();
        LineChart chart = courbe.findViewById(R.id.chart);
        // The pulse curve shows first, at the hour slot of its reading.
        Courbe pouls = null;
        // When several curves carry code SUR002, the last one in DAO order is kept.
        for (Courbe c : new CourbeDAO(app).getAllCourbeByNumDossAndCodCli("24000101", CLINIQUE))
            if (c.getCodePosologie().equals("SUR002")) pouls = c;
        String d = pouls.getDateHeurePrise();
        // Characters 0-9 of the stored time are read as yyyy-MM-dd and 11-12 as the hour, so the
        // slot label is dd/MM followed by the hour without a leading zero; an 08 reading gives
        // dd/MM-8.
        String slot = d.substring(8, 10) + "/" + d.substring(5, 7) + "-" + Integer.parseInt(d.substring(11, 13));
        assertEquals("[" + slot + "=78.0]", points(chart.getData(), 0));

        // Blood pressure: systolic and diastolic curves, the earlier readings at 8 h and 20 h the day before.
        courbe.findViewById(R.id.txtTA).performClick();
        LineData data = chart.getData();
        int h8 = data.getXVals().indexOf(slot);
        // X labels are hourly slots, so 24 positions before the 8 h slot is 8 h the day before,
        // and 12 positions before it is 20 h the day before.
        String veille8 = data.getXVals().get(h8 - 24), veille20 = data.getXVals().get(h8 - 12);
        assertEquals("[" + veille8 + "=128.0, " + veille20 + "=150.0, " + slot + "=135.0]", points(data, 0));
        // Data set 0 holds the systolic values and data set 1 the diastolic values, each on the
        // same three slots.
        assertEquals("[" + veille8 + "=76.0, " + veille20 + "=90.0, " + slot + "=85.0]", points(data, 1));
    }

    @Test
    public void treatmentChartHoldsTheDosesGiven() {
        login("infirmier1", "Soins2024", "E1");
        ListView summary = openLoaded("24000101").findViewById(R.id.lvDossierBlanc);
        CourbeTraitementActivity courbe = Robolectric.buildActivity(CourbeTraitementActivity.class,
                tapRow(summary, "Traitements Encours")).setup().get();
        LineData data = ((LineChart) courbe.findViewById(R.id.chart1)).getData();
        // One row per drug given (paracetamol 3 times the day before and once today, furosemide each
        // morning); the first day of doses is slot 1.
        List<String> rows = new ArrayList<>();
        // Each data set is one drug. Each entry is written as xIndex/value, so 1/1.0 is value 1.0
        // at slot 1 and 2/2.0 is value 2.0 at slot 2.
        for (LineDataSet set : data.getDataSets()) {
            List<String> doses = new ArrayList<>();
            for (Entry e : set.getYVals()) doses.add(e.getXIndex() + "/" + e.getVal());
            rows.add(doses.toString());
        }
        // Paracetamol gives three entries at slot 1 and one at slot 2; furosemide gives one entry
        // at each slot.
        assertEquals("[[1/1.0, 1/1.0, 1/1.0, 2/1.0], [1/2.0, 2/2.0]]", rows.toString());
    }

    @Test
    public void blocListShowsTheValidatedRecords() {
        // This test uses clinic E2 and dossier 24000103 instead of the E1 dossier used by the
        // others.
        login("infirmier1", "Soins2024", "E2");
        DossierActivity activity = openLoaded("24000103");
        activity.findViewById(R.id.btnBloc).performClick();
        idle();
        ListView list = activity.findViewById(R.id.lvBloc);
        assertEquals(1, list.getAdapter().getCount());
        Bloc bloc = (Bloc) list.getAdapter().getItem(0);
        assertEquals("Cholécystectomie par cœlioscopie", bloc.getActe());
        // nbrBloc shows a plain count, unlike the a/b counters of the other tabs.
        assertEquals("1", DossierActivity.nbrBloc.getText().toString());
        assertEquals(1, new BlocDAO(app).getAllBlocByNumDossAndCodCli("24000103", CLINIQUE).size());
    }
}
