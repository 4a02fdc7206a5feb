/*
 * Shows the lab-request layout and has no logic of its own.
 */
package com.ixsalin.dmiLybia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixsalin.dmiLybia.R;

public class DemandeLaboActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demande_labo);
    }
}
