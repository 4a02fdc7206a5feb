/*
 * Shows the lab results of the current dossier, read from DossierActivity's statics. When the
 * server is reachable and the dossier has finished loading, results are fetched, the local cache
 * for that dossier is replaced with them, and the fetched list is shown directly. Otherwise the
 * cached results are shown. The nbrLabo badge shows how many results have a PDF out of the total.
 * Tapping a row with a PDF opens LaboPopActivity with the patient details; tapping any other row
 * shows a toast.
 */
package com.ixsalin.dmiLybia.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.activity.LaboPopActivity;
import com.ixsalin.dmiLybia.adapter.LaboAdapter;
import com.ixsalin.dmiLybia.dao.LaboDAO;
import com.ixsalin.dmiLybia.model.Labo;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;

import java.util.ArrayList;

public class LaboFragment extends Fragment {

	View view;
	ArrayList<Labo> labosList = new ArrayList<Labo>();
	LaboAdapter laboAdapter;
	ListView lv;
	LaboDAO laboDAO;
	String codCli, numDoss;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_labo, container, false);
		lv = (ListView) view.findViewById(R.id.lvLabo);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		laboDAO = new LaboDAO(getActivity().getBaseContext());
		numDoss = DossierActivity.numDoss;
		codCli = DossierActivity.codCli;
		// Both a reachable server and a finished dossier load are required. Otherwise the fragment
		// works from the cache alone.
		if (OtherFunction.isConnectedToServer(DossierActivity.clinique.getUrlServer(DossierActivity.user)) && DossierActivity.dossierIsFinishLoading) {
			WebServiceMedecinEventsService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
			labosList = WebServiceMedecinEventsService.findAllLaboByNumDossier(numDoss, codCli);
			// Old cached rows for this dossier are deleted before the fetched ones are added, so
			// repeated visits do not duplicate results.
			laboDAO.deleteLaboByNumDossAndCodCli(numDoss, codCli);
			laboDAO.addListLabo(labosList);
		} else {
			labosList = laboDAO.getAllLaboByNumDossAndCodCli(numDoss, codCli);
		}
		laboAdapter = new LaboAdapter(getActivity().getBaseContext(), R.layout.list_labo, labosList);
		lv.setAdapter(laboAdapter);
		if (labosList.size() > 0) {
			int countVu = 0;
			for (int i = 0; i < labosList.size(); i++) {
				// getContenuePDF is compared case-insensitively here, so "True" and "TRUE" both
				// count. With 3 such rows out of 4 the badge reads "3/4".
				if (labosList.get(i).getContenuePDF().toUpperCase().equals("TRUE")) {
					countVu++;
				}
			}
			DossierActivity.nbrLabo.setText(countVu + "/" + labosList.size());
			DossierActivity.nbrLabo.setVisibility(View.VISIBLE);
		}
		else {
			DossierActivity.nbrLabo.setVisibility(View.INVISIBLE);
		}
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View views, final int position, final long id) {

				// The click test is case-sensitive and accepts only "true". The row's admission
				// number is passed as numDemande along with the list position.
				if (labosList.get(position).getContenuePDF()
						.equals("true")) {
					try {
						Intent i = new Intent(getActivity(), LaboPopActivity.class);
						i.putExtra("numDemande",
								labosList.get(position).getNumAdmission());
						i.putExtra("numDoss", DossierActivity.numDoss);
						i.putExtra("nomCli", DossierActivity.nomCli);
						i.putExtra("idenCli", DossierActivity.idenCli);
						i.putExtra("age", DossierActivity.age);
						i.putExtra("nature", DossierActivity.nature);
						i.putExtra("Icon", DossierActivity.Icon);
                        i.putExtra("codCli", DossierActivity.codCli);
						i.putExtra("position", position);
						startActivity(i);
					} catch (Exception e) {
						MessageLog.CatchMessage(((new Exception()).getStackTrace()), e);
					}
				} else {
					Toast.makeText(getActivity(),
							getResources().getString(
									R.string.examen_ne_contient_pas_pdf),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		return view;
	}
}
