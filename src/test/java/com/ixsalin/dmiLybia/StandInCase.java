package com.ixsalin.dmiLybia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.ixsalin.dmiLybia.activity.ClientActivity;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.activity.LoginActivity;
import com.ixsalin.dmiLybia.adapter.ClientAdapter;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Client;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.GetListClinique;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: a fresh stand-in server per test class, the app pointed at it with the
 * dmi.server setting, and the clinics stored as the launcher stores them.
 */
public abstract class StandInCase {

    protected static final String CLINIQUE = "Demo01";
    protected static StandInServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(0);
        System.setProperty("dmi.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("dmi.server");
    }

    @Before
    public void storeClinics() {
        app = RuntimeEnvironment.getApplication();
        new CliniqueDAO(app).addListClinique(GetListClinique.getListCliniqueStatique());
    }

    /** Logs in through LoginActivity and gives the stored user the floor (as SelectEtageActivity does). */
    protected User login(String userName, String passWord, String etage) {
        Intent intent = new Intent(app, LoginActivity.class).putExtra("codCli", CLINIQUE);
        Robolectric.buildActivity(LoginActivity.class, intent).setup().get().login(userName, passWord);
        UserDAO userDAO = new UserDAO(app);
        User user = userDAO.getUserByCodeCli(CLINIQUE);
        user.setEtage(etage);
        userDAO.updateUser(user);
        return user;
    }

    /** Taps the patient's row in the patient list, as the user does, and opens the dossier with the intent the tap starts. */
    protected DossierActivity openDossier(String numDoss) {
        return Robolectric.buildActivity(DossierActivity.class, tapPatient(numDoss)).setup().get();
    }

    /** Taps the patient's row in the patient list and gives the intent the tap starts. */
    protected Intent tapPatient(String numDoss) {
        ListView list = patientList();
        list.getAdapter().getView(row(list, numDoss), null, list).findViewById(R.id.layoutClient).performClick();
        return next(DossierActivity.class);
    }

    /** The intent ClientAdapter.getDossierIntent starts for the patient with that mode and hour. */
    protected Intent dossierIntent(String numDoss, String mode, String heure) {
        ListView list = patientList();
        ClientAdapter adapter = (ClientAdapter) list.getAdapter();
        adapter.getDossierIntent(adapter.getItem(row(list, numDoss)), mode, heure);
        return next(DossierActivity.class);
    }

    private ListView patientList() {
        Intent intent = new Intent(app, ClientActivity.class).putExtra("codCli", CLINIQUE);
        return Robolectric.buildActivity(ClientActivity.class, intent).setup().get().findViewById(R.id.lv);
    }

    private static int row(ListView list, String numDoss) {
        int row = 0;
        while (!((Client) list.getAdapter().getItem(row)).getNumDoss().equals(numDoss)) row++;
        return row;
    }

    /** The latest intent started for that activity class (later ones for other classes are skipped). */
    protected Intent next(Class<? extends Activity> target) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(target.getName()));
        return intent;
    }

    /** The points of one curve of a chart, as "x label=value". */
    protected static String points(LineData data, int set) {
        List<String> out = new ArrayList<>();
        for (Entry e : data.getDataSetByIndex(set).getYVals()) out.add(data.getXVals().get(e.getXIndex()) + "=" + e.getVal());
        return out.toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the summary load of a dossier just opened (the task and its flag are static, so both
     * are checked), then for the summary's 500 ms timer, whose first tick after the load redraws the
     * badges once more and stops.
     */
    protected static void waitForDossier() {
        waitFor(() -> com.ixsalin.dmiLybia.activity.DossierActivity.dossierIsFinishLoading
                && com.ixsalin.dmiLybia.fragment.FirstDossierFragment.bigAffiche.getStatus() == android.os.AsyncTask.Status.FINISHED);
        long end = System.currentTimeMillis() + 700;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
