package com.ixsalin.dmiLybia.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.StandInCase;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.adapter.PropAdapter;
import com.ixsalin.dmiLybia.model.PlanificationNonRealise;
import com.ixsalin.dmiLybia.webservice.ReaWSService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Recording the tasks of an hour as done, from a patient's alert shortcut (mode "shortcut"). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a portrait screen tall enough for every task of the hour
public class RealisationFragmentTest extends StandInCase {

    /** The intent the patient list builds for a shortcut to the tasks of an hour. */
    private Intent shortcut(String etage, String numDoss, String heure) {
        login("infirmier1", "Soins2024", etage);
        return dossierIntent(numDoss, "shortcut", heure);
    }

    /** Opens the dossier screen and waits for the tasks list. */
    private static ListView tasks(Intent intent) {
        DossierActivity activity = Robolectric.buildActivity(DossierActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.lvPlanification);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount() && list.getChildCount() > 0);
        return list;
    }

    /** Each row as shown: its text, "fait" when recorded (entry locked, valid mark), else "à faire". */
    private static List<String> shown(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean fait = !find(row, EditText.class).isEnabled()
                    && shadowOf(find(row, ImageView.class).getDrawable()).getCreatedFromResId() == R.drawable.valid;
            rows.add(((TextView) row.findViewById(R.id.txtDesc)).getText().toString().split("\n")[0] + (fait ? " : fait" : " : à faire"));
        }
        return rows;
    }

    /** The first view of a kind in a row (the adapter renumbers the ids of the row's edit, mark and cancel button). */
    private static <V extends View> V find(View view, Class<V> kind) {
        if (kind.isInstance(view)) return kind.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), kind);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the stand-in has, or no longer has, the dose of row i of the shown hour recorded. */
    private static void waitForServer(ListView list, int i, boolean fait) {
        RealisationFragment screen = (RealisationFragment) DossierActivity.fragment;
        String num = ((PlanificationNonRealise) list.getAdapter().getItem(i)).getPlanifTacheInfirmierPK().getNum();
        String heure = screen.txtHeure.getText().toString().replace("H", "");
        waitFor(() -> {
            for (PlanificationNonRealise p : ReaWSService.getAllPlanification(DossierActivity.numDoss, screen.dateFeuille, DossierActivity.nature, heure)) {
                if (p.getPlanifTacheInfirmierPK().getNum().equals(num)) return p.getHeureRealisation().isEmpty() != fait;
            }
            return false;
        });
    }

    private static void press(GridView grid, String... keys) {
        for (String key : keys) {
            PropAdapter props = (PropAdapter) grid.getAdapter();
            for (int i = 0; i < props.getCount(); i++) {
                if (props.getItem(i).getValue().equals(key)) {
                    grid.performItemClick(null, i, i);
                    break;
                }
            }
            idle();
        }
    }

    @Test
    public void listsTheTasksPlannedAtTheHour() {
        ListView list = tasks(shortcut("R1", "24000105", "8"));
        // The prescriptions planned at 8 h, all but the diuresis already given on this sheet.
        assertEquals("8H", ((TextView) ((View) list.getParent()).findViewById(R.id.txtHeure)).getText().toString());
        assertEquals("[Sérum glucosé 5 % 1000 ml (1000) : fait, Oméprazole 40 mg injectable (40) : fait, Saturation OXYGENE (91) : fait, "
                + "Diurèse : à faire, Blood Pressure (95/60) : fait, Pulse (118) : fait, Temperature (38.2) : fait, Respiratory Rhythm (24) : fait]",
                shown(list).toString());

        // Touching the diuresis field, the first task not done, selects it.
        find(list.getChildAt(3), EditText.class).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        assertEquals(3, ((RealisationFragment) DossierActivity.fragment).selectedPosition);
    }

    @Test
    public void aQuantityEnteredIsSavedAndShownDone() {
        Intent intent = shortcut("E2", "24000103", "14");
        ListView list = tasks(intent);
        // The first row has the focus and the temperature keypad; the blood pressure keypad follows.
        GridView keypad = ((View) list.getParent()).findViewById(R.id.gvProp);
        press(keypad, "37.5");
        press(keypad, "1", "3", "0", "/", "8", "0", "OK");
        waitForServer(list, 0, true);
        waitForServer(list, 1, true);

        assertEquals("[Temperature (37.5) : fait, Blood Pressure (130/80) : fait, Pulse : à faire, Saturation OXYGENE : à faire]",
                shown(tasks(intent)).toString());
    }

    @Test
    public void aCancelledRealisationShowsNotDone() {
        Intent intent = shortcut("E1", "24000101", "8");
        ListView list = tasks(intent);
        String mesures = "Blood Pressure (135/85) : fait, Pulse (78) : fait, Temperature (37.2) : fait, Saturation OXYGENE (96) : fait]";
        assertEquals("[Paracétamol 1 g comprimé (1) : fait, Furosémide 40 mg comprimé (1) : fait, " + mesures, shown(list).toString());

        find(list.getChildAt(0), Button.class).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForServer(list, 0, false);

        assertEquals("[Paracétamol 1 g comprimé : à faire, Furosémide 40 mg comprimé (1) : fait, " + mesures, shown(tasks(intent)).toString());
    }

    @Test
    public void aPatientAuthorisedToLeaveIsRefused() {
        Intent intent = shortcut("E1", "24000102", "8");
        ListView list = tasks(intent);
        String refus = app.getString(R.string.patient_autorisee);
        assertEquals(refus, ShadowToast.getTextOfLatestToast());
        assertFalse(((View) list.getParent()).findViewById(R.id.gvProp).isEnabled());

        ShadowToast.reset();
        find(list.getChildAt(0), Button.class).performClick();
        assertEquals(refus, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("[Amoxicilline 1 g comprimé (1) : fait, Blood Pressure (120/70) : fait, Pulse (72) : fait, Temperature (36.8) : fait]",
                shown(tasks(intent)).toString());
    }
}
