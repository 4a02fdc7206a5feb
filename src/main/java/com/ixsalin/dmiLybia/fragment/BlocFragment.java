/*
 * Lists the Bloc records for the current file and clinic and updates the count badge on
 * DossierActivity. When the server is reachable and the file has finished loading, it fetches
 * pre-anesthesia records, keeps those Bloc.getListBlocValide accepts and replaces the local copy;
 * otherwise it reads the local BlocDAO store.
 */
package com.ixsalin.dmiLybia.fragment;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.adapter.BlocAdapter;
import com.ixsalin.dmiLybia.dao.BlocDAO;
import com.ixsalin.dmiLybia.model.Bloc;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;

import java.util.ArrayList;

public class BlocFragment extends Fragment {
    View view;
    ListView lv;
    BlocDAO blocDAO;
    BlocAdapter blocAdapter;
    ArrayList<Bloc> blocsList = new ArrayList<Bloc>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bloc, container, false);
        lv = (ListView)view.findViewById(R.id.lvBloc);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        blocDAO = new BlocDAO(getActivity().getBaseContext());
        // Both the server check and the finished file load are needed; failing either falls back
        // to the local store.
        if(OtherFunction.isConnectedToServer(DossierActivity.clinique.getUrlServer(DossierActivity.user)) && DossierActivity.dossierIsFinishLoading) {
            DossierSoinWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            blocsList = Bloc.getListBlocValide(DossierSoinWSService.findListPreanesthesieByNumeroDossier(DossierActivity.numDoss,DossierActivity.codCli));
            // Delete then add, so the local rows for this file and clinic mirror exactly the
            // latest server list and stay available offline.
            blocDAO.deleteBlocByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);
            blocDAO.addListBloc(blocsList);
        } else {
            blocsList = blocDAO.getAllBlocByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);
        }
        blocAdapter = new BlocAdapter(getActivity().getBaseContext(), R.layout.list_bloc, blocsList);
        lv.setAdapter(blocAdapter);
        // The badge shows the count only when there is at least one entry, e.g. three entries show
        // "3"; an empty list hides it.
        if(blocsList.size()>0){
            int nb = blocsList.size();
            DossierActivity.nbrBloc.setVisibility(View.VISIBLE);
            DossierActivity.nbrBloc.setText(nb + "");
        }else {
            DossierActivity.nbrBloc.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
