/*
 * Shows a title-less popup where a medicine is picked from an autocomplete field backed by a fixed
 * in-memory list. Touching the field opens the full suggestion list. Valider clears the field for
 * another entry, and Annuler closes the popup.
 */
package com.ixsalin.dmiLybia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.ixsalin.dmiLybia.R;

import java.util.ArrayList;
import java.util.List;

public class PharmaciePopActivity extends Activity {

	AutoCompleteTextView autoCompleteArticle;
    ArrayAdapter<String> dataAdapter;
    Button btnValider,btnAnnuler;
	/**
	 * Filled once by getSpinnerArticle in onCreate. The touch listener shows the dropdown only
	 * while the list has entries.
	 */
	List<String> listMedicament = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pharmacie_pop);

		autoCompleteArticle = (AutoCompleteTextView) findViewById(R.id.autoCompleteArticle);
		// NO_SUGGESTIONS keeps the keyboard's own word suggestions from competing with the field's
		// dropdown.
		autoCompleteArticle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		btnAnnuler = (Button) findViewById(R.id.btnAnnuler);
		btnValider = (Button) findViewById(R.id.btnValider);

		getSpinnerArticle();
		
		autoCompleteArticle.setOnTouchListener(new View.OnTouchListener()
		{
				public boolean onTouch(View v, MotionEvent event)
				{
					// Returning false afterwards lets normal touch handling still place the cursor
					// and raise the keyboard.
					if (listMedicament.size() > 0)
					{
						// With text present the adapter would show only matching entries, so
						// filtering with null resets it to the whole list before the dropdown
						// opens.
						if(!autoCompleteArticle.getText().toString().equals(""))
							dataAdapter.getFilter().filter(null);
						autoCompleteArticle.showDropDown();
					} return false;
				}
		});
		
		btnValider.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only the field is reset; the chosen entry is not stored here.
				autoCompleteArticle.setText("");
				autoCompleteArticle.setHint("Ajouter un autre medicament");
			}
	        });
		
		btnAnnuler.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
	        });
    }

	public void getSpinnerArticle() 
    {		
			// Each entry is one display string with a number after a bar, and the adapter shows
			// the whole string. Calling this method again would append every entry a second time.
			listMedicament.add("ABAISSE LANGUE | 4");
			listMedicament.add("ACIDE DE 10LITRE POUR DIALYSE 1.75 | 3");
			listMedicament.add("ACTILYSE 50 MG/50 ML # | 7");
			listMedicament.add("ACUPAN 20MG | 8");
			listMedicament.add("ADRENALINE 1MG/1ML RENAUDIN | 1");
			listMedicament.add("ABILIFY 10 MG B28 | 2");
			listMedicament.add("BETAVIDINE 500ML SOL DERMIQUE | 1");
			
			// Creating adapter for the article field
	        dataAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.list_article, listMedicament);
	        autoCompleteArticle.setAdapter(dataAdapter); 	
    }
}
