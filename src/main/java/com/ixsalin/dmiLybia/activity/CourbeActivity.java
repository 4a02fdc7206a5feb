/*
 * Draws a patient's monitoring curves as a line chart over an hourly time axis, one observation
 * code at a time. On creation it fetches the observations from the server when it is reachable,
 * replacing the locally stored copy and the history entry, or otherwise reads the local copy, and
 * shows a green or red status icon to match. It then builds the shared list of hour labels and
 * draws the pulse curve. Each colored label is bound to redraw the chart for its code through
 * getChart or getChartTA, and both place each record on the axis with getIndexHeure.
 */
package com.ixsalin.dmiLybia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.CourbeDAO;
import com.ixsalin.dmiLybia.dao.HistoriqueDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.Courbe;
import com.ixsalin.dmiLybia.model.Historique;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.EntryComparator;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.MyCustomXAxisValueFormatter;
import com.ixsalin.dmiLybia.utils.MyValueFormatter;
import com.ixsalin.dmiLybia.utils.MyValueFormatterTemp;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.ReaWSService;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class CourbeActivity extends Activity {

	static String label;
	TextView txtPouls, txtTA, txtTemperature, txtSaturation, txtFrequence;
	ImageView btnStatu;
	String numDoss, codCli;
	TextView txtStatut;
	CourbeDAO courbeDAO;
	UserDAO userDAO;
	HistoriqueDAO historiqueDAO;
	CliniqueDAO cliniqueDAO;
	LineChart lineChart;
	LineData data;
	/**
	 * margeX is the number of first-day hours padded before the start hour. maxX is the largest x
	 * index placed by getChart; it is never reset, so it only grows across redraws. maxValue
	 * starts at 300 and is replaced by the threshold of whichever code is drawn.
	 */
	int margeX, maxX, maxValue = 300, lengthchartList = 0, nbrjour = 0,
			Xspace = 0, count = 0, heure = 0, statu = 0;
	Timer timer;
	TimerTask timerTask;
	/**
	 * heureDebut keeps "8" only until the server or the first record supplies a value; the hour
	 * counter heure is parsed from it only in the online branch.
	 */
	String code, description, descriptionMax, descriptionMin, dateFeuille,maj = "",date="", heureDebut = "8";
	float dx = 0, dy = 0;
	ArrayList<Courbe> chartList = new ArrayList<Courbe>();
	/**
	 * Hour labels of the form "dayMonth-hour", one for every hour of the charted span. They are
	 * the x values of every LineData built here, and getIndexHeure searches them to place each
	 * record.
	 */
	ArrayList<String> heures = new ArrayList<>();
	final Handler handler = new Handler();
	Clinique clinique = new Clinique();
	User user = new User();
	public static ProgressDialog progress;
	/**
	 * Name under which the last download time is stored, per dossier and clinic, in the history
	 * table.
	 */
	String NAMEHISTORIQUE = "historiqueCourbe";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		long start = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_courbe);
		OtherFunction.freeMemory();
		// Both extras must be present; a missing key makes get() return null and toString() throw.
		numDoss = getIntent().getExtras().get("numDoss").toString();
		codCli = getIntent().getExtras().get("codCli").toString();
		txtPouls = (TextView) findViewById(R.id.txtPouls);
		txtTA = (TextView) findViewById(R.id.txtTA);
		txtTemperature = (TextView) findViewById(R.id.txtTemperature);
		txtSaturation = (TextView) findViewById(R.id.txtSaturation);
		txtFrequence = (TextView) findViewById(R.id.txtFrequence);
		btnStatu = (ImageView) findViewById(R.id.btnstatu);
		txtStatut = (TextView) findViewById(R.id.txtStatu);

		txtPouls.setTextColor(Color.RED);
		txtTA.setTextColor(Color.BLUE);
		txtTemperature.setTextColor(Color.BLACK);
		txtSaturation.setTextColor(Color.GREEN);
		txtFrequence.setTextColor(Color.MAGENTA);

		lineChart = (LineChart) findViewById(R.id.chart);
		courbeDAO = new CourbeDAO(getBaseContext());
		historiqueDAO = new HistoriqueDAO(getBaseContext());
		cliniqueDAO = new CliniqueDAO(getBaseContext());
		clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);

		userDAO = new UserDAO(getBaseContext());
		user = userDAO.getUserByCodeCli(clinique.codCli);

		// When online, the server data replaces the local copy, so the offline branch later shows
		// this download.
		if (OtherFunction.isConnectedToServer(clinique
				.getUrlServer(this.user))) {
			MessageLog.MessageInfo(new Exception().getStackTrace(),
					String.valueOf("net ON"));
			statu = 1;
			// The server start hour becomes heure, the first hour placed on the axis. The offline
			// branch never sets heure, so it stays 0 there.
			heureDebut=DossierSoinWSService.findByCode();
			MessageLog.MessageDebug(new Exception().getStackTrace(),
					String.valueOf("heure debut: "+heureDebut));
			heure=Integer.parseInt(heureDebut);

			chartList = ReaWSService.getChartSurveillanceAndroid(
					numDoss, codCli, heureDebut);
			
			// suppression des enregistrement precedents dans la base local
			courbeDAO.deleteCourbeByNumDossAndCodCli(numDoss, codCli);
			
			// insertion des obs recupere dans la base local
			courbeDAO.addListCourbe(chartList);
			
			// suppression des enregistrement precedents dans la base local
			historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli(
					NAMEHISTORIQUE, numDoss, codCli);
			
			// creer et insere l'historique
			Historique h = new Historique();
			h.setNom(NAMEHISTORIQUE);
			h.setCodCli(codCli);
			h.setNumDoss(numDoss);
			h.setDate(DateFunction.getDateNow());
			historiqueDAO.addHistorique(h);
			
			btnStatu.setImageResource(R.drawable.green);

			// The history row inserted just above supplies the online date shown.
			txtStatut.setText(historiqueDAO
					.getHistoriqueByNomAndNumDossAndCodeCli(NAMEHISTORIQUE,numDoss,codCli).getDateEnLigneSpanned(getBaseContext()));

		} else {
			MessageLog.MessageInfo(new Exception().getStackTrace(),
					String.valueOf("net OFF"));
			statu = 0;
			chartList.clear();

			// Offline, the curves come from the last stored download; if there is none, the list
			// is empty and the activity closes below.
			chartList = courbeDAO.getAllCourbeByNumDossAndCodCli(numDoss,
					codCli);

			btnStatu.setImageResource(R.drawable.red);

			txtStatut.setText(historiqueDAO
					.getHistoriqueByNomAndNumDossAndCodeCli(NAMEHISTORIQUE,numDoss,codCli).getDateHorsLigneSpanned(getBaseContext()));
		}

		if (chartList.size() > 0) {

			lengthchartList = chartList.size();
			heureDebut = chartList.get(0).getHeureDebut();

			// Day span of the records. The last record's date is used as the axis start and the
			// description reads "from last to first", so the list is treated as ordered newest
			// first.
			nbrjour = DateFunction.getDiffDate(
					chartList.get(lengthchartList - 1).getDateHeurePrise(),
					chartList.get(0).getDateHeurePrise());

			Xspace = 0;

			String dateActuelle = chartList.get(lengthchartList - 1)
					.getDateHeurePrise();
			// combler les heures de la 1er jour
			for (int j = 0; j < heure; j++) {
				heures.add(String.valueOf(DateFunction
						.getJourMois(dateActuelle)
						+ "-" + j));
			}

			// enregistre les jours
			margeX = heures.size();
			// Adds 24 labels per day of span, moving to the next date when the counter reaches 24.
			// Example with heure 8 and nbrjour 1: the first loop adds D-0 to D-7, and this loop
			// adds D-8 to D-23 and then D+1-0 to D+1-7, giving 32 labels in all.
			for (int j = 0; j < (nbrjour * 24); j++) {
				if (heure == 24) {
					heure = 0;
					dateActuelle = DateFunction.setUpDate(dateActuelle);
					heures.add(String.valueOf(DateFunction
							.getJourMois(dateActuelle)
							+ "-0"));
				} else {
					heures.add(String.valueOf(DateFunction
							.getJourMois(dateActuelle)
							+ "-" + heure));
				}
				heure++;
			}

			// GETCHART
			code = "SUR002";
			getChart(lineChart, chartList, code); // code 2 for pouls

			// Scrolls so the view starts 2*margeX labels before the rightmost pulse point; with
			// maxX 30 and margeX 8 it starts at label 14.
			lineChart.moveViewToX(maxX - (margeX * 2));
			
			lineChart.notifyDataSetChanged();
			lineChart.invalidate();
			// EVENT
			txtPouls.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					getChart(lineChart, chartList, "SUR002");
				}
			});

			// The two-series chart goes through getChartTA, whose parse errors escape its own try
			// blocks and are logged here.
			txtTA.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						getChartTA(lineChart, chartList, "SUR001");
					} catch (Exception e) {
						MessageLog.CatchMessage(new Exception().getStackTrace(),
								e);
					}
				}
			});

			txtTemperature.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					getChart(lineChart, chartList, "SUR003");
				}
			});

			txtSaturation.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					getChart(lineChart, chartList, "SUR006");
				}
			});
			txtFrequence.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					getChart(lineChart, chartList, "SUR008");
				}
			});

		} else {
			// With no records at all there is no axis to build, so the activity closes.
			Toast.makeText(this, "Pas de données disponibles pour la courbe !",
					Toast.LENGTH_SHORT).show();
			finish();

		}

		long end = System.currentTimeMillis();
		System.out.println("Time on create: " + (end - start));

	}

	/**
	 * Draws the single-series curve for code s. It keeps the records whose code matches s ignoring
	 * case and places each one at its hour label via getIndexHeure, with its quantity as y. Both y
	 * axes are capped at the threshold of the last matching record. It relies on heures and
	 * lengthchartList being set by onCreate, and SUR001 yields an empty series here.
	 */
	public void getChart(LineChart lineChart2, ArrayList<Courbe> chartList,
			String s) {

		ArrayList<Entry> entries = new ArrayList<>();

		if ((chartList.size() > 0) && (!s.equals("SUR001"))) {

			int index = 0;
			for (int i = 0; i < chartList.size(); i++) {
				if (chartList.get(i).getCodePosologie().toUpperCase()
						.equals(s)) {
					// index remembers the last match; if nothing matches, record 0 supplies the
					// threshold and the description.
					index = i;
					try {
						int indexHeure = getIndexHeure(chartList.get(i)
								.getHeurePrise(), chartList.get(i)
								.getDateHeurePrise());
						entries.add(new Entry(Float.parseFloat(chartList.get(i)
								.getQuantite()), indexHeure));
						if (indexHeure > maxX) {
							maxX = indexHeure;
						}
					} catch (Exception e) {
						MessageLog.CatchMessage(new Exception().getStackTrace(),
								e);
					}

				}
			}

			maxValue = (int) Float.parseFloat(chartList.get(index)
					.getSeuilMax());
			description = chartList.get(index).getDesignation() + " ("
					+ chartList.get(index).getUnite() + ") from "
					+ DateFunction.getDate(chartList.get(lengthchartList - 1)
							.getDateHeurePrise())+" to "
					+ DateFunction.getDate(chartList.get(0).getDateHeurePrise().toString());
		}

		count = entries.size();

		// These colors match the label colors set in onCreate, so each curve matches its button.
		int currentColor = Color.RED;
		if (s.toUpperCase().equals("SUR001")) {
			currentColor = Color.BLUE;
		} else if (s.toUpperCase().equals("SUR002")) {
			currentColor = Color.RED;
		} else if (s.toUpperCase().equals("SUR003")) {
			currentColor = Color.BLACK;
		} else if (s.toUpperCase().equals("SUR006")) {
			currentColor = Color.GREEN;

		} else if (s.toUpperCase().equals("SUR008")) {
			currentColor = Color.MAGENTA;
		}

		Collections.sort(entries, new EntryComparator());
		LineDataSet dataset = new LineDataSet(entries, description);

		dataset.setColor(currentColor); // ligne
		dataset.setFillColor(currentColor);
		dataset.setFillAlpha(10);
		dataset.setDrawFilled(false);
		dataset.setCircleColor(currentColor); // point
		dataset.setCircleColorHole(currentColor);
		dataset.setCircleSize(3f);
		dataset.setValueTextSize(16f);
		// SUR003 values use their own formatter; every other code uses MyValueFormatter.
		if (s.equals("SUR003")) {
			dataset.setValueFormatter(new MyValueFormatterTemp());
		} else {
			dataset.setValueFormatter(new MyValueFormatter());
		}

		LineChart chart1 = new LineChart(getBaseContext());
		chart1.setDescription(null);
		chart1.setNoDataText("");
		chart1.invalidate();

		XAxis xAxis = lineChart2.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setAxisLineColor(Color.BLACK);
		xAxis.setSpaceBetweenLabels(Xspace);
		xAxis.setValueFormatter(new MyCustomXAxisValueFormatter());
		// The x axis always spans every hour label, whatever range the series covers.
		xAxis.setAxisMaxValue(heures.size() - 1);

		YAxis yleftAxis = lineChart2.getAxisLeft();
		yleftAxis.setAxisMaxValue(maxValue);
		yleftAxis.setDrawGridLines(true);
		yleftAxis.setTextColor(currentColor);

		YAxis yrightAxis = lineChart2.getAxisRight();
		yrightAxis.setAxisMaxValue(maxValue);
		yrightAxis.setDrawAxisLine(true);
		yrightAxis.setTextColor(currentColor);
		yrightAxis.setDrawGridLines(false);

		chart1.setBackgroundColor(Color.WHITE);
		chart1.getLegend().setEnabled(true);

		MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf("heures.size() " + heures.size()));
		MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf("dataset.getEntryCount()" + dataset.getEntryCount()));

		// The data is replaced only when there are at least as many labels as points; otherwise
		// the chart keeps showing its previous curve.
		if (heures.size() >= dataset.getEntryCount()) {
			
			data = new LineData(heures, dataset);

			lineChart2.setData(data);
			lineChart2.animateY(200);
			lineChart2.setDescription("");
			// The minimum zoom shows about 30 labels per screen: 32 labels give a scale of about
			// 1.07, and 240 labels give 8.
			lineChart2.setScaleMinima((data.getXValCount() / 30f), 1f);
		}
	}

	/**
	 * Draws code SUR001 as two blue series, made from the first and second numbers of each "a/b"
	 * quantity, against the same hour labels. Records whose quantity has no "/" are skipped.
	 */
	public void getChartTA(LineChart lineChart2, ArrayList<Courbe> chartList,
			String s) {

		ArrayList<Entry> entries = new ArrayList<>();
		ArrayList<Entry> entriesMin = new ArrayList<>();

		if ((chartList.size() > 0) && (s.equals("SUR001"))) {

			int index = 0;
			for (int i = 0; i < chartList.size(); i++) {
				if ((chartList.get(i).getCodePosologie().toUpperCase()
						.equals(s))) {
					if (chartList.get(i).getQuantite().contains("/")) {
						String tension = chartList
								.get(i).getQuantite().toString();
						MessageLog.MessageDebug(new Exception().getStackTrace(), String
								.valueOf("chartList.get(i).getCodePosologie(): "
										+ chartList.get(i).getQuantite()));
						// Parsing happens outside the try block, so a non-integer part ends the
						// method and the click handler logs it.
						String[] valuesMM = tension.split("/");
						int MM = Math.round(Integer.parseInt(valuesMM[0]));
						int Min = Math.round(Integer.parseInt(valuesMM[1]));
						// valeurs saisies en cmHg : conversion en mmHg
						if (MM < 45) {
							// Example: 12/8 becomes 120/80, while 120/80 is left as is.
							MM = MM * 10;
							Min = Min * 10;
						}
						index = i;
						try {
							entries.add(new Entry(
									MM,
									getIndexHeure(chartList.get(i)
											.getHeurePrise(), chartList.get(i)
											.getDateHeurePrise())));
							entriesMin.add(new Entry(
									Min,
									getIndexHeure(chartList.get(i)
											.getHeurePrise(), chartList.get(i)
											.getDateHeurePrise())));

						} catch (Exception e) {
							MessageLog.CatchMessage(new Exception().getStackTrace(),
									e);
						}
					}
				}
			}

			// The threshold and labels come from the last record that held a "/" pair, or from
			// record 0 if there was none.
			maxValue = (int) Float.parseFloat(chartList.get(index)
					.getSeuilMax());
			descriptionMin = chartList.get(index).getDesignation() + " Min ("
					+ chartList.get(index).getUnite() + ")       from "
					+ DateFunction.getDate(chartList.get(lengthchartList - 1)
							.getDateHeurePrise())+" to "
					+ DateFunction.getDate(chartList.get(0)
							.getDateHeurePrise().toString());
			descriptionMax = chartList.get(index).getDesignation() + " Max  ("
					+ chartList.get(index).getUnite() + ")";
		}

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		int currentColor = Color.BLUE;

		Collections.sort(entries, new EntryComparator());
		LineDataSet dataset = new LineDataSet(entries, descriptionMax);
		dataset.setColor(currentColor); // ligne
		dataset.setFillColor(currentColor);
		dataset.setFillAlpha(10);
		dataset.setDrawFilled(false);
		dataset.setDrawCircles(true);
		dataset.setCircleColor(currentColor); // point
		dataset.setCircleColorHole(currentColor);
		dataset.setCircleSize(3f);
		dataset.setValueFormatter(new MyValueFormatter());

		Collections.sort(entriesMin, new EntryComparator());
		LineDataSet datasetMin = new LineDataSet(entriesMin, descriptionMin);
		datasetMin.setColor(currentColor); // ligne
		datasetMin.setFillColor(currentColor);
		datasetMin.setFillAlpha(10);
		datasetMin.setDrawFilled(false);
		datasetMin.setDrawCircles(true);
		datasetMin.setCircleColor(currentColor); // point
		datasetMin.setCircleColorHole(currentColor);
		datasetMin.setCircleSize(3f);
		datasetMin.setValueFormatter(new MyValueFormatter());

		dataSets.add(dataset);
		dataSets.add(datasetMin);

		LineChart chart1 = new LineChart(getBaseContext());
		XAxis xAxis = lineChart2.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(true);
		xAxis.setAxisLineColor(Color.BLACK);
		xAxis.setSpaceBetweenLabels(Xspace);

		YAxis yleftAxis = lineChart2.getAxisLeft();
		yleftAxis.setAxisMaxValue(maxValue);
		yleftAxis.setDrawGridLines(true);
		yleftAxis.setTextColor(currentColor);

		YAxis yrightAxis = lineChart2.getAxisRight();
		yrightAxis.setDrawAxisLine(true);
		yrightAxis.setTextColor(currentColor);
		yrightAxis.setDrawGridLines(false);
				
		chart1.setBackgroundColor(Color.WHITE);
		chart1.setDrawGridBackground(true);
		chart1.getLegend().setEnabled(false);
		
		chart1.setDescription(null);
		chart1.setNoDataText("");
		chart1.invalidate();

		// Unlike getChart, there is no label-count check and no x-axis maximum here, and the
		// minimum zoom shows about 35 labels per screen.
		data = new LineData(heures, dataset);
		data.addDataSet(datasetMin);

		lineChart2.setData(data);
		lineChart2.animateY(1000);
		lineChart2.setDescription("");
		lineChart2.setScaleMinima((data.getXValCount() / 35f), 1f);
	}

	// position dans "heures" de l'heure donnee pour le jour de dateHeure
	public int getIndexHeure(String heure, String dateHeure) {
		// Reads the chartList field and lengthchartList rather than a parameter, so it only works
		// after onCreate has filled them; it returns 0 when no label matches.
		int index = 0;

		// diffJour is the day offset of this record from the last record's date, plus one.
		int diffJour = DateFunction.getDiffDate(
				chartList.get(lengthchartList - 1).getDateHeurePrise(),
				dateHeure) + 1;

		index = 0;
		String[] heureHH;
		if (heure == "00")
			heure = "0";
		// Keeps only the hour of an hh:mm value; for example, 14:30 gives 14.
		if(heure.length()>2){
			heureHH = heure.split(":");
			 heure = heureHH[0];
		}
		// b counts day blocks during the scan. It grows on each label whose hour is 0, including
		// the first label when the axis starts at hour 0. A label matches only when its hour
		// equals heure and b equals diffJour.
		int b = 1;
		for (int i = 0; i < heures.size(); i++) {

			// The hour is read as the second piece of the label when split on "-".
			heureHH = heures.get(i).split("-");

			if (Integer.parseInt(heureHH[1]) == 0) {
				b = b + 1;
			}

			if ((Integer.parseInt(heureHH[1]) == Integer.parseInt(heure))
					&& (b == diffJour)) {

				if (i < heures.size())
					index = i;

				break;
			}

		}

		return index;
	}
}
