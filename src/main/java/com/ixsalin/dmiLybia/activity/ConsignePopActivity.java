/*
 * Shows a popup of instructions (consignes) for the current patient file and lets the user send a
 * new one or rewrite a selected one. getListPlanification loads the list: from the web service
 * when the server answers, after which it replaces the local copies through ConsigneDAO and
 * rereads them, or from the local copies alone when offline. Sending first checks the patient's
 * exit authorization and the user's block delay, then re-authenticates and opens a PIN creation or
 * PIN validation screen. Only a RESULT_OK from that screen reaches validAddConsigne. The patient
 * file, clinic, user and counter view all come from static fields of DossierActivity.
 */
package com.ixsalin.dmiLybia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.adapter.PopConsigneAdapter;
import com.ixsalin.dmiLybia.dao.ConsigneDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Authentification;
import com.ixsalin.dmiLybia.model.Consigne;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.param.Config;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.KeyboardUtil;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ConsignePopActivity extends AppCompatActivity {
    /**
     * Static, so the user record loaded on the last send stays shared across instances of this
     * popup.
     */
    public static User user = new User();
    /**
     * True while the popup is started; reset on stop, destroy, back and the two close taps, so
     * other code can tell whether it is showing.
     */
    static boolean active;
    ArrayList<Consigne> consignesList = new ArrayList<>();
    ListView lv;
    ImageButton btnmsg;
    PopConsigneAdapter consigneAdapter;
    EditText txtmsg;
    LinearLayout linearLayoutLeft,linearLayoutHead;
    UserDAO userDAO;
    Authentification authentification;
    /**
     * The two request codes tell the PIN screens apart, though onActivityResult acts on any
     * RESULT_OK regardless of which one was used.
     */
    int requestCodeValid = 0;
    int requestCodeAjout = 1;
    ConsigneDAO consigneDAO;
    public Consigne consigneSelected;
    String rep;
    /**
     * Chooses between creating a new instruction (true) and updating consigneSelected (false) in
     * validAddConsigne.
     */
    public boolean isAjout=true;

    public ConsignePopActivity() {
        consigneSelected = new Consigne();
        authentification = new Authentification();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consigne_pop);
        lv = (ListView) findViewById(R.id.lvConsigne);
        btnmsg = (ImageButton) findViewById(R.id.btnmsg);
        txtmsg = (EditText) findViewById(R.id.txtmsg);
        linearLayoutLeft = (LinearLayout) findViewById(R.id.linearLayoutLeft);
        linearLayoutHead = (LinearLayout) findViewById(R.id.linearLayoutHead);
        consigneDAO = new ConsigneDAO(getBaseContext());
        OtherFunction.hideSoftKeyboard(txtmsg,this.getBaseContext());
        getListPlanification();
        this.txtmsg.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event){
                // Touching the input jumps the list to its last row; returning false lets the
                // touch still focus the field and place the cursor.
                if (consigneAdapter != null)
                    lv.setSelection(consigneAdapter.getCount()-1);
                return false;
            }
        });
        this.btnmsg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // A patient with exit authorization cannot receive new or edited instructions, so
                // the send stops here before any user check.
                if(DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                    Alerte.getAlerte(getApplicationContext(), false, "Ce patient est autorisé de sortir");
                    return;
                }
                // An empty message does nothing: no authentication and no PIN screen.
                if (txtmsg.length() > 0) {
                    userDAO = new UserDAO(getBaseContext());
                    user = userDAO.getUserByCodeCli(DossierActivity.codCli);
                    Long systemDateTime = System.currentTimeMillis() / 1000 ;
                    // Block start is in seconds, so the unblock moment is turned into milliseconds
                    // for formatting; e.g. block start 1000 with a delay of 300 gives 1300000 ms.
                    Long  dateDebloqueTime = (user.getDateBlockage() + Config.TEMPS_BLOCAGE) * 1000 ;
                    String dateDebloque = getDate(dateDebloqueTime);
                    // the user stays blocked until the blocking delay has elapsed
                    if (!user.getBlocked() || (user.getDateBlockage() + Config.TEMPS_BLOCAGE) <= systemDateTime) {
                        // The block is cleared and saved before authenticating, so an expired
                        // block never lingers in the local store.
                        user.setBlocked(false);
                        user.setDateBlockage(0l);
                        userDAO.updateUser(user);
                        authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());

                        if (authentification.getUserName() != null) {
                            // The placeholder text is stripped so a PIN returned as that
                            // placeholder counts as empty and leads to PIN creation instead of
                            // validation.
                            if (authentification.getCodePin().replace("anyType{}", "").equalsIgnoreCase("")) {
                                Intent i = new Intent(getBaseContext(), AjoutPinActivity.class);
                                i.putExtra("userName", user.getUserName());
                                i.putExtra("codCli", DossierActivity.codCli);
                                startActivityForResult(i, requestCodeAjout);
                            } else {
                                Intent j = new Intent(getBaseContext(), ValidationPinActivity.class);
                                j.putExtra("codePin", authentification.getCodePin().replace("anyType{}", ""));
                                j.putExtra("userName", user.getUserName());
                                j.putExtra("codCli", DossierActivity.codCli);
                                startActivityForResult(j, requestCodeValid);
                            }
                        } else {
                            // A failed authentication removes the stored user for this clinic code
                            // and sends the user back to MainActivity.
                            userDAO.deleteUserByCodeCli(DossierActivity.codCli);
                            Toast.makeText(getBaseContext(), "Merci de vérifier votre connexion !", Toast.LENGTH_LONG).show();
                            Intent i = new Intent(getBaseContext(), MainActivity.class);
                            startActivity(i);
                        }
                    } else
                        Toast.makeText(getBaseContext(), "Vous êtes bloqué jusqu'à " + dateDebloque, Toast.LENGTH_LONG).show();

                }
            }
        });

        linearLayoutLeft.setOnClickListener(new View.OnClickListener()

        {
            public void onClick (View view){

                // Tapping the left panel or the header closes the popup, like the back button.
                active = false;
                finish();
            }
        });
        linearLayoutHead.setOnClickListener(new View.OnClickListener()

        {
            public void onClick (View view){

                active = false;
                finish();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Either PIN screen's success saves the message; btnmsg is passed only so the keyboard
            // can be hidden afterwards.
            validAddConsigne(btnmsg);
        }
    }

    /**
     * Turns epoch milliseconds into day/month/year hour:minute text; any failure is logged and
     * gives an empty string, so the block toast then shows no time.
     */
    private String getDate(long time) {
        try {
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            Date d = new Date(time);
            return dateFormat.format(d);
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            return "";
        }
    }

    public void validAddConsigne(View view) {
        if(isAjout){
            Time m = new Time(Time.getCurrentTimezone());
            m.setToNow();
            // Month is zero-based in Time, hence the +1; fields are not zero-padded and %k pads
            // the hour with a space, e.g. month field 2 becomes "3" and hour 9 becomes " 9".
            String current = m.year + "-" + (m.month + 1) + "-" + m.monthDay + "T" + m.format("%k:%M:%S");

            Consigne consigne = new Consigne();
            // A new instruction is typed "Autre", starts in state "NL" and has an empty id, filled
            // in by the server when created.
            consigne.setType("Autre");

            consigne.setDatetache(current);
            consigne.setDate(current);

            consigne.setHeurtache(current);
            consigne.setDetails(txtmsg.getText().toString());

            consigne.setUserCreate(DossierActivity.user.getUserName());

            consigne.setId("");
            consigne.setListCode("");

            consigne.setNumeroDossier(DossierActivity.numDoss.toString());
            consigne.setCodeMedecin(DossierActivity.user.getCodeMed());
            consigne.setEtat("NL");
            // Creation happens only on the server; offline, nothing is stored locally and the user
            // is told to check the connection.
            if (OtherFunction.isConnectedToServer(DossierActivity.clinique.getUrlServer(DossierActivity.user))) {
                //added in remote db
                rep = WebServiceMedecinEventsService.CreatePlanificationTacheInfirmiereForTablette(consigne);

                // The list is reloaded whatever the reply; the text is cleared only on a non-empty
                // reply, so a failed send keeps the message for a retry.
                getListPlanification();
                if (rep != null && !rep.isEmpty()) {
                    txtmsg.setText("");
                } else {
                    Alerte.getAlerte(this, false, "Action non effectuée !");
                }
            } else {
                Toast.makeText(this, "Merci de vérifier votre connexion internet !", Toast.LENGTH_LONG).show();
            }
        }
        else{
            boolean rep =false;
           // Updates the selected instruction by its id with the edited text; on success the
           // selection is reset and the list reloaded.
           rep= WebServiceMedecinEventsService.UpdatePlanificationTacheInfirmier(consigneSelected.getId(),"",String.valueOf(txtmsg.getText()),DossierActivity.user.getUserName());
            if(rep) {
                Alerte.getAlerte(this, true, "Action effectuée avec succès !");
                txtmsg.setText("");
                consigneSelected = new Consigne();
                getListPlanification();
            }
            else{
                Alerte.getAlerte(this, false, "Action non effectuée !");
            }
        }
        // Runs for both create and update, whatever their outcome.
        OtherFunction.hideSoftKeyboard(view,this);

    }
    @Override
    public void onBackPressed() {
        active = false;
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
    }

    public void select(Consigne consigne,int position){

        // A newline is appended and the cursor moved to the end so the user continues writing
        // after the existing text.
        this.txtmsg.setText( consigne.getDetails()+"\n");
        this.txtmsg.setSelection(this.txtmsg.getText().length());
        // Marks the item in the backing list so the adapter can draw it as selected; position must
        // be a valid index into consignesList.
        consignesList.get(position).setSelected(true);
        consigneAdapter.notifyDataSetChanged();

        KeyboardUtil.showSoftKeyboard( this.txtmsg);

    }

    /**
     * Only the input and keyboard are reset; position is not used here.
     */
    public void deSelect(int position){
        this.txtmsg.setText("");
        this.txtmsg.clearFocus();
        KeyboardUtil.hideSoftKeyboard(this);
    }


    public void getListPlanification() {

        try {
            if (OtherFunction.isConnectedToServer(DossierActivity.clinique.getUrlServer(DossierActivity.user))) {
                // The service connection is set to this clinic's server before fetching.
                WebServiceMedecinEventsService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                this.consignesList = WebServiceMedecinEventsService.getPlanificationTacheInfirmierByNumDossAndType(DossierActivity.numDoss,DossierActivity.codCli);
                // Local copies for this file and clinic are deleted and replaced by the server
                // list, then reread, so the displayed list comes from the local store in both
                // branches.
                this.consigneDAO.deleteConsigneByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);
                this.consigneDAO.addListConsigne(consignesList);
                this.consignesList = consigneDAO.getAllConsigneByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);
            } else {
                this.consignesList = this.consigneDAO.getAllConsigneByNumDossAndCodCli(DossierActivity.numDoss,DossierActivity.codCli);
            }

            // The counter shows done over total, counting states equal to "F" in any case; e.g. 5
            // instructions with 2 in state "F" give "2/5".
            if (consignesList.size()>0) {
                DossierActivity.nbrCons.setVisibility(View.VISIBLE);
                int faitNumber=0;
                for (int index=0;index<consignesList.size();index++){
                    if(consignesList.get(index).getEtat().toUpperCase().equals("F"))
                        faitNumber++;
                }
                DossierActivity.nbrCons.setText(faitNumber +"/"+ consignesList.size());
            }else {
                DossierActivity.nbrCons.setVisibility(View.INVISIBLE);
            }
            // A fresh adapter is built on each reload and receives this activity along with the
            // list.
            this.consigneAdapter = new PopConsigneAdapter(this.getBaseContext(), R.layout.list_consigne_pop, this.consignesList,this);
            this.lv.setAdapter(consigneAdapter);
            // Stacking from the bottom keeps the latest rows in view when the list is longer than
            // the screen.
            this.lv.setStackFromBottom(true);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    public void scrollToBottom() {
        // Posting waits until the list has laid out its rows, so the count used for the last
        // position is current.
        lv.post(new Runnable() {
            @Override
            public void run() {
                lv.setSelection(lv.getCount() - 1);

            }
        });
    }


}
