/*
 * Lists the radiology exams of the open patient folder and opens a detail screen for an exam that
 * has an observation. When the clinic server is reachable and DossierActivity reports the folder
 * as fully loaded, the exams are fetched and stored locally for this folder and clinic; otherwise
 * the stored copy is read. The folder, clinic and patient values all come from static fields of
 * DossierActivity, which must be set before this view is created. A counter owned by
 * DossierActivity shows how many exams have a report, out of the total.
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
import com.ixsalin.dmiLybia.activity.RadioPopActivity;
import com.ixsalin.dmiLybia.adapter.RadioAdapter;
import com.ixsalin.dmiLybia.dao.RadioDAO;
import com.ixsalin.dmiLybia.model.Radio;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;

import java.util.ArrayList;

public class RadioFragment extends Fragment{

    View view;
    ListView lv;
    RadioAdapter radioAdapter;
    RadioDAO radioDAO;

    /**
     * Holds either the fetched or the stored list. Item clicks index into it, so it must be the
     * same list the adapter shows.
     */
    ArrayList<Radio> radiosList = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_radio, container, false);
        lv = (ListView) view.findViewById(R.id.lvRadio);


        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); //Restore the default orientation mode

        radioDAO = new RadioDAO(getActivity().getBaseContext());

        // Both conditions are needed to fetch from the server. If the server is reachable but the
        // folder is not loaded yet, the stored copy is used.
        if(OtherFunction.isConnectedToServer(DossierActivity.clinique.getUrlServer(DossierActivity.user)) && DossierActivity.dossierIsFinishLoading) {
            WebServiceMedecinEventsService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            radiosList =  WebServiceMedecinEventsService.getExamenRadioByNumDoss(DossierActivity.numDoss, DossierActivity.codCli);
            // The stored rows for this folder and clinic are deleted before the fetched list is
            // added, so the local copy follows the server's and the rows are not stored twice.
            radioDAO.deleteRadioByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);
            radioDAO.addListRadio(radiosList);
        } else {
            radiosList = radioDAO.getAllRadioByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);
        }


        radioAdapter = new RadioAdapter(getActivity().getBaseContext(),R.layout.list_radio, radiosList);
        lv.setAdapter(radioAdapter);

        // The counter shows exams whose report field contains the text "true" over the total
        // count: 2 of 5 gives "2/5". With no exams it is hidden instead.
        if(radiosList.size() > 0){
            DossierActivity.nbrRadio.setVisibility(View.VISIBLE);
            int nbr = 0;
            for (int i = 0; i < radiosList.size(); i++ ){
                if(radiosList.get(i).getCompterendu().contains("true")){
                    nbr+=1;
                }
            }
            DossierActivity.nbrRadio.setText( nbr + "/" +  radiosList.size());
        }else{
            DossierActivity.nbrRadio.setVisibility(View.INVISIBLE);
        }


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

                // Clicks only act when modeRadio is 0. An exam with an empty observation shows a
                // message instead of opening the detail screen.
                if(DossierActivity.modeRadio == 0){
                    if(!radiosList.get(pos).getObserv().equalsIgnoreCase("")){
                        try {
                            // The detail screen gets the observation, the exam code and the
                            // patient and folder values it displays, all as extras.
                            Intent intent = new Intent(getActivity(), RadioPopActivity.class);
                            intent.putExtra("observ", radiosList.get(pos).getObserv());
                            intent.putExtra("numDoss", DossierActivity.numDoss);
                            intent.putExtra("nomCli", DossierActivity.nomCli);
                            intent.putExtra("idenCli", DossierActivity.idenCli);
                            intent.putExtra("age", DossierActivity.age);
                            intent.putExtra("nature", DossierActivity.nature);
                            intent.putExtra("Icon", DossierActivity.Icon);
                            intent.putExtra("codeExamen", radiosList.get(pos).getCodeExamen());
                            intent.putExtra("codCli", DossierActivity.codCli);
                            startActivity(intent);
                        } catch (Exception e) {
                            // A failure to open the screen is only logged; the user sees nothing.
                            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                        }
                    }else{
                        Toast.makeText(getActivity(), getResources().getString(R.string.examen_ne_contient_pas_file) ,Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });



        return view;
    }
}
