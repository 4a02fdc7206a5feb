/*
 * Shows the audio instructions for the current record as a list. It loads the clinic from the
 * local DAO using DossierActivity.codCli, then loads the user by that clinic's code. Both are
 * needed to build the server URL, which is checked for reachability before the list is fetched by
 * DossierActivity.numDoss. Tapping a row opens ConsigneAudioPlayFragment in mode "2" in the same
 * container. If the server is unreachable, a toast is shown and the host activity finishes. If the
 * list is empty, a toast is shown and no adapter is set.
 */
package com.ixsalin.dmiLybia.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.adapter.ConsigneAudioAdapter;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.ConsigneAudio;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;

import java.util.ArrayList;

public class ConsigneAudioListFragment extends Fragment  {
	// *************************Page Fragment de Liste des Consignes

	View view;
	ListView listview;
	ConsigneAudioAdapter adapter;
	/**
	 * Starts as an empty list and is then replaced by the web service result; the click handler
	 * reads from whichever list was assigned here.
	 */
	ArrayList<ConsigneAudio> consigneAudioList = new ArrayList<ConsigneAudio>();
	int isFirst = 0;

	UserDAO userDAO;
	CliniqueDAO cliniqueDAO;
	Clinique clinique = new Clinique();
	User user = new User();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_consigne_audio_list,
				container, false);
		listview = (ListView) view.findViewById(R.id.lv);

		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		cliniqueDAO = new CliniqueDAO(getActivity());
		// The clinic must be loaded before the user, because the user lookup uses clinique.codCli.
		clinique = cliniqueDAO.getCliniqueByCodeCli(DossierActivity.codCli);

		userDAO = new UserDAO(getActivity());
		user = userDAO.getUserByCodeCli(clinique.codCli);

	

		if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {

			// Connection is called with the same URL just checked, and before the find call that
			// depends on it.
			DossierSoinWSService.Connection(clinique.getUrlServer(user));
			consigneAudioList = DossierSoinWSService
					.findConsigneaudioByAudioFileName(DossierActivity.numDoss);	
    
			if (consigneAudioList.size() > 0) {
				adapter = new ConsigneAudioAdapter(getActivity(),
						R.layout.list_consigneaudio, consigneAudioList);
				listview.setAdapter(adapter);
				// *************************Action du clic sur ListView
				listview.setOnItemClickListener(new OnItemClickListener() {
					// The position indexes consigneAudioList, the same list given to the adapter,
					// so row n maps to element n.
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						Bundle args = new Bundle();
						// Mode "2" makes the play fragment read an existing recording by id,
						// rather than uploading one.
						args.putString("mode", "2");
						args.putString("id",
								consigneAudioList.get(position).getId());
						args.putString("date",
								consigneAudioList.get(position).getDateConsigne());

						ConsigneAudioPlayFragment consigneAudio = new ConsigneAudioPlayFragment();
						consigneAudio.setArguments(args);
						FragmentTransaction transaction = getFragmentManager()
								.beginTransaction();
						// replace removes this list from fragment_place; with no addToBackStack,
						// Back does not return to it.
						transaction.replace(R.id.fragment_place, consigneAudio);
						transaction.commit();

					}
				});
			} else {
				Toast.makeText(getActivity(), "Pas de consigne Audio",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(getActivity(), "Merci de v\u00e9rifier votre connexion Internet",
					Toast.LENGTH_SHORT).show();
			// finish only closes the host activity; the inflated view is still returned below.
			getActivity().finish();
		}
		

		return view;
	}// End OnCreatView

}// End Fragment
