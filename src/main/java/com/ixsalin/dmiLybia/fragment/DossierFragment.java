/*
 * Lists the record sections of the dossier whose numDoss and codCli come in the fragment
 * arguments, reading only the local database. An empty result gets one placeholder row titled with
 * the motif string and an empty description. Tapping a row titled "Signes Vitaux" or "Traitements
 * Encours" opens the matching chart activity. The dossier identity for that activity is taken from
 * DossierActivity's statics, not from the arguments.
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

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.CourbeActivity;
import com.ixsalin.dmiLybia.activity.CourbeTraitementActivity;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.adapter.DossierAdapter;
import com.ixsalin.dmiLybia.dao.DossierDAO;
import com.ixsalin.dmiLybia.model.Dossier;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

public class DossierFragment extends Fragment{

	Bundle args;
	DossierAdapter dossierAdapter;
	ListView lv;
	DossierDAO dossierDAO;
    ArrayList<Dossier> dossierList = new ArrayList<Dossier>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dossier, container, false);
		lv = (ListView) view.findViewById(R.id.lvDossier);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		args = this.getArguments();
		
		// Without arguments the list stays empty, the add button is not enabled here and no click
		// listener is set.
		if(args != null){
			dossierDAO = new DossierDAO(getActivity().getBaseContext());
			dossierList = dossierDAO.getDossiersListByNumDossAndCodCli(args.getString("numDoss"),args.getString("codCli"));
			// The placeholder keeps the list from appearing blank. Its creation is guarded because
			// getString fails if the fragment is detached.
			if(dossierList.size() < 1)
			{
				try{
					Dossier dossier = new Dossier();
					dossier.setTitre(getActivity().getString(R.string.motif));
					dossier.setDescription("");
					dossierList.add(dossier);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
			}
			dossierAdapter = new DossierAdapter(getActivity().getBaseContext(), R.layout.list_dossier,dossierList);
			lv.setAdapter(dossierAdapter);
                // Enabled only after the adapter is bound, and only when arguments were supplied.
                DossierActivity.btnAjout.setEnabled(true);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View views, final int position, final long id) {
					// Titles are matched exactly and case-sensitively. Rows with any other title,
					// including the placeholder, ignore taps.
					if (dossierList.get(position).getTitre().equals("Signes Vitaux")) {
						try {
							Intent intent = new Intent(getActivity(), CourbeActivity.class);
							intent.putExtra("numDoss", DossierActivity.numDoss);
							intent.putExtra("nature", DossierActivity.nature);
                            intent.putExtra("codCli", DossierActivity.codCli);
							startActivity(intent);
						} catch (Exception e) {
							MessageLog.CatchMessage(((new Exception()).getStackTrace()), e);
						}
					}

					else if (dossierList.get(position).getTitre().equals("Traitements Encours")) {
						try {
							Intent intent = new Intent(getActivity(), CourbeTraitementActivity.class);
							intent.putExtra("numDoss", DossierActivity.numDoss);
							intent.putExtra("nature", DossierActivity.nature);
                            intent.putExtra("codCli", DossierActivity.codCli);
							startActivity(intent);
						} catch (Exception e) {
							MessageLog.CatchMessage(((new Exception()).getStackTrace()), e);
						}
					}
				}
			});
		}
		return view;
	}
}
