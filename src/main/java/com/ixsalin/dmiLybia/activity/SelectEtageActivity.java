/*
 * Lets the active user pick a floor (Etage) for its clinic. onCreate loads the active user and its
 * clinic from local DAOs and starts GetEtageAsyncTask. That task fetches all floors from
 * DossierSoinWSService, binds them to the list on the UI thread and reveals the Valider and Fermer
 * buttons. Valider opens a login popup, and once the web service reports administrator
 * credentials, the floor at posEtageSelected is saved to the user row and to a new parametrage
 * record before ClientActivity starts. Fermer goes to ClientActivity only when the user already
 * has a floor; Deconnexion deletes the stored user and returns to LoginActivity.
 */
package com.ixsalin.dmiLybia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.adapter.EtageAdapter;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.ParametrageDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Authentification;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.Etage;
import com.ixsalin.dmiLybia.model.Parametrage;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;

import java.util.ArrayList;

public class SelectEtageActivity extends Activity {
	Button btnValider, btnDeconnexion, btnFermer;
	TextView txtStatut;
	ListView listview;
	EtageAdapter adapter;
	/**
	 * Replaced by the web service result in GetEtageAsyncTask; the adapter and the assignment in
	 * alert() both index into it.
	 */
	ArrayList<Etage> etageList = new ArrayList<Etage>();
	ImageView btnStatu;

	CliniqueDAO cliniqueDAO;
	UserDAO userDAO;
	/**
	 * Static and only read in this class, as the position in etageList of the floor that alert()
	 * assigns.
	 */
	public static int posEtageSelected;
	/**
	 * Placeholder objects until onCreate loads the active user and its clinic.
	 */
	Clinique clinique = new Clinique();
	User user = new User();
	EditText txtEtage;
	ParametrageDAO parametrageDAO;
	Parametrage parametrage = new Parametrage();
	Authentification authentification = new Authentification();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_etage);
		btnDeconnexion = (Button) findViewById(R.id.btnDeconnexion);
		btnValider = (Button) findViewById(R.id.btnValider);
		btnFermer = (Button) findViewById(R.id.btnFermer);
		btnStatu = (ImageView) findViewById(R.id.btnstatu);
		txtStatut = (TextView) findViewById(R.id.txtStatu);
		listview = (ListView) findViewById(R.id.lv);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listview.setSelector(android.R.color.transparent);
		// Kept hidden until onPostExecute has set the list adapter, so neither action can run
		// before the floor load finishes.
		btnFermer.setVisibility(View.INVISIBLE);
		btnValider.setVisibility(View.INVISIBLE);
		btnStatu.setImageResource(R.drawable.green);
		txtStatut.setText(getResources().getString(R.string.en_ligne));
		parametrageDAO = new ParametrageDAO(getBaseContext());
		cliniqueDAO = new CliniqueDAO(this.getBaseContext());
		userDAO = new UserDAO(this.getBaseContext());
		// Runs with the field-initialised User and Clinique; doInBackground calls Connection again
		// once the active user and clinic are loaded.
		DossierSoinWSService.Connection(clinique.getUrlServer(user));

		// If loading the user or clinic throws, the task is never started and both buttons stay
		// hidden.
		try {
			user = userDAO.getUserActive();
			clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
			new GetEtageAsyncTask().execute();

		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}
		btnValider.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				alert();

			}
		});

		btnFermer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reloads the user by clinic code so that a floor saved through alert() is seen
				// here.
				user = userDAO.getUserByCodeCli(clinique.getCodCli());

				// Moves on only when the user has a floor; otherwise an alert names the user who
				// still needs one.
				if (OtherFunction.isEmpty(user.getEtage()) == false || user.getEtage() == "all") {

					Intent intent = new Intent(getBaseContext(), ClientActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("codCli", clinique.getCodCli());
					startActivity(intent);
					// Passing 0 for both animations turns off the transition.
					overridePendingTransition(0, 0);
					finish();
				} else {
					Alerte.getAlerte(getBaseContext(), false,
							getResources().getString(R.string.affecter_etage) + " " + user.getUserName() + " ");
				}
			}
		});

		btnDeconnexion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Removes the stored user row for this clinic before returning to login with the
				// clinic code.
				userDAO.deleteUserByCodeCli(clinique.getCodCli());
				Intent intent = new Intent(SelectEtageActivity.this, LoginActivity.class);
				intent.putExtra("codCli", clinique.getCodCli());
				startActivity(intent);
				finish();

			}
		});

	}

	/**
	 * Shows the popup layout holding login and password fields; only the positive button changes
	 * any data.
	 */
	private void alert() {
		final View alertDialogView = LayoutInflater.from(this).inflate(R.layout.popup, null);
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setView(alertDialogView);
		adb.setTitle(getResources().getString(R.string.administareur));
		adb.setIcon(R.drawable.parametre);
		adb.setPositiveButton(getResources().getString(R.string.enregistrer),
				new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {

							EditText editLogin = (EditText) alertDialogView.findViewById(R.id.editedLogin);
							EditText editPassword = (EditText) alertDialogView.findViewById(R.id.editedPassword);
							// The popup's credentials are checked by the web service, and only a
							// nature of "administrator", compared without case, allows the change.
							authentification = DossierSoinWSService.GetAuthentification(editLogin.getText()
									.toString(), editPassword.getText().toString());
							// if authificated as
							// Admin,the user is
							// authorized to change
							// Etage
							if (authentification.getNatureUserDS().equalsIgnoreCase("administrator")) {
								// The same floor goes into the user row, which is marked active,
								// and into the parametrage record built below.
								user.setEtage(etageList.get(posEtageSelected).getEtage());
								user.setActive(true);
								userDAO.updateUser(user);
								parametrage.setUserName(user.getUserName());
								parametrage.setEtage(etageList.get(posEtageSelected).getEtage());
								parametrage.setCodcli(user.getCodeCli());
								parametrage.setAddedBy("admin");
								// Deleting first leaves at most one parametrage row per user name
								// and clinic code before the add.
								parametrageDAO.deleteParametrageByUserNameAndCodCli(user.getUserName(),
										user.getCodeCli());
								if (parametrageDAO.addParametrage(parametrage)) {
									Alerte.getAlerte(getBaseContext(), true,
											getResources().getString(R.string.successfully));

									// Starts ClientActivity from AsyncTask's background executor
									// rather than the dialog callback, then closes this screen.
									AsyncTask.execute(new Runnable() {
										@Override
										public void run() {
											try {
												Intent intent = new Intent(getBaseContext(),
														ClientActivity.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												intent.putExtra("codCli", clinique.getCodCli());
												startActivity(intent);
												finish();

											} catch (NumberFormatException e) {
												MessageLog.CatchMessage(new Exception().getStackTrace(), e);
											}
										}

									});
								} else {
									Alerte.getAlerte(getBaseContext(), false,
											getResources().getString(R.string.failed));
								}

							} else {
								Alerte.getAlerte(getBaseContext(), false,
										getResources().getString(R.string.non_autorisee));
							}

						} catch (Exception e) {
							Alerte.getAlerte(getBaseContext(), false, getResources().getString(R.string.failed));
							MessageLog.CatchMessage(new Exception().getStackTrace(), e);
						}

					}
				});
		adb.setNegativeButton(getResources().getString(R.string.annuler), new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Closes the popup without touching the user or parametrage data.
				dialog.cancel();
			}
		});
		adb.show();
	}

	/**
	 * Fetches floors off the UI thread and binds them in onPostExecute, which runs back on the UI
	 * thread.
	 */
	class GetEtageAsyncTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				DossierSoinWSService.Connection(clinique.getUrlServer(user));
				// On an exception etageList keeps its previous contents, and onPostExecute still
				// runs.
				etageList = DossierSoinWSService.GetAllEtage();
			} catch (Exception e) {
				MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				user = userDAO.getUserActive();
				// Position of the active user's current floor in the fetched list, handed to the
				// adapter along with the list.
				int i = Etage.getIndexEtage(etageList, user.getEtage());
				adapter = new EtageAdapter(getApplicationContext(), R.layout.list_etage, etageList, i);
				listview.setAdapter(adapter);
				// Shown only after the adapter is in place.
				btnFermer.setVisibility(View.VISIBLE);
				btnValider.setVisibility(View.VISIBLE);

			} catch (Exception e) {
				MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			}

		}

	}
}
