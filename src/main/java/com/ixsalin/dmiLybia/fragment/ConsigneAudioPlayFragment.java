/*
 * Plays one audio instruction, or uploads a new recording, depending on the "mode" argument. In
 * mode "1", the local file in fileRecorded is sent as Base64 and the returned id is kept. In mode
 * "2", the id and date come from the arguments, and fileRecorded becomes a server URL. The play
 * button toggles the shared MediaPlayer. A Timer ticks every 50 ms and posts to the handler, which
 * updates the progress bar and time labels until playback ends. The delete button first checks the
 * patient's release state, then asks for confirmation, marks the record with state "S" and returns
 * to the list. onDestroy cancels the timer, drops pending posts and releases the player.
 */
package com.ixsalin.dmiLybia.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.dao.ClientDAO;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Client;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.ConsigneAudio;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ConsigneAudioPlayFragment extends Fragment { // ********* Page
															// Fragemnt de play
															// Audio

	View view;
	String id;

	View btnDelete;
	TextView txtDureeTotal;
	/**
	 * Static, so it holds the bar from whichever instance ran onCreateView last.
	 */
	public static ProgressBar pb;
	TextView txtDureeRestant;
	View v;
	View btnPlay;
	/**
	 * Defaults to "0", so with no arguments neither branch runs and fileRecorded stays empty.
	 */
	String mode="0";

	TextView txtDate;
	UserDAO userDAO;
	CliniqueDAO cliniqueDAO;
	ClientDAO clientDAO;
	Clinique clinique = new Clinique();
	User user = new User();
	Client client = new Client();

	Chronometer txtChrono;
	Bundle args;
	Timer timer;
	TimerTask timerTask;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment;
	 * timer ticks post through it so view updates run on that thread.
	 */
	final Handler handler = new Handler();
	Boolean statuDelete;
	String fileId="";

	/**
	 * Holds a local path in mode "1" and a server URL in mode "2"; an empty string means there is
	 * nothing to play.
	 */
	String fileRecorded = "";
	ArrayList<ConsigneAudio> consigneAudioList = new ArrayList<ConsigneAudio>();

	/**
	 * One player per fragment instance, reused across play/stop toggles and released in onDestroy.
	 */
	MediaPlayer mp = new MediaPlayer();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_consigne_audio_play,
				container, false);
		txtDureeTotal = (TextView) view.findViewById(R.id.txtDureeTotal);
		txtDureeRestant = (TextView) view.findViewById(R.id.txtDureeRestant);
		btnDelete = view.findViewById(R.id.btnDelete);
		btnPlay = view.findViewById(R.id.btnPlay);

		txtChrono = (Chronometer) view.findViewById(R.id.chronometer1);
		txtDate = (TextView) view.findViewById(R.id.txtDate);
		pb = (ProgressBar) view.findViewById(R.id.pb);

		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		userDAO = new UserDAO(getActivity());
		cliniqueDAO = new CliniqueDAO(getActivity());
        clientDAO = new ClientDAO(getActivity());
		
 
		user = userDAO.getUserActive();
		clinique = cliniqueDAO.getCliniqueByCodeCli(DossierActivity.codCli); 
		client =clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);
		
     
		// *********Initialisation
		txtChrono.setBase(SystemClock.elapsedRealtime());
		pb.setProgress(0);

		// *********** Customisation Progress Bar
		Resources res = getResources();
		pb.setProgressDrawable(res.getDrawable(R.drawable.seekbar_progress));

		mp.stop();
		mp.reset();

		pb.setProgress(0);

		// The bar only shows progress; it does not take input.
		pb.setEnabled(false);
		btnDelete.setEnabled(true);

		args = getArguments();

		if (args != null) {
			mode = args.getString("mode");
		}

		if (mode.equals("1")) {
			// fileRecorded is not reassigned after the upload, so playback in this mode uses the
			// local file.
			fileRecorded = args.getString("fileRecorded");

			// ************* Appel External URL Server
			if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {

				DossierSoinWSService.Connection(clinique.getUrlServer(user));
				try {
					// The identifier of the new record comes back as a string; the delete handler
					// parses it later.
					id=DossierSoinWSService.addConsigneaudio(OtherFunction.convertAudioToBase64(fileRecorded),DossierActivity.numDoss, user.getUserName());
					DossierSoinWSService.findConsigneaudioByID(Integer.parseInt(id));
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "Echec d'envoi du Consigne!",
							Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(getActivity(), "Echec d'envoi du Consigne!",
						Toast.LENGTH_LONG).show();
			}

		} else if (mode.equals("2")) {// ************* Appel Internal URL Server 

			// ************* Appel External URL Server
			if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {

				// The one date string is split by DateFunction into a date and a time, joined with
				// a space.
				txtDate.setText(DateFunction.getDate(args.getString("date"))
						+ " " +  DateFunction.getHeure(args.getString("date")));

				id = args.getString("id"); 
				// The audio name returned for the id is appended to a fixed path, e.g. "<server>"
				// and "<name>" give "<server>/dmi-web/Audio/<name>".
				fileRecorded = clinique.getUrlServer(user)+ "/dmi-web/Audio/" + DossierSoinWSService.findConsigneaudioByID(Integer.parseInt(id));
				MessageLog.MessageInfo(new Exception().getStackTrace(), String.valueOf("fileRecorded"));
				 

			} else {
				Toast.makeText(getActivity(), "Echec de Lecture du Consigne!",
						Toast.LENGTH_LONG).show();
			}

		}

		// ******************* Dialog Delete Consigne
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Confirmation");
		builder.setMessage("Voulez Vous supprimez cette Consigne ?");
		builder.setPositiveButton("OUI", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {

				// Reachability is checked again at click time, not reused from onCreateView.
				if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {

					// ***********Appel Remoute Webservice
					try {
                       // The boolean result alone decides between going back to the list and
                       // showing "Echec !".
                       statuDelete=DossierSoinWSService.updateEtatConsigneaudioByIDAndUserName(Integer.parseInt(id), user.getUserName(), "S");
					   if(statuDelete)  {

						// A new list fragment is built, which fetches the list from the server
						// again in its onCreateView.
						ConsigneAudioListFragment consigne = new ConsigneAudioListFragment();
						FragmentTransaction transaction = getFragmentManager()
								.beginTransaction();
						transaction.replace(R.id.fragment_place, consigne);
						transaction.commit();

						Toast.makeText(getActivity(), "Consigne Supprim" + '\u00E9' + "e !" , Toast.LENGTH_SHORT).show();      
					   }else {
						   Toast.makeText(getActivity(), "Echec !" , Toast.LENGTH_SHORT).show();
					   }
					   
						MessageLog.MessageInfo(new Exception().getStackTrace(),String.valueOf("Id: " +id));
					} catch (Exception e) {
						MessageLog.CatchMessage(new Exception().getStackTrace(),e);
					}

				} else {
					// *******Pas de cocnnexion
					Toast.makeText(
							getActivity(),
							"Merci de v" + '\u00E9' + "rifier votre connexion internet !",
							Toast.LENGTH_SHORT).show();
				}
				// Reached on every path, including the no-connection and exception cases, so the
				// dialog always closes.
				dialogInterface.dismiss();
			}
		});

		builder.setNegativeButton("NON", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});

		// Built once and shown again on each delete click.
		final AlertDialog alert = builder.create();

		// ******************************Click Button Delete Consigne
		btnDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// If the patient is authorised to leave, an alert is shown instead of the dialog,
				// so deletion cannot start.
				if (DossierSoinWSService
						.HasPatientAutorisSorti(DossierActivity.numDoss)) {

					Alerte.getAlerte(getActivity(), false,
							"Ce patient est autoris" + '\u00E9' + " de sortir");

				} else {
					alert.show();
				}
			}
		});

		// ************************Clic du Button Play Or Stop File Audio
		btnPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Empty when mode was neither "1" nor "2", or when the mode "2" branch found no
				// server.
				if (fileRecorded.length() > 0) {

					try {

						pb.setProgress(0);

						// isPlaying decides the toggle: not playing starts from the beginning,
						// playing stops.
						if (!mp.isPlaying()) {

							btnPlay.setBackgroundResource(R.drawable.player_stop);

							// setDataSource is only accepted in the Idle state, so reset is needed
							// after an earlier stop or completion.
							mp.reset();
							mp.setDataSource(fileRecorded);

							// prepare is synchronous, so for a server URL it blocks here until the
							// stream is ready.
							mp.prepare();
							mp.start();
							// The timer starts after start(), so the first tick sees isPlaying
							// true and does not take the end branch.
							startTimer();

							// Chronometer Timer:
							txtChrono.setBase(SystemClock.elapsedRealtime());
							txtChrono.start();
							Toast.makeText(getActivity(), "Play",
									Toast.LENGTH_SHORT).show();

						} else {

							btnPlay.setBackgroundResource(R.drawable.envoi);

							try {
								// The timer is cancelled before the player stops, so later ticks
								// do not run the end-of-playback branch.
								stoptimertask(v);
								mp.stop();
								// The base is reset before stop, so the chronometer shows zero
								// again.
								txtChrono.setBase(SystemClock.elapsedRealtime());
								txtChrono.stop();

								Toast.makeText(getActivity(), "Stop",
										Toast.LENGTH_SHORT).show();

							} catch (Exception e) {
								MessageLog.CatchMessage(new Exception().getStackTrace(),e);
							}

						}

					} catch (Exception e) {
						MessageLog	.CatchMessage(new Exception().getStackTrace(), e);
					}

				} else {
					Toast.makeText(getActivity(),"Merci d'enregister une consigne avant d'\u00e9couter!",Toast.LENGTH_SHORT).show();
				}
			}
		});

		return view;// Return View
	}// Fin OnCreateView

	/**
	 * Each call creates a new Timer; the task first runs after 50 ms and then every 50 ms.
	 */
	public void startTimer() {

		timer = new Timer();
		initializeTimerTask();
		timer.schedule(timerTask, 50, 50); // Thread Milliseconde

	}

	/**
	 * After the first call timer is null, so further calls do nothing.
	 */
	public void stoptimertask(View v) {

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void initializeTimerTask() {

		// run executes on the Timer's background thread, so all view and player reads are posted
		// to the handler.
		timerTask = new TimerTask() {
			public void run() {	

				handler.post(new Runnable() {
					public void run() {

						// A tick with no playback, after completion or a stop, shows the full
						// duration in both labels, fills the bar, stops the chronometer and ends
						// the timer.
						if (!mp.isPlaying()) {
							 
							btnPlay.setBackgroundResource(R.drawable.envoi);
							txtDureeTotal.setText(DateFunction.convertMilliSecondeToMinute(mp.getDuration()));
							txtDureeRestant.setText(DateFunction.convertMilliSecondeToMinute(mp.getDuration()));
							txtChrono.stop();		
							pb.setProgress(100);

							stoptimertask(v);

						} else {
							// Multiplying before dividing keeps integer precision: position 30000
							// of 120000 ms gives 3000000 / 120000 = 25, whereas 30000 / 120000
							// would give 0.
							pb.setProgress(mp.getCurrentPosition() * 100/ mp.getDuration());
							txtDureeTotal.setText(DateFunction.convertMilliSecondeToMinute(mp.getDuration()));
							// Remaining time is the duration minus the position, e.g. 120000 −
							// 30000 = 90000 ms.
							txtDureeRestant.setText(DateFunction.convertMilliSecondeToMinute(mp.getDuration()- mp.getCurrentPosition()));  

						}
					}
				});

			}//public void run() {	
		};//timerTask = new TimerTask() {

	}// End initializeTimerTask

	@Override
	public void onDestroy() {
		// Cancelling first stops new ticks; clearing the handler then drops posted runnables
		// before the player they read is released.
		stoptimertask(v);
		// A null token removes every pending callback and message on this handler.
		handler.removeCallbacksAndMessages(null);
		mp.release();
		super.onDestroy();
	}

}// End Fragment
