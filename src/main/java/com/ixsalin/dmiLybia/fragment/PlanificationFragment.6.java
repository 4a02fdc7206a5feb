package com.ixsalin.dmiLybia.fragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.AjoutPinActivity;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.activity.HeurePlanificationActivity;
import com.ixsalin.dmiLybia.activity.MainActivity;
import com.ixsalin.dmiLybia.activity.ValidationPinActivity;
import com.ixsalin.dmiLybia.adapter.VListTraitementSwipeAdapter;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Authentification;
import com.ixsalin.dmiLybia.model.Client;
import com.ixsalin.dmiLybia.model.Heure;
import com.ixsalin.dmiLybia.model.Medecin;
import com.ixsalin.dmiLybia.model.Prescription;
import com.ixsalin.dmiLybia.model.TraitementSurveillanceRegime;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.model.VListTraitement;
import com.ixsalin.dmiLybia.model.VoieAdministration;
import com.ixsalin.dmiLybia.model.VuFavorisPosologieMedecinpc;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.PlanifFunction;
import com.ixsalin.dmiLybia.utils.SearchableSpinner;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.ReaWSService;
import java.util.ArrayList;

public class PlanificationFragment extends Fragment {

    static EditText txtObservationTrait;
    static AutoCompleteTextView spnDesignationTrait;
    static EditText txtPosologie;
    static EditText txtPendant;
    static EditText edtVolume;
    static EditText edtVitesse;
    static EditText txt_DateFin;
    public static SearchableSpinner spnMedecinTrait;
    public static Spinner spnVoie;

    ListView lvPrescSortie;
    ListView lvPrescSurv;
    ListView lvPrescTrait;
    ListView lvPrescPousse;
    ListView lvSang;
    ListView lvReg;

    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterEntree;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterSotie;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterSurv;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterTrait;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterPousse;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterSang;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterReg;

    public static ArrayList<VListTraitement> vListTraitement = new ArrayList<>();
    public static ArrayList<VListTraitement> vListTraitementListSelected = new ArrayList<>();

    public static int planificationSelected;
    public static Prescription prescriptionSelected;

    public static ArrayList<Heure> listHeureSelected = new ArrayList<>();

    public static String modeType = "G";

    public static int vListTraitementSelected = -1;

    public static AutoCompleteTextView spnUnite;

    public static LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, 0);

    public static String heureActuelle = "7";
    public static AutoCompleteTextView spnDose;
    public static EditText spnHeureDebutTrait;

    public static LinearLayout containerTrait;
    public static LinearLayout containerPousse;

    static EditText edtVolumePousse;
    static EditText edtVitessePousse;
    static EditText txt_DateFinPousse;

    static EditText txtObservationPousse;
    static AutoCompleteTextView spnDesignationPousse;
    static EditText txtPosologiePousse;
    static EditText txtPendantPousse;
    public static Spinner spnUnitePousse;
    public static Spinner spnVoiePousse;
    public static AutoCompleteTextView spnDosePousse;
    public static EditText spnHeureDebutPousse;
    public static AutoCompleteTextView txt_a_prendrePousse;
    public static AutoCompleteTextView txt_a_prendre;


    public static SearchableSpinner spnMedecinPousse;
    public static Context context;
    int position_delete = -1;
    VListTraitement traitement;
    EditText edtStartDateTrait;
    EditText edtStartDatePousse;
    ListView listTraitement;

    ArrayList<VListTraitement> list;
    VuFavorisPosologieMedecinpc posologieSelected = new VuFavorisPosologieMedecinpc();
    UserDAO userDAO;
    Authentification authentification = new Authentification();
    ArrayList<VListTraitement> vListTraitementEntree = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementSortie = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementSurv = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementTrait = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementPousse = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementSang = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementReg = new ArrayList<>();
    User user = new User();
    VoieAdministration voieAdministrationSelected = new VoieAdministration();
    String codePosologie = "";
    static ArrayList<Medecin> listMedecin = new ArrayList<>();
    String xmlDate = "";
    String optionVersion = "";

    private void modification_Prescription()
    {

        String numTraitement = prescriptionSelected.getNumTraitement();
        String dose = spnDose.getText().toString();
        String nbPlanif = String.valueOf(PlanifFunction.getNbrPlanif(planificationSelected));
        String heure = spnHeureDebutTrait.getText().toString().replace(" H", "");
        String dateFin = txt_DateFin.getText().toString();
        String posologie = txtPosologie.getText().toString() + txtObservationTrait.getText().toString();

        String voie = prescriptionSelected.getVoie();
        String unite = spnUnite.getText().toString();

        String vitesse = "";
        String volume = "";
        // For syringe pumps the speed is appended to the dose as " |V<speed>"
        if (voie.equalsIgnoreCase("PS")) {
            if (!edtVolume.getText().toString().equalsIgnoreCase(""))
                volume = edtVolume.getText().toString();

            if (!edtVitesse.getText().toString().equalsIgnoreCase(""))
                vitesse = edtVitesse.getText().toString();

            if (dose.contains("|"))
                dose = dose.split(" ")[0] + " |V" + vitesse;
            else dose = spnDose.getText().toString() + " |V" + vitesse;
        }

        ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
        if (ReaWSService.modificationAjoutPrescription(numTraitement, DossierActivity.numDoss, posologie, nbPlanif, heure, dose, DossierActivity.user.getUserName(), voie, dateFin, unite, voie, vitesse, volume))
        {
            Alerte.getAlerte(getActivity(), true, "Prescription updated successfully !");
        } else {
            Alerte.getAlerte(getActivity(), false, "An error occurred while updating Prescription!");
        }
        getExpandableCommTrait();
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));

        vListTraitementSelected = -1;

        getPlanificationTrait(true, getActivity());

        getButtonTrait(false);

        txtObservationTrait.setText("");
        txtPosologie.setText("");
        spnDose.setText("1");
        spnUnite.setText("");
        spnVoie.setSelection(0);
        txtPendant.setText("");
        edtVitesse.setText("");
        edtVolume.setText("");
        txt_a_prendre.setText("");
        spnMedecinTrait.setSelection(0);

        spnDesignationTrait.setText("");

        getListraitement();

        containerTrait.setLayoutParams(layoutParamsHide);
    }

    private void modification_Pousse()
    {

        String numTraitement = prescriptionSelected.getNumTraitement();
        String dose = spnDosePousse.getText().toString();
        String nbPlanif = String.valueOf(PlanifFunction.getNbrPlanif(planificationSelected));
        String heure = spnHeureDebutPousse.getText().toString().replace(" H", "");
        String dateFin = txt_DateFinPousse.getText().toString();
        String posologie = txtPosologiePousse.getText().toString() + txtObservationPousse.getText().toString();

        String voie = prescriptionSelected.getVoie();
        String unite = spnUnitePousse.getSelectedItem().toString();

        ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));


        String vitesse = "";
        String volume = "";
        if (voie.equalsIgnoreCase("PS")) {
            if (!edtVolumePousse.getText().toString().equalsIgnoreCase(""))
                volume = edtVolumePousse.getText().toString();

            if (!edtVitessePousse.getText().toString().equalsIgnoreCase(""))
                vitesse = edtVitessePousse.getText().toString();
            dose = spnDosePousse.getText().toString() + " |V" + vitesse;
        }

        if (ReaWSService.modificationAjoutPrescription(numTraitement, DossierActivity.numDoss, posologie, nbPlanif, heure, dose, DossierActivity.user.getUserName(), voie, dateFin, unite, voie, vitesse, volume))
        {
            Alerte.getAlerte(getActivity(), true, "Prescription updated successfully!");
        } else {
            Alerte.getAlerte(getActivity(), false, "An error occurred while updating Prescription!");
        }
        getExpandableCommPousse();
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));

        vListTraitementSelected = -1;
        getPlanificationPousse(true, getActivity());
        getButtonPousse(false);


        annulerVlistraitementPousse(context);

        getListraitement();

        containerPousse.setLayoutParams(layoutParamsHide);
    }


    private void validation_Prescription() {

        // A single start hour is expanded into the planning grid hours
        if (!spnHeureDebutTrait.getText().toString().contains(",")) {

            int heure = Integer.valueOf(spnHeureDebutTrait.getText().toString().replace(" H", ""));
            listHeureSelected.clear();
            listHeureSelected.addAll(PlanifFunction.getPlanificationFromGrid(planificationSelected, heure));
        }

        codePosologie = posologieSelected.getCodePosologie();

        String startDate = edtStartDateTrait.getText().toString();

        String nbPlanif = String.valueOf(PlanifFunction.getNbrPlanif(planificationSelected));

        String heure = spnHeureDebutTrait.getText().toString().replace(" H", "");

        String duration = txtPendant.getText().toString();

        String dose = spnDose.getText().toString();

        String voie = (optionVersion.equalsIgnoreCase("N")) ? "AX" : voieAdministrationSelected.getCodeVoie();

        // Without a duration the prescription lasts one day
        String endDate = startDate;
        boolean interm = true;

        if (txtPendant.getText().toString().equals("")) {
            duration = "1";
            interm = true;
        } else {
            duration = txtPendant.getText().toString();
            endDate = DateFunction.setUpDate_String(startDate, txtPendant.getText().toString());
            interm = false;
        }

        String unite = spnUnite.getText().toString();

        String typeMedoc = voieAdministrationSelected.getCodeVoie();

        String vitesse = "";
        String volume = "";

        boolean intermAcc = false;

        TraitementSurveillanceRegime traitementSurveillanceRegime = new TraitementSurveillanceRegime();

        Client client = new Client();
        client.setNumDoss(DossierActivity.numDoss);

        traitementSurveillanceRegime.setNumDoss(DossierActivity.numDoss);
        xmlDate = DateFunction.getStringToDate(edtStartDateTrait.getText().toString());
        traitementSurveillanceRegime.setDate(xmlDate);
        traitementSurveillanceRegime.setDateDebut(xmlDate);
        if (txtPendant.getText().toString().equals("")) {

            traitementSurveillanceRegime.setDateFin(xmlDate);
        } else {

            traitementSurveillanceRegime.setDateFin(DateFunction.getStringToDate(endDate));
        }
        if (typeMedoc.equalsIgnoreCase("PS")) {
            if (!edtVolume.getText().toString().equalsIgnoreCase(""))
                volume = edtVolume.getText().toString();

            if (!edtVitesse.getText().toString().equalsIgnoreCase(""))
                vitesse = edtVitesse.getText().toString();
            dose = spnDose.getText().toString() + " |V" + vitesse;
        }

        traitementSurveillanceRegime.setCodePosologie(codePosologie);
        traitementSurveillanceRegime.setObservation(txtPosologie.getText().toString() + txtObservationTrait.getText().toString());
        traitementSurveillanceRegime.setUsers(DossierActivity.user.getUserName());
        traitementSurveillanceRegime.setCodeMedecin(listMedecin.get(spnMedecinTrait.getSelectedItemPosition()).getCodMed());


        ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
        if (ReaWSService.CreatePlanificationPrescription(traitementSurveillanceRegime, startDate, endDate, nbPlanif, heure, duration, dose, voie, interm, unite, typeMedoc, vitesse, volume, intermAcc, "", "", "simple", ""))
        {
            Alerte.getAlerte(getActivity(), true, "Prescription successfully added");
        } else {
            Alerte.getAlerte(getActivity(), false, "An error occured while adding prescription !");
        }
        getExpandableCommTrait();
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));

        vListTraitementSelected = -1;

        getPlanificationTrait(true, getActivity());

        getButtonTrait(true);

        getDesignationPosologie(true, modeType, getActivity());

        getHeureDebutTrait(true, getActivity());

        txtObservationTrait.setText("");
        txtPosologie.setText("");
        spnDose.setText("1");
        spnUnite.setText("");
        spnVoie.setSelection(0);
        txtPendant.setText("");
        edtVolume.setText("");
        edtVitesse.setText("");
        txt_a_prendre.setText("");
        spnMedecinTrait.setSelection(0);

        spnDesignationTrait.setText("");

        getListraitement();

        containerTrait.setLayoutParams(layoutParamsHide);
    }

    private void validation_Pousse() {

        // A single start hour is expanded into the planning grid hours
        if (!spnHeureDebutPousse.getText().toString().contains(",")) {
            int heure = Integer.valueOf(spnHeureDebutPousse.getText().toString().replace(" H", ""));
            listHeureSelected.clear();
            listHeureSelected.addAll(PlanifFunction.getPlanificationFromGrid(planificationSelected, heure));
        }

        codePosologie = posologieSelected.getCodePosologie();

        String startDate = edtStartDatePousse.getText().toString();

        String nbPlanif = String.valueOf(PlanifFunction.getNbrPlanif(planificationSelected));

        String heure = spnHeureDebutPousse.getText().toString().replace(" H", "");

        String duration = txtPendantPousse.getText().toString();

        String dose = spnDosePousse.getText().toString();

        String voie = "PS";

        // Without a duration the prescription lasts one day
        String endDate = startDate;
        boolean interm = true;

        if (txtPendantPousse.getText().toString().equals("")) {
            duration = "1";
            interm = true;
        } else {
            duration = txtPendantPousse.getText().toString();
            endDate = DateFunction.setUpDate_String(startDate, txtPendantPousse.getText().toString());
            interm = false;
        }

        String unite = spnUnitePousse.getSelectedItem().toString();

        String typeMedoc = voieAdministrationSelected.getCodeVoie();

        String vitesse = "";
        String volume = "";

        boolean intermAcc = false;

        TraitementSurveillanceRegime traitementSurveillanceRegime = new TraitementSurveillanceRegime();

        Client client = new Client();
        client.setNumDoss(DossierActivity.numDoss);

        traitementSurveillanceRegime.setNumDoss(DossierActivity.numDoss);
        xmlDate = DateFunction.getStringToDate(edtStartDatePousse.getText().toString());
        traitementSurveillanceRegime.setDate(xmlDate);
        traitementSurveillanceRegime.setDateDebut(xmlDate);
        if (txtPendantPousse.getText().toString().equals("")) {

            traitementSurveillanceRegime.setDateFin(xmlDate);
        } else {

            traitementSurveillanceRegime.setDateFin(DateFunction.getStringToDate(endDate));
        }

        if (typeMedoc.equalsIgnoreCase("PS")) {
            if (!edtVolumePousse.getText().toString().equalsIgnoreCase(""))
                volume = edtVolumePousse.getText().toString();

            if (!edtVitessePousse.getText().toString().equalsIgnoreCase(""))
                vitesse = edtVitessePousse.getText().toString();
            dose = spnDosePousse.getText().toString() + " |V" + vitesse;
        }

        traitementSurveillanceRegime.setCodePosologie(codePosologie);
        traitementSurveillanceRegime.setObservation(txtPosologiePousse.getText().toString() + txtObservationPousse.getText().toString());
        traitementSurveillanceRegime.setUsers(DossierActivity.user.getUserName());
        traitementSurveillanceRegime.setCodeMedecin(listMedecin.get(spnMedecinPousse.getSelectedItemPosition()).getCodMed());

        ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
        if (ReaWSService.CreatePlanificationPrescription(traitementSurveillanceRegime, startDate, endDate, nbPlanif, heure, duration, dose, voie, interm, unite, typeMedoc, vitesse, volume, intermAcc, "", "", "simple", ""))
        {
            Alerte.getAlerte(getActivity(), true, "Prescription successfully added");
        } else {
            Alerte.getAlerte(getActivity(), false, "An error occured while adding prescription !");
        }
        getExpandableCommPousse();
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));

        vListTraitementSelected = -1;

        getPlanificationPousse(true, getActivity());

        getButtonPousse(true);

        getDesignationPousse(true, modeType, getActivity());

        getHeureDebutPousse(true, getActivity());

        txtObservationPousse.setText("");
        txtPosologiePousse.setText("");
        spnDosePousse.setText("1");
        spnUnitePousse.setSelection(0);
        spnVoiePousse.setSelection(0);
        txtPendantPousse.setText("");
        edtVolumePousse.setText("");
        edtVitessePousse.setText("");
        txt_a_prendrePousse.setText("");
        spnMedecinPousse.setSelection(0);

        spnDesignationPousse.setText("");

        getListraitement();

        containerPousse.setLayoutParams(layoutParamsHide);
    }

    public void startActivityForResult(int position_delete, VListTraitement traitement, int requestCode, ArrayList<VListTraitement> list) {
        this.position_delete = position_delete;
        this.traitement = traitement;
        this.list = list;
        user = userDAO.getUserByCodeCli(DossierActivity.codCli);

        authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
        if (authentification.getUserName() != null) {
            // No PIN yet: create one, otherwise validate the existing one
            if (authentification.getCodePin().replace("anyType{}", "").equalsIgnoreCase("")) {

                Intent intent = new Intent(getActivity(), AjoutPinActivity.class);
                intent.putExtra("userName", user.getUserName());
                intent.putExtra("codCli", DossierActivity.codCli);
                intent.putExtra("list", list);
                startActivityForResult(intent, requestCode);
            } else {


                Intent intent = new Intent(getActivity(), ValidationPinActivity.class);
                intent.putExtra("codePin", authentification.getCodePin());
                intent.putExtra("userName", user.getUserName());
                intent.putExtra("codCli", DossierActivity.codCli);
                intent.putExtra("list", list);
                startActivityForResult(intent, requestCode);
            }
        } else {
            userDAO.deleteUserByCodeCli(DossierActivity.codCli);

            Toast.makeText(getActivity(), "Thank you for checking your connection !", Toast.LENGTH_LONG).show();

            startActivity(new Intent(getActivity(), MainActivity.class));
        }

    }

    public void getSpnHeureDebutAction(Boolean newTreatment) {
        if (newTreatment) {
            Intent intent = new Intent(getActivity(), HeurePlanificationActivity.class);
            intent.putExtra("vListTraitementSelected", "-1");
            intent.putExtra("vListTraitementDesignation", "");
            intent.putExtra("heureActuelle", heureActuelle);
            intent.putExtra("numTraitement", "");
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), HeurePlanificationActivity.class);
            intent.putExtra("vListTraitementSelected", vListTraitementSelected);
            intent.putExtra("vListTraitementDesignation", vListTraitementListSelected.get(vListTraitementSelected).getDesignation());
            intent.putExtra("heureActuelle", heureActuelle);
            intent.putExtra("numTraitement", vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement());
            startActivity(intent);
        }
    }


    public void clearListTrait() {
        vListTraitementEntree.clear();
        vListTraitementSwipeAdapterEntree = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementEntree, vListTraitement, this);
        listTraitement.setAdapter(vListTraitementSwipeAdapterEntree);

        vListTraitementSortie.clear();
        vListTraitementSwipeAdapterSotie = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementSortie, vListTraitement, this);
        lvPrescSortie.setAdapter(vListTraitementSwipeAdapterSotie);

        vListTraitementSurv.clear();
        vListTraitementSwipeAdapterSurv = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementSurv, vListTraitement, this);
        lvPrescSurv.setAdapter(vListTraitementSwipeAdapterSurv);

        vListTraitementTrait.clear();
        vListTraitementSwipeAdapterTrait = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementTrait, vListTraitement, this);
        lvPrescTrait.setAdapter(vListTraitementSwipeAdapterTrait);

        vListTraitementPousse.clear();
        vListTraitementSwipeAdapterPousse = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementPousse, vListTraitement, this);
        lvPrescPousse.setAdapter(vListTraitementSwipeAdapterPousse);

        vListTraitementSang.clear();
        vListTraitementSwipeAdapterSang = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementSang, vListTraitement, this);
        lvSang.setAdapter(vListTraitementSwipeAdapterSang);

        vListTraitementReg.clear();
        vListTraitementSwipeAdapterReg = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.list_vlisttraitement_item, vListTraitementReg, vListTraitement, this);
        lvReg.setAdapter(vListTraitementSwipeAdapterReg);
    }
}
