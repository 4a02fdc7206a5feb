/*
 * Screen where a user sets a four-digit PIN for the first time. onCreate reads the user name and
 * client code from the launching intent and wires two buttons. Validate checks the input locally,
 * sends the PIN to the web service by user name and, when the reply contains TRUE, stores it on
 * the local user found by client code before returning RESULT_OK. Cancel and Back both return
 * RESULT_CANCELED with the launching intent. Messages go to TxtMsg, in red for errors and in green
 * for success.
 */
package com.ixsalin.dmiLybia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;

public class AjoutPinActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajout_pin);

        userDAO = new UserDAO(getBaseContext());	
        TxtMsg=(TextView)findViewById(R.id.msg);
        
        txtCodePinAdd=(EditText)findViewById(R.id.txtCodePinAdd);
        txtCodePinConfAdd=(EditText)findViewById(R.id.txtCodePinConfAdd);

        btnValider=(Button)findViewById(R.id.btnValider);
        btnAnnuler=(Button)findViewById(R.id.btnAnnuler);
        
        // Both extras must be present; if there are no extras, or a key is absent, the toString
        // calls throw in onCreate, where there is no catch.
        userName = getIntent().getExtras().get("userName").toString();
        codcli = getIntent().getExtras().get("codCli").toString();
            
        btnAnnuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{  
                
                    Intent intentRetour = getIntent();		
                    setResult(Activity.RESULT_CANCELED, intentRetour);
                    finish();	
                }catch(Exception ex){
                    MessageLog.CatchMessage(new Exception().getStackTrace(),ex);	   
                }        				
            }
        });
        
        btnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{    
                    TxtMsg.setTextColor(Color.parseColor("#FF0000"));	


                    // With "||" the checks run as soon as either field has text; an empty PIN with
                    // a filled confirmation then fails parseInt and gets the digits-only message.
                    if(!txtCodePinAdd.getText().toString().equals("") ||
                            !txtCodePinConfAdd.getText().toString().equals("") ){

                        try{
                            // parseInt accepts a leading sign, so "+123" would pass without the
                            // extra check; text too long for an int, e.g. "12345678901", also
                            // throws here and reports digits-only rather than the length message.
                            Integer.parseInt(txtCodePinAdd.getText().toString());	
                            if(txtCodePinAdd.getText().toString().startsWith("+") ||
                                    txtCodePinAdd.getText().toString().startsWith("-")){
                                throw new NumberFormatException();
                            }
                        }catch(NumberFormatException nfe){
                            TxtMsg.setText("Code PIN doit contenir que des chiffres !");	
                            return;
                        }  

                        // Length is checked after the digit test, so "0123" is accepted and "123"
                        // gets the four-digit message.
                        if(txtCodePinAdd.getText().toString().length()!=4){	
                            TxtMsg.setText("Code PIN doit contenir 4 chiffre!");	
                        }else{
                            if(!txtCodePinConfAdd.getText().toString().equals(txtCodePinAdd.getText().toString())){											
                                TxtMsg.setText("Veuillez confirmer le nouveau Code PIN !");	
                            }else{

                                //Appel du WS et mise à jour du code PIN de l'utilisateur dans la base locale	
                                reponse= DossierSoinWSService.AjoutCodePinByUserName(userName,txtCodePinAdd.getText().toString());												
                                // Each branch below replaces this raw text; if the reply were
                                // null, "null" would stay shown because toUpperCase throws and the
                                // outer catch only logs.
                                TxtMsg.setText(reponse+"");
                                // Matching is a case-insensitive substring test, and the order
                                // matters: "already exists" is tested first, then FALSE or ECHEC,
                                // so a reply holding both FALSE and TRUE counts as a failure.
                                if(reponse.toUpperCase().toString().contains("codePIN existe déjà".toUpperCase())){
                                    TxtMsg.setText("Code PIN existe déjà !");
                                }else if(reponse.toUpperCase().toString().contains("FALSE")||
                                        reponse.toUpperCase().toString().contains("ECHEC")){
                                        TxtMsg.setText("Echec d'ajout du Code PIN!");
                                }else if(reponse.toUpperCase().toString().contains("TRUE")){						
                                        TxtMsg.setText("Opération effectuée avec succés !");
                                        TxtMsg.setTextColor(Color.parseColor("#149500"));	

                                        // The local row is found by client code, while the web
                                        // service was called by user name.
                                        user=userDAO.getUserByCodeCli(codcli);	
                                        user.setCodePin(txtCodePinAdd.getText().toString());				

                                        userDAO.updateUser(user);

                                        txtCodePinAdd.setText("");
                                        txtCodePinConfAdd.setText("");						

                                        OtherFunction.hideSoftKeyboard(v,getBaseContext());

                                        // The launching intent is handed back unchanged as the
                                        // result data.
                                        Intent intentRetour = getIntent();		
                                        setResult(Activity.RESULT_OK, intentRetour);
                                        finish();	

                                }else{
                                        TxtMsg.setText("Erreur");
                                }
                            }
                        }	
                    }else{
                        TxtMsg.setText("Veuillez remplir tout les champs !");
                    }
                }catch(Exception ex){
                    MessageLog.CatchMessage(new Exception().getStackTrace(),ex);	   
                }        				
            }
        });
    }

    String userName;
    String codcli;
    UserDAO userDAO;
    public User user=new User();	

    /**
     * Last raw reply from the web service.
     */
    public String reponse;
    TextView TxtMsg;
    EditText txtCodePinAdd;
    EditText txtCodePinConfAdd;	

    Button btnValider;
    Button btnAnnuler;

    /**
     * Reports RESULT_CANCELED, like the cancel button.
     */
    @Override
    public void onBackPressed() {      
        super.onBackPressed();    			
        Intent intentRetour = getIntent();		
        setResult(Activity.RESULT_CANCELED, intentRetour);
        finish();					    
    }
}
