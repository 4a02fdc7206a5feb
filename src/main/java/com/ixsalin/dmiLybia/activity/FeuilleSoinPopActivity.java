/*
 * Shows, in a popup window, one patient's daily monitoring sheet. The window holds a header with
 * name, age and room, arrows to step between the sheets listed for the file, a line chart of one
 * vital sign, weight, height, blood group and computed figures, and a list of grouped rows.
 * onCreate reads the intent extras and loads the sheet list, from the server when it is reachable
 * (replacing the local copy) or from the local store otherwise, then starts AsyncCaller with
 * "firstCall". showPlus, showMoins and the refresh button set indexFeuille, dateFeuille and
 * natureFeuille and start AsyncCaller again. AsyncCaller fetches rows off the UI thread from the
 * local store or the web services, then on the UI thread fills the labels, splits the rows by code
 * for getChart and getChartTA, and builds the row adapter. The chart methods share the fields
 * maxValue, data and Xspace, and use the hour labels that onPostExecute builds from the sheet's
 * start hour.
 */
package com.ixsalin.dmiLybia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.adapter.FeuilleRSAdapter;
import com.ixsalin.dmiLybia.adapter.FeuilleSmallRSAdapter;
import com.ixsalin.dmiLybia.dao.ClientDAO;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.FeuilleRSDAO;
import com.ixsalin.dmiLybia.dao.FeuilleSoinDAO;
import com.ixsalin.dmiLybia.dao.HistoriqueDAO;
import com.ixsalin.dmiLybia.dao.MotifHospitalisationDAO;
import com.ixsalin.dmiLybia.dao.ParamAndroidDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.fragment.PharmacieFragment;
import com.ixsalin.dmiLybia.fragment.PlanificationFragment;
import com.ixsalin.dmiLybia.fragment.RealisationFragment;
import com.ixsalin.dmiLybia.model.Client;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.FeuilleAndroid;
import com.ixsalin.dmiLybia.model.FeuilleRS;
import com.ixsalin.dmiLybia.model.FeuilleSoin;
import com.ixsalin.dmiLybia.model.MotifHospitalisation;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.param.Config;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.EntryComparator;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.MyCustomXAxisValueFormatter;
import com.ixsalin.dmiLybia.utils.MyValueFormatter;
import com.ixsalin.dmiLybia.utils.MyValueFormatterTemp;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.ReaWSService;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FeuilleSoinPopActivity extends Activity {
    /**
     * indexFeuille is the position in feuilleSoinList of the sheet on screen and starts at 0;
     * showPlus lowers it and showMoins raises it. maxX only ever grows, keeping the largest hour
     * parsed by getChart across calls.
     */
    int indexFeuille = 0, Icon,maxX,margeX;
    View viewBefore,viewAfter,headBefore,headAfter;
    /**
     * natureFeuille holds the nature of the selected sheet and, with numDoss and a date, keys
     * every row lookup in AsyncCaller; it stays empty when feuilleSoinList is empty.
     */
    String  numDoss, nomCli, age, idenCli, chambre, urlFeuilleNew,codCli,natureFeuille = "";
    /**
     * action records the last arrow pressed, 0 for btnMoins and 1 for btnPlus, and the
     * WebViewClient reads it to pick the slide direction.
     */
    int action = 0, mode = 0;
    /**
     * dateFeuille stays empty until an arrow selects a sheet, and the refresh button empties it
     * again; AsyncCaller passes it to the rows web service and compares it with dateToday to
     * decide whether a past sheet shows its refresh button.
     */
    Button btnClose, btnPlus, btnMoins; String dateFeuille = "";
    ImageView btnStatu,btnRefresh, iconClient;
    TextView txtDate, nomClient,txtStatut,txtTitreFeuille,txtPoids,txtTaille,txtGrp,txtBmi,txtMotif,txtPouls,txtTA,txtTemperature,txtSaturation,txtEVA;
    TextView txtFrequence;
    RecyclerView rvFeuille;
    WebView webViewFeuilleSoin;
    /**
     * client, user and clinique start as empty objects and are replaced by the lookups in
     * onCreate; the birth date, arrival date and clinic server URL are later read from them.
     */
    Client client = new Client();
    User user = new User();
    Clinique clinique = new Clinique();
    String dateAdmission,dateToday;
    NestedScrollView scrollFeuille;
    ArrayList<FeuilleSoin> feuilleSoinList = new ArrayList<>();
    ArrayList<String> HoursList = new ArrayList<>();
    LineChart lineChart;
    LineData data;
    /**
     * maxValue is the y-axis ceiling: it starts at 300 and each chart overwrites it from a
     * record's Seuil_Max, so when that parse fails the previous chart's ceiling is kept. count
     * ends as the number of points in the last getChart dataset, and Xspace is handed to the x
     * axis as label spacing.
     */
    int maxValue = 300,count = 0,Xspace = 0;
    /**
     * heures holds all 24 hour labels in sheet order, beginning at the sheet's start hour;
     * onPostExecute rebuilds it on every successful load and the row adapters receive it.
     */
    ArrayList<String> heures = new ArrayList<>();
    /**
     * hoursForChart is the set of x labels the chart uses: all of heures on wide screens, or one
     * twelve-hour half on small ones, replaced whenever a half is chosen.
     */
    ArrayList<String> hoursForChart = new ArrayList<>();
    ArrayList<MotifHospitalisation> motifHospitalisationList = new ArrayList<>();
    /**
     * The five vital lists are rebuilt on each successful load, one per code; they stay null until
     * the first such load, which is why the no-data branch checks listPouls for null.
     */
    ArrayList<FeuilleRS> listTemp,listFreq,listSatur,listPouls,listTa;
    HistoriqueDAO historiqueDAO;
    CliniqueDAO cliniqueDAO;
    UserDAO userDAO;
    FeuilleRSDAO feuilleRSDAO;
    FeuilleSoinDAO feuilleSoinDAO;
    MotifHospitalisationDAO motifHospitalisationDAO;
    ClientDAO clientDAO;
    Boolean isRefresh = false;
    String paramFeuilleSoinAndroid = "o";
    boolean isConnectedToNewUrl = true;
    ParamAndroidDAO paramAndroidDAO;

    private FloatingActionMenu floatingActionMenu;
    private FloatingActionButton menu_item_realisation, menu_item_consigne, menu_item_planification, menu_item_pharmacie;

    /**
     * screenInches is the diagonal computed in onCreate; when it rounds to 7 or more, the wide
     * layout, the full-day chart and FeuilleRSAdapter are used, otherwise twelve-hour halves and
     * FeuilleSmallRSAdapter.
     */
    double screenInches;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feuille_soin_pop);
        iconClient = (ImageView) findViewById(R.id.iconClient);
        nomClient = (TextView) findViewById(R.id.nomClient);
        btnStatu = (ImageView) findViewById(R.id.btnstatu);
        txtStatut = (TextView) findViewById(R.id.txtStatu);
        txtTitreFeuille = (TextView) findViewById(R.id.txtTitreFeuille);
        scrollFeuille = (NestedScrollView) findViewById(R.id.scrollFeuille);
        btnRefresh = (ImageView) findViewById(R.id.btnRefresh);
        btnClose = (Button) findViewById(R.id.btnClose);
        btnMoins = (Button) findViewById(R.id.btnMoins);
        btnPlus = (Button) findViewById(R.id.btnPlus);
        txtDate = (TextView) findViewById(R.id.txtDate);
        rvFeuille = (RecyclerView) findViewById(R.id.rvFeuille);
        viewBefore = (View) findViewById(R.id.vBefore);
        viewAfter = (View) findViewById(R.id.vAfter);
        headBefore =  findViewById(R.id.headBefore);
        headAfter =  findViewById(R.id.headAfter);
        txtPoids = (TextView) findViewById(R.id.txtPoids);
        txtTaille= (TextView) findViewById(R.id.txtTaille);
        txtBmi = (TextView) findViewById(R.id.txtBmi);
        txtGrp = (TextView) findViewById(R.id.txtGrp);
        txtMotif = (TextView) findViewById(R.id.txtMotif);
        txtPouls = (TextView) findViewById(R.id.txtPouls);
        txtTA = (TextView) findViewById(R.id.txtTA);
        txtTemperature = (TextView) findViewById(R.id.txtTemperature);
        txtSaturation = (TextView) findViewById(R.id.txtSaturation);
        txtFrequence = (TextView) findViewById(R.id.txtFrequence);
        txtPouls.setTextColor(Color.RED);
        txtTA.setTextColor(Color.BLUE);
        txtTemperature.setTextColor(Color.BLACK);
        txtSaturation.setTextColor(Color.GREEN);
        txtFrequence.setTextColor(Color.MAGENTA);
        lineChart = (LineChart)findViewById(R.id.chartFeuille);
        floatingActionMenu = (FloatingActionMenu) findViewById(R.id.floatingActionMenu);
        menu_item_realisation =  (FloatingActionButton) findViewById(R.id.menu_item_realisation);
        menu_item_planification = (FloatingActionButton) findViewById(R.id.menu_item_planification);
        menu_item_pharmacie = (FloatingActionButton) findViewById(R.id.menu_item_pharmacie);
        menu_item_consigne = (FloatingActionButton) findViewById(R.id.menu_item_consigne);
        webViewFeuilleSoin= (WebView) findViewById(R.id.webViewFeuilleSoin);
        // The sheet WebView runs JavaScript, skips the app cache, and fits pages to its width
        // through the wide viewport and overview mode, with pinch zoom but no on-screen zoom
        // buttons.
        webViewFeuilleSoin.getSettings().setAppCacheEnabled(false);
        webViewFeuilleSoin.getSettings().setAllowFileAccess(true);
        webViewFeuilleSoin.getSettings().setJavaScriptEnabled(true);
        webViewFeuilleSoin.getSettings().setBuiltInZoomControls(true);
        webViewFeuilleSoin.getSettings().setDisplayZoomControls(false);
        webViewFeuilleSoin.getSettings().setSupportZoom(true);
        webViewFeuilleSoin.setScrollbarFadingEnabled(false);
        webViewFeuilleSoin.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewFeuilleSoin.getSettings().setLoadWithOverviewMode(true);
        webViewFeuilleSoin.getSettings().setUseWideViewPort(true);
        // Every extra read here must be present, since get returns null for a missing key and
        // toString then throws; "icon" must hold an Integer drawable resource id because it is
        // cast and passed to setImageResource.
        numDoss = getIntent().getExtras().get("numDoss").toString();
        nomCli = getIntent().getExtras().get("nomCli").toString();
        age = getIntent().getExtras().get("age").toString();
        idenCli = getIntent().getExtras().get("idenCli").toString();
        chambre = getIntent().getExtras().get("chambre").toString();
        Icon =(int)getIntent().getExtras().get("icon");
        codCli= getIntent().getExtras().get("codCli").toString();
         openScreen();
        historiqueDAO = new HistoriqueDAO(getBaseContext());
        cliniqueDAO = new CliniqueDAO(getBaseContext());
        userDAO = new UserDAO(getBaseContext());
        feuilleSoinDAO = new FeuilleSoinDAO(getBaseContext());
        clientDAO = new ClientDAO(getBaseContext());
        paramAndroidDAO= new ParamAndroidDAO(getBaseContext());
        feuilleRSDAO = new FeuilleRSDAO(getBaseContext());
        motifHospitalisationDAO = new MotifHospitalisationDAO(getBaseContext());
        // The user, clinic and patient are looked up for codCli; the clinic's server URL for this
        // user drives both the reachability check below and the web service connection in
        // AsyncCaller.
        user = userDAO.getUserByCodeCli(codCli);
        clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);
        client = clientDAO.getClientByNumDossAndCodCli(numDoss,codCli);
        iconClient.setImageResource(Icon);
        // On an Arabic locale the age is recomputed from the patient's birth date with the Arabic
        // formatter, shadowing the age extra, and the labels are written in Arabic; otherwise the
        // extra is shown as given.
        if (getBaseContext().getResources().getConfiguration().locale.getLanguage().equals("ar")) {
            String age = DateFunction.getAgeArabe(client.getDatNai().toString());
            nomClient.setText(Html.fromHtml("<b>" + nomCli + "</b>" + "<br>"+"<b>  العمر</b> "+age +" <b>  الغرفة </b> "+chambre));
        } else{
            nomClient.setText(Html.fromHtml("<b>" + nomCli + "</b>" + "<br> <b>Age:</b> "+age +" <b>CH:</b> "+chambre ));
        }

        // Each menu entry stays visible only when the parameter table grants its code to this user
        // for codCli.
        if(!paramAndroidDAO.getAccessByCodeAndCodCli("REALISATION",codCli,user)){
            menu_item_realisation.hideButtonInMenu(true);
        }

        if(!paramAndroidDAO.getAccessByCodeAndCodCli("PLANIFICATION",codCli,user)){
            menu_item_planification.hideButtonInMenu(true);
        }

        if(!paramAndroidDAO.getAccessByCodeAndCodCli("PHARMACIE",codCli,user)){
            menu_item_pharmacie.hideButtonInMenu(true);
        }
        // Whatever the access check above returned, the realisation entry ends up hidden.
        menu_item_realisation.hideButtonInMenu(true);
        menu_item_realisation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu entries hand the chosen fragment to DossierActivity through its static
                // fragment field and then close this popup; planification and pharmacie also set
                // isFeuilleActivity.
                DossierActivity.fragment = new RealisationFragment();
                finish();
            }
        });

        menu_item_planification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DossierActivity.fragment = new PlanificationFragment();
                DossierActivity.isFeuilleActivity = true;
                finish();
            }
        });

        menu_item_pharmacie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DossierActivity.fragment = new PharmacieFragment();
                DossierActivity.isFeuilleActivity = true;
                finish();
            }
        });

        menu_item_consigne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ConsignePopActivity's static active flag keeps a second copy from being started
                // while it is set; the menu is closed once the activity is launched.
                if (!ConsignePopActivity.active) {
                    Intent i=new Intent(getBaseContext(), ConsignePopActivity.class);
                    startActivity(i);
                    floatingActionMenu.close(true);
                }
            }
        });
        // Each page load hides the WebView at start and, once finished, slides it in from the
        // right after btnMoins (action 0) or from the left after btnPlus (action 1) before showing
        // it again.
        webViewFeuilleSoin.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                view.setVisibility(View.INVISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (action == 0) {
                    slideInRight(view);
                } else if (action == 1) {
                    slideInLeft(view);
                }
                view.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }
        });

        btnMoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action = 0;
                showMoins();
            }
        });

        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action = 1;
                showPlus();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        // dateAdmission is compared in onPostExecute with the loaded rows' date to hide btnMoins
        // on the admission day; dateToday keys the cache for the first load and for a refresh.
        dateAdmission = DateFunction.getDate(client.getDateArr());
        dateToday = DateFunction.getDateToday();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Dividing pixels by density times 160 gives inches. Worked example: a 1200 x 1920 pixel
        // screen at density 2 gives 3.75 and 6 inches, a diagonal of about 7.07, which rounds to 7
        // and selects the wide layout.
        float widthDpi = metrics.widthPixels / (metrics.density * 160);
        float heightDpi = metrics.heightPixels / (metrics.density * 160);
        screenInches = (double) Math.sqrt(Math.pow(widthDpi, 2) + Math.pow(heightDpi, 2));
        Log.d("inches: {}", String.valueOf(Math.round(screenInches)));
        // On wide screens the container's weight sum is 28, split as 2 for the spacer view and 26
        // for the chart, both 200 dp high; a width of 0 lets the weights set the widths.
        if(Math.round(screenInches)>=7){
            LinearLayout linear = (LinearLayout)findViewById(R.id.linContainer);
            View vw = findViewById(R.id.viewChart);
            linear.setWeightSum(28);
            LinearLayout.LayoutParams paramsView = new LinearLayout.LayoutParams(
                    0, // width is constrained by the layout weight
                    dpToPx(200,getApplicationContext()));
            paramsView.weight = 2;
            vw.setLayoutParams(paramsView);
            LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(0,dpToPx(200,getApplicationContext())); //width 0 do to set weight to true for this param
            LLParams.weight = 26;
            lineChart.setLayoutParams(LLParams);
        }

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying dateFeuille before a refresh means the rows web service is called with
                // an empty date, while it is today's cache that gets replaced.
                dateFeuille = "";
                new AsyncCaller().execute("refresh");
            }
        });

            // The sheet list is fetched on the UI thread: when the server answers, the patient's
            // cached sheets are deleted and replaced by the server list; otherwise the cached list
            // is used as it stands.
            if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {
                feuilleSoinList = DossierSoinWSService.getListeFeuilleByNumDoss(numDoss,codCli);
                feuilleSoinDAO.deleteFeuilleSoinsByNumDossAndCodeCli(numDoss,codCli);
                feuilleSoinDAO.addListFeuilleSoin(feuilleSoinList);
            } else {
                    feuilleSoinList = feuilleSoinDAO.getFeuilleSoinsListByNumDossAndCodCli(numDoss,codCli);
            }
        Log.d("listFeuilleLoog", feuilleSoinList.toString());
            // With indexFeuille still 0, the first sheet's date and nature are shown and used for
            // the first load; an empty list leaves natureFeuille empty and the date label blank.
            if (feuilleSoinList.size() > 0) {
                txtDate.setText(feuilleSoinList.get(indexFeuille).getTextDate());
                natureFeuille = feuilleSoinList.get(indexFeuille).getNature();
            } else {
                txtDate.setText("");
            }
            // The scroll view holding the chart and rows is shown and the WebView hidden before
            // the first rows are loaded.
            OtherFunction.hideView(webViewFeuilleSoin);
            OtherFunction.showView(scrollFeuille);

            new AsyncCaller().execute("firstCall");
    }
    /**
     * Converts density-independent pixels to whole pixels using the screen density, dropping any
     * fraction; for example 200 dp at density 2 gives 400 px and at density 1.5 gives 300 px.
     */
    public static int dpToPx(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    /**
     * Steps to the previous position in feuilleSoinList, sets dateFeuille and natureFeuille from
     * that sheet, hides the status, and loads its rows through AsyncCaller "secondCall". When the
     * new index falls outside the list it is put back and nothing loads. Example: with 3 sheets at
     * index 0 the index becomes -1, is restored to 0, and btnPlus is hidden. Both arrows hide for
     * a one-sheet list, btnPlus hides at index 0, and otherwise both show.
     */
    public void showPlus() {
        indexFeuille = indexFeuille - 1;
        if (indexFeuille < feuilleSoinList.size() && indexFeuille >= 0) {
            txtDate.setText(feuilleSoinList.get(indexFeuille).getTextDate());
            txtStatut.setVisibility(View.INVISIBLE);
            btnStatu.setVisibility(View.INVISIBLE);
            dateFeuille = DateFunction.getDate(feuilleSoinList.get(indexFeuille).getDateFeuille());
            natureFeuille = feuilleSoinList.get(indexFeuille).getNature();
            OtherFunction.hideView(webViewFeuilleSoin);
            OtherFunction.showView(scrollFeuille);
            new AsyncCaller().execute("secondCall");
        } else {
            indexFeuille = indexFeuille + 1;
        }
        if (feuilleSoinList.size() == 1) {
            btnPlus.setVisibility(View.INVISIBLE);
            btnMoins.setVisibility(View.INVISIBLE);
        } else if (indexFeuille == 0) {
            btnPlus.setVisibility(View.INVISIBLE);
            btnMoins.setVisibility(View.VISIBLE);
        } else {
            btnMoins.setVisibility(View.VISIBLE);
            btnPlus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Steps to the next position in feuilleSoinList, sets dateFeuille and natureFeuille from that
     * sheet, hides the status, and loads its rows through AsyncCaller "secondCall"; an index past
     * the end is put back and nothing loads. Example: with 3 sheets at index 2 the index becomes
     * 3, is restored to 2, and btnMoins is hidden since 2 is the last index. Both arrows hide for
     * a single sheet; at the last index only btnPlus shows, otherwise both.
     */
    public void showMoins() {
        indexFeuille = indexFeuille + 1;
        if (indexFeuille < feuilleSoinList.size() && indexFeuille >= 0) {
            txtDate.setText(feuilleSoinList.get(indexFeuille).getTextDate());
            txtStatut.setVisibility(View.INVISIBLE);
            btnStatu.setVisibility(View.INVISIBLE);
            dateFeuille = DateFunction.getDate(feuilleSoinList.get(indexFeuille).getDateFeuille());
            natureFeuille = feuilleSoinList.get(indexFeuille).getNature();
            OtherFunction.hideView(webViewFeuilleSoin);
            OtherFunction.showView(scrollFeuille);
            new AsyncCaller().execute("secondCall");
        } else {
            indexFeuille = indexFeuille - 1;
        }
        if (feuilleSoinList.size() == 1) {
            btnPlus.setVisibility(View.INVISIBLE);
            btnMoins.setVisibility(View.INVISIBLE);
        } else if (indexFeuille == feuilleSoinList.size() - 1) {
            btnPlus.setVisibility(View.VISIBLE);
            btnMoins.setVisibility(View.INVISIBLE);
        } else {
            btnMoins.setVisibility(View.VISIBLE);
            btnPlus.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Plays the slide_in_right animation on the WebView, forced to 500 ms whatever duration the
     * resource sets.
     */
    private void slideInRight(WebView vw) {
        Animation animation;
        animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_right);
        animation.setDuration(500);
        vw.startAnimation(animation);
    }

    /**
     * Plays the slide_in_left animation on the WebView, forced to 500 ms whatever duration the
     * resource sets.
     */
    private void slideInLeft(WebView vw) {
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_left);
        animation.setDuration(500);
        vw.startAnimation(animation);
    }


    /**
     * Keeps the display from sleeping while this window is shown, by adding the keep-screen-on
     * flag to it.
     */
    public void openScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Routes the back button through closeActivity, so it closes the dossier screen in the same
     * cases as btnClose.
     */
    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Finishes this popup and, when DossierActivity's static mode is "feuilleSoin" in any letter
     * case, also ends the dossier screen through DossierActivity.finishDossier; in any other mode
     * only the popup closes.
     */
    public void closeActivity() {
        if (DossierActivity.mode.equalsIgnoreCase("feuilleSoin")) {
            DossierActivity.finishDossier();
        }
        finish();
    }

    /**
     * Draws one vital sign on lineChart from the records of chartList whose code matches
     * CodePosologie, one point per record placed at the index of its hour in heures. The y axes
     * are capped at maxValue, taken from the threshold of the last matching record, and the label,
     * colour and value formatter depend on the code. New data replaces the chart's data only when
     * heures has at least as many labels as there are points; otherwise the previous data stays on
     * screen.
     */
    public void getChart(LineChart lineChart, ArrayList<FeuilleRS> chartList, String CodePosologie,ArrayList<String> heures) {
                    ArrayList<Entry> entries = new ArrayList<>();
                    if(chartList.size() > 0) {
                        int Seuil_Max = 0;
                        for (int i = 0; i < chartList.size(); i++) {
                                // Codes are matched ignoring case, so "Sur003" and "SUR003" pick
                                // the same records.
                                if (chartList.get(i).getCodePosologie().equalsIgnoreCase(CodePosologie)) {
                                    try {
                                        // The hour must parse as an integer; a non-numeric hour or
                                        // quantity is caught and logged, and that record adds no
                                        // point.
                                        int heureDebut = Integer.parseInt(chartList.get(i).getHeurePrise());
                                        // Worked example: with heures starting 8, 9, 10, a record
                                        // taken at hour "10" becomes a point at x index 2 with its
                                        // quantity as y; an hour missing from heures, such as one
                                        // outside the current twelve-hour half, adds no point.
                                        for (int j = 0; j < heures.size(); j++) {
                                            if (heures.get(j).equals(chartList.get(i).getHeurePrise())) {
                                                entries.add(new Entry(Float.parseFloat(chartList.get(i).getQuantite()), j));
                                                break;
                                            }
                                        }
                                        if(heureDebut>maxX){
                                            maxX = heureDebut;
                                        }
                                    } catch (Exception e) {
                                        MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                                    }
                                    // Seuil_Max is assigned after the try, so it ends as the index
                                    // of the last matching record even when that record failed to
                                    // parse; with no match it stays 0 and the first record's
                                    // threshold is used.
                                    Seuil_Max=i;
                                }



                        }
                        // A threshold that is not a number is logged and maxValue keeps its
                        // previous value, possibly one set by another sign's chart.
                        try {
                            maxValue = (int)Float.parseFloat(chartList.get(Seuil_Max).getSeuil_Max());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
        count = entries.size();
        String label = "";
        int textColor = Color.RED;
        // Only these four codes get a label and colour; any other code gets an empty label and
        // red, the starting colour.
        if (CodePosologie.toUpperCase().equals("SUR002")) {
            label = "Pulse (B/M)";
            textColor= Color.RED;
        } else if (CodePosologie.toUpperCase().equals("SUR003")) {
            label = "Temperature (°C)";
            textColor= Color.BLACK;
        } else if (CodePosologie.toUpperCase().equals("SUR006")) {
            label = "SpO2 (%)";
            textColor= Color.GREEN;
        } else if (CodePosologie.toUpperCase().equals("SUR008")) {
            label = "Respiratory Rythm (Cycle/mn)";
            textColor=Color.MAGENTA;
        }
        // Points are ordered with EntryComparator before the dataset is built from them.
        Collections.sort(entries,new EntryComparator());
            LineDataSet dataset = new LineDataSet(entries, label);

             dataset.setColor(textColor);
             dataset.setFillColor(textColor);
             dataset.setFillAlpha(10);
             dataset.setDrawFilled(false);
             dataset.setCircleColor(textColor);
             dataset.setCircleColorHole(textColor);
             dataset.setCircleSize(3);
             dataset.setValueTextSize(16);
        // Temperature (SUR003) values use MyValueFormatterTemp; every other sign uses
        // MyValueFormatter.
        if(CodePosologie.equalsIgnoreCase("SUR003")) {
            dataset.setValueFormatter(new MyValueFormatterTemp());
        }else {
            dataset.setValueFormatter(new MyValueFormatter());
        }
             LineChart chart = new LineChart(getBaseContext());
             chart.setDescription(null);
             chart.setNoDataText("");
        chart.invalidate();
             // Axis settings go to the lineChart argument, which is the view on screen.
             XAxis xAxis = lineChart.getXAxis();
             xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
             xAxis.setAxisLineColor(Color.BLACK);
             xAxis.setSpaceBetweenLabels(Xspace);
             xAxis.setValueFormatter(new MyCustomXAxisValueFormatter());
             // The x axis ends at the last label index, for example 11 for a twelve-hour half or
             // 23 for a full day.
             xAxis.setAxisMaxValue(heures.size() - 1);
             YAxis yAxisLeft  = lineChart.getAxisLeft();
             yAxisLeft.setAxisMaxValue(maxValue);
             yAxisLeft.setDrawGridLines(true);
             yAxisLeft.setTextColor(textColor);
             YAxis yAxisRight = lineChart.getAxisRight();
             yAxisRight.setAxisMaxValue(maxValue);
             yAxisRight.setDrawAxisLine(true);
             yAxisRight.setTextColor(textColor);
             yAxisRight.setDrawGridLines(false);
             chart.setBackgroundColor(Color.WHITE);
             chart.getLegend().setEnabled(true);
        MessageLog.MessageDebug(new Exception().getStackTrace(),  String.valueOf("heures.size() "+heures.size()));
        MessageLog.MessageDebug(new Exception().getStackTrace(),  String.valueOf("dataset.getEntryCount()"+dataset.getEntryCount()));
        Log.d("heureee",heures.toString());
        Log.d("datasettt", String.valueOf(dataset));
        // An empty list passes this check because its dataset has 0 points, so a cleared list
        // still replaces the chart's data and its old points disappear.
        if(heures.size()>=dataset.getEntryCount()) {
            data = new LineData(heures, dataset);
            lineChart.setData(data);
            lineChart.animateY(200);
            lineChart.setDescription("");
            lineChart.setScaleEnabled(false);
        }
    }

    /**
     * Draws blood pressure as two blue lines, upper and lower values, from the records of taList
     * whose upper-cased code equals CodePosologie and whose quantity contains a slash. Each record
     * lands at the index of its hour in heures; the left axis is capped at the threshold of the
     * last plotted record, and both lines are labelled from its designation. Unlike getChart it
     * always replaces the chart's data, and it does not catch failures to parse the hour or the
     * value parts, so they reach the caller.
     */
    public void getChartTA(LineChart lineChart,  ArrayList<FeuilleRS> taList, String CodePosologie,ArrayList<String> heures) {
        ArrayList<Entry> valsMax = new ArrayList<>();
        ArrayList<Entry> valsMin = new ArrayList<>();
        String seuil_max_label = "";
        String seuil_min_label = "";
            int Seuil_Max = 0;
            // With an empty taList this block is skipped, so both line labels stay empty strings
            // and maxValue keeps its previous value.
            if (taList.size() > 0) {
                for (int i = 0; i < taList.size(); i++) {
                    // The code is upper-cased before an exact comparison, so CodePosologie must be
                    // given in upper case, as "SUR001" is.
                    if(taList.get(i).getCodePosologie().toUpperCase().equals(CodePosologie) && taList.get(i).getQuantite().contains("/")) {
                        int heureDebut = Integer.parseInt(taList.get(i).getHeurePrise());
                        for (int j = 0; j < heures.size(); j++) {
                            if (heures.get(j).equals(taList.get(i).getHeurePrise())) {
                                String valueTa = taList.get(i).getQuantite().toString();
                                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf("chartList.get(i).getCodePosologie(): " + taList.get(i).getQuantite()));
                                // Worked example: "120/80" gives 120 and 80, and "12/8" gives 120
                                // and 80 after the scaling below; a value such as "12/" splits
                                // into one part, so reading parts[1] throws.
                                String[] parts = valueTa.split("/");
                                int Max = Math.round(Integer.parseInt(parts[0]));
                                int Min = Math.round(Integer.parseInt(parts[1]));
                                // values under 45 are stored in cmHg, convert to mmHg
                                if(Max<45){
                                    Min = Min*10;
                                    Max = Max*10;
                                }
                                try {
                                    valsMax.add(new Entry(Max,j));
                                    valsMin.add(new Entry(Min,j));
                                } catch (Exception e) {
                                    MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                                }
                                // Seuil_Max is set only for records that found their hour, unlike
                                // in getChart; if none did, record 0 supplies the threshold and
                                // the labels.
                                Seuil_Max=i;
                                break;
                            }
                        }
                    }
                }
                // A threshold that is not a number is logged and the previous maxValue stays in
                // force.
                try {
                    maxValue = (int)Float.parseFloat(taList.get(Seuil_Max).getSeuil_Max());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                 seuil_min_label = taList.get(Seuil_Max).getDesignation()+" Min";
                 seuil_max_label = taList.get(Seuil_Max).getDesignation()+" Max ";
            }
        ArrayList<LineDataSet> sets = new ArrayList<>();
        Collections.sort(valsMax,new EntryComparator());
            LineDataSet seuilMax;
            // create dataset object
            seuilMax = new LineDataSet(valsMax, seuil_max_label);
            seuilMax.setColor(Color.BLUE);
            seuilMax.setFillColor(Color.BLUE);
            seuilMax.setFillAlpha(10);
            seuilMax.setDrawFilled(false);
            seuilMax.setDrawCircles(true);
            seuilMax.setCircleColor(Color.BLUE);
            seuilMax.setCircleColorHole(Color.BLUE);
            seuilMax.setCircleSize(3);
        seuilMax.setValueFormatter(new MyValueFormatter());
        Collections.sort(valsMin,new EntryComparator());
            LineDataSet seuilMin;
            seuilMin = new LineDataSet(valsMin, seuil_min_label);
            seuilMin.setColor(Color.BLUE);
            seuilMin.setFillColor(Color.BLUE);
            seuilMin.setFillAlpha(10);
            seuilMin.setDrawFilled(false);
            seuilMin.setDrawCircles(true);
            seuilMin.setCircleColor(Color.BLUE);
            seuilMin.setCircleColorHole(Color.BLUE);
            seuilMin.setCircleSize(3);
        seuilMin.setValueFormatter(new MyValueFormatter());
            sets.add(seuilMax);
            sets.add(seuilMin);
        LineChart chart = new LineChart(getBaseContext());
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setSpaceBetweenLabels(Xspace);
        YAxis yAxisLeft  = lineChart.getAxisLeft();
        yAxisLeft.setAxisMaxValue(maxValue);
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.setTextColor(Color.BLUE);
        YAxis yAxisRight = lineChart.getAxisRight();
        yAxisRight.setDrawAxisLine(true);
        yAxisRight.setTextColor(Color.BLUE);
            yAxisRight.setDrawGridLines(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);
        chart.getLegend().setEnabled(false);
        chart.setDescription(null);
        chart.setNoDataText("");
        chart.invalidate();
        // The upper line is added first and the lower second; only the left axis maximum is set
        // here, so the right axis keeps whatever maximum an earlier chart gave it.
        data = new LineData(heures,seuilMax);
        data.addDataSet(seuilMin);
        lineChart.setData(data);
        lineChart.animateY(1000);
        lineChart.setDescription("");
        lineChart.setScaleEnabled(false);
    }

    /**
     * Returns "result/ bmi" from height in centimetres and weight, or "" when either is empty.
     * Both strings must be numbers such as "70" or "70.5": a non-numeric value makes the parse
     * throw, and this method does not catch it.
     */
    public String calculBmi(String taille,String poid){
        String value ="";
        if(!taille.equals("") && !poid.equals("")){
            // The first figure combines height raised to 0.3 with weight times 1000 raised to a
            // power that shrinks as the base-10 log of that product grows; the constants are used
            // as given.
            double racineCbTaille = Math.pow(Double.parseDouble(taille),0.3);
            double Ln = (Math.log(Double.parseDouble(poid)*1000.0)/Math.log(10));
            double par = Math.pow((Double.parseDouble(poid)*1000.0),(0.7285-(0.0188*Ln)));
            double result = 0.0003207*(racineCbTaille)*(par);
            Float bmi;
            // The second figure is weight divided by the square of height in metres. Worked
            // example: "170" and "70" give 1.7 x 1.7 = 2.89 and 70 / 2.89 = 24.22; a height of "0"
            // makes the square 0 and the figure 0.
            if(Float.parseFloat(taille)/100*(Float.parseFloat(taille)/100)>0) {
                bmi = Float.parseFloat(poid) / (Float.parseFloat(taille) / 100 * (Float.parseFloat(taille) / 100));
            }else {
                bmi = 0.0f;
            }
            // The "##.##" pattern keeps at most two decimals and drops trailing zeros, so 24.0
            // prints as "24"; the decimal separator follows the default locale.
            value = new DecimalFormat("##.##").format(result)+"/ "+new DecimalFormat("##.##").format(bmi);
            Log.d("logValue", value);
        }
        return  value;
    }

    /**
     * Loads one sheet's rows and the patient's admission details off the UI thread, then draws
     * them. The single String argument picks the source: "firstCall" and "secondCall" read the
     * local store first and fall back to the web service, while any other value, such as
     * "refresh", always calls the web service and resets the caches. A non-cancelable progress
     * dialog covers the screen from onPreExecute until a branch of onPostExecute dismisses it.
     * Results pass between the phases through the task's fields and the activity's
     * motifHospitalisationList.
     */
    private class AsyncCaller extends AsyncTask<String, Void, Void>
    {
        /**
         * The dialog is built when the task object is created, so each execute call gets its own.
         */
        ProgressDialog pdLoading = new ProgressDialog(FeuilleSoinPopActivity.this);
        ArrayList<FeuilleRS> feuilleRSArrayList = new ArrayList<>();
        String heureDebutFeuille = "";
        /**
         * call keeps params[0] for onPostExecute, which uses it to decide which buttons and status
         * text to show; dateRefresh is filled only by a refresh.
         */
        String call = "";
        String dateRefresh = "";
        //this method will be running on UI thread

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The status text, status icon and refresh button are cleared before loading;
            // onPostExecute shows them again only in the cases it checks.
            txtStatut.setText("");
            btnStatu.setVisibility(View.INVISIBLE);
            btnRefresh.setVisibility(View.INVISIBLE);
            pdLoading.setMessage("Loading ..");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            call = params[0];
            // First load: today's cached rows for this nature are used when there are any;
            // otherwise the rows come from the web service with the current dateFeuille, today's
            // cache is replaced, and the current time is stored as their last update.
            if(call.equalsIgnoreCase("firstCall")){
                if(feuilleRSDAO.getFeuilleListByNumDossAndDateAndNature(numDoss, dateToday,natureFeuille).size() >0){
                    feuilleRSArrayList = feuilleRSDAO.getFeuilleListByNumDossAndDateAndNature(numDoss, dateToday,natureFeuille);
                }else{
                    feuilleRSArrayList = ReaWSService.ouvrirFeuilleRSAndroid(numDoss,dateFeuille,user.getUserName(),natureFeuille);
                    feuilleRSDAO.deleteFeuilleByNumDossAndDate(numDoss, dateToday);
                    feuilleRSDAO.addListFeuilleRs(feuilleRSArrayList, DateFunction.getCurrentDatetime(),numDoss);
                }
            }
            else if(call.equalsIgnoreCase("secondCall")){
                // Arrow navigation: rows are cached under the selected sheet's date, and rows
                // fetched from the web service are stored with an empty last update.
                if(feuilleRSDAO.getFeuilleListByNumDossAndDateAndNature(numDoss, dateFeuille,natureFeuille).size() >0){
                    feuilleRSArrayList = feuilleRSDAO.getFeuilleListByNumDossAndDateAndNature(numDoss, dateFeuille,natureFeuille);
                }else {
                    feuilleRSArrayList = ReaWSService.ouvrirFeuilleRSAndroid(numDoss, dateFeuille,user.getUserName(),natureFeuille);
                    feuilleRSDAO.deleteFeuilleByNumDossAndDate(numDoss, dateFeuille);
                    feuilleRSDAO.addListFeuilleRs(feuilleRSArrayList, "",numDoss);
                }
            }else{
                // Any other call, such as "refresh", skips the cache: it fetches fresh rows,
                // clears today's rows and the patient's admission details, and stores the rows
                // with a new timestamp that onPostExecute shows as the last update. Clearing the
                // details makes the block below fetch them again.
                feuilleRSArrayList = ReaWSService.ouvrirFeuilleRSAndroid(numDoss, dateFeuille,user.getUserName(),natureFeuille);
                feuilleRSDAO.deleteFeuilleByNumDossAndDate(numDoss,dateToday);
                motifHospitalisationDAO.deleteMotifHospByNumDoss(numDoss);
                dateRefresh= DateFunction.getCurrentDatetime();
                feuilleRSDAO.addListFeuilleRs(feuilleRSArrayList, dateRefresh,numDoss);
            }
            Log.d("feuilleRSArrayList",feuilleRSArrayList.toString());
            // The sheet's start hour is fetched from the web service only when the shared
            // preference is empty, then kept there, so later loads read it from the preference; an
            // empty result leaves heureDebutFeuille empty and sends onPostExecute to its no-data
            // branch.
            if(!OtherFunction.getPreference(FeuilleSoinPopActivity.this, Config.Pref_DEBUT_FEUILLE).equalsIgnoreCase("")){
                heureDebutFeuille = OtherFunction.getPreference(FeuilleSoinPopActivity.this, Config.Pref_DEBUT_FEUILLE);
            }else{
                heureDebutFeuille = DossierSoinWSService.findByCode();
                OtherFunction.setPreference(FeuilleSoinPopActivity.this, Config.Pref_DEBUT_FEUILLE,heureDebutFeuille);
            }
            // The connection to the clinic server is opened before the admission details web
            // service is called below.
            WebServiceMedecinEventsService.Connection(clinique.getUrlServer(user));
            // Admission details come from the local store when present; otherwise they are fetched
            // and the patient's stored details replaced.
            if(motifHospitalisationDAO.getMotifHospByNumDoss(numDoss).size()>0){
                motifHospitalisationList = motifHospitalisationDAO.getMotifHospByNumDoss(numDoss);
            }else {
                motifHospitalisationList = WebServiceMedecinEventsService.getAllMotifHospitalisationByNumDoss(numDoss);
                motifHospitalisationDAO.deleteMotifHospByNumDoss(numDoss);
                motifHospitalisationDAO.addListMotifHosp(motifHospitalisationList);
            }
            Log.d("motifHospList", motifHospitalisationList.toString());
            return null;
        }
        //this method will be running on UI thread
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Only the first admission detail record is shown; the reason text has its <br> tags
            // turned into spaces before the HTML is rendered, and calculBmi receives the height
            // and weight as text.
            if(motifHospitalisationList.size()>0) {
                txtPoids.setText(motifHospitalisationList.get(0).getPoid());
                txtTaille.setText(motifHospitalisationList.get(0).getTaille());
                txtGrp.setText(motifHospitalisationList.get(0).getgroupeSang());
                txtMotif.setText(OtherFunction.fromHtml(motifHospitalisationList.get(0).getMotifhospitalisation().replaceAll("<br>", " ")));
                String value = calculBmi(motifHospitalisationList.get(0).getTaille(),motifHospitalisationList.get(0).getPoid());
                txtBmi.setText(value);
            }
            // Charts and rows are drawn only when rows were found and a start hour is known;
            // otherwise the else branch shows the no-data state.
            if(feuilleRSArrayList.size()>0 && !heureDebutFeuille.equals("")) {
                OtherFunction.showView(rvFeuille);
                OtherFunction.hideView(findViewById(R.id.textAlerte));
                // A sheet whose first row is dated on the admission day hides btnMoins.
                if(feuilleRSArrayList.get(0).getDate().equals(dateAdmission)){
                    btnMoins.setVisibility(View.INVISIBLE);
                }
                // After the first load or a refresh, btnPlus is hidden and the refresh button
                // shown; the status reads the new refresh time or, on a first load, the first
                // row's stored last update when it has one. A sheet reached by the arrows shows
                // refresh and status only when dateFeuille is today.
                if (call.equalsIgnoreCase("firstCall") || call.equalsIgnoreCase("refresh")) {
                    btnPlus.setVisibility(View.INVISIBLE);
                    btnRefresh.setVisibility(View.VISIBLE);
                    if(call.equalsIgnoreCase("refresh")) {
                        txtStatut.setText("Last update: " + dateRefresh);
                    }else if(feuilleRSArrayList.get(0).getLastUpdate()!=null){
                        txtStatut.setText("Last update: " + feuilleRSArrayList.get(0).getLastUpdate());
                    }
                } else {
                    if (dateFeuille.equals(dateToday)) {
                        txtStatut.setVisibility(View.VISIBLE);
                        btnRefresh.setVisibility(View.VISIBLE);
                        txtStatut.setText("Last update: " + feuilleRSArrayList.get(0).getLastUpdate());
                    }
                }
                // heures lists all 24 hours beginning at the start hour and wrapping past
                // midnight; for start hour 8 it is 8 through 23, then 0 through 7. The start hour
                // must parse as an integer.
                int heureDebut = Integer.parseInt(heureDebutFeuille);
                heures = new ArrayList<>();
                for (int i = heureDebut; i < 24; i++) {
                    heures.add(String.valueOf(i));
                }
                for (int i = 0; i < heureDebut; i++) {
                    heures.add(String.valueOf(i));
                }
                Log.d("heureFeuile",heures.toString());
                Log.d("heureFeuile", String.valueOf(heures.size()));
                listTemp = new ArrayList<>();
                listFreq = new ArrayList<>();
                listSatur = new ArrayList<>();
                listPouls = new ArrayList<>();
                listTa = new ArrayList<>();
                // Rows with an empty quantity are left out, and each row lands in at most one of
                // the five lists, chosen by its code in any letter case.
                for(int i =0;i<feuilleRSArrayList.size();i++) {
                    if(feuilleRSArrayList.get(i).getCodePosologie().equalsIgnoreCase("Sur003")&& !feuilleRSArrayList.get(i).getQuantite().equalsIgnoreCase("")){
                        listTemp.add(feuilleRSArrayList.get(i));
                    }else if(feuilleRSArrayList.get(i).getCodePosologie().equalsIgnoreCase("Sur008")&& !feuilleRSArrayList.get(i).getQuantite().equalsIgnoreCase("")){
                        listFreq.add(feuilleRSArrayList.get(i));
                    }else if(feuilleRSArrayList.get(i).getCodePosologie().equalsIgnoreCase("Sur006")&& !feuilleRSArrayList.get(i).getQuantite().equalsIgnoreCase("")){
                        listSatur.add(feuilleRSArrayList.get(i));
                    }else if(feuilleRSArrayList.get(i).getCodePosologie().equalsIgnoreCase("Sur002")&& !feuilleRSArrayList.get(i).getQuantite().equalsIgnoreCase("")){
                        listPouls.add(feuilleRSArrayList.get(i));
                    }else if(feuilleRSArrayList.get(i).getCodePosologie().equalsIgnoreCase("Sur001")&& !feuilleRSArrayList.get(i).getQuantite().equalsIgnoreCase("")){
                        listTa.add(feuilleRSArrayList.get(i));
                    }
                }
                hoursForChart = new ArrayList<>();
                // Small screens chart twelve hours at a time, beginning with the first half; for
                // start hour 8 that is 8 through 19. Wide screens chart all of heures.
                if(Math.round(screenInches)<7) {
                    for (int i = heureDebut; i < heureDebut + 12; i++) {
                        hoursForChart.add(String.valueOf(i));
                    }
                    Log.d("heureFeuile", heures.toString());
                }else{
                 hoursForChart = heures;
                }
                // Pulse is drawn first; each of the five value labels redraws the chart with its
                // own sign using the current hoursForChart, which the half toggles below replace.
                getChart(lineChart, listPouls, "SUR002", hoursForChart);
                txtPouls.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getChart(lineChart, listPouls, "SUR002", hoursForChart);
                    }
                });
                txtTA.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Parse errors thrown by getChartTA are caught and logged here, so a
                            // bad blood pressure value does not end the click.
                            getChartTA(lineChart, listTa, "SUR001",hoursForChart);
                        }catch (Exception e){
                            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                        }
                    }
                });
                txtTemperature.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getChart(lineChart, listTemp, "Sur003",hoursForChart);
                    }
                });
                txtSaturation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getChart(lineChart, listSatur, "SUR006",hoursForChart);
                    }
                });
                txtFrequence.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getChart(lineChart, listFreq, "SUR008",hoursForChart);
                    }
                });

                Log.d("liststaur",listSatur.toString());
                Log.d("listtaaa",listTa.toString());
                // Rows are grouped by code type and then by treatment number; each inner group
                // becomes one FeuilleAndroid holding all rows of that treatment.
                final Map<String, Map<String, List<FeuilleRS>>> mapOfFetches = Stream.of(feuilleRSArrayList)
                        .collect(Collectors.groupingBy(FeuilleRS::getCodeType, Collectors.groupingBy(FeuilleRS::getNumTraitement)));
                ArrayList<FeuilleAndroid> listOfFetches = new ArrayList<>();
                for (Map.Entry<String, Map<String, List<FeuilleRS>>> fetch : mapOfFetches.entrySet()) {
                    System.out.println("test Fetch " + fetch.getKey() + "/" + fetch.getValue());
                    // Inner groups are ordered by plain string comparison, so treatment "10" comes
                    // before "9".
                    TreeMap<String, List<FeuilleRS>> map = new TreeMap<String, List<FeuilleRS>>(new Comparator<String>() {
                        public int compare(String o1, String o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    map.putAll(fetch.getValue());
                    Log.d("treeMapLoog", map.toString());
                    for (Map.Entry<String, List<FeuilleRS>> mapFeuille : map.entrySet()) {
                        listOfFetches.add(new FeuilleAndroid(fetch.getKey(), mapFeuille.getKey(), mapFeuille.getValue()));
                    }
                }
                // Collections.sort is stable, so sorting by type and then by ordre leaves the list
                // ordered by ordre, with ties kept in type order and then in the order the groups
                // were added; each group holds at least one row, so get(0) always has an element.
                Collections.sort(listOfFetches, new Comparator<FeuilleAndroid>() {
                    @Override
                    public int compare(FeuilleAndroid u1, FeuilleAndroid u2) {
                        return u1.getFeuilleRS().get(0).getType().compareTo(u2.getFeuilleRS().get(0).getType());
                    }
                });
                Collections.sort(listOfFetches, new Comparator<FeuilleAndroid>() {
                    @Override
                    public int compare(FeuilleAndroid u1, FeuilleAndroid u2) {
                        return Integer.valueOf(u1.getFeuilleRS().get(0).getOrdre()).compareTo(Integer.valueOf(u2.getFeuilleRS().get(0).getOrdre()));
                    }
                });
                Log.d("feuilleAndroids",listOfFetches.toString());
                // Wide screens use FeuilleRSAdapter with all 24 hours; small screens use
                // FeuilleSmallRSAdapter starting on its "first" half, with the arrow and header
                // views swapping between halves.
                if(Math.round(screenInches)>=7) {
                    FeuilleRSAdapter feuileAdapterRSAdapter = new FeuilleRSAdapter(FeuilleSoinPopActivity.this, listOfFetches, heures);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    rvFeuille.setLayoutManager(mLayoutManager);
                    rvFeuille.setAdapter(feuileAdapterRSAdapter);
                }else{
                    viewAfter.setVisibility(View.VISIBLE);
                    headAfter.setVisibility(View.VISIBLE);
                    viewBefore.setVisibility(View.INVISIBLE);
                    headBefore.setVisibility(View.INVISIBLE);
                    FeuilleSmallRSAdapter feuileAdapterRSAdapter = new FeuilleSmallRSAdapter(FeuilleSoinPopActivity.this, listOfFetches, heures,"first");
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    rvFeuille.setLayoutManager(mLayoutManager);
                    rvFeuille.setAdapter(feuileAdapterRSAdapter);
                    // Going to the second half rebuilds the adapter with "second", swaps which
                    // arrow and header are visible, and recharts pulse over the remaining twelve
                    // hours.
                    viewAfter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FeuilleSmallRSAdapter feuileAdapterRSAdapter = new FeuilleSmallRSAdapter(FeuilleSoinPopActivity.this, listOfFetches, heures,"second");
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                            rvFeuille.setLayoutManager(mLayoutManager);
                            rvFeuille.setAdapter(feuileAdapterRSAdapter);
                            view.setVisibility(View.INVISIBLE);
                            headAfter.setVisibility(View.INVISIBLE);
                            viewBefore.setVisibility(View.VISIBLE);
                            headBefore.setVisibility(View.VISIBLE);
                            hoursForChart = new ArrayList<>();
                            if(Math.round(screenInches)<7) {
                                // Worked example: start hour 8 gives 20 through 23, then 0 through
                                // 7, twelve labels that complete the day begun by 8 through 19.
                                for (int i = heureDebut+12; i < 24; i++) {
                                    hoursForChart.add(String.valueOf(i));
                                }
                                for (int i = 0; i < heureDebut; i++) {
                                    hoursForChart.add(String.valueOf(i));
                                }
                                Log.d("heureFeuile", hoursForChart.toString());
                                getChart(lineChart, listPouls, "SUR002", hoursForChart);
                            }
                        }
                    });
                    headAfter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FeuilleSmallRSAdapter feuileAdapterRSAdapter = new FeuilleSmallRSAdapter(FeuilleSoinPopActivity.this, listOfFetches, heures,"second");
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                            rvFeuille.setLayoutManager(mLayoutManager);
                            rvFeuille.setAdapter(feuileAdapterRSAdapter);
                            view.setVisibility(View.INVISIBLE);
                            viewAfter.setVisibility(View.INVISIBLE);
                            viewBefore.setVisibility(View.VISIBLE);
                            headBefore.setVisibility(View.VISIBLE);
                            hoursForChart = new ArrayList<>();
                            if(Math.round(screenInches)<7) {
                                for (int i = heureDebut+12; i < 24; i++) {
                                    hoursForChart.add(String.valueOf(i));
                                }
                                for (int i = 0; i < heureDebut; i++) {
                                    hoursForChart.add(String.valueOf(i));
                                }
                                Log.d("heureFeuile", hoursForChart.toString());
                                getChart(lineChart, listPouls, "SUR002", hoursForChart);
                            }
                        }
                    });
                    // Going back to the first half rebuilds the adapter with "first", swaps the
                    // arrows and headers back, and recharts pulse over the twelve hours from the
                    // start hour.
                    viewBefore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FeuilleSmallRSAdapter feuileAdapterRSAdapter = new FeuilleSmallRSAdapter(FeuilleSoinPopActivity.this, listOfFetches, heures,"first");
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                            rvFeuille.setLayoutManager(mLayoutManager);
                            rvFeuille.setAdapter(feuileAdapterRSAdapter);
                            view.setVisibility(View.INVISIBLE);
                            headBefore.setVisibility(View.INVISIBLE);
                            viewAfter.setVisibility(View.VISIBLE);
                            headAfter.setVisibility(View.VISIBLE);
                            hoursForChart = new ArrayList<>();
                            if(Math.round(screenInches)<7) {
                                for (int i = heureDebut; i < heureDebut + 12; i++) {
                                    hoursForChart.add(String.valueOf(i));
                                }
                                Log.d("heureFeuile", hoursForChart.toString());
                                getChart(lineChart, listPouls, "SUR002", hoursForChart);
                            }
                        }
                    });

                    headBefore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FeuilleSmallRSAdapter feuileAdapterRSAdapter = new FeuilleSmallRSAdapter(FeuilleSoinPopActivity.this, listOfFetches, heures,"first");
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                            rvFeuille.setLayoutManager(mLayoutManager);
                            rvFeuille.setAdapter(feuileAdapterRSAdapter);
                            view.setVisibility(View.INVISIBLE);
                            viewBefore.setVisibility(View.INVISIBLE);
                            viewAfter.setVisibility(View.VISIBLE);
                            headAfter.setVisibility(View.VISIBLE);
                            hoursForChart = new ArrayList<>();
                            if(Math.round(screenInches)<7) {
                                for (int i = heureDebut; i < heureDebut + 12; i++) {
                                    hoursForChart.add(String.valueOf(i));
                                }
                                Log.d("heureFeuile", hoursForChart.toString());
                                getChart(lineChart, listPouls, "SUR002", hoursForChart);
                            }
                        }
                    });
                }
                Log.d("feuilleRSArrayList",mapOfFetches.toString());
                pdLoading.dismiss();
            }
            else{
                // With no rows or no start hour, an alert is shown, the list is replaced by the
                // no-data text, and the pulse chart is redrawn from an emptied list so its old
                // points disappear.
                Alerte.getAlerte(FeuilleSoinPopActivity.this,false,"No data found ! ");
                OtherFunction.hideView(rvFeuille);
                OtherFunction.showView(findViewById(R.id.textAlerte));
                // The vital lists stay null until a load has reached the drawing branch, so before
                // that there is nothing to clear or redraw.
                if(listPouls!=null) {
                    listPouls.clear();
                    getChart(lineChart, listPouls, "SUR002",hoursForChart);
                }
                pdLoading.dismiss();
                }
            }
        }
}
