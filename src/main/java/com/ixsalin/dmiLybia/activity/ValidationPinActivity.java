/*
 * Runs a four-digit PIN keypad. onCreate reads the client code, the expected PIN and the user name
 * from the launching intent's extras. It wires every digit key to one click listener, the delete
 * key to another, and all keys to a touch tint. Digits fill four boxes in order, tracked by
 * nbreTextRempli, and the fourth digit triggers a string comparison with the expected PIN. A match
 * finishes with RESULT_OK; three mismatches mark the user blocked in the database and finish with
 * RESULT_CANCELED.
 */
package com.ixsalin.dmiLybia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.dao.ClientDAO;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.User;

public class ValidationPinActivity extends Activity {
    Button bt_0, bt_1, bt_2, bt_3, bt_4, bt_5, bt_6, bt_7, bt_8, bt_9,bt_del;
    EditText text_1,text_2,text_3,text_4;
    TextView msg_error;
    LinearLayout mainLayout;
    /**
     * Number of boxes filled so far, from 0 to 4; it picks which box the next digit or delete acts
     * on.
     */
    int nbreTextRempli = 0;
    /**
     * Count of wrong four-digit entries; reaching 3 blocks the user.
     */
    int nbreTest = 0;
    String text_Pin = "",CodePin ="",codCli;

    UserDAO userDAO;ClientDAO clientDAO;CliniqueDAO cliniqueDAO;
    public User user = new User();
    String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_validation_pin);
        // Each extra is read with get(...).toString(), so the keys codCli, codePin and userName
        // must all be present in the launching intent.
        codCli = getIntent().getExtras().get("codCli").toString();
        CodePin = getIntent().getExtras().get("codePin").toString();
        userName = getIntent().getExtras().get("userName").toString();


        bt_1 = (Button) findViewById(R.id.bt_1);
        bt_2 = (Button) findViewById(R.id.bt_2);
        bt_3 = (Button) findViewById(R.id.bt_3);
        bt_4 = (Button) findViewById(R.id.bt_4);
        bt_5 = (Button) findViewById(R.id.bt_5);
        bt_6 = (Button) findViewById(R.id.bt_6);
        bt_7 = (Button) findViewById(R.id.bt_7);
        bt_8 = (Button) findViewById(R.id.bt_8);
        bt_9 = (Button) findViewById(R.id.bt_9);
        bt_0 = (Button) findViewById(R.id.bt_0);
        bt_del = (Button) findViewById(R.id.bt_del);


        text_1 = (EditText) findViewById(R.id.text_1);
        text_2 = (EditText) findViewById(R.id.text_2);
        text_3 = (EditText) findViewById(R.id.text_3);
        text_4 = (EditText) findViewById(R.id.text_4);
        msg_error = (TextView) findViewById(R.id.msg_error);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        bt_1.setOnClickListener(mybtnClick);
        bt_2.setOnClickListener(mybtnClick);
        bt_3.setOnClickListener(mybtnClick);
        bt_4.setOnClickListener(mybtnClick);
        bt_5.setOnClickListener(mybtnClick);
        bt_6.setOnClickListener(mybtnClick);
        bt_7.setOnClickListener(mybtnClick);
        bt_8.setOnClickListener(mybtnClick);
        bt_9.setOnClickListener(mybtnClick);
        bt_0.setOnClickListener(mybtnClick);
        bt_del.setOnClickListener(mybtnDelClick);
        // Touch listeners sit beside the click listeners; because onTouch returns false, the press
        // still reaches the click handler.
        bt_0.setOnTouchListener(mybtnTouch);
        bt_1.setOnTouchListener(mybtnTouch);
        bt_2.setOnTouchListener(mybtnTouch);
        bt_3.setOnTouchListener(mybtnTouch);
        bt_4.setOnTouchListener(mybtnTouch);
        bt_5.setOnTouchListener(mybtnTouch);
        bt_6.setOnTouchListener(mybtnTouch);
        bt_7.setOnTouchListener(mybtnTouch);
        bt_8.setOnTouchListener(mybtnTouch);
        bt_9.setOnTouchListener(mybtnTouch);
        bt_del.setOnTouchListener(mybtnTouch);
    }

    private View.OnClickListener mybtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A digit key's label is the digit it enters, so the pressed button's text is copied
            // into the next box.
            Button b = (Button) view;
            msg_error.setText("");
            // Fills the next empty box and advances the counter; a count of 4 falls to the default
            // branch and adds nothing.
            switch (nbreTextRempli) {
                case 0:
                    text_1.setText(b.getText().toString());
                    nbreTextRempli++;
                    break;

                case 1:
                    text_2.setText(b.getText().toString());
                    nbreTextRempli++;
                    break;

                case 2:
                    text_3.setText(b.getText().toString());
                    nbreTextRempli++;
                    break;

                case 3:
                    text_4.setText(b.getText().toString());
                    nbreTextRempli++;
                    break;
                default:
                    break;
            }
            if (nbreTextRempli == 4) {
                // Joins the four boxes, so 1, 9, 0, 4 gives "1904", and compares it as a string
                // with the expected PIN.
                text_Pin = text_1.getText().toString() + text_2.getText().toString() + text_3.getText().toString() + text_4.getText().toString();

                if (!text_Pin.equals(CodePin)) {
                    // On a wrong entry the boxes and counter are cleared so typing restarts at the
                    // first box. Remaining tries are 3 minus failures: the first miss shows "2
                    // tentatives restantes!", the second "1", and the third "0" just before the
                    // block below.
                    Toast.makeText(ValidationPinActivity.this, "Code PIN incorrect",Toast.LENGTH_SHORT).show();
                    text_1.setText("");
                    text_2.setText("");
                    text_3.setText("");
                    text_4.setText("");
                    nbreTextRempli = 0;
                    nbreTest++;
                    int rst =3-nbreTest;
                    msg_error.setText(rst+" tentatives restantes!");

                } else {
                    // The launching intent is handed back as the result data.
                    Intent intent=getIntent();
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
            // Checked after every digit, but only a third failure reaches it. The user is found by
            // client code and flagged blocked with the time in whole seconds, so 1700000000123 ms
            // gives 1700000000. The user is then saved and the screen ends with RESULT_CANCELED.
            if (nbreTest == 3) {
                // The DAOs are built only on this blocking path.
                cliniqueDAO =  new CliniqueDAO(getBaseContext());
                userDAO =  new UserDAO(getBaseContext());
                clientDAO = new ClientDAO(getBaseContext());
                user = userDAO.getUserByCodeCli(codCli);
                user.setBlocked(true);
                user.setDateBlockage(System.currentTimeMillis()/1000);
                userDAO.updateUser(user);
                Intent intent=getIntent();
                setResult(Activity.RESULT_CANCELED,intent);
                finish();
            }
        }

    };

    private View.OnClickListener mybtnDelClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Delete clears the last filled box and steps the counter back: with three digits,
            // text_3 is emptied and the count becomes 2. With no digits it does nothing.
            Button b = (Button) view;
            msg_error.setText("");
            switch (nbreTextRempli) {
                case 1:
                    text_1.setText("");
                    nbreTextRempli--;
                    break;
                case 2:
                    text_2.setText("");
                    nbreTextRempli--;
                    break;

                case 3:
                    text_3.setText("");
                    nbreTextRempli--;
                    break;

                case 4 :
                    text_4.setText("");
                    nbreTextRempli--;
                    break;
                default:
                    break;
            }
        }
    };
    private View.OnTouchListener mybtnTouch = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {

            // A press tints the key's background with a translucent colour, and release or cancel
            // removes the tint. Every case returns false, leaving the event to the button so
            // clicks still fire.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    Button btn = (Button) view;
                    int col = Color.parseColor("#80738ffe");
                    btn.getBackground().setColorFilter(col, PorterDuff.Mode.SRC_ATOP);
                    view.invalidate();
                    return false;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    Button btn = (Button) view;
                    btn.getBackground().clearColorFilter();
                    btn.invalidate();
                    return false;
                }
            }
            return false;
        }
    };
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=getIntent();
        setResult(Activity.RESULT_CANCELED,intent);
        finish();
    }
}
