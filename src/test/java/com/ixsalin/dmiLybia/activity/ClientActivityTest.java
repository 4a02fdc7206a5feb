/*
 * Tests the patient list screen against the StandInServer: the floor's patients, search,
 * pull-to-refresh, opening a patient in landscape, the fallback to stored patients, and the nurse
 * and physician drawers. Each test logs in through StandInCase.login with a floor, opens
 * ClientActivity for the test clinic, then inspects the adapter, the started intents or the stored
 * users.
 */
package com.ixsalin.dmiLybia.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.StandInCase;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Client;
import com.ixsalin.dmiLybia.model.Service;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.GetListClinique;
import com.quinny898.library.persistentsearch.SearchBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClientActivityTest extends StandInCase {

    private ClientActivity open() {
        Intent intent = new Intent(app, ClientActivity.class).putExtra("codCli", CLINIQUE);
        return Robolectric.buildActivity(ClientActivity.class, intent).setup().get();
    }

    /**
     * Dossier numbers go into a sorted set, so the comparison ignores row order; rows 24000102
     * then 24000101 give "[24000101, 24000102]".
     */
    private static String dossiers(ListView list) {
        TreeSet<String> numDoss = new TreeSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            numDoss.add(((Client) list.getAdapter().getItem(i)).getNumDoss());
        return numDoss.toString();
    }

    /**
     * Each call takes and consumes the next queued intent the activity started.
     */
    private static String nextActivity(ClientActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsTheFloorPatientsAndTheSearchNarrowsThem() {
        login("infirmier1", "Soins2024", "E1");
        ClientActivity activity = open();
        final ListView list = activity.findViewById(R.id.lv);
        assertEquals("[24000101, 24000102]", dossiers(list));

        activity.openSearch();
        idle();
        SearchBox search = activity.findViewById(R.id.searchbox);
        search.setSearchString("khalifa");
        // Search results arrive asynchronously, so the main looper runs until the count changes
        // instead of asserting at once.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("[24000102]", dossiers(list));

        // Emptied in one go, then a shorter term: the whole floor is searched again.
        search.setSearchString("");
        waitFor(() -> list.getAdapter().getCount() == 2);
        search.setSearchString("khali");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("[24000102]", dossiers(list));
    }

    @Test
    public void pullToRefreshReloadsTheListAndTheServerHour() throws Exception {
        login("infirmier1", "Soins2024", "E1");
        ClientActivity activity = open();
        // heureNow is static; clearing it makes the wait below end only once the refresh has
        // written an hour.
        ClientActivity.heureNow = "";
        // The refresh listener is read by reflection from the mListener field and called directly,
        // as a pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_container))).onRefresh();
        waitFor(() -> !ClientActivity.heureNow.isEmpty());
        // String.valueOf gives no leading zero: at 09:15 the expected value is "9".
        assertEquals(String.valueOf(java.time.LocalTime.now().getHour()), ClientActivity.heureNow);
        assertEquals("[24000101, 24000102]", dossiers((ListView) activity.findViewById(R.id.lv)));
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeAPatientOpensOnTheCareSheet() {
        login("infirmier1", "Soins2024", "E1");
        ListView list = open().findViewById(R.id.lv);
        // The row view is built straight from the adapter, and its nomClient view is clicked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.nomClient).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DossierActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("feuilleSoin", next.getStringExtra("mode"));
    }

    @Test
    public void offlineTheStoredListShows() {
        login("infirmier1", "Soins2024", "E2");
        open();
        // The clinic's server becomes unreachable: the patients stored by the online visit show.
        System.setProperty("dmi.server", "http://127.0.0.1:9");
        new CliniqueDAO(app).deleteAllClinique();
        new CliniqueDAO(app).addListClinique(GetListClinique.getListCliniqueStatique());
        System.setProperty("dmi.server", server.baseUrl());

        ClientActivity activity = open();
        // Floor E2 was chosen at login, so the stored patients are 24000103 and 24000104, and the
        // status text must contain hors_ligne.
        assertEquals("[24000103, 24000104]", dossiers((ListView) activity.findViewById(R.id.lv)));
        assertTrue(((TextView) activity.findViewById(R.id.txtStatu)).getText().toString().contains(app.getString(R.string.hors_ligne)));
    }

    @Test
    public void nurseDrawerChangesFloorOrPasswordOrLogsOut() {
        login("infirmier1", "Soins2024", "E1");
        ClientActivity activity = open();
        // setSelection with true runs the drawer's handler as a tap would. For a nurse, identifier
        // 2 opens SelectEtageActivity, and the drawer has no item 0.
        activity.result.setSelection(2L, true);
        assertEquals(SelectEtageActivity.class.getName(), nextActivity(activity));
        assertNull(activity.result.getDrawerItem(0L));

        activity = open();
        activity.result.setSelection(1L, true);
        Intent changerPass = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangerPassActivity.class.getName(), changerPass.getComponent().getClassName());
        assertEquals("infirmier1", changerPass.getStringExtra("userName"));

        activity = open();
        activity.result.setSelection(5L, true);
        assertEquals(LoginActivity.class.getName(), nextActivity(activity));
        // Logging out must delete the clinic's user row.
        assertEquals(0, new UserDAO(app).getUserByCodCliCount(CLINIQUE));
    }

    @Test
    public void physicianDrawerPreloadsChangesClinicOrClosesAll() {
        login("dr.benali", "Medecin2024", "E1");
        ClientActivity activity = open();
        // A service chosen from the filter names the search.
        Spinner services = activity.findViewById(R.id.serviceSpinner_);
        // The services load in the background, so the wait needs at least two entries before index
        // 1 can be picked.
        waitFor(() -> services.getAdapter() != null && services.getAdapter().getCount() > 1);
        services.setSelection(1);
        idle();
        // Child 1 of the SearchBox is cast to its text field, whose hint must be "Rechercher dans
        // " followed by the chosen service.
        assertEquals("Rechercher dans " + ((Service) services.getSelectedItem()).getService(),
                ((EditText) ((ViewGroup) activity.findViewById(R.id.searchbox)).getChildAt(1)).getHint().toString());
        // For a physician, identifier 3 returns to MainActivity and leaves the user stored but
        // inactive. Identifier 0 opens LoadingActivity with the clinic address as urlCli.
        // Identifier 6 returns to MainActivity after deleting every user.
        activity.result.setSelection(3L, true);
        assertEquals(MainActivity.class.getName(), nextActivity(activity));
        User user = new UserDAO(app).getUserByCodeCli(CLINIQUE);
        assertFalse(user.getActive());

        activity = open();
        activity.result.setSelection(0L, true);
        Intent loading = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        assertEquals(server.baseUrl(), loading.getStringExtra("urlCli"));

        activity = open();
        activity.result.setSelection(6L, true);
        assertEquals(MainActivity.class.getName(), nextActivity(activity));
        assertEquals(0, new UserDAO(app).getAllUser().size());
    }
}
