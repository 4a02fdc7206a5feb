/*
 * Shows a loading screen that pulls, for each client that clientDAO returns for the codCli extra,
 * that patient's medical record from three web services and caches it through the local DAOs.
 * onCreate resolves the clinic and user, builds the DAOs and starts GetAllWS. Its onPreExecute
 * reads the client list, and its doInBackground walks that list: it turns motifs, antecedents,
 * events, clinical signs, prescriptions, alerts and diets into Dossier cards and patient details
 * into Info rows, and replaces the stored rows for each dossier. Along the way it starts
 * DownloadPDF, GetCompRenduTask and DownloadFileFromURL tasks for lab PDFs, radiology report HTML
 * and care-sheet files. Progress goes through publishProgress to setPourcentage, which shares
 * countCli for the remaining-time text, while DownloadPDF completions counted against countPdf
 * force the bar to 100. Two back presses within PERIOD set stautGetAllWs, so the loop stops before
 * the next patient.
 */
package com.ixsalin.dmiLybia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.dao.BlocDAO;
import com.ixsalin.dmiLybia.dao.ClientDAO;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.ConsigneDAO;
import com.ixsalin.dmiLybia.dao.CourbeDAO;
import com.ixsalin.dmiLybia.dao.DossierDAO;
import com.ixsalin.dmiLybia.dao.FeuilleSoinDAO;
import com.ixsalin.dmiLybia.dao.HistoriqueDAO;
import com.ixsalin.dmiLybia.dao.InfoDAO;
import com.ixsalin.dmiLybia.dao.LaboDAO;
import com.ixsalin.dmiLybia.dao.PdfDAO;
import com.ixsalin.dmiLybia.dao.RadioDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.AlerteSigneClinique;
import com.ixsalin.dmiLybia.model.Antecedent;
import com.ixsalin.dmiLybia.model.Bloc;
import com.ixsalin.dmiLybia.model.Client;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.CompteRendu;
import com.ixsalin.dmiLybia.model.Consigne;
import com.ixsalin.dmiLybia.model.Courbe;
import com.ixsalin.dmiLybia.model.Dossier;
import com.ixsalin.dmiLybia.model.Evenement;
import com.ixsalin.dmiLybia.model.FeuilleSoin;
import com.ixsalin.dmiLybia.model.Historique;
import com.ixsalin.dmiLybia.model.Info;
import com.ixsalin.dmiLybia.model.InfoPatient;
import com.ixsalin.dmiLybia.model.Labo;
import com.ixsalin.dmiLybia.model.MedIntervenat;
import com.ixsalin.dmiLybia.model.MotifHospitalisation;
import com.ixsalin.dmiLybia.model.Passage;
import com.ixsalin.dmiLybia.model.Pdf;
import com.ixsalin.dmiLybia.model.Prescription;
import com.ixsalin.dmiLybia.model.Radio;
import com.ixsalin.dmiLybia.model.Regime;
import com.ixsalin.dmiLybia.model.SigneClinique;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.param.Config;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.FileFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.ReaWSService;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Activity that owns the shared counters and lists; the inner AsyncTasks read and write these
 * fields directly rather than passing results back.
 */
public class LoadingActivity extends Activity {
	/**
	 * Static, so the bar stays reachable as LoadingActivity.pb; it is assigned in onCreate before
	 * any task runs.
	 */
	public static ProgressBar pb;
	String Observ;
	ClientDAO clientDAO;
	HistoriqueDAO historiqueDAO;
	DossierDAO dossierDAO;
	LaboDAO laboDAO;
	BlocDAO blocDAO;
	RadioDAO radioDAO;
	ConsigneDAO consigneDAO;
	CourbeDAO courbeDAO;
	PdfDAO pdfDAO;
	InfoDAO infoDAO;
	UserDAO userDAO;
	CliniqueDAO cliniqueDAO;
	FeuilleSoinDAO feuilleSoinDAO;
	/**
	 * Filled on the UI thread by GetAllWS.onPreExecute and then iterated by doInBackground; its
	 * size sets both countCli and the size of each progress step.
	 */
	ArrayList<Client> clientList = new ArrayList<Client>(); 
	/**
	 * These lists are reassigned from web service results for every client in doInBackground, so
	 * after the loop they hold only the last client's data.
	 */
	ArrayList<MotifHospitalisation> motifHospitalisationList = new ArrayList<MotifHospitalisation>(); 
	ArrayList<Antecedent> antecedentList = new ArrayList<Antecedent>(); 
	ArrayList<Evenement> evenementList = new ArrayList<Evenement>(); 
	ArrayList<Prescription> prescriptionList = new ArrayList<Prescription>();
	ArrayList<SigneClinique> signeCliniqueList = new ArrayList<SigneClinique>();
	ArrayList<AlerteSigneClinique> alerteSigneCliniqueList = new ArrayList<AlerteSigneClinique>();
	ArrayList<Regime> regimeList = new ArrayList<Regime>();
	ArrayList<Labo> labosList = new ArrayList<Labo>();
	ArrayList<Radio> radioList = new ArrayList<Radio>();
	ArrayList<Consigne> consigneList = new ArrayList<Consigne>();
	ArrayList<Courbe> chartList = new ArrayList<Courbe>();
	ArrayList<Bloc> blocList = new ArrayList<Bloc>();
	ArrayList<Pdf> pdfsList = new ArrayList<Pdf>();
	ArrayList<CompteRendu> compteRenduList = new ArrayList<CompteRendu>();
	ArrayList<Info> infoList = new ArrayList<Info>();
	ArrayList<MedIntervenat> medIntervenatList = new ArrayList<MedIntervenat>();
	ArrayList<Passage> passageList = new ArrayList<Passage>();
	ArrayList<Dossier> dossierList = new ArrayList<Dossier>();
	InfoPatient infoPatient = new InfoPatient();
	ArrayList<FeuilleSoin> feuilleSoinList = new ArrayList<FeuilleSoin>();
	String heureDebut, dateFeuille;
	/**
	 * Running percentage. GetAllWS adds pourcentageProgess five times per client, so it reaches
	 * about 100 after the last client.
	 */
	float progress = 0;
	/**
	 * Event time of the last back press that showed the quit toast; it stays 0 until the first
	 * press.
	 */
	private long lastPressedTime;
	TextView pourcentage, tempRest;
	/**
	 * Clinic code from the launching intent. It keys every DAO lookup, delete and insert, and
	 * prefixes downloaded file names.
	 */
	String codCli;
	String urlCli;
	/*
	 * Delai (ms) entre deux appuis sur retour pour quitter
	 */
	private static final int PERIOD = 3000;
	/**
	 * countCli starts at twice the client count and drops by one at each half of a client's load.
	 * countPdf is the stored PDF total that DownloadPDF completions, counted in countDown, are
	 * compared against.
	 */
	int countCli, countPdf = 0, countDown = 0;
	/*
	 * Status OF GetAllWS = 1 : back ActivityLoading 0 : pas de back sur
	 * ActivityLoading
	 */
	int stautGetAllWs = 0;
	/**
	 * Created with the activity and executed once from onCreate; an AsyncTask instance cannot be
	 * executed a second time.
	 */
	GetAllWS getAllWS = new GetAllWS();
	/**
	 * Replaced in onCreate by the stored clinic for codCli; clinique.getUrlServer(user) then gives
	 * the base URL for every web service and download.
	 */
	Clinique clinique = new Clinique();
	User user = new User();
	/**
	 * Start time in ms, read by GetAllWS.onPostExecute to log the total loading time.
	 */
	long debut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loading);
		pourcentage = (TextView) findViewById(R.id.pourcentage);
		tempRest = (TextView) findViewById(R.id.tempRest);
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		// Starting at 1 rather than 0 makes the bar show a sliver before the first publishProgress
		// arrives.
		pb.setProgress(1);
		@SuppressWarnings("deprecation")
		Drawable drawable = getResources().getDrawable(R.drawable.layerpb);
		pb.setProgressDrawable(drawable);
		debut = System.currentTimeMillis();
		// Both extras must be present in the launching intent; codCli drives every lookup below.
		codCli = getIntent().getExtras().get("codCli").toString();
		urlCli = getIntent().getExtras().get("urlCli").toString();
		clientDAO = new ClientDAO(getBaseContext());
		dossierDAO = new DossierDAO(getBaseContext());
		historiqueDAO = new HistoriqueDAO(getBaseContext());
		laboDAO = new LaboDAO(getBaseContext());
		radioDAO = new RadioDAO(getBaseContext());
		blocDAO = new BlocDAO(getBaseContext());
		consigneDAO = new ConsigneDAO(getBaseContext());
		courbeDAO = new CourbeDAO(getBaseContext());
		pdfDAO = new PdfDAO(getBaseContext());
		infoDAO = new InfoDAO(getBaseContext());
		cliniqueDAO = new CliniqueDAO(getBaseContext());
		// The clinic must be loaded before the user, because the user is found through
		// clinique.codCli.
		clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);
		userDAO = new UserDAO(getBaseContext());
		user = userDAO.getUserByCodeCli(clinique.codCli);
		feuilleSoinDAO = new FeuilleSoinDAO(getBaseContext());
		// The PDF folder is created here, before GetAllWS can start a DownloadPDF that writes into
		// it.
		FileFunction.createFolder(Config.PATHIMAGE);
		pourcentage.setText("0%");
		// Starts the whole load; from here on, progress arrives on the UI thread through
		// onProgressUpdate.
		getAllWS.execute();
	}

	/*
	 * Fonction KeyDown bloquer le back pendant le Chargement
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back presses are handled here; every other key returns false so the default
		// handling still runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Two presses close enough in time quit. For example, a press at 10000 ms stores
				// 10000, and a second press at 12000 ms gives 2000 < 3000, so the activity
				// finishes.
				if (event.getDownTime() - lastPressedTime < PERIOD) {
					// GetAllWS checks this flag before each client, so the client being loaded
					// completes and the rest are skipped.
					stautGetAllWs = 1;
					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							"Appuyez à nouveau pour quitter.",
							Toast.LENGTH_SHORT).show();
					// A press that comes too late only restarts the window by recording its own
					// time.
					lastPressedTime = event.getEventTime();
				}
				// Returning true consumes both the first and the second press, so the default back
				// action never runs from here.
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("boxing")
	public void setPourcentage(float i, int countCli) {
		pourcentage.setText(Math.round(i) + " %");
		pb.setProgress(Math.round(i));
		// Once countCli reaches 0, the last remaining-time text is left in place.
		if (countCli > 0) {
			tempRest.setText("Veuillez patientez, Temps restants : "
					+ DateFunction.convertSeconde((countCli) * 7) + " s");
		}
		// Reaching exactly 100, either from the last client step or from DownloadPDF, replaces the
		// time text with the completion message.
		if (i == 100) {
			tempRest.setText("Chargement Termin\ufffd ...");
		}
	}

	/**
	 * Null streams are ignored and close failures are only logged, so the callers' finally blocks
	 * always go on to the next close and the disconnect.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}
	}

	/**
	 * Downloads one care-sheet file per execute into Config.PATHFEUILLESOIN. Failures are logged
	 * and leave whatever bytes were already written.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		@SuppressLint("SdCardPath")
		@Override
		@SuppressWarnings("boxing")
		protected String doInBackground(String... f_url) {
			int count;
			InputStream input = null;
			OutputStream output = null;
			URLConnection conexion = null;
			try {
				URL url = new URL((String) f_url[0]);
				MessageLog.MessageInfo(new Exception().getStackTrace(),
						String.valueOf("URL " + url));
				// The file name is the last path segment of the URL.
				String namefile[] = url.toString().split("/");
				String file = namefile[namefile.length - 1];
				conexion = url.openConnection();
				conexion.connect();
				int lenghtOfFile = conexion.getContentLength();
				input = new BufferedInputStream(url.openStream(),
						8192);
				// The target name is codCli followed by the segment without ".png". For example,
				// codCli "C1" and ".../sheet.png" give PATHFEUILLESOIN + "C1sheet".
				output = new FileOutputStream(Config.PATHFEUILLESOIN
						+ codCli + file.replace(".png", ""));
				byte data[] = new byte[1024];
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// The percentage comes from bytes read over the declared length. For example,
					// 512 of 2048 bytes publishes "25".
					publishProgress("" + (int) ((total * (long) 100) / lenghtOfFile));
					output.write(data, 0, count);
				}
				// Streams are closed here on success and again in finally; closeQuietly makes the
				// second close harmless.
				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			} finally {
				closeQuietly(input);
				closeQuietly(output);
				// Only HTTP connections have disconnect, hence the instanceof check before the
				// cast.
				if (conexion instanceof HttpURLConnection) {
					((HttpURLConnection) conexion).disconnect();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {

		}
	}

	/**
	 * Fetches a radiology report as HTML and stores it on the matching Radio row for codCli.
	 */
	class GetCompRenduTask extends AsyncTask<String, Void, Boolean> {
		String observation, contenuHtml;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... param) {
			HttpClient httpclient = new DefaultHttpClient();
			try {
				URL url = new URL((String) param[0]);
				// The observation id is whatever follows the last "="; with the URL built in
				// GetAllWS that is the idDoc value. For example, "...&idDoc=R42" gives "R42".
				String namefile[] = url.toString().split("=");
				observation = namefile[namefile.length - 1];
				HttpGet httppost = new HttpGet(param[0]);
				HttpResponse response = httpclient.execute(httppost);
				// Only a 200 status keeps the body. Any other status, or an I/O failure, falls
				// through to false.
				if (response.getStatusLine().getStatusCode() == 200) {
					String server_response = EntityUtils.toString(response
							.getEntity());
					contenuHtml = server_response;
					return true;
				}

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The client's connections are shut down on every path, including success.
				httpclient.getConnectionManager().shutdown();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// false means no usable response came back, and the user is told the server could not
			// be reached.
			if (result == false)
				Toast.makeText(getApplicationContext(),
						"Impossible de se connecter au serveur !",
						Toast.LENGTH_LONG).show();
			else {
				try {
					// The row is found by observation and clinic code, then updated with the HTML;
					// any exception from the lookup or update is logged.
					Radio radio = radioDAO.getRadioByObservAndCodCli(
							observation, codCli);
					radio.setWordHtml(contenuHtml);
					radioDAO.updateRadioByCodeExamenAndCodCli(radio);
				} catch (Exception e) {
					MessageLog.CatchMessage(new Exception().getStackTrace(), e);
				}

			}
		}

	}

	/**
	 * Downloads one lab PDF into Config.PATHIMAGE and counts its completion toward finishing the
	 * progress bar.
	 */
	class DownloadPDF extends AsyncTask<String, String, String> {
		@SuppressLint("SdCardPath")
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			InputStream input = null;
			OutputStream output = null;
			URLConnection conexion = null;
			String chemin = null;
			try {
				URL url = new URL((String) f_url[0]);
				String namefile[] = url.toString().split("/");
				String file = namefile[namefile.length - 1];

				conexion = url.openConnection();
				conexion.connect();
				input = new BufferedInputStream(url.openStream(),
						8192);
				// SD Card OU Telephone
				chemin = Config.PATHIMAGE + codCli + file.replace(".png", "");
				// chemin is set before the output stream opens, so the failure branch below can
				// always delete the file it names.
				output = new FileOutputStream(chemin);

				byte data[] = new byte[1024];
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				// On failure the partly written file is closed and deleted, so no truncated PDF
				// stays on disk.
				MessageLog.CatchMessage(new Exception().getStackTrace(), e);
				if (output != null) {
					closeQuietly(output);
					new File(chemin).delete();
				}
			} finally {
				closeQuietly(input);
				closeQuietly(output);
				if (conexion instanceof HttpURLConnection) {
					((HttpURLConnection) conexion).disconnect();
				}
			}
			return null;

		}

		@Override
		protected void onPostExecute(String file_url) {
			// countDown counts finished downloads, failed ones included, since onPostExecute runs
			// either way.
			countDown++;
			// countPdf stays 0 until GetAllWS.onPostExecute sets it, so any download finishing
			// before then already meets this test and sets 100%.
			if (countDown >= countPdf) {

				setPourcentage(100, countCli);
			}
		}
	}

	/**
	 * Drives the whole load: it prepares counters on the UI thread, runs every client's web
	 * service calls and DAO writes in the background, and reports progress as rounded percentages.
	 */
	class GetAllWS extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so clientList and countCli are ready
			// before the loop reads them.
			clientList = clientDAO.getAllClientByCodCli(codCli);
			// Two units per client match the two countCli decrements made for each client in
			// doInBackground.
			countCli = clientList.size() * 2;

		}

		@Override
		protected void onProgressUpdate(Integer... i) {
			// The rounded Integer widens to float for setPourcentage, and the shared countCli is
			// read at that moment.
			setPourcentage(i[0], countCli);

		}

		@SuppressWarnings("boxing")
		@Override
		protected Void doInBackground(Void... params) {
			MessageLog
					.MessageInfo(
							new Exception().getStackTrace(),
							String.valueOf("clientList: "
									+ clientList.size()));
			float pourcentageProgess;
			// Each client is split into five equal steps. For example, 4 clients give 100 / 4 / 5
			// = 5.0, so each client adds 25 and the fourth ends at 100. With no clients the step
			// is 0.
			pourcentageProgess = clientList.size() > 0 ? 100.0F / clientList.size() / 5.0F : 0;
			// All three services are pointed at the same server URL before any call below is made.
			WebServiceMedecinEventsService.Connection(clinique
					.getUrlServer(user));
			ReaWSService.Connection(clinique.getUrlServer(user));
			DossierSoinWSService.Connection(clinique.getUrlServer(user));
			// The care-sheet date and the start hour are fetched once and reused for every
			// client's prescriptions, signs, diets and charts.
			dateFeuille = DossierSoinWSService.GetDateFeuille();
			heureDebut = DossierSoinWSService.findByCode();
			for (int i = 0; i < clientList.size(); i++) {
				// Checked at the top of each iteration, so a quit takes effect only between
				// clients.
				if (stautGetAllWs == 0) {
					// A fresh list per client, so the cards of one dossier never leak into the
					// next dossier's save.
					dossierList = new ArrayList<Dossier>();
					String numeroDossier = clientList.get(i).getNumDoss();
					String identifiant = clientList.get(i).getIdentifiant();
					String natureType = clientList.get(i).getNatureType();
					motifHospitalisationList = WebServiceMedecinEventsService
							.getAllMotifHospitalisationByNumDoss(numeroDossier);

					antecedentList = WebServiceMedecinEventsService
							.GetAntecedentAllergieByIdentifiant(identifiant);
					evenementList = WebServiceMedecinEventsService
							.getEvenementByDossier(numeroDossier);
					// Signe Clinique
					String type = natureType.equals("sur") ? "'1','3','4'"
							: "'1','G','L','E','7','I','9','A','3'";
					// Pourcentage Progess Bar
					progress += pourcentageProgess;
					// First of five progress steps for this client.
					publishProgress(Math.round(progress));
					// Prescription
					prescriptionList = ReaWSService.findPrescriptionByNumDossAndDate(
									numeroDossier, dateFeuille);
					alerteSigneCliniqueList = DossierSoinWSService.getAlerteSigneClinique(
									numeroDossier, dateFeuille, natureType);
					progress += pourcentageProgess;
					publishProgress(Math.round(progress));
					// type is a quoted, comma-separated code list: the shorter one when natureType
					// is "sur", the longer one for any other natureType.
					signeCliniqueList = DossierSoinWSService.findSigneClinique(numeroDossier,
							dateFeuille, natureType, type);

					regimeList = DossierSoinWSService.GetListRegime(numeroDossier,
							dateFeuille, natureType);

					String key;
					String motifs = "";
					// Only the first motif returned becomes the motif card.
					if (motifHospitalisationList.size() > 0) {
						motifs = " "
								+ motifHospitalisationList.get(0)
										.getMotifhospitalisation();
						Dossier dossier = new Dossier();
						dossier.setTitre("Motifs de l'Hospitalisation");
						// Literal "null" text in the motif is blanked before it is stored.
						dossier.setDescription(motifs.replace("null", " ")
								+ " ");
						dossier.setNumDoss(numeroDossier);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);

					}
					String histMaladie = "", traitementHabituel = "", examinClinique = "", avisSpecialise = "", evolution = "", regime = "", conclusion = "";
					// Antecedents are split into two comma-separated strings, each ending in ", ".
					// For example, allergy entries X and Y give "X, Y, " plus a trailing space.
					if (antecedentList.size() > 0) {
						Boolean antecedent = false, allergie = false;
						String allergies = "", antecedats = "";
						for (int k = 0; k < antecedentList.size(); k++) {
							// Entries with these two codes are skipped entirely and never reach
							// either string.
							if (antecedentList.get(k).getcodeAntecdent()
									.equals("A000")
									|| antecedentList.get(k).getcodeAntecdent()
											.equals("A255"))
								continue;
							// Family FA02 goes to the allergies string; every other family goes to
							// the antecedents string.
							if (antecedentList.get(k).getcodeFamille()
									.equals("FA02")) {
								// Inside FA02 the ALER code contributes its observation text, and
								// other codes contribute their designation.
								if (antecedentList.get(k).getcodeAntecdent()
										.toUpperCase().equals("ALER")) {
									allergies += antecedentList.get(k)
											.getobservation() + ", ";
									allergie = true;
								} else {
									allergies += antecedentList.get(k)
											.getdesignation() + ", ";
									allergie = true;
								}

							} else {
								// Outside FA02 the AUTR family contributes its observation text,
								// and other families contribute their designation.
								if (antecedentList.get(k).getcodeFamille()
										.toUpperCase().equals("AUTR")) {
									antecedats += antecedentList.get(k)
											.getobservation() + ", ";
									antecedent = true;
								} else {
									antecedats += antecedentList.get(k)
											.getdesignation() + ", ";
									antecedent = true;
								}

							}

						}
						// A card is added only when at least one entry landed in that string, so
						// empty sections produce no Dossier.
						if (antecedent) {
							Dossier dossier = new Dossier();
							dossier.setTitre("Ant\ufffdc\ufffddents");
							dossier.setDescription(antecedats + " ");
							dossier.setNumDoss(numeroDossier);
							dossier.setCodCli(codCli);
							dossierList.add(dossier);
						}
						if (allergie) {
							Dossier dossier = new Dossier();
							dossier.setTitre("Allergies");
							dossier.setDescription(allergies + " ");
							dossier.setNumDoss(numeroDossier);
							dossier.setCodCli(codCli);
							dossierList.add(dossier);
						}
					}
					// Each event goes into one bucket by its code, with " <br>" after it; events
					// with codes other than the six tested are dropped.
					if (evenementList.size() > 0) {
						for (int k = 0; k < evenementList.size(); k++) {
							if (evenementList.get(k).getcode()
									.toString().equals("11")) {
								// Exam
								examinClinique += evenementList.get(k)
										.getDescription().toString() + " <br>";
							} else {
								if (evenementList.get(k).getcode()
										.toString().equals("09")) {
									// Hist
									histMaladie += evenementList.get(k).getDescription()
											.toString() + " <br>";
								} else {
									if (evenementList.get(k).getcode()
											.toString().equals("10")) {
										// Trai
										traitementHabituel += evenementList.get(
												k).getDescription().toString()
												+ " <br>";
									} else {
										if (evenementList.get(k).getcode()
												.toString().equals("06")) {
											// Avis
											avisSpecialise += evenementList.get(
													k).getDescription()
													.toString() + " <br>";
										} else if (evenementList.get(k)
												.getcode().toString()
												.equals("05")) {
											// Evol
											evolution += evenementList.get(k)
													.getDescription().toString()
													+ " <br>";
										} else if (evenementList.get(k)
												.getcode().toString()
												.equals("08")) {
											// Con
											conclusion += evenementList.get(k)
													.getDescription().toString()
													+ " <br>";
										}
									}
								}
							}
						}
					}
					// Sign lines are built as HTML: designation, bold quantity and small date.
					String tempEntre = "", tempSortie = "", tempSigneVital = "";
					// String.valueOf(entre) is "GLE" and String.valueOf(sortie) is "79IA3";
					// indexOf then tests whether codeType occurs in that string.
					char entre[] = { 'G', 'L', 'E' };
					char sortie[] = { '7', 'I', '9', 'A', '3' };
					for (int k = 0; k < signeCliniqueList.size(); k++) {
						// For "rea", code "1" is a vital sign and the two character sets pick
						// entrées and sorties.
						if (natureType.equals("rea")) {
							if (signeCliniqueList.get(k).getcodeType()
									.equals("1")) {
								tempSigneVital += signeCliniqueList.get(k)
										.getdesignation().toString()
										+ " :<b> "
										+ signeCliniqueList.get(k)
												.getQuantite().toString()
										+ "</b> <small>"
										+ signeCliniqueList.get(k).getdate()
												.toString() + "</small><br>";
							} else {
								// For example, codeType "L" is found in "GLE" at index 1 and
								// becomes an entrée line; "9" misses there and is then found in
								// the sorties set.
								if (String.valueOf(entre).indexOf(
										signeCliniqueList.get(k).getcodeType()) > -1) {
									tempEntre += signeCliniqueList.get(k)
											.getdesignation().toString()
											+ " :<b> "
											+ signeCliniqueList.get(k)
													.getQuantite().toString()
											+ "</b> <small>"
											+ signeCliniqueList.get(k)
													.getdate().toString()
											+ "</small><br>";
								} else {
									if (String.valueOf(sortie).indexOf(
											signeCliniqueList.get(k)
													.getcodeType()) > -1) {
										tempSortie += signeCliniqueList.get(k)
												.getdesignation().toString()
												+ " :<b> "
												+ signeCliniqueList.get(k)
														.getQuantite()
														.toString()
												+ "</b> <small>"
												+ signeCliniqueList.get(k)
														.getdate().toString()
												+ "</small><br>";
									}
								}
							}
						} else {
							// For "sur", code "1" is vital, "4" entrée and "3" sortie. Any other
							// natureType adds no sign lines at all.
							if (natureType.equals("sur")) {
								if (signeCliniqueList.get(k).getcodeType()
										.equals("1")) {
									tempSigneVital += signeCliniqueList.get(k)
											.getdesignation().toString()
											+ " :<b> "
											+ signeCliniqueList.get(k)
													.getQuantite().toString()
											+ "</b> <small>"
											+ signeCliniqueList.get(k).getdate()
													.toString()
											+ "</small><br>";
								} else {
									if (signeCliniqueList.get(k).getcodeType()
											.equals("4")) {
										tempEntre += signeCliniqueList.get(k)
												.getdesignation().toString()
												+ " :<b> "
												+ signeCliniqueList.get(k)
														.getQuantite()
														.toString()
												+ "</b> <small>"
												+ signeCliniqueList.get(k)
														.getdate().toString()
												+ "</small><br>";
									} else {
										if (signeCliniqueList.get(k)
												.getcodeType().equals("3")) {
											tempSortie += signeCliniqueList.get(
													k).getdesignation()
													.toString()
													+ " :<b> "
													+ signeCliniqueList.get(k)
															.getQuantite()
															.toString()
													+ "</b> <small>"
													+ signeCliniqueList.get(k)
															.getdate()
															.toString()
													+ "</small><br>";
										}
									}
								}
							}
						}
					}

					// The order of these adds is the order in which the cards are saved for the
					// dossier.
					if (tempSigneVital.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Signes Vitaux");
						dossier.setDescription(tempSigneVital + " ");
						dossier.setIcon(R.drawable.line);
						dossier.setNumDoss(numeroDossier);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);
					}
					if (tempEntre.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Entr\ufffdes");
						dossier.setDescription(tempEntre + " ");
						dossier.setNumDoss(numeroDossier);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);
					}
					// Each prescription line shows the bold designation, then the posology and the
					// duration in days in small text.
					if (prescriptionList.size() > 0) {
						String traitementEnCours = "";
						for (int k = 0; k < prescriptionList.size(); k++) {

							traitementEnCours += "<b>"
									+ prescriptionList.get(k).getDesignation()
									+ "</b> <small>"
									+ prescriptionList.get(k).getPosologie()
									+ " (" + prescriptionList.get(k).getDureEnJour()
									+ ") jours.  </small><br>";
						}
						if (traitementEnCours.length() > 0) {
							Dossier dossier = new Dossier();
							dossier.setTitre("Traitements Encours");
							dossier.setDescription(traitementEnCours + " ");
							dossier.setNumDoss(numeroDossier);
							dossier.setCodCli(codCli);
							dossierList.add(dossier);
						}
					}
					if (tempSortie.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Sorties");
						dossier.setDescription(tempSortie + " ");
						dossier.setNumDoss(numeroDossier);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);
					}
					// Alerts get the same HTML line format as the signs, without the colon after
					// the designation.
					String temp = "";
					for (int k = 0; k < alerteSigneCliniqueList.size(); k++) {
						temp += alerteSigneCliniqueList.get(k).getdesignation()
								.toString()
								+ " <b> "
								+ alerteSigneCliniqueList.get(k).getQuantite()
										.toString()
								+ "</b> <small>"
								+ alerteSigneCliniqueList.get(k).getdate()
										.toString() + "</small> <br>";
					}
					if (temp.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Alertes");
						dossier.setDescription(temp + " ");
						dossier.setNumDoss(numeroDossier);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);
					}
					key = "";
					if (key.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("R\ufffdgime");
						dossier.setDescription(key + " ");
						dossier.setNumDoss(numeroDossier);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);
					}
					// These event sections are built with <br> separators and then passed through
					// OtherFunction.html2text before they are stored.
					if (histMaladie.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Histoire de la Maladie");
						dossier.setDescription(OtherFunction.html2text(histMaladie) + " ");
						dossier.setNumDoss(numeroDossier);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);
					}
					if (traitementHabituel.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Traitement Habituel");
						dossier.setDescription(OtherFunction.html2text(traitementHabituel)
								+ " ");
						dossier.setNumDoss(numeroDossier);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);
					}
					if (examinClinique.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Examen Clinique");
						dossier.setDescription(OtherFunction.html2text(examinClinique)
								+ " ");
						dossier.setNumDoss(numeroDossier);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);
					}
					if (avisSpecialise.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Avis Sp\ufffdcialis\ufffd");
						dossier.setDescription(OtherFunction.html2text(avisSpecialise)
								+ " ");
						dossier.setNumDoss(numeroDossier);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);
					}
					if (evolution.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Evolution");
						dossier.setDescription(OtherFunction.html2text(evolution) + " ");
						dossier.setNumDoss(numeroDossier);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);

					}
					// Diet designations are joined with "</br>" and then converted with html2text
					// like the event sections.
					if (regimeList.size() > 0) {

						for (int k = 0; k < regimeList.size(); k++) {
							regime += regimeList.get(k).getDesignation()
									.toString()
									+ "</br>";
						}
					}
					if (regime.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("R\ufffdgime");
						dossier.setDescription(OtherFunction.html2text(regime) + " ");
						dossier.setNumDoss(numeroDossier);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);
					}
					if (conclusion.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Conclusion");
						dossier.setDescription(OtherFunction.html2text(conclusion) + " ");
						dossier.setNumDoss(numeroDossier);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);
					}
					// First countCli decrement: the record cards are built. The second comes after
					// the Info rows are stored.
					countCli--;
					progress += pourcentageProgess;
					publishProgress(Math.round(progress));
					// Lab and radiology lists are fetched here because the PDF and report
					// downloads below iterate them.
					labosList = WebServiceMedecinEventsService.findAllLaboByNumDossier(
									numeroDossier, codCli);
					radioList = WebServiceMedecinEventsService.getExamenRadioByNumDoss(
									numeroDossier, codCli);
					progress += pourcentageProgess;
					publishProgress(Math.round(progress));
					consigneList = WebServiceMedecinEventsService
							.getPlanificationTacheInfirmierByNumDossAndType(
									numeroDossier, codCli);
					blocList = DossierSoinWSService
							.findListPreanesthesieByNumeroDossier(numeroDossier,
									codCli);
					// A single Historique object is reused for every history row of this client;
					// each add uses the fields as set at that moment, and later setNumDemande and
					// setObserv values carry over to the next adds.
					Historique historique = new Historique();
					historique.setCodCli(codCli);
					historique.setNumDoss(numeroDossier);
					historique.setDate(DateFunction.getDateNow());
					// Delete then add replaces this dossier's cards. Each history name is likewise
					// deleted before it is re-added, so only one row per name and dossier remains.
					dossierDAO.deleteDossiersByNumDossAndCodeCli(numeroDossier,
							codCli);
					dossierDAO.addListDossier(dossierList);
					historiqueDAO
							.deleteHistoriqueByNomAndNumDossAndCodeCli(
									"historiqueDossier", numeroDossier, codCli);
					historique.setNom("historiqueDossier");
					historiqueDAO.addHistorique(historique);

					// Labo, radio, bloc and consigne lists are added without a prior delete in
					// this method, unlike dossiers and curves.
					laboDAO.addListLabo(labosList);
					historiqueDAO
							.deleteHistoriqueByNomAndNumDossAndCodeCli(
									"historiqueLabo", numeroDossier, codCli);
					historique.setNom("historiqueLabo");
					historiqueDAO.addHistorique(historique);

					radioDAO.addListRadio(radioList);
					historiqueDAO
							.deleteHistoriqueByNomAndNumDossAndCodeCli(
									"historiqueRadio", numeroDossier, codCli);
					historique.setNom("historiqueRadio");
					historiqueDAO.addHistorique(historique);
					blocDAO.addListBloc(blocList);
					historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli(
							"historiqueBloc", numeroDossier, codCli);
					historique.setNom("historiqueBloc");
					historiqueDAO.addHistorique(historique);

					consigneDAO.addListConsigne(consigneList);
					historiqueDAO
							.deleteHistoriqueByNomAndNumDossAndCodeCli(
									"historiqueConsigne", numeroDossier, codCli);
					historique.setNom("historiqueConsigne");
					historiqueDAO.addHistorique(historique);

					// Chart data depends on heureDebut, which was fetched once before the loop.
					chartList = ReaWSService.getChartSurveillanceAndroid(
							numeroDossier, codCli, heureDebut);
					courbeDAO.deleteCourbeByNumDossAndCodCli(numeroDossier,
							codCli);
					courbeDAO.addListCourbe(chartList);
					historiqueDAO
							.deleteHistoriqueByNomAndNumDossAndCodeCli(
									"historiqueCourbe", numeroDossier, codCli);
					historique.setNom("historiqueCourbe");
					historiqueDAO.addHistorique(historique);

					// PDFs are requested per lab admission number, not per dossier.
					for (int k = 0; k < labosList.size(); k++) {
						pdfsList = DossierSoinWSService.creationPDF(
								labosList.get(k).getNumAdmission(), codCli);
						// Old PDF rows for an admission are removed only when the server returns
						// new ones, so an empty answer keeps the earlier rows.
						if (pdfsList.size() > 0) {
							pdfDAO.deletePdfByNumDemandeAndCodCli(labosList
									.get(k).getNumAdmission(), codCli);

							for (int n = 0; n < pdfsList.size(); n++) {
								pdfDAO.addPdf(pdfsList.get(n));
								// One download task per PDF. Each completion bumps countDown in
								// DownloadPDF.onPostExecute.
								DownloadPDF downloadPDF = new DownloadPDF();
								downloadPDF
										.execute(clinique.getUrlServer(user)
												+ "/dmi-web/LaboPDF/"
												+ pdfsList.get(n).getPdf());
							}

						}
						// The PDF history row is keyed by admission number, and one is written per
						// lab even when no PDF came back.
						historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli(
								"historiquePdf", labosList.get(k).getNumAdmission(), codCli);
						historique.setNumDemande(labosList.get(k).getNumAdmission());
						historique.setNom("historiquePdf");
						historiqueDAO.addHistorique(historique);
					}
					// For each radiology exam, a history row is keyed by its observation id and
					// the report HTML is fetched into the Radio row asynchronously.
					for (int k = 0; k < radioList.size(); k++) {
						historiqueDAO.deleteHistoriqueByNomAndObservAndCodeCli(
								"historiquePopRadio", radioList.get(k).getObserv(), codCli);
						historique.setNom("historiquePopRadio");
						historique.setObserv(radioList.get(k).getObserv());
						historique.setDate(DateFunction.getDateNow());
						historiqueDAO.addHistorique(historique);

						GetCompRenduTask detailActusTask = new GetCompRenduTask();
						detailActusTask.execute(clinique.getUrlServer(user)
								+ "/dmi-web/DemandeRadio?type=consult"
								+ "&function=getdocumentById&idDoc="
								+ radioList.get(k).getObserv());
					}
					// Care-sheet files are downloaded asynchronously; their completion is not
					// tracked by the progress bar.
					feuilleSoinList = DossierSoinWSService.getListeFeuilleByNumDoss(numeroDossier, codCli);
					if(feuilleSoinList.size() > 0)
					{
						for (int k = 0; k < feuilleSoinList.size(); k++) {
							DownloadFileFromURL detailActusTask = new DownloadFileFromURL();
							detailActusTask.execute(feuilleSoinList.get(k).getUrlFeuilleSoinServer(clinique.getUrlServer(user)));
						}
					}

					String nomMed, designation, libNat,numTel, adrCli, dateArr, groupSangin, poid, taille, etage;
					numTel = "";
					groupSangin = "";
					poid = "";
					libNat = "";
					nomMed = "";
					dateArr = "";
					designation = "";
					taille = "";
					adrCli = "";
					etage = "";
					// Patient details start from empty strings, so a field the server leaves null
					// shows as empty or is skipped below.
					infoList = new ArrayList<Info>();
					// The locally stored client is reused and enriched, so its room number and
					// other stored fields survive the replace further down.
					Client client = clientDAO.getClientByNumDossAndCodCli(
							numeroDossier, codCli);
					infoPatient = DossierSoinWSService
							.GetClientByNumDoss(numeroDossier);
					medIntervenatList = ReaWSService
							.findMedIntervenatByNumDoss(numeroDossier);
					passageList = DossierSoinWSService.ListPassageByIdentifiant(identifiant);
					// The assignment below makes passage the list's own element, so setMotif
					// updates passageList in place and the newly constructed Passage is dropped.
					for (int k = 0; k < passageList.size(); k++) {
						motifHospitalisationList = WebServiceMedecinEventsService
								.getAllMotifHospitalisationByNumDoss(passageList
										.get(k).getnumDoss());
						Passage passage = new Passage();
						passage = passageList.get(k);
						if (motifHospitalisationList.size() > 0) {
							passage.setMotif(motifHospitalisationList.get(0)
									.getMotifhospitalisation());
						}
					}
					if (infoPatient.getDatNai() != null) {
						DateFunction.getDate(infoPatient.getDatNai()
								.toString());
					}
					// Each non-null server field is copied as text; the rest keep the "" default.
					if (infoPatient.getLibNat() != null) {
						libNat = infoPatient.getLibNat().toString();
					}
					if (infoPatient.getAdrCli() != null) {
						adrCli = infoPatient.getAdrCli().toString();
					}
					if (infoPatient.getNumTel() != null) {
						numTel = infoPatient.getNumTel().toString();
					}
					if (infoPatient.getDateArr() != null) {
						dateArr = DateFunction.getDate(infoPatient.getDateArr()
								.toString());
					}
					if (infoPatient.getGroupeSang() != null) {
						groupSangin = infoPatient.getGroupeSang().toString();
					}
					if (infoPatient.getPoid() != null) {
						poid = infoPatient.getPoid().toString();
					}
					if (infoPatient.getTaille() != null) {
						taille = infoPatient.getTaille().toString();
					}
					if (infoPatient.getNomMed() != null) {
						nomMed = infoPatient.getNomMed().toString();
					}
					if (infoPatient.getEtage() != null) {
						etage = infoPatient.getEtage().toString();
					}
					// Only nationality, phone and address are refreshed; the client row is then
					// replaced through delete and add.
					client.setLibNat(libNat);
					client.setNumTel(numTel);
					client.setAdrCli(adrCli);
					clientDAO.deleteClientByNumDossAndCodCli(numeroDossier,
							codCli);
					clientDAO.addClient(client);
					Info info = new Info();
					info.setTitre("Chambre :");
					// Info rows are shown in the order added: room, floor, admission date, dossier
					// number, identifier, then a blank spacer.
					info.setDescription(Html.fromHtml(client.getNumChambre()));
					info.setIcon(R.drawable.chamb);
					info.setNumDoss(numeroDossier);
					info.setCodCli(codCli);
					infoList.add(info);

					info = new Info();
					info.setTitre("Etage :");
					info.setDescription(Html.fromHtml(etage));
					info.setIcon(R.drawable.etage);
					info.setNumDoss(numeroDossier);
					info.setCodCli(codCli);
					infoList.add(info);
					info = new Info();
					info.setTitre("Date Admission :");
					info.setDescription(Html.fromHtml(dateArr));
					info.setIcon(R.drawable.calendarin);
					info.setNumDoss(numeroDossier);
					info.setCodCli(codCli);
					infoList.add(info);
					info = new Info();
					info.setTitre("Num\ufffdro Dossier : ");
					info.setDescription(Html.fromHtml(numeroDossier));
					info.setIcon(R.drawable.numdoss);
					info.setNumDoss(numeroDossier);
					info.setCodCli(codCli);
					infoList.add(info);
					info = new Info();
					info.setTitre("Identifiant : ");
					info.setDescription(Html.fromHtml(identifiant));
					info.setIcon(R.drawable.idcard);
					info.setNumDoss(numeroDossier);
					info.setCodCli(codCli);
					infoList.add(info);
					info = new Info();
					info.setTitre(" ");
					info.setDescription(Html.fromHtml(" "));
					info.setNumDoss(numeroDossier);
					info.setCodCli(codCli);
					infoList.add(info);
					// compInfo counts how many of blood group, weight and height were added, so
					// the closing spacer appears only when at least one was.
					int compInfo = 0;
					if (groupSangin.length() > 0) {

						info = new Info();
						info.setTitre("Group Sanguin: ");
						info.setDescription(Html.fromHtml(groupSangin));
						info.setIcon(R.drawable.sang);
						info.setNumDoss(numeroDossier);
						info.setCodCli(codCli);
						infoList.add(info);
						compInfo++;
					}
					// Weight and height are shown only when non-empty and their parsed value is
					// above 0. For example, "0" or "" adds nothing.
					if (poid.length() > 0 && Float.parseFloat(poid) > 0) {
						compInfo++;
						info = new Info();
						info.setTitre("Poids: ");
						info.setDescription(Html.fromHtml(poid + " Kg"));
						info.setIcon(R.drawable.poid);
						info.setNumDoss(numeroDossier);
						info.setCodCli(codCli);
						infoList.add(info);
					}
					if (taille.length() > 0
							&& Float.parseFloat(taille) > 0) {
						compInfo++;
						info = new Info();
						info.setTitre("Taille: ");
						info.setDescription(Html.fromHtml(taille+ " Cm"));
						info.setIcon(R.drawable.taille);
						info.setNumDoss(numeroDossier);
						info.setCodCli(codCli);
						infoList.add(info);
					}
					if(compInfo > 0)
					{
						info = new Info();
						info.setTitre(" ");
						info.setDescription(Html.fromHtml(" "));
						info.setNumDoss(numeroDossier);
						info.setCodCli(codCli);
						infoList.add(info);
					}
					if (nomMed.length() > 0) {
						info = new Info();
						info.setTitre("Medecin : ");
						info.setDescription(Html.fromHtml(nomMed));
						info.setIcon(R.drawable.doc);
						info.setNumDoss(numeroDossier);
						info.setCodCli(codCli);
						infoList.add(info);
					}
					// Each intervening doctor gets an untitled row with the name and the specialty
					// in small text.
					if (medIntervenatList.size() > 0) {
						for (int k = 0; k < medIntervenatList.size(); k++) {
							info = new Info();
							info.setTitre("");
							info.setDescription(Html.fromHtml(medIntervenatList.get(
										k).getnomMed()
										+ " <small>"
										+ medIntervenatList.get(k).getspecialite()
										+ "</small>"));
							info.setIcon(R.drawable.doc);
							info.setNumDoss(numeroDossier);
							info.setCodCli(codCli);
							infoList.add(info);
						}
					}
					// All passages are joined into one HTML description under a single title, with
					// motif, dossier number, arrival and exit dates, and service for each.
					if (passageList.size() > 0) {
						info = new Info();
						info.setTitre("Liste des passages : ");
						String motifhospitalisation = "";
						for (int k = 0; k < passageList.size(); k++) {
							if (passageList.get(k).getMotif() != null)
								motifhospitalisation = passageList.get(k)
										.getMotif();
							else
								motifhospitalisation = "";
							designation += "<br><b> Motifs de l'Hospitalisation  : </b>"
									+ motifhospitalisation
									+ "<br><b> Num\ufffdro Dossier : </b>"
									+ passageList.get(k).getnumDoss()
									+ "<br><b> Date arriv\ufffd : </b>"
									+ DateFunction
											.getDate(passageList.get(k)
													.getdateArriv())
									+ "<br><b> Date sortie : </b>"
									+ DateFunction
											.getDate(passageList.get(k)
													.getdateSortie())
									+ "<br><b> Service : </b>"
									+ passageList.get(k).getservice()
									+ "<br><br>";
						}
						info.setDescription(Html
								.fromHtml(designation));
						info.setIcon(R.drawable.hospital);
						info.setNumDoss(numeroDossier);
						info.setCodCli(codCli);
						infoList.add(info);
					}
					// Delete then add replaces the Info rows of this dossier.
					infoDAO.deleteInfosByNumDossAndCodeCli(numeroDossier,
							codCli);
					infoDAO.addListInfo(infoList);

					// Calculer Le Temps
					countCli--;
					// Fifth and last step for this client. After the final client the total
					// reaches about 100, which setPourcentage shows as the completion text.
					progress += pourcentageProgess;
					publishProgress(Math.round(progress));

				}
			}
			return null;
		}

		@SuppressWarnings("synthetic-access")
		@Override
		protected void onPostExecute(Void result) {
			// countPdf is the number of Pdf rows stored for codCli, read once the loop ends;
			// DownloadPDF.onPostExecute compares its completions against it.
			countPdf = pdfDAO.getAllPdfByCodCli(codCli).size();
			long fin = System.currentTimeMillis();
			// Prints the elapsed time in ms since onCreate recorded debut.
			System.out.println("Time Loading: " + (fin - debut));
		}

		/**
		 * Opens ClientActivity, using the outer activity as the context.
		 */
		public void onBackPressed() {
			Intent i = new Intent(LoadingActivity.this, ClientActivity.class);
			startActivity(i);
		}
	}
}
