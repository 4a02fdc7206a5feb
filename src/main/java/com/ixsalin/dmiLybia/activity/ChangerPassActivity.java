/*
 * Screen for changing the password, the PIN, or both in one click. onCreate loads the local user
 * by client code and asks the web service for that user's authentication record with the stored
 * name and password; the PIN section is shown only when the record holds a PIN. Validate runs a
 * password block and then a PIN block, each only when one of its fields has text. Each block
 * checks its input, calls its own web service method and, on a reply containing TRUE, writes the
 * new value onto the same local user object and saves it. Cancel closes the screen.
 */
package com.ixsalin.dmiLybia.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Authentification;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;

public class ChangerPassActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_changer_pass);	

        userDAO = new UserDAO(getBaseContext());

        TxtMsg=(TextView)findViewById(R.id.msg);

        txtAncienCodePin=(EditText)findViewById(R.id.txtAncienCodePin);
        txtCodePin=(EditText)findViewById(R.id.txtCodePin);
        txtCodePinConf=(EditText)findViewById(R.id.txtCodePinConf);	

        txtAncienPass=(EditText)findViewById(R.id.txtAncienPass);
        txtPassword=(EditText)findViewById(R.id.txtPassword);
        txtPasswordConf=(EditText)findViewById(R.id.txtPasswordConf);        	
        btnValider=(Button)findViewById(R.id.btnValider);
        btnAnnuler=(Button)findViewById(R.id.btnAnnuler);
        // Both extras must be present; otherwise these toString calls throw in onCreate, which has
        // no catch.
        userName = getIntent().getExtras().get("userName").toString();
        codcli = getIntent().getExtras().get("codCli").toString();

        // This user object supplies the credentials for the call below and is later changed and
        // saved by both blocks.
        user = userDAO.getUserByCodeCli(codcli);
        LcodePIN=(LinearLayout)findViewById(R.id.LcodePIN);
        // Runs in onCreate before any listener is set; an exception here is not caught.
        authentification = DossierSoinWSService.GetAuthentification(user.getUserName() , user.getPassWord());		
        // The literal text anyType{} is removed before the empty test, so a PIN of "anyType{}"
        // hides the section and "1234" shows it.
        if(authentification.getCodePin().replace("anyType{}","").equalsIgnoreCase("")){
                // Zero-by-zero parameters collapse the section; both parameter objects are static
                // and shared by every instance of this screen.
                LcodePIN.setLayoutParams(ChangerPassActivity.layoutParamsHide);
        }else{
                LcodePIN.setLayoutParams(ChangerPassActivity.layoutParamsShow);
        }
        
                
        btnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{    
                    TxtMsg.setTextColor(Color.parseColor("#FF0000"));	

                    // Only the case where all six fields are empty is rejected here; otherwise
                    // both blocks below may run in the same click.
                    if(txtAncienPass.getText().toString().equals("") &&
                            txtPassword.getText().toString().equals("") && txtPasswordConf.getText().toString().equals("") &&
                            txtAncienCodePin.getText().toString().equals("") && txtCodePin.getText().toString().equals("") &&
                            txtCodePinConf.getText().toString().equals("")){
                        TxtMsg.setText("Veuillez remplir tout les champs !");

                    }else{
                        // Any filled password field enters this block, and the next test then
                        // requires all three.
                        if(!txtAncienPass.getText().toString().equals("") ||
                                !txtPassword.getText().toString().equals("") || !txtPasswordConf.getText().toString().equals("")){

                                if(txtAncienPass.getText().toString().equals("") ||
                                        txtPassword.getText().toString().equals("") || txtPasswordConf.getText().toString().equals("")){

                                        TxtMsg.setText("Veuillez remplir tout les champs du mot de passe !");	
                                }else{

                                        if(!txtPasswordConf.getText().toString().equals(txtPassword.getText().toString())){											
                                                TxtMsg.setText("Veuillez confirmer le nouveau mot de passe !");
                                        }else{
                                                //Appel du WS et mise à jour du mot de passe de l'utilisateur dans la base locale	
                                                reponse= DossierSoinWSService.ChangerMot2Passe(userName,txtAncienPass.getText().toString(),txtPassword.getText().toString());												

                                                TxtMsg.setText(reponse+"");
                                                // ECHEC is tested before FALSE and read as a wrong
                                                // old password; FALSE is a generic failure and TRUE
                                                // a success.
                                                if(reponse.toUpperCase().toString().contains("ECHEC")){
                                                        TxtMsg.setText("Ancien Password Incorrect !");
                                                }else if(reponse.toUpperCase().toString().contains("FALSE")){
                                                        TxtMsg.setText("Echec !");
                                                }else if(reponse.toUpperCase().toString().contains("TRUE")){					
                                                        TxtMsg.setText("Opération effectuée avec succés !");
                                                        TxtMsg.setTextColor(Color.parseColor("#149500"));	

                                                        // Setting the password on the shared user object
                                                        // means a PIN change later in the same click saves
                                                        // it too.
                                                        user.setPassWord(txtPassword.getText().toString());				

                                                        userDAO.updateUser(user);
                                                        txtAncienPass.setText("");
                                                        txtPassword.setText("");
                                                        txtPasswordConf.setText("");

                                                        OtherFunction.hideSoftKeyboard(v,getBaseContext());
                                                }else{
                                                        TxtMsg.setText("Erreur");
                                                }	    								
                                        }
                                }


                        }

                        // This block runs whatever the password block did, and its messages
                        // replace the password message in TxtMsg; the text color is not reset to
                        // red in between.
                        if(!txtCodePinConf.getText().toString().equals("") ||
                                !txtCodePin.getText().toString().equals("") || !txtAncienCodePin.getText().toString().equals("")){

                                try{
                                        // The digit test comes before the empty test, so filling
                                        // only the old PIN gives the digits-only message; the
                                        // return then leaves onClick entirely.
                                        Integer.parseInt(txtCodePin.getText().toString());	
                                        if(txtCodePin.getText().toString().startsWith("+") || txtCodePin.getText().toString().startsWith("-")){
                                                throw new NumberFormatException();
                                        }
                                }catch(NumberFormatException nfe){
                                        TxtMsg.setText("Code PIN doit contenir que des chiffres !");	
                                        return;
                                }  

                                // All three PIN fields are required once any one of them has text.
                                if(txtCodePinConf.getText().toString().equals("") ||
                                        txtCodePin.getText().toString().equals("") || txtAncienCodePin.getText().toString().equals("")){

                                        TxtMsg.setText("Veuillez remplir tout les champs du Code PIN !");	
                                }else{
                                        // For example "0123" passes and "12" gets the four-digit
                                        // message.
                                        if(txtCodePin.getText().toString().length()!=4){	
                                                TxtMsg.setText("Code PIN doit contenir 4 chiffre!");	
                                        }else{
                                                if(!txtCodePinConf.getText().toString().equals(txtCodePin.getText().toString())){											
                                                        TxtMsg.setText("Veuillez confirmer le nouveau Code PIN !");	
                                                }else{
                                                        //Appel du WS et mise à jour du code PIN de l'utilisateur dans la base locale	
                                                        reponse= DossierSoinWSService.UpdateCodePinByUserName(userName,txtAncienCodePin.getText().toString(),txtCodePin.getText().toString());												
                                                        TxtMsg.setText(reponse+"");
                                                        // Same order as for the password: ECHEC means wrong
                                                        // old PIN, then FALSE, then TRUE.
                                                        if(reponse.toUpperCase().toString().contains("ECHEC")){
                                                                TxtMsg.setText("Ancien Code PIN Incorrect !");
                                                        }else if(reponse.toUpperCase().toString().contains("FALSE")){
                                                                TxtMsg.setText("Echec !");
                                                        }else if(reponse.toUpperCase().toString().contains("TRUE")){					
                                                                TxtMsg.setText("Opération effectuée avec succés !");
                                                                TxtMsg.setTextColor(Color.parseColor("#149500"));	

                                                                // Saved on the same user object, so a password set
                                                                // earlier in this click is written again with it.
                                                                user.setCodePin(txtCodePin.getText().toString());				

                                                                userDAO.updateUser(user);

                                                                txtAncienCodePin.setText("");
                                                                txtCodePin.setText("");
                                                                txtCodePinConf.setText("");

                                                                OtherFunction.hideSoftKeyboard(v,getBaseContext());
                                                        }else{
                                                                TxtMsg.setText("Erreur");
                                                        }
                                                }
                                        }	
                                }	
                        }

                    }	
                }catch(Exception ex){
                    MessageLog.CatchMessage(new Exception().getStackTrace(),ex);	   
                }        				
            }
        });
        
        btnAnnuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{                	
                    // No result is set, so a caller waiting for one gets the default
                    // RESULT_CANCELED.
                    finish();	
                }catch(Exception ex){
                    MessageLog.CatchMessage(new Exception().getStackTrace(),ex);	   
                }        				
            }
        });
    }

    LinearLayout LcodePIN;
    /**
     * Zero width and height, used to collapse the PIN section.
     */
    public static LayoutParams layoutParamsHide = new LayoutParams(0 , 0);
    public static LayoutParams layoutParamsShow = new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
    /**
     * Replaced in onCreate by the web service's authentication record.
     */
    Authentification authentification = new Authentification();
    String userName;
    String codMed;
    String codcli;
    UserDAO userDAO;
    public User user=new User();	

    public String reponse;
    TextView TxtMsg;
    EditText txtAncienCodePin;
    EditText txtCodePin;
    EditText txtCodePinConf;

    EditText txtAncienPass;
    EditText txtPassword;
    EditText txtPasswordConf;

    Button btnValider;
    Button btnAnnuler;


}
