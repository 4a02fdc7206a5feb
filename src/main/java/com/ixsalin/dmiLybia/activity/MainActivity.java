/*
 * Entry screen that chooses the first screen to show. If the local database holds a user marked
 * active, it forwards straight to ClientActivity for that user's clinic. Otherwise it replaces the
 * clinic table with a static list and shows the favourite clinics, a separator row, then the
 * remaining clinics. Tapping a clinic either reactivates its stored user and opens ClientActivity,
 * or opens LoginActivity when no user is stored for it.
 */
package com.ixsalin.dmiLybia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.adapter.CliniqueAdapter;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.GetListClinique;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSServiceAndroid;

import java.util.ArrayList;

public class MainActivity extends Activity {
    ListView lvClinique;
    ArrayList<Clinique>  cliniquesListFavorie = new  ArrayList<Clinique>();
    ArrayList<Clinique> cliniquesListAfficher =  new  ArrayList<Clinique>();
    CliniqueDAO cliniqueDAO;
    ImageView btnStatu;
    TextView txtStatut;
    CliniqueAdapter cliniqueAdapter;
    ArrayList<Clinique> cliniquesList = new ArrayList<>();
    UserDAO userDAO;
    ArrayList<User> medecinsList = new ArrayList<>();
    TextView txtTitleListClinique;
    User user = new User();
    /**
     * Keeps "main" when the launching intent carries no "mode" extra.
     */
    String mode = "main";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
          // requestWindowFeature must come before setContentView; Android rejects it once content
          // has been added.
          requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Installed before the calls below, so all of onCreate runs under a permit-all thread
        // policy. Disk and network work on the main thread then draws no StrictMode penalty.
        strictMode();

        lvClinique = (ListView) findViewById(R.id.lvClinique);

        btnStatu = (ImageView) findViewById(R.id.btnstatu);
        txtStatut = (TextView) findViewById(R.id.txtStatu);
        txtTitleListClinique = (TextView) findViewById(R.id.txtTitleListClinique);

        try {
            // A launch without extras makes getExtras() return null. The resulting exception is
            // caught and only logged.
            mode = this.getIntent().getExtras().get("mode").toString();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        cliniqueDAO = new CliniqueDAO(getBaseContext());
        userDAO = new UserDAO(getBaseContext());

        user = userDAO.getUserActive();
        // An id of 0 means no active user was found.
        if (user.getId() != 0){
            Intent main = new Intent(getBaseContext(), ClientActivity.class);
            main.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            main.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            main.putExtra("codCli", user.getCodeCli());
            startActivity(main);
            // Finishing here keeps the back button from returning to this selection screen.
            finish();
        } else {

            DossierSoinWSServiceAndroid.Connection();
            cliniquesList = GetListClinique.getListCliniqueStatique();

            // The table is cleared before the static list is inserted, so each launch without an
            // active user rebuilds it from scratch.
            cliniqueDAO.deleteAllClinique();
            cliniqueDAO.addListClinique(cliniquesList);

            medecinsList = userDAO.getAllUser();

            cliniquesListFavorie = cliniqueDAO.getCliniqueFavorie();
            if (cliniquesListFavorie.size() > 0) {
                // Separator row placed between favourites and the others. The click handler
                // recognises it by this exact name and ignores taps on it.
                cliniquesListFavorie.add(new Clinique(10000,"Autre Cliniques: ","111100","",""));
                cliniquesListAfficher.addAll(cliniquesListFavorie);
                cliniquesList = cliniqueDAO.getOtherClinique();
                cliniquesListAfficher.addAll(cliniquesList);
            }
            else {
                cliniquesList = cliniqueDAO.getAllClinique();
                cliniquesListAfficher.addAll(cliniquesList);
            }

            cliniqueAdapter = new CliniqueAdapter(getBaseContext(), R.layout.list_clinique, cliniquesListAfficher);
            lvClinique.setAdapter(cliniqueAdapter);
        }
        // The listener is attached in both branches. In the active-user branch, the list never
        // receives an adapter.
        lvClinique.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (!cliniquesListAfficher.get(position).getNomCli().toString().equals("Autre Cliniques: ")) {
                    // A count above 0 means credentials for this clinic are already stored, so
                    // login is skipped and that user becomes the active one.
                    if (userDAO.getUserByCodCliCount(cliniquesListAfficher.get(position).getCodCli()) > 0) {
                        user = userDAO.getUserByCodeCli(cliniquesListAfficher.get(position).getCodCli().toString());
                        user.setActive(true);
                        userDAO.updateUser(user);
                        Intent main = new Intent(getBaseContext(), ClientActivity.class);
                        main.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        main.putExtra("codCli", cliniquesListAfficher.get(position).getCodCli());
                        startActivity(main);
                        finish();
                    }
                    else {
                        Intent main = new Intent(getBaseContext(), LoginActivity.class);
                        main.putExtra("codCli", cliniquesListAfficher.get(position).getCodCli());
                        startActivity(main);
                        finish();
                    }
                }
            }
        });
    }

    public void strictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }
}
