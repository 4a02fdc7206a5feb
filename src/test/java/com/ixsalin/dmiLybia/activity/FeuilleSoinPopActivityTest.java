/*
 * Robolectric tests of the care sheet grid for dossier 24000101, reached the way a user reaches
 * it: login, tap the patient, open the Trait menu and pick feuilleSoin. openSheet keeps the
 * DossierActivity controller in the dossier field and pauses it, so the planification test can
 * resume it later. row lays out the RecyclerView at a fixed size and reads one treatment row as an
 * ordered map from hour label to value cell. It handles both the large layout, with linHeures and
 * linValeurs containers, and the small layout, with fixed txt ids. The screen qualifiers decide
 * which adapter the sheet uses.
 */
package com.ixsalin.dmiLybia.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.StandInCase;
import com.ixsalin.dmiLybia.adapter.FeuilleRSAdapter;
import com.ixsalin.dmiLybia.adapter.FeuilleSmallRSAdapter;
import com.ixsalin.dmiLybia.utils.OtherFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The care sheet of 24000101 (sheets J-2, J-1 and J in the stand-in), opened from the dossier's Trait menu. */
@RunWith(RobolectricTestRunner.class)
public class FeuilleSoinPopActivityTest extends StandInCase {

    private static final String PARACETAMOL = "Paracétamol 1 g comprimé";
    /**
     * Small-layout hour labels and value cells are paired by index, so PETITES_HEURES[h] labels
     * PETITES_VALEURS[h]. Both arrays must keep 12 entries in matching order.
     */
    private static final int[] PETITES_HEURES = {R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5, R.id.txt6,
            R.id.txt7, R.id.txt8, R.id.txt9, R.id.txt10, R.id.txt11, R.id.txt12};
    private static final int[] PETITES_VALEURS = {R.id.txtVal7, R.id.txtVal8, R.id.txtVal9, R.id.txtVal10, R.id.txtVal11,
            R.id.txtVal12, R.id.txtVal13, R.id.txtVal14, R.id.txtVal15, R.id.txtVal16, R.id.txtVal17, R.id.txtVal18};

    /**
     * Set by openSheet; it is only meaningful after openSheet has run in the same test.
     */
    private ActivityController<DossierActivity> dossier;

    /** Taps 24000101 in the patient list (portrait: mode client), then Trait menu, feuilleSoin. */
    private FeuilleSoinPopActivity openSheet() {
        login("infirmier1", "Soins2024", "E1");
        dossier = Robolectric.buildActivity(DossierActivity.class, tapPatient("24000101")).setup();
        dossier.get().findViewById(R.id.btnTrait).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.feuilleSoin));
        Intent intent = shadowOf(dossier.get()).getNextStartedActivity();
        // The dossier is paused before the sheet is built, as when another activity covers it; the
        // planification test later resumes it.
        dossier.pause();
        FeuilleSoinPopActivity sheet = Robolectric.buildActivity(FeuilleSoinPopActivity.class, intent).setup().get();
        final RecyclerView grid = sheet.findViewById(R.id.rvFeuille);
        // The grid's adapter is set only once the sheet has loaded, so it is awaited before
        // returning.
        waitFor(() -> grid.getAdapter() != null);
        return sheet;
    }

    /** The row of a treatment in the grid: hour label -> the cell under it. */
    private static Map<String, TextView> row(RecyclerView grid, String designation) {
        // Measuring and laying out at a large exact size lets the RecyclerView create a child for
        // every row that fits; without this step it would have no children to search.
        grid.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 2000, 8000);
        for (int c = 0; c < grid.getChildCount(); c++) {
            View v = grid.getChildAt(c);
            if (!text(v.findViewById(R.id.txtTitre)).equals(designation)) continue;
            Map<String, TextView> cells = new LinkedHashMap<>();
            ViewGroup heures = v.findViewById(R.id.linHeures), valeurs = v.findViewById(R.id.linValeurs);
            // A row without linHeures is the small layout, with 12 fixed columns. Otherwise the
            // column count comes from the container, 24 on the large layout.
            for (int h = 0; h < (heures == null ? 12 : heures.getChildCount()); h++) {
                cells.put(text(heures == null ? v.findViewById(PETITES_HEURES[h]) : heures.getChildAt(h)),
                        (TextView) (heures == null ? v.findViewById(PETITES_VALEURS[h]) : valeurs.getChildAt(h)));
            }
            return cells;
        }
        // fail throws, so the return after it is only there to satisfy the compiler.
        fail(designation + " absent de la feuille");
        return null;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The current sheet's day as the stand-in counts it (sheets start at HeureDebutFeuille, 8 h). */
    private static String sheetDay(int daysBack) {
        // Shifting the current time back 8 hours before taking the date makes hours 0-7 belong to
        // the previous day's sheet. At 05:00, for example, the current sheet is dated the day
        // before.
        return LocalDateTime.now().minusHours(8).toLocalDate().minusDays(daysBack).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-port")
    public void largeScreenShowsTheWholeDayOfTheSheet() {
        FeuilleSoinPopActivity sheet = openSheet();
        RecyclerView grid = sheet.findViewById(R.id.rvFeuille);
        assertTrue(grid.getAdapter() instanceof FeuilleRSAdapter);
        Map<String, TextView> paracetamol = row(grid, PARACETAMOL);
        // The large layout lists all 24 hours, starting at 8 and wrapping past midnight to 7.
        assertEquals("[8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 0, 1, 2, 3, 4, 5, 6, 7]", paracetamol.keySet().toString());
        assertEquals("1", text(paracetamol.get("8")));
        // 14 h is empty on today's sheet while the previous sheet has a dose there, which the
        // navigation test relies on.
        assertEquals("", text(paracetamol.get("14")));
        assertEquals("1", text(row(grid, "Furosémide 40 mg comprimé").get("8")));
        assertEquals("Décompensation cardiaque", text(sheet.findViewById(R.id.txtMotif)));

        // The curves hold the readings the summary shows: pulse first, then temperature, at 8 h.
        LineChart curve = sheet.findViewById(R.id.chartFeuille);
        assertEquals("[8=78.0]", points(curve.getData(), 0));
        sheet.findViewById(R.id.txtTemperature).performClick();
        // Clicking txtTemperature replaces data set 0 of the same chart.
        assertEquals("[8=37.2]", points(curve.getData(), 0));
        // Temperatures are labelled with their decimals.
        assertEquals("37.20", curve.getData().getDataSetByIndex(0).getValueFormatter().getFormattedValue(37.2f, null, 0, null));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port")
    public void smallScreenShowsTheSheetInTwoHalves() {
        FeuilleSoinPopActivity sheet = openSheet();
        RecyclerView grid = sheet.findViewById(R.id.rvFeuille);
        assertTrue(grid.getAdapter() instanceof FeuilleSmallRSAdapter);
        Map<String, TextView> paracetamol = row(grid, PARACETAMOL);
        // The first half covers 8 to 19 h; vAfter switches the adapter to the second half, 20 h
        // through 7 h.
        assertEquals("[8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19]", paracetamol.keySet().toString());
        assertEquals("1", text(paracetamol.get("8")));

        sheet.findViewById(R.id.vAfter).performClick();
        paracetamol = row(grid, PARACETAMOL);
        assertEquals("[20, 21, 22, 23, 0, 1, 2, 3, 4, 5, 6, 7]", paracetamol.keySet().toString());
        // 20 h is planned and not yet given: an empty cell on the planned colour.
        assertEquals("", text(paracetamol.get("20")));
        // The background must be a ColorDrawable in the planif_bg colour, or the cast throws.
        assertEquals(app.getResources().getColor(R.color.planif_bg), ((ColorDrawable) paracetamol.get("20").getBackground()).getColor());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port")
    public void aSmallScreenRowReusedAfterTheDietKeepsItsCellsAndTotal() {
        RecyclerView grid = openSheet().findViewById(R.id.rvFeuille);
        FeuilleSmallRSAdapter adapter = (FeuilleSmallRSAdapter) grid.getAdapter();
        // The first row stands for a diet row (the sheet title of a regime prescription).
        adapter.getItems().get(0).getFeuilleRS().get(0).setTitre("Diet");
        // As a scroll does: the holder of the diet row is bound again to another row.
        FeuilleSmallRSAdapter.MyViewHolder holder = adapter.onCreateViewHolder(grid, 0);
        View row = ((RecyclerView.ViewHolder) holder).itemView;
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // Every cell tagged TAG-VIEW must be back to weight 1 after binding the non-diet row.
        for (View cell : OtherFunction.getViewsByTag((ViewGroup) row, "TAG-VIEW"))
            assertEquals(1f, ((LinearLayout.LayoutParams) cell.getLayoutParams()).weight, 0f);
        // The second half shows the total column that the first half hid.
        adapter.updateEtat("second");
        // After updateEtat("second"), rebinding must give txtValTot weight 1 so the total column
        // shows.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(1f, ((LinearLayout.LayoutParams) row.findViewById(R.id.txtValTot).getLayoutParams()).weight, 0f);
    }

    @Test
    public void previousAndNextMoveBetweenTheSheets() {
        FeuilleSoinPopActivity sheet = openSheet();
        final RecyclerView grid = sheet.findViewById(R.id.rvFeuille);
        TextView date = sheet.findViewById(R.id.txtDate);
        // The date label is the sheet day followed by -S.
        assertEquals(sheetDay(0) + "-S", date.getText().toString());
        assertEquals("", text(row(grid, PARACETAMOL).get("14")));

        // A new adapter instance marks the reloaded sheet; comparing by identity waits until
        // btnMoins's load has replaced the old one.
        final RecyclerView.Adapter<?> today = grid.getAdapter();
        sheet.findViewById(R.id.btnMoins).performClick();
        waitFor(() -> grid.getAdapter() != today);
        assertEquals(sheetDay(1) + "-S", date.getText().toString());
        assertEquals("1", text(row(grid, PARACETAMOL).get("14")));

        final RecyclerView.Adapter<?> yesterday = grid.getAdapter();
        sheet.findViewById(R.id.btnPlus).performClick();
        waitFor(() -> grid.getAdapter() != yesterday);
        assertEquals(sheetDay(0) + "-S", date.getText().toString());
        assertEquals("", text(row(grid, PARACETAMOL).get("14")));
    }

    @Test
    public void planificationButtonShowsPlanificationInTheDossier() {
        FeuilleSoinPopActivity sheet = openSheet();
        // The button finishes the sheet; the resumed dossier must then show the fragment tagged
        // PlanificationFragment.
        sheet.findViewById(R.id.menu_item_planification).performClick();
        assertTrue(sheet.isFinishing());

        dossier.resume();
        idle();
        Fragment shown = dossier.get().getFragmentManager().findFragmentByTag("PlanificationFragment");
        assertNotNull(shown);
        assertTrue(shown.isVisible());
    }
}
