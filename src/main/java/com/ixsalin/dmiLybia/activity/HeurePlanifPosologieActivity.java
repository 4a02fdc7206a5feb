/*
 * Lets the user pick one hour from a grid and returns it to the caller. The grid is built from the
 * sheet start hour given by DossierSoinWSService.findByCode. A tap returns that hour as the
 * "heure" extra with RESULT_OK, and the back button returns RESULT_CANCELED.
 */
package com.ixsalin.dmiLybia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.adapter.HeureAdapter;
import com.ixsalin.dmiLybia.model.Heure;
import com.ixsalin.dmiLybia.utils.PlanifFunction;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;

import java.util.ArrayList;

public class HeurePlanifPosologieActivity extends Activity {
	GridView gvHeure;
	HeureAdapter heureAdapter;
	/**
	 * Defaults that onCreate overwrites with web-service values.
	 */
	String heureDebutFeuille = "8", heureActuelle = "8";
	ArrayList<Heure> heureList = new ArrayList<Heure>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heureplanifposologie);

		gvHeure = (GridView) findViewById(R.id.gvHeure);

		heureActuelle = DossierSoinWSService.GetHour();
		heureDebutFeuille = DossierSoinWSService.findByCode();

		// Integer.valueOf throws NumberFormatException if the start hour is not numeric.
		heureList = PlanifFunction.createListeHeure(Integer
				.valueOf(heureDebutFeuille));
		heureAdapter = new HeureAdapter(getBaseContext(), R.layout.list_heure,
				heureList);
		gvHeure.setAdapter(heureAdapter);

		gvHeure.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Flips the tapped hour's selection for the redraw, then returns it and closes at
				// once, so each launch returns a single hour.
				heureList.get(position).setIsSelected(
						!heureList.get(position).getIsSelected());
				heureAdapter.notifyDataSetChanged();

				Intent intent = getIntent();
				intent.putExtra("heure",
						String.valueOf(heureList.get(position).getHeure()));
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = getIntent();
		setResult(RESULT_CANCELED, intent);
		finish();

	}
}
