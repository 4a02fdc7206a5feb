/*
 * Shows one patient file. It reads the patient's identity from the launching intent's extras and
 * loads the user, clinic and client records for that code from local DAOs. It sets an online or
 * offline status from a server reachability check, then places a first fragment chosen by the
 * "mode" extra into R.id.fragment_place and swaps fragments there as the tab buttons are tapped.
 * Patient identifiers, the user, the current fragment and several widgets are public static
 * fields, so fragments and other classes reach them through the class or getInstance(). Fragment
 * swaps and some back presses go through isModeAjout(), which asks for confirmation while an
 * add-labo or add-radio form holds pending requests.
 */
package com.ixsalin.dmiLybia.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.dao.ClientDAO;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.DossierDAO;
import com.ixsalin.dmiLybia.dao.HistoriqueDAO;
import com.ixsalin.dmiLybia.dao.ParamAndroidDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.fragment.AddLaboFragment;
import com.ixsalin.dmiLybia.fragment.AddRadioFragment;
import com.ixsalin.dmiLybia.fragment.BlankFragment;
import com.ixsalin.dmiLybia.fragment.BlocFragment;
import com.ixsalin.dmiLybia.fragment.ConsigneAudioFragment;
import com.ixsalin.dmiLybia.fragment.ConsigneFragment;
import com.ixsalin.dmiLybia.fragment.DossierFragment;
import com.ixsalin.dmiLybia.fragment.FirstDossierFragment;
import com.ixsalin.dmiLybia.fragment.LaboFragment;
import com.ixsalin.dmiLybia.fragment.ObservationFragment;
import com.ixsalin.dmiLybia.fragment.PharmacieFragment;
import com.ixsalin.dmiLybia.fragment.PlanificationFragment;
import com.ixsalin.dmiLybia.fragment.RadioFragment;
import com.ixsalin.dmiLybia.fragment.RealisationFragment;
import com.ixsalin.dmiLybia.fragment.TacheInfirmierFragment;
import com.ixsalin.dmiLybia.model.Client;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.Evenement;
import com.ixsalin.dmiLybia.model.Historique;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Most fields are static, so each onCreate overwrites the values left by any earlier instance, and
 * static methods such as setEnabledButton and addEvenement act on the views and data of the most
 * recently created instance.
 */
public class DossierActivity extends AppCompatActivity {
    /**
     * Set in onCreate and returned by getInstance(); finishDossier() closes the activity through
     * this reference.
     */
    static DossierActivity dossierActivityStatic ;
    /**
     * Starts as an empty User and is replaced in onCreate by the user found for codCli;
     * showBtnAjout reads its description and addEvenement records its user name as the creator.
     */
    public static  User user =new User();
    /**
     * Replaced in onCreate by the clinic for codCli; getUrlServer(user) on it gives the address
     * used for the reachability check.
     */
    public static  Clinique clinique= new Clinique();
    /**
     * Most of these come from the launch intent's extras; numDoss and codCli identify the file in
     * every DAO lookup and bundle, and dateFeuille is forwarded to FeuilleSoinPopActivity and
     * InfoActivity.
     */
    public static  String numDoss,codCli,nomCli,age,idenCli,nature,chambre,mode,dateFeuille,etage,heure;
    /**
     * Icon is a drawable resource id from the "icon" extra, shown in the header and forwarded to
     * the child activities.
     */
    public static  int Icon,modeRadio;
    /**
     * Static so the static setEnabledButton can toggle every tab without an instance.
     */
    static  ImageView btnBloc,btnRadio,btnLabo,btnTrait,btnCons,btnDossier;
    /**
     * Holds getBaseContext() of the latest instance, for code that needs a context without an
     * activity reference.
     */
    public static  Context dossierContext ;
    public static  Activity activity ;
    /**
     * Shown only to "medecin" or "admin" users, and only on tabs that call showBtnAjout(true,
     * ...); its click action depends on the class of the current fragment.
     */
    public static  ImageView btnAjout ;
    View btnInfo;
    /**
     * Reset to false in onCreate each time a file is opened.
     */
    public static   Boolean dossierIsFinishLoading=false;
    /**
     * When true, onResume shows the current fragment again once and then clears the flag.
     */
    public static   Boolean isFeuilleActivity=false;
    public static   Boolean isEnCourSaisie=false;
    ImageView icon,btnStatu;
    TextView description,txtStatut;
    Client client = new Client();
    UserDAO userDAO;
    CliniqueDAO cliniqueDAO;
    ClientDAO clientDAO;
    ParamAndroidDAO paramAndroidDAO;
    DossierDAO dossierdao;
    /**
     * Current fragment chosen by onCreate or a tab in setBtnBar; the add button compares its
     * simple class name, and onResume reuses it.
     */
    public static   Fragment fragment;
    View viewTrait;
    /**
     * 1 when the server answered at creation, 0 otherwise; passed to every fragment as the string
     * extra "statu".
     */
    int statu = 0;
    public static   Boolean onResumeDisabled = false;
    /**
     * Progress bar hidden in every mode except "client", and shown again when the file tab opens
     * FirstDossierFragment.
     */
    public static   ProgressBar pb;
    /**
     * The same Bundle instance is given as arguments to every fragment this activity shows, so all
     * of them read identical keys: numDoss, codCli, idenCli, statu, nature and mode.
     */
    Bundle bundle = new Bundle();
    /**
     * History key under which the last online opening of this file is stored per numDoss and
     * codCli.
     */
    String NAMEHISTORIQUE="historiqueDossier";
    /**
     * Tab badges start invisible in onCreate; they are public static so other classes can fill and
     * show them.
     */
    public static TextView nbrLabo,nbrRadio,nbrCons,nbrBloc,nbrTrait;
    HistoriqueDAO historiqueDAO;
    /**
     * Order matters: views are bound before the intent is read, the user is loaded before
     * showBtnAjout reads its role, and the client is loaded before the header computes the age
     * from its birth date. Then come the permission request, the online status, the first fragment
     * and the add-button listener.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dossier);
        // Published first so getInstance() works for fragments created during this same onCreate.
        dossierActivityStatic=this;
        OtherFunction.freeMemory();
        btnInfo= findViewById(R.id.btnInfo);
        btnAjout=(ImageView) findViewById(R.id.btnAjout);
        // Starts disabled; nothing in this class enables it again, so any later enabling happens
        // elsewhere.
        btnAjout.setEnabled(false);
        btnStatu=(ImageView) findViewById(R.id.btnstatu);
        txtStatut=(TextView) findViewById(R.id.txtStatu);
        btnDossier=(ImageView) findViewById(R.id.btnDossier);
        btnLabo=(ImageView) findViewById(R.id.btnLabo);
        btnRadio=(ImageView) findViewById(R.id.btnRadio);
        btnCons=(ImageView) findViewById(R.id.btnConsigne);
        btnBloc=(ImageView) findViewById(R.id.btnBloc);
        btnTrait=(ImageView) findViewById(R.id.btnTrait);
        viewTrait= findViewById(R.id.viewTrait);
        icon=(ImageView) findViewById(R.id.icon);
        description=(TextView) findViewById(R.id.descrip);
        nbrLabo=(TextView) findViewById(R.id.nbrLabo);
        // All five badges are hidden until counts are supplied.
        nbrLabo.setVisibility(View.INVISIBLE);
        nbrRadio=(TextView) findViewById(R.id.nbrRadio);
        nbrRadio.setVisibility(View.INVISIBLE);
        nbrCons=(TextView) findViewById(R.id.nbrCons);
        nbrCons.setVisibility(View.INVISIBLE);
        nbrBloc=(TextView) findViewById(R.id.nbrBloc);
        nbrBloc.setVisibility(View.INVISIBLE);
        nbrTrait=(TextView) findViewById(R.id.nbrTrait);
        nbrTrait.setVisibility(View.INVISIBLE);
        pb=(ProgressBar)findViewById(R.id.pb);
        pb.setProgress(0);
        activity=this;
        dossierContext=getBaseContext();
        Resources res = getResources();
        // Replaces the bar's progress drawable with the layered R.drawable.layerpb.
        Drawable drawable= res.getDrawable(R.drawable.layerpb);
        pb.setProgressDrawable(drawable);
        // These extras are required: a missing one gives a null from get(), and toString() then
        // throws a NullPointerException, so every launcher must supply numDoss, nomCli, age,
        // idenCli, nature, chambre, icon, codCli and mode.
        numDoss=getIntent().getExtras().get("numDoss").toString();
        nomCli=getIntent().getExtras().get("nomCli").toString();
        age=getIntent().getExtras().get("age").toString();
        idenCli=getIntent().getExtras().get("idenCli").toString();
        nature=getIntent().getExtras().get("nature").toString();
        chambre=getIntent().getExtras().get("chambre").toString();
        // The "icon" extra must be stored as an int, because it is cast to Integer.
        Icon=(Integer)getIntent().getExtras().get("icon");
        codCli=getIntent().getExtras().get("codCli").toString();
        mode=getIntent().getExtras().get("mode").toString();
        // etage and heure are optional; any exception is printed and the field keeps its previous
        // value. For heure, String.valueOf turns a missing extra into the text "null" rather than
        // throwing.
        try {etage=getIntent().getExtras().get("etage").toString();}catch (Exception e){e.printStackTrace();}
        try {heure=String.valueOf(getIntent().getExtras().get("heure"));}catch (Exception e){e.printStackTrace();}
        historiqueDAO = new HistoriqueDAO(getBaseContext());
        cliniqueDAO = new CliniqueDAO(getBaseContext());
        userDAO = new UserDAO(getBaseContext());
        clientDAO = new ClientDAO(getBaseContext());
        paramAndroidDAO = new ParamAndroidDAO(getBaseContext());
        dossierdao=new DossierDAO(getBaseContext());
        // Must run before showBtnAjout, which decides visibility from this user's description.
        user=userDAO.getUserByCodeCli(codCli);
        showBtnAjout(true,user);
        clinique=cliniqueDAO.getCliniqueByCodeCli(codCli);
        client=clientDAO.getClientByNumDossAndCodCli(numDoss,codCli);
        icon.setImageResource(Icon);
        // The header layout follows the device language: "ar" gets Arabic labels with the age from
        // DateFunction.getAgeArabe, and every other language gets English labels with getAgeEn.
        // Both render the name in bold on its own line through Html.fromHtml.
        String lang = getBaseContext().getResources().getConfiguration().locale.getLanguage();

        switch (lang) {
            case "ar":

                // Relies on the client row found above for this numDoss and codCli, since its
                // birth date feeds the age text.
                String AgeArabe =DateFunction.getAgeArabe(client.getDatNai());
                description.setText(Html.fromHtml( "<b>" +nomCli+"</b><br><b>  العمر</b> "+AgeArabe+" <b>  الغرفة </b> "+ chambre ));

                break;

            default :
                String AgeEn =DateFunction.getAgeEn(client.getDatNai());
                description.setText(Html.fromHtml( "<b>" +nomCli+"</b><br> <b>Age :</b> "+AgeEn+" <b>Room :</b> "+ chambre ));
                break;

        }
        // Tabs start disabled; every mode below except "client" enables them again once its
        // fragment is chosen.
        setEnabledButton(false);
        dossierIsFinishLoading=false;
        // Asks Dexter for storage-write and audio-record permissions. Both callbacks are empty, so
        // the activity continues the same way whether the user grants or refuses.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
            }
        }).check();

        // Logs the server URL the reachability check below will use.
        MessageLog.MessageError(new Exception().getStackTrace(),"getUrlServer "+clinique.getUrlServer(user));

        // When the server is reachable, the file's history row is deleted and added again with the
        // current date, so the stored date is that of the latest online opening. The status icon
        // turns green and shows that date. Offline, the icon is red and the text is built from the
        // stored row instead.
        if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))){
            statu=1;
            historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli(NAMEHISTORIQUE,numDoss,codCli);
            Historique historique = new Historique();
            historique.setNom(NAMEHISTORIQUE);
            historique.setCodCli(codCli);
            historique.setNumDoss(numDoss);
            historique.setDate(DateFunction.getDateNow());
            historiqueDAO.addHistorique( historique);
            btnStatu.setImageResource(R.drawable.green);
            txtStatut.setText(historiqueDAO.getHistoriqueByNomAndNumDossAndCodeCli(NAMEHISTORIQUE,numDoss,codCli).getDateEnLigneSpanned(getBaseContext()));}
        else {
            statu=0;
            btnStatu.setImageResource(R.drawable.red);
            txtStatut.setText(historiqueDAO.getHistoriqueByNomAndNumDossAndCodeCli(NAMEHISTORIQUE,numDoss,codCli).getDateHorsLigneSpanned(getBaseContext()));
        }
        // Shared fragment arguments; statu is stored as text, so fragments read "1" or "0".
        bundle.putString("numDoss", numDoss);
        bundle.putString("codCli", codCli);
        bundle.putString("idenCli", idenCli );
        bundle.putString("statu",String.valueOf(statu));
        bundle.putString("nature", nature);
        bundle.putString("mode", mode);
        // The plain drawable name marks the active tab, while the "...selected" variants mark the
        // inactive ones. For example, "labo" sets lab on btnLabo and the selected variants on the
        // rest. Each mode pairs a first fragment with the tab it highlights.
        switch (mode){
            // "client" opens FirstDossierFragment on the file tab, leaves the progress bar visible
            // and keeps the tabs disabled.
            case "client":
                fragment=new FirstDossierFragment();
                btnDossier.setImageResource(R.drawable.dossier);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.infselected);
                break;
            // "shortcut" and "default" behave the same: RealisationFragment with the treatment tab
            // highlighted, the progress bar hidden and the tabs enabled.
            case "shortcut":
                fragment=new RealisationFragment();
                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.inf);
                fragment=new RealisationFragment();
                pb.setVisibility(View.INVISIBLE);
                setEnabledButton(true);
                break;
            case "default":
                fragment=new RealisationFragment();
                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.inf);
                fragment=new RealisationFragment();
                pb.setVisibility(View.INVISIBLE);
                setEnabledButton(true);
                break;
            // The pharmacy view is shown while the treatment tab is highlighted.
            case "pharmacie":
                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.inf);
                fragment=new PharmacieFragment();
                pb.setVisibility(View.INVISIBLE);
                setEnabledButton(true);
                break;
            case "labo":
                fragment=new LaboFragment();
                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.lab);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.infselected);
                pb.setVisibility(View.INVISIBLE);
                setEnabledButton(true);
                break;
            case "radio":
                fragment=new RadioFragment();
                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radio);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.infselected);
                pb.setVisibility(View.INVISIBLE);
                setEnabledButton(true);
                break;
            // A BlankFragment fills the container while FeuilleSoinPopActivity opens at once. Its
            // extras come from the client row loaded from the database rather than from this
            // activity's intent, with an empty dateFeuille.
            case "feuilleSoin":
                fragment=new BlankFragment();
                // FLAG_ACTIVITY_NEW_TASK is set because the activity is started from the base
                // context rather than from the activity.
                Intent in = new Intent(getBaseContext(),FeuilleSoinPopActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("numDoss", client.getNumDoss().toString());
                in.putExtra("nomCli", client.getnomClientTrim().toString());
                in.putExtra("idenCli", client.getIdentifiant().toString());
                in.putExtra("age", DateFunction.getAge(client.getDatNai().toString()));
                in.putExtra("nature", client.getNatureType().toString());
                in.putExtra("icon", client.getIcon());
                in.putExtra("chambre", client.getNumChambre());
                in.putExtra("codCli", client.getCodCli());
                in.putExtra("dateFeuille", "");
                startActivity(in);
                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.inf);
                pb.setVisibility(View.INVISIBLE);
                setEnabledButton(true);
                break;
        }

        // The tag is the fragment's simple class name; isClassNameFragment and
        // getClassNameFragment find fragments by that tag, so every swap must use the same
        // convention.
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, fragment , fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
        // Header mode 1 is the patient-information button.
        setBtnActionHeader(1);
        // Condition INFIRMIER

        if(!paramAndroidDAO.getAccessByCodeAndCodCli("MODULE_INFIRMIER", codCli,user)){
            // Users without MODULE_INFIRMIER access get the treatment tab shrunk to 0 by 0, which
            // hides it without removing it from the layout.
            LinearLayout.LayoutParams parms ;
            parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            parms.height = 0;
            parms.width = 0;
            viewTrait.setLayoutParams(parms);
        }
        // The add action is chosen by the current fragment: LaboFragment opens AddLaboFragment,
        // RadioFragment opens AddRadioFragment, and DossierFragment or FirstDossierFragment opens
        // an event-type popup. Any other fragment makes the tap do nothing.
        btnAjout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each comparison creates a throwaway fragment only to read its simple class name,
                // which equals the tag-style name of the current fragment.
                if(fragment.getClass().getSimpleName().equalsIgnoreCase(new LaboFragment().getClass().getSimpleName())){
                    showFragment( bundle,new AddLaboFragment());
                } else if(fragment.getClass().getSimpleName().equalsIgnoreCase(new RadioFragment().getClass().getSimpleName())){
                    showFragment( bundle,new AddRadioFragment());
                }else if(fragment.getClass().getSimpleName().equalsIgnoreCase(new DossierFragment().getClass().getSimpleName())||fragment.getClass().getSimpleName().equalsIgnoreCase(new FirstDossierFragment().getClass().getSimpleName())){
                    PopupMenu popup = new PopupMenu(DossierActivity.this,btnAjout );
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.evenement_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        // Shared by both menu items and kept between clicks. If a lookup throws,
                        // the text from the previous click, or a single space at first, is shown.
                        String txt =" ";
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.evolution_:
                                    // Finds the file entry whose title equals the menu item's
                                    // title and shows its description as existing text in the add
                                    // dialog. The new event is saved with code "05" here and "06"
                                    // for the request/report item.
                                    try{txt =dossierdao.getDossiersListByNumDossAndCodCliAndTitre(numDoss,codCli,item.getTitle().toString()).getDescription();}catch (Exception e){e.printStackTrace();}
                                    addEvenement("List of Progress Notes",txt,"05",DossierActivity.this,"Add Progress Notes");
                                    return true;
                                case R.id.avis_specialise_:
                                    try{txt =dossierdao.getDossiersListByNumDossAndCodCliAndTitre(numDoss,codCli,item.getTitle().toString()).getDescription();}catch (Exception e){e.printStackTrace();}
                                    addEvenement("List of Request/Report",txt,"06",DossierActivity.this,"Add Request/Report");
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });


                    popup.show();

                }
            }
        });

    }

    /**
     * Visible only when b is true and the user's description equals "medecin" or "admin", ignoring
     * case. For example, (true, nurse) hides the button and (true, admin) shows it, while b false
     * always hides it.
     */
    public void showBtnAjout(boolean b,User user2){
        if(!b||!(user2.getDescription().equalsIgnoreCase("medecin")||user2.getDescription().equalsIgnoreCase("admin"))){
            btnAjout.setVisibility(View.INVISIBLE);
        }
        else {
            btnAjout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables or disables all six tab buttons together.
     */
    public static void setEnabledButton(Boolean b  ){
        btnDossier.setEnabled(b);
        btnLabo.setEnabled(b);
        btnCons.setEnabled(b);
        btnRadio.setEnabled(b);
        btnBloc.setEnabled(b);
        btnTrait.setEnabled(b);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }



    /**
     * Where back leads depends on the mode. Notification-style modes start MainActivity afresh,
     * and the others close after an optional confirmation. Because super.onBackPressed is never
     * called, a mode outside these cases makes back do nothing.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {

        switch (mode){
            // The "labo", "radio" and "default" branches are identical and differ only in variable
            // names.
            case "labo":
                Intent in =new Intent(getBaseContext(),MainActivity.class);
                in.putExtra("mode","notif");
                in.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // setFlags replaces the flags and addFlags ORs more in, giving NO_ANIMATION |
                // NEW_TASK | CLEAR_TASK. The cleared task leaves MainActivity, in "notif" mode for
                // this codCli, as its only activity.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                in.addCategory(Intent.CATEGORY_LAUNCHER);
                in.putExtra("codCli",user.getCodeCli());
                startActivity(in);
                finish();
                break;
            case "radio":
                Intent intent =new Intent(getBaseContext(),MainActivity.class);
                intent.putExtra("mode","notif");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.putExtra("codCli",user.getCodeCli());

                startActivity(intent);
                finish();
                break;
            case "default":
                Intent intent2 =new Intent(getBaseContext(),MainActivity.class);
                intent2.putExtra("mode","notif");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent2.addCategory(Intent.CATEGORY_LAUNCHER);
                intent2.putExtra("codCli",user.getCodeCli());
                startActivity(intent2);
                finish();
                break;
            // "shortcut", "client", "pharmacie" and "feuilleSoin" share this logic. With pending
            // add requests, a dialog asks first, and "No" leaves the activity open. Otherwise, or
            // on "Yes", FirstDossierFragment.bigAffiche is cancelled, its cancelled flag is set,
            // and the activity finishes.
            case "shortcut":
                if(isModeAjout()){
                    new MaterialDialog.Builder(this)
                            .title("Confirmation")
                            .content("Are you sure to exit ? ")
                            .positiveText("Yes")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Sets the flag right after cancel(true), so code in
                                    // FirstDossierFragment can tell the work was stopped on
                                    // purpose.
                                    FirstDossierFragment.bigAffiche.cancel(true);
                                    FirstDossierFragment.bigAfficheIsCancled = true;
                                    finish();
                                }
                            })
                            .negativeText("No")
                            .show();
                }else {
                    FirstDossierFragment.bigAffiche.cancel(true);
                    FirstDossierFragment.bigAfficheIsCancled = true;
                    finish();
                }
                break;
            case "client":
                if(isModeAjout()){
                    new MaterialDialog.Builder(this)
                            .title("Confirmation")
                            .content("Are you sure to exit ? ")
                            .positiveText("Yes")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    FirstDossierFragment.bigAffiche.cancel(true);
                                    FirstDossierFragment.bigAfficheIsCancled = true;
                                    finish();
                                }
                            })
                            .negativeText("No")
                            .show();
                }else {
                    FirstDossierFragment.bigAffiche.cancel(true);
                    FirstDossierFragment.bigAfficheIsCancled = true;
                    finish();
                }

                break;
            case "pharmacie":
                if(isModeAjout()){
                    new MaterialDialog.Builder(this)
                            .title("Confirmation")
                            .content("Are you sure to exit ? ")
                            .positiveText("Yes")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    FirstDossierFragment.bigAffiche.cancel(true);
                                    FirstDossierFragment.bigAfficheIsCancled = true;
                                    finish();
                                }
                            })
                            .negativeText("No")
                            .show();
                }else {
                    FirstDossierFragment.bigAffiche.cancel(true);
                    FirstDossierFragment.bigAfficheIsCancled = true;
                    finish();
                }
                break;
            case "feuilleSoin":
                if(isModeAjout()){
                    new MaterialDialog.Builder(this)
                            .title("Confirmation")
                            .content("Are you sure to exit ? ")
                            .positiveText("Yes")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    FirstDossierFragment.bigAffiche.cancel(true);
                                    FirstDossierFragment.bigAfficheIsCancled = true;
                                    finish();
                                }
                            })
                            .negativeText("No")
                            .show();
                }else {
                    FirstDossierFragment.bigAffiche.cancel(true);
                    FirstDossierFragment.bigAfficheIsCancled = true;
                    finish();
                }
                break;
        }

    }
    /**
     * Starts NotificationService on every pause, including each time another activity comes to the
     * front.
     */
    @Override
    public void onPause(){
        super.onPause();
        Intent in = new Intent(this,NotificationService.class);
        startService(in);
    }
    /**
     * Runs only after isFeuilleActivity has been set. It shows the current fragment again through
     * showFragment, so pending add requests still trigger the confirmation, then clears the flag
     * so the redisplay happens once.
     */
    @Override
    public void onResume(){
        super.onResume();
        if(isFeuilleActivity == true ){
            showFragment(bundle, fragment);
            isFeuilleActivity = false;
        }

    }
    /**
     * Called with the tapped tab view. Each case highlights that tab, picks the header mode and
     * the fragment, and shows it.
     */
    @SuppressLint("NewApi")
    public void setBtnBar(View view) {

        // Hides the add button first; only the file, labo and radio tabs show it again, still
        // subject to the user's role.
        showBtnAjout(false,user);

        switch(view.getId()){
            case R.id.btnBloc:

                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.bloc);
                btnTrait.setImageResource(R.drawable.infselected);
                fragment=new BlocFragment();
                showFragment(bundle,fragment);
                setBtnActionHeader(1);
                break;
            case R.id.btnConsigne:

                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigne);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.infselected);
                fragment=new ConsigneFragment();
                // Users with CONSIGNE_AUDIO access get header mode 3 on this tab, whose header
                // button opens the audio instructions, and all others get mode 1.
                if(paramAndroidDAO.getAccessByCodeAndCodCli("CONSIGNE_AUDIO", codCli,user)){
                    setBtnActionHeader(3);
                }else {setBtnActionHeader(1);}
                showFragment(bundle,fragment);
                break;
            // The file tab uses DossierFragment in "client" mode and FirstDossierFragment in every
            // other mode, showing the progress bar for the latter.
            case R.id.btnDossier:

                btnDossier.setImageResource(R.drawable.dossier);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.infselected);
                setBtnActionHeader(1);
                if(mode.equalsIgnoreCase("client")){
                    fragment=new DossierFragment();
                }
                else {
                    fragment=new FirstDossierFragment();
                    pb.setVisibility(View.VISIBLE);
                }
                showBtnAjout(true,user);
                showFragment(bundle,fragment);
                break;
            case R.id.btnLabo:

                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.lab);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.infselected);
                setBtnActionHeader(1);
                fragment=new LaboFragment();
                showBtnAjout(true,user);
                showFragment(bundle,fragment);
                break;
            case R.id.btnRadio:

                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radio);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.infselected);
                setBtnActionHeader(1);
                fragment=new RadioFragment();
                showBtnAjout(true,user);
                showFragment(bundle,fragment);
                break;
            // The treatment tab opens a popup menu instead of a fragment, and the fragment field
            // is left unchanged.
            case R.id.btnTrait:

                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.inf);
                setBtnActionHeader(1);
                getMenuInfirmier(btnTrait);
                break;

            // Any other view id falls back to DossierFragment with no tab highlighted.
            default:

                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.infselected);
                setBtnActionHeader(1);
                fragment=new DossierFragment();
                showFragment(bundle,fragment);
                break;
        }

    }

    /**
     * Returns the instance stored by the most recent onCreate, or null if none has run.
     */
    public static DossierActivity getInstance(){
        return dossierActivityStatic ;
    }
    /**
     * Of the six menu entries, only planning and care sheet are made visible. The hidden entries
     * keep their click handlers, so making an item visible again is enough to enable it.
     */
    public void getMenuInfirmier(View view) {

        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.infirmier_menu, popupMenu.getMenu());
        popupMenu.getMenu().findItem(R.id.pharmacie).setVisible(false);
        popupMenu.getMenu().findItem(R.id.planification).setVisible(true);
        popupMenu.getMenu().findItem(R.id.feuilleSoin).setVisible(true);
        popupMenu.getMenu().findItem(R.id.tacheInfirmer).setVisible(false);
        popupMenu.getMenu().findItem(R.id.observationInfirmer).setVisible(false);
        popupMenu.getMenu().findItem(R.id.realisation).setVisible(false);
        // Menu choices go through showFragment, so pending add requests still ask for
        // confirmation, but the fragment field is not updated with the new fragment.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                switch (menuItem.getItemId()) {

                    case R.id.pharmacie:
                        showFragment(bundle, new PharmacieFragment());
                        return true;
                    case R.id.tacheInfirmer:
                        showFragment(bundle, new TacheInfirmierFragment());
                        return true;
                    case R.id.planification:
                        showFragment(bundle, new PlanificationFragment());
                        return true;
                    case R.id.observationInfirmer:
                        showFragment(bundle, new ObservationFragment());
                        return true;
                    case R.id.realisation:
                        showFragment(bundle, new RealisationFragment());
                        return true;
                    case R.id.feuilleSoin:
                        // Started from the activity itself, so no NEW_TASK flag is needed. The
                        // extras are copied from the static fields filled in onCreate.
                        Intent in = new Intent(DossierActivity.this,FeuilleSoinPopActivity.class);
                        in.putExtra("numDoss", numDoss);
                        in.putExtra("nomCli", nomCli);
                        in.putExtra("idenCli", idenCli);
                        in.putExtra("age", age);
                        in.putExtra("nature", nature);
                        in.putExtra("icon", Icon);
                        in.putExtra("chambre", chambre);
                        in.putExtra("codCli", codCli);
                        in.putExtra("dateFeuille",dateFeuille);
                        startActivity(in);
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Force the popup to display the menu icons
        try {
            // Reaches PopupMenu's private mPopup field by reflection and calls its
            // setForceShowIcon(true). If the field or the method is missing, the exception is
            // logged and the menu opens without icons.
            Field mFieldPopup = PopupMenu.class.getDeclaredField("mPopup");
            mFieldPopup.setAccessible(true);
            Object mPopup = mFieldPopup.get(popupMenu);
            mPopup.getClass()
                    .getDeclaredMethod("setForceShowIcon", new Class[]{boolean.class})
                    .invoke(mPopup, true);

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        popupMenu.show();

    }
    /**
     * Sets the header button's icon glyph and click action. Modes 1 and 2 do the same thing, and
     * any other number leaves the header unchanged. btnInfo must be a TextView for the casts to
     * work.
     */
    public void setBtnActionHeader(int num){
        switch (num){
            // Opens InfoActivity with the same patient extras that are sent to
            // FeuilleSoinPopActivity.
            case 1:
                ((TextView)btnInfo).setText("\ue81e");
                btnInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent in = new Intent(DossierActivity.this,InfoActivity.class);
                            in.putExtra("numDoss", numDoss);
                            in.putExtra("nomCli", nomCli);
                            in.putExtra("idenCli", idenCli);
                            in.putExtra("age", age);
                            in.putExtra("nature", nature);
                            in.putExtra("icon", Icon);
                            in.putExtra("chambre", chambre);
                            in.putExtra("codCli", codCli);
                            in.putExtra("dateFeuille",dateFeuille);
                            DossierActivity.this.startActivity(in);
                        }catch (Exception e){
                            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
                        }
                    }
                });
                break;
            case 2:
                ((TextView)btnInfo).setText("\ue81e");
                btnInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent in = new Intent(DossierActivity.this,InfoActivity.class);
                            in.putExtra("numDoss", numDoss);
                            in.putExtra("nomCli", nomCli);
                            in.putExtra("idenCli", idenCli);
                            in.putExtra("age", age);
                            in.putExtra("nature", nature);
                            in.putExtra("icon", Icon);
                            in.putExtra("chambre", chambre);
                            in.putExtra("codCli", codCli);
                            in.putExtra("dateFeuille",dateFeuille);
                            DossierActivity.this.startActivity(in);
                        }catch (Exception e){
                            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
                        }
                    }
                });
                break;
            // Uses a different glyph, and the click opens ConsigneAudioFragment through
            // showFragment with the shared bundle.
            case 3:
                ((TextView)btnInfo).setText("\ue8a1");
                btnInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            showFragment(bundle,new ConsigneAudioFragment());}
                        catch (Exception e){
                            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
                        }
                    }
                });
                break;

        }
    }
    /**
     * Logs "AddLaboFragment" when that form is visible and "false" otherwise. With pending add
     * requests, the swap waits for "Yes" in a dialog, and "No" keeps the current fragment.
     */
    public void showFragment(Bundle bundle, final Fragment fragment){
        Log.e("CURRENTFRAGMENT",getClassNameFragment(new AddLaboFragment()));
        if(isModeAjout()){
            new MaterialDialog.Builder(this)
                    .title("Confirmation")
                    .content("Are you sure to exit ? ")
                    .positiveText("Yes")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            showFragmentWithFragmentManger(bundle,fragment);
                        }
                    })
                    .negativeText("No")
                    .show();
        }else {
            showFragmentWithFragmentManger(bundle,fragment);
        }

    }
    /**
     * Does the actual swap: it attaches the shared bundle, replaces R.id.fragment_place and
     * commits with the simple class name as tag. Any exception is logged and leaves the current
     * fragment in place.
     */
    public  void showFragmentWithFragmentManger(Bundle bundle, Fragment fragment){

        try {
            FragmentManager fragmentManager = getFragmentManager();
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_place, fragment , fragment.getClass().getSimpleName());
            fragmentTransaction.commit();
        }catch (Exception e){
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }

    }
    /**
     * Finishes the instance from getInstance(), so an instance must have been created first.
     */
    public static void finishDossier(){
        DossierActivity.getInstance().finish();
    }

    /**
     * Finds a fragment by the simple class name of the argument and returns that name only if the
     * fragment exists and is visible, otherwise the text "false".
     */
    public String getClassNameFragment(Fragment fragment){

        Fragment firstFragment = getFragmentManager().findFragmentByTag(fragment.getClass().getSimpleName());
        if (firstFragment  != null && firstFragment.isVisible()) {
            return fragment.getClass().getSimpleName();
        }
        return "false";

    }
    /**
     * The boolean form of getClassNameFragment. A fragment that was added but is not visible
     * counts as absent.
     */
    public Boolean isClassNameFragment(Fragment fragment) {

        Fragment firstFragment = getFragmentManager().findFragmentByTag(fragment.getClass().getSimpleName());
        if (firstFragment != null && firstFragment.isVisible()) {
            return true;
        }
        return false;
    }
    /**
     * True only while an add form is on screen with requests in its static list. For example,
     * AddLaboFragment visible with 2 entries in demandes gives true, while the same fragment with
     * 0 entries, or the list filled but the fragment hidden, gives false.
     */
    public Boolean isModeAjout() {

        if((isClassNameFragment(new AddLaboFragment())&& AddLaboFragment.demandes.size()>0)||
                (isClassNameFragment(new AddRadioFragment())&& AddRadioFragment.demandes.size()>0)
                ){
            return true;
        } else {

            return false;
        }


    }

    // Shows a dialog to add an event (RTF detail) to the current file
    public static void addEvenement(final String title, final  String description,final String code,final Context context,final String addLabel){
        // Vibrates the device before the dialog appears.
        Alerte.vibrate(context);
        // autoDismiss(false) keeps the dialog open after ADD, so empty text or a failed upload
        // leaves it on screen. Only a successful save or CANCEL closes it.
        final MaterialDialog dialog =new  MaterialDialog.Builder(context)
                .customView(R.layout.alerte_evenement, true)
                .positiveText("ADD")
                .negativeText("CANCEL")
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        EditText edt = (EditText) dialog.getView().findViewById(R.id.edtDetails);
                        // Empty text is ignored without any message.
                        if(edt.getText().toString().length()>0){
                            // Wraps the text in a minimal RTF document with a monospaced font
                            // table, turning each newline into an RTF line break. For example,
                            // "a\nb" becomes the body "a\line b" between two \par markers.
                            String  text = "{\\rtf1\\ansi\n" +
                                    "{\\fonttbl\\f0\\fnil Monospaced;}\n" +
                                    "\n" +
                                    "\\par\n" +
                                    edt.getText().toString().replace("\n", "\\line ") +
                                    "\\par\n" +
                                    "}";
                            // The event is tied to the static numDoss and user, with the given
                            // code and access value "2".
                            Evenement evenement = new Evenement();
                            evenement.setdetail(text);
                            evenement.getDescription();
                            evenement.setcode(code);
                            evenement.setnumdoss(numDoss);
                            evenement.setaccess("2");
                            evenement.setUserCreat(user.getUserName());
                            // AjoutEvenement reports success as a boolean. On true, a success
                            // alert is shown, FirstDossierFragment.startBigAffiche() is called and
                            // the dialog closes. On false, an error alert is shown and the dialog
                            // stays open for another try.
                            if(WebServiceMedecinEventsService.AjoutEvenement(evenement )){
                                Alerte.getAlerte(context, true,"The action is performed successfully");
                                FirstDossierFragment.startBigAffiche();
                                dialog.dismiss();
                            }else {
                                Alerte.getAlerte(context, false,"The action is not performed ! ");
                            }
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).build();
        // These views come from the custom layout and are filled after build() but before show():
        // the title, the add label and the existing description.
        TextView txtDesc=(TextView)dialog.getView().findViewById(R.id.txtDesc);
        TextView txtAdd=(TextView)dialog.getView().findViewById(R.id.txtAdd);
        TextView title3=(TextView)dialog.getView().findViewById(R.id.txtAd);
        title3.setText(title);
        txtAdd.setText(addLabel);
        txtDesc.setMovementMethod(new ScrollingMovementMethod());
        // The description is rendered as HTML with a leading space in a scrollable view, and a
        // null description shows empty text.
        txtDesc.setText(  (description!=null)?Html.fromHtml(" "+description):"");

        dialog.show();
    }

}
