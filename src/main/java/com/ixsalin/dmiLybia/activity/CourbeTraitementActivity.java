/*
 * Plots a patient's treatment schedule as a line chart, with one horizontal line per posology and
 * dates along the x axis. onCreate reads the dossier and clinic codes from the intent. It then
 * either refreshes the local treatment table from the web service (green status) or falls back to
 * the rows stored locally (red status), and stamps or reads the history entry named by
 * NAMEHISTORIQUE. The xData date labels are built first because getIndex maps each row date to a
 * position in that list; only then is one LineDataSet per posology built through setDataSet.
 * Gesture callbacks clear highlights and hide the scroll-hint arrow.
 */
package com.ixsalin.dmiLybia.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.HistoriqueDAO;
import com.ixsalin.dmiLybia.dao.TraitementSureveillanceDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.Historique;
import com.ixsalin.dmiLybia.model.TraitementSureveillance;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.utils.StringFormatter;
import com.ixsalin.dmiLybia.webservice.ReaWSService;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.ArrayList;

public class CourbeTraitementActivity extends Activity implements
		OnChartGestureListener {
	/**
	 * Dossier number and clinic code from the launching intent; together they key every DAO and
	 * web-service query here.
	 */
	String numDoss, codCli;
	TraitementSureveillanceDAO traitementSureveillanceDAO;
	HistoriqueDAO historiqueDAO;
	ArrayList<TraitementSureveillance> traitementSureveillanceList = new ArrayList<TraitementSureveillance>();
	private LineChart mCharts;
	/**
	 * Name of the history record whose date is shown in the status text; the online path replaces
	 * it, the offline path only reads it.
	 */
	String NAMEHISTORIQUE = "historiqueCourbeTraitement";
	/**
	 * X-axis labels; a label's position in this list is the x index used by every chart Entry, so
	 * the list must be filled before any Entry is created.
	 */
	ArrayList<String> xData = new ArrayList<String>();
	String maxDate, minDate, dateFeuille;
	ImageView btnStatu, imgArrowDown;
	TextView txtStatut;
	Clinique clinique = new Clinique();
	User user = new User();
	CliniqueDAO cliniqueDAO;
	UserDAO userDAO;
	/**
	 * Chart data: created from the first posology's data set and extended with each later one.
	 */
	LineData data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_courbe_traitement);

		mCharts = (LineChart) findViewById(R.id.chart1);
		btnStatu = (ImageView) findViewById(R.id.btnstatu);
		txtStatut = (TextView) findViewById(R.id.txtStatu);
		imgArrowDown = (ImageView) findViewById(R.id.imgArrowDown);
		// get(...).toString() throws if either extra is missing.
		numDoss = getIntent().getExtras().get("numDoss").toString();
		codCli = getIntent().getExtras().get("codCli").toString();

		cliniqueDAO = new CliniqueDAO(getBaseContext());
		clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);
		userDAO = new UserDAO(getBaseContext());
		user = userDAO.getUserByCodeCli(clinique.codCli);

		traitementSureveillanceDAO = new TraitementSureveillanceDAO(
				getBaseContext());
		historiqueDAO = new HistoriqueDAO(getBaseContext());
		// Any failure below, network or DAO, lands in the outer catch, which shows a toast and
		// logs it.
		try {
			if (OtherFunction.isConnectedToServer(clinique
					.getUrlServer(user))) {
				ReaWSService.Connection(clinique
						.getUrlServer(user));
				// Online: the fetched list replaces this dossier's stored rows, deleting before
				// adding, because the per-posology queries further down read the local table, not
				// this list.
				traitementSureveillanceList = ReaWSService
						.getListeTraitementSureveillanceRegimePancarte(numDoss,
								codCli);
				traitementSureveillanceDAO
						.deleteTraitementSureveillanceByNumDossAndCodCli(
								numDoss, codCli);
				traitementSureveillanceDAO
						.addListTraitementSureveillance(traitementSureveillanceList);

				// The old history entry is removed before the new one with the current date is
				// added, so the lookup just below reads this refresh's timestamp.
				historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli(
						NAMEHISTORIQUE, numDoss, codCli);
				Historique historique = new Historique();
				historique.setNom(NAMEHISTORIQUE);
				historique.setCodCli(codCli);
				historique.setNumDoss(numDoss);
				historique.setDate(DateFunction
						.getDateNow());
				historiqueDAO.addHistorique(historique);

				btnStatu.setImageResource(R.drawable.green);
				txtStatut
						.setText(historiqueDAO
								.getHistoriqueByNomAndNumDossAndCodeCli(
										NAMEHISTORIQUE, numDoss, codCli)
								.getDateEnLigneSpanned(getBaseContext()));
			} else {
				// Offline: reuse the rows stored by the last successful refresh and show when that
				// refresh happened.
				traitementSureveillanceList = traitementSureveillanceDAO
						.getAllTraitementSureveillanceByNumDossAndCodCli(
								numDoss, codCli);
				btnStatu.setImageResource(R.drawable.red);
				txtStatut
						.setText(historiqueDAO
								.getHistoriqueByNomAndNumDossAndCodeCli(
										NAMEHISTORIQUE, numDoss, codCli)
								.getDateHorsLigneSpanned(getBaseContext()));
			}

			// An empty list, whether online or offline, ends the activity with a toast.
			if (traitementSureveillanceList.size() > 0) {
				ArrayList<String> allDistinctPosologieByNumDossAndCodCli = traitementSureveillanceDAO
						.getAllDistinctPosologieByNumDossAndCodCli(numDoss,
								codCli);
				minDate = traitementSureveillanceDAO
						.getMinDateByNumDossAndCodCli(numDoss, codCli);
				maxDate = traitementSureveillanceDAO
						.getMaxDateByNumDossAndCodCli(numDoss, codCli);

				// Labels: one from setDownDateFormat(minDate), then nbrJour + 3 labels starting at
				// minDate, with dateStart passed through setUpDateFormat after each. With nbrJour
				// = 4 that gives 1 + 7 = 8 labels.
				int nbrJour = DateFunction.getNbrJour(minDate, maxDate);
				String dateStart = minDate;
				xData.add(dateFormat(DateFunction.setDownDateFormat(dateStart)).toString());
				for (int i = 0; i < nbrJour + 3; i++) {
					xData.add(dateFormat(dateStart).toString());
					dateStart = DateFunction
							.setUpDateFormat(dateStart);
				}

				// Posology i is drawn at height i + 1, so the first sits at 1 and the tenth at 10;
				// each of its rows becomes a point at the x index of its date.
				if (allDistinctPosologieByNumDossAndCodCli.size() > 0) {
					for (int i = 0; i < allDistinctPosologieByNumDossAndCodCli
							.size(); i++) {
						String posologie = allDistinctPosologieByNumDossAndCodCli
								.get(i);
						String maxDateByDesignationAndNumDossAndCodCli = traitementSureveillanceDAO
								.getMaxDateByPosologieAndNumDossAndCodCli(
										posologie, numDoss, codCli);

						ArrayList<Entry> yVals = new ArrayList<Entry>();
						ArrayList<Entry> yValsCode = new ArrayList<Entry>();

						ArrayList<TraitementSureveillance> traitementSureveillanceListByPosologie = traitementSureveillanceDAO
								.getAllTraitementSureveillanceByDesignationAndNumDossAndCodCli(
										allDistinctPosologieByNumDossAndCodCli
												.get(i), numDoss, codCli);

						for (int j = 0; j < traitementSureveillanceListByPosologie
								.size(); j++) {
							// i + 1 + "" evaluates left to right, so i = 2 gives "3" and a y value
							// of 3.0; the second argument is the x index, which is 0 when the date
							// has no label.
							yVals.add(new Entry(Float
									.parseFloat(i + 1 + ""),
									getIndex(traitementSureveillanceListByPosologie
											.get(j).getDate())));
						}

						// A failure while building one data set is logged, and the loop goes on
						// with the next posology.
						try {
							LineDataSet set1 = setDataSet(
									allDistinctPosologieByNumDossAndCodCli
											.get(i),
									getIndex(maxDateByDesignationAndNumDossAndCodCli),
									yVals);

							if (i == 0) {
								data = new LineData(xData, set1);
							} else {
								data.addDataSet(set1);
							}
						} catch (Exception ex) {
							MessageLog
									.CatchMessage(
											new Exception().getStackTrace(),
											ex);
						}
					}
				}

				LineChart chart = new LineChart(getBaseContext());
				chart.setDescription(null);
				// Setting No Data Available to the chart
				chart.setNoDataText("No data available for the Chart");

				chart.invalidate();

				XAxis xAxis = mCharts.getXAxis();
				xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
				xAxis.setAxisLineColor(Color.BLACK);
				xAxis.setSpaceBetweenLabels(5);

				chart.setBackgroundColor(0xFF000000);
				chart.getLegend().setEnabled(true);

				// The legend is off because every data set has an empty label; the posology name
				// is passed to each set's value formatter instead.
				mCharts.getLegend().setEnabled(false);

				mCharts.setData(data);

				mCharts.animateY(500);

				mCharts.setDescription("Treatment");

				// YMax is the highest posology row, so the minimum vertical zoom grows with the
				// number of posologies: 25 rows give 3x, 15 give 2x, and up to 10 give 1x, where
				// everything fits and the down-arrow hint is hidden.
				if (data.getYMax() > 20)
					mCharts.setScaleMinima(1f, 3f);
				else if (data.getYMax() > 10)
					mCharts.setScaleMinima(1f, 2f);
				else {
					mCharts.setScaleMinima(1f, 1f);
					imgArrowDown.setVisibility(View.INVISIBLE);
				}

				// Scrolls the zoomed view to the top row, which is the last posology.
				mCharts.moveViewToY(data.getYMax(), YAxis.AxisDependency.LEFT);

				// enable touch
				mCharts.setTouchEnabled(true);
				mCharts.setDragEnabled(true);
				mCharts.setScaleEnabled(true);
				// The callbacks below hide the arrow on drag and clear highlights after gestures.
				mCharts.setOnChartGestureListener(this);

			} else {
				Toast.makeText(this, "No data available for the Chart!",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (Exception ex) {
			Toast.makeText(this, "No data available for the Chart !",
					Toast.LENGTH_SHORT).show();
			MessageLog.CatchMessage(new Exception().getStackTrace(),
					ex);
		}
	}

	/**
	 * Builds the styled data set for one posology; the label stays empty, and the StringFormatter
	 * receives the designation and the x index of that posology's latest date.
	 */
	public LineDataSet setDataSet(String designation, int iMaxDateDesignation,
			ArrayList<Entry> yVals) {
		LineDataSet set1 = new LineDataSet(yVals, "");
		set1.setValueFormatter(new StringFormatter(designation,
				iMaxDateDesignation));
		set1.setColor(Color.rgb(133, 193, 233));
		set1.setFillColor(Color.rgb(133, 193, 233));
		set1.setFillAlpha(10);
		set1.setDrawFilled(false);
		set1.setCircleColor(Color.BLUE);
		set1.setCircleColorHole(Color.BLUE);
		set1.setCircleSize(3f);
		set1.setDrawValues(true);
		set1.setValueTextSize(9f);
		set1.setLineWidth(4f);
		return set1;
	}

	public String dateFormat(String dateTime) {
		// Takes the part before the first space, splits it on '-' and joins the third and second
		// fields; input with fewer than three fields throws ArrayIndexOutOfBoundsException.
		String date = dateTime.split(" ")[0];
		date = date.split("-")[2] + "/" + date.split("-")[1]; // day + / + month
		return date;
	}

	// Returns the last position in xData matching the formatted date, 0 if none
	public int getIndex(String dateFromDB) {
		// Scans every label, so a date matching two labels resolves to the later one; a malformed
		// date is logged and gives 0.
		int iVal = 0;
		try {
			for (int iDate = 0; iDate < xData.size(); iDate++) {
				if (xData.get(iDate).equals(dateFormat(dateFromDB))) {
					iVal = iDate;
				}
			}
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}

		return iVal;
	}

	/**
	 * Clears the highlighted point after every gesture except a single tap, so a tap keeps its
	 * highlight.
	 */
	@Override
	public void onChartGestureEnd(MotionEvent me,
			ChartTouchListener.ChartGesture lastPerformedGesture) {
		if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
			mCharts.highlightValues(null);
		}

	}

	@Override
	public void onChartLongPressed(MotionEvent me) {

	}

	@Override
	public void onChartDoubleTapped(MotionEvent me) {

	}

	@Override
	public void onChartSingleTapped(MotionEvent me) {

	}

	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
			float velocityY) {

	}

	@Override
	public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

	}

	/**
	 * Any drag hides the scroll hint.
	 */
	@Override
	public void onChartTranslate(MotionEvent me, float dX, float dY) {
		imgArrowDown.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onChartGestureStart(MotionEvent me,
			ChartTouchListener.ChartGesture lastPerformedGesture) {

	}

}
