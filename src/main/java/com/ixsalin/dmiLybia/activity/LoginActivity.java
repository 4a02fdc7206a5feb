/*
 * Shows the clinic named by the starting intent and signs a user in to it. On the button press,
 * `login` asks the clinic's web service to authenticate. On success it replaces the clinic's
 * stored user and its `paramAndroid` rows in the local database, then hands the clinic code to the
 * next screen. The clinic loaded in `onCreate` is kept in a field so that `login` can take its
 * server address from it.
 */
package com.ixsalin.dmiLybia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalin.clinisys.param.Access;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.ParamAndroidDAO;
import com.ixsalin.dmiLybia.dao.ParametrageDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Authentification;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.ParamAndroid;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;

import java.util.ArrayList;

/**
 * Login of a clinic (extra "codCli"). A good user name and password store the user as the active
 * one, on the floor kept for that user, with the clinic's access flags, then ClientActivity opens
 * for that clinic.
 */
public class LoginActivity extends Activity {
    EditText txtUserName, txtPassword;
    Button btnLogin;
    /**
     * Replaced in `onCreate` by the clinic looked up from `codCli`. A missing code leaves an empty
     * `Clinique` here.
     */
    Clinique clinique = new Clinique();
    /**
     * Key for every lookup and write in `login`, and passed on unchanged to `ClientActivity`.
     */
    String codCli;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android only accepts window features before any content is set, so this call has to stay
        // ahead of `setContentView`.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        txtUserName = (EditText) findViewById(R.id.txtUserName);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);

        // The starting intent must carry a "codCli" extra. The value goes through `toString`, so
        // the extra's type does not matter.
        codCli = getIntent().getExtras().get("codCli").toString();
        clinique = new CliniqueDAO(getBaseContext()).getCliniqueByCodeCli(codCli);
        ((TextView) findViewById(R.id.txtNomClinique)).setText(clinique.getNomCli());

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the user name is trimmed: spaces in the password are kept and sent as
                // typed.
                login(txtUserName.getText().toString().trim(), txtPassword.getText().toString());
            }
        });
    }

    public void login(String userName, String passWord) {
        // This check runs after the trim, so a user name made only of spaces is refused with the
        // same alert.
        if (userName.isEmpty() || passWord.isEmpty()) {
            Alerte.getAlerte(this, false, getResources().getString(R.string.saisir_valeur));
            return;
        }
        // This fresh `User` first serves only to pick the address through `getUrlServer`. That
        // choice follows this new object's `isLocal` value, not a stored user's. The same object
        // is filled and stored below.
        User user = new User();
        // The address is handed to the service before the authentication call that uses the
        // connection.
        DossierSoinWSService.Connection(clinique.getUrlServer(user));
        Authentification authentification = DossierSoinWSService.GetAuthentification_(userName, passWord, this);
        // The service reports failure through a null user name. Nothing is stored or deleted on
        // this path.
        if (authentification.getUserName() == null) {
            Alerte.getAlerte(this, false, getResources().getString(R.string.auth_failed));
            return;
        }
        try {
            user.setUserName(authentification.getUserName());
            user.setPassWord(passWord);
            // An empty SOAP value can come back as the text "anyType{}". Replacing it turns that
            // value into an empty string. A null field throws here and ends in the "failed" alert
            // below.
            user.setCodeMed(authentification.getCodeMedecinInfirmier().replace("anyType{}", ""));
            user.setCodeCli(codCli);
            user.setDescription(authentification.getGrp());
            // Only the group "infirmier", in any letter case, marks the user as a nurse; every
            // other group gives false.
            user.setIsInf(authentification.getGrp().equalsIgnoreCase("infirmier"));
            user.setCodePin(authentification.getCodePin().replace("anyType{}", ""));
            // The floor an administrator gave this user name in this clinic, if any.
            String etage = new ParametrageDAO(getBaseContext()).getParametrageByCodeCliAndUserName(codCli, user.getUserName()).getEtage();
            // A user with no floor set is stored with "" rather than null.
            user.setEtage(etage == null ? "" : etage);
            user.setActive(true);
            UserDAO userDAO = new UserDAO(getBaseContext());
            // Deleting before adding keeps at most one stored user for the clinic, so logging in
            // again overwrites the previous one.
            userDAO.deleteUserByCodeCli(codCli);
            userDAO.addUser(user);

            // Every module of Access is granted to the clinic; ParamAndroidDAO narrows them for
            // physicians.
            ParamAndroidDAO paramAndroidDAO = new ParamAndroidDAO(getBaseContext());
            // The clinic's old flags go first, so repeated logins do not pile up duplicates of the
            // nine codes added below.
            paramAndroidDAO.deleteParamAndroidByCodeCli(codCli);
            ArrayList<ParamAndroid> params = new ArrayList<>();
            for (String code : new String[]{Access.MODULE_INFIRMIER, Access.TACHE_INFIRMIER, Access.REALISATION_RACCOURCI,
                    Access.FEUILLESOIN, Access.REALISATION, Access.PLANIFICATION, Access.OBSERVATION_INFIRMIER,
                    Access.CONSIGNE_AUDIO, Access.PHARMACIE}) {
                ParamAndroid param = new ParamAndroid();
                param.setCode(code);
                param.setValeur(true);
                param.setDescription(code);
                param.setCodeclinique(codCli);
                params.add(param);
            }
            paramAndroidDAO.addListParamAndroid(params);
        } catch (Exception e) {
            // The fresh `Exception` only supplies the stack trace of this catch, so the log points
            // at `login`.
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            Alerte.getAlerte(this, false, getResources().getString(R.string.failed));
            return;
        }
        // Reached only after both tables were rewritten.
        Intent intent = new Intent(getBaseContext(), ClientActivity.class);
        intent.putExtra("codCli", codCli);
        startActivity(intent);
        // `finish` takes the login screen off the back stack, so going back from `ClientActivity`
        // does not return here.
        finish();
    }
}
