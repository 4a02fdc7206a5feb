/*
 * Edits the set of planned hours for a treatment in a grid and writes the result back into static
 * state of PlanificationFragment. onCreate copies the fragment's treatment list and selected
 * hours, builds the hour grid from the sheet start hour, and pre-marks hours either from the
 * earlier selection or from existing treatment entries. Realised hours cannot be toggled. Valider
 * copies the selection back, enables or disables the fragment's planning grid when the count has
 * changed, and then calls the fragment's getHeureDebut. Both buttons set
 * DossierActivity.onResumeDisabled before finishing.
 */
package com.ixsalin.dmiLybia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.adapter.HeureAdapter;
import com.ixsalin.dmiLybia.fragment.PlanificationFragment;
import com.ixsalin.dmiLybia.model.Heure;
import com.ixsalin.dmiLybia.model.VListTraitement;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.PlanifFunction;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;

import java.util.ArrayList;

public class HeurePlanificationActivity extends Activity {
	GridView gvHeure;
	Button btnAnnuler, btnValider;
	HeureAdapter heureAdapter;
	/**
	 * Intent extras read through String.valueOf, so a missing extra becomes the text "null".
	 */
	String vListTraitementSelected, heureActuelle, heureDebutFeuille,
			vListTraitementDesignation, numTraitement;
	ArrayList<VListTraitement> vListTraitement = new ArrayList<VListTraitement>();
	ArrayList<Heure> heureList = new ArrayList<Heure>();
	ArrayList<Heure> heureListSelected = new ArrayList<Heure>();
	/**
	 * heureSelected holds findPositionHeure results; heureListSelectedOldSize is the count that
	 * Valider compares against to decide whether the planning grid must change.
	 */
	int heureSelected = -1, heureListSelectedOldSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heure_planification);

		gvHeure = (GridView) findViewById(R.id.gvHeure);
		btnAnnuler = (Button) findViewById(R.id.btnAnnuler);
		btnValider = (Button) findViewById(R.id.btnValider);
		heureListSelectedOldSize = 0;
		vListTraitementSelected = String.valueOf(getIntent().getExtras().get(
				"vListTraitementSelected"));
		heureActuelle = String.valueOf(getIntent().getExtras().get(
				"heureActuelle"));
		vListTraitementDesignation = String.valueOf(getIntent().getExtras()
				.get("vListTraitementDesignation"));
		numTraitement = String.valueOf(getIntent().getExtras().get(
				"numTraitement"));
		// The fragment's lists are copied into this activity's own lists; the fragment's
		// listHeureSelected is rewritten only by Valider.
		vListTraitement.addAll(PlanificationFragment.vListTraitement);
		heureListSelected.addAll(PlanificationFragment.listHeureSelected);
		heureDebutFeuille = DossierSoinWSService.findByCode();

		heureList = PlanifFunction.createListeHeure(Integer
				.valueOf(heureDebutFeuille));
		heureListSelectedOldSize = heureListSelected.size();

		// -1 means no existing treatment entry is being edited; a "null" or non-numeric extra
		// makes Integer.valueOf throw.
		if (Integer.valueOf(vListTraitementSelected) == -1) {
			// Earlier hours are pre-marked only when there are at least two; with zero or one, the
			// grid opens unmarked.
			if (heureListSelected.size() > 1) {
				for (int i = 0; i < heureListSelected.size(); i++) {
					heureSelected = PlanifFunction.findPositionHeure(heureList,
							Integer.valueOf(heureListSelected.get(i)
									.getHeure()));
					heureList.get(heureSelected).setIsSelected(true);
					heureList.get(heureSelected).setRetourn(false);
				}
			}
		} else {
			// Editing: the baseline count is the number of treatment entries matching this
			// designation and treatment number, not the size of the copied selection.
			heureListSelectedOldSize = PlanifFunction.countvListTraitement(
					vListTraitement, vListTraitementDesignation, numTraitement);

			// Hours are pre-marked only when the fragment's start-hour spinner shows a
			// comma-separated value.
			if (PlanificationFragment.spnHeureDebut.getSelectedItem()
					.toString().contains(",")) {
				for (int i = 0; i < vListTraitement.size(); i++) {
					if (vListTraitement.get(i).getDesignation()
							.equalsIgnoreCase(vListTraitementDesignation)) {
						heureSelected = PlanifFunction
								.findPositionHeure(
										heureList,
										PlanifFunction
												.getHeureFromString(vListTraitement
														.get(i).getHeurePrise()));
						heureList.get(heureSelected).setIsSelected(true);
						// An entry with a realisation time marks its hour as realised, which the
						// click handler uses to block toggling.
						if (vListTraitement.get(i).getHeureRealisation()
								.length() > 0) {
							heureList.get(heureSelected).setIsRealised(true);
							heureList
									.get(heureSelected)
									.setHeureRealisation(
											vListTraitement.get(i)
													.getHeureRealisation());
						} else {
							heureList.get(heureSelected).setIsRealised(false);
							heureList.get(heureSelected).setHeureRealisation(
									"");
						}

						// Only the text "false", in any case, clears the return flag; any other
						// value, empty included, sets it.
						if (vListTraitement.get(i).getRetourn()
								.equalsIgnoreCase("false")) {
							heureList.get(heureSelected).setRetourn(false);
						} else {
							heureList.get(heureSelected).setRetourn(true);
						}
					}
				}
			}
		}

		heureAdapter = new HeureAdapter(getBaseContext(), R.layout.list_heure,
				heureList);
		gvHeure.setAdapter(heureAdapter);

		gvHeure.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A realised hour shows its realisation time instead of toggling.
				if (heureList.get(position).getIsRealised()) {
					Alerte.getAlerte(
							getBaseContext(),
							false,
							"Traitement réalisée à "
									+ heureList.get(position)
											.getHeureRealisation());
				} else {
					heureList.get(position).setIsSelected(
							!heureList.get(position).getIsSelected());
					heureAdapter.notifyDataSetChanged();
				}

			}
		});

		btnAnnuler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel leaves the fragment's lists untouched.
				DossierActivity.onResumeDisabled = true;
				finish();

			}
		});

		btnValider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebuilds the selection from scratch, in grid order.
				heureListSelected.clear();
				for (int i = 0; i < heureList.size(); i++) {
					if (heureList.get(i).getIsSelected()) {
						heureListSelected.add(heureList.get(i));
					}
				}

				PlanificationFragment.listHeureSelected.clear();
				PlanificationFragment.listHeureSelected
						.addAll(heureListSelected);

				// The fragment's planning grid is touched only when the count changed. With more
				// than one hour its selected planning is reset to -1 and the grid is disabled;
				// otherwise the grid is enabled.
				if (heureListSelectedOldSize != heureListSelected.size()) {
					if (heureListSelected.size() <= 1) {
						MessageLog.MessageInfo(
								new Exception().getStackTrace(),
								"getPlanification true");
						PlanificationFragment.gvPlanification.setEnabled(true);
					} else {
						MessageLog.MessageInfo(
								new Exception().getStackTrace(),
								"getPlanification false");
						PlanificationFragment.planificationSelected = -1;
						PlanificationFragment.planificationAdapter
								.notifyDataSetChanged();
						PlanificationFragment.gvPlanification.setEnabled(false);
					}
				}

				// Called only after listHeureSelected holds the new selection.
				PlanificationFragment
						.getHeureDebut(true,
								PlanificationFragment.context);
				DossierActivity.onResumeDisabled = true;
				finish();
			}
		});
	}

}
