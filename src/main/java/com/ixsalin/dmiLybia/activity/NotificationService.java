/*
 * Keeps a WebSocket open to the active user's clinic server and turns incoming JSON messages about
 * patient files into system notifications. onCreate builds the DAOs. onStartCommand resolves the
 * active user, its clinic and the server URL, then connectWebSocket opens the socket. Each message
 * goes through the socket's onMessage, is posted to the main thread and parsed, then handed to
 * afficheMessageNotification, which looks up the patient and picks a notification by message type.
 * createNotification wakes the device and posts it, using the running counter compteur as
 * notification id and PendingIntent request code.
 */
package com.ixsalin.dmiLybia.activity;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.dao.ClientDAO;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.ParamAndroidDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Client;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends Service {

	/**
	 * Replaced on every connectWebSocket call after the previous client is closed, and closed
	 * again in onDestroy.
	 */
	WebSocketClient mWebSocketClient;
	 /**
	  * Holds a blank User until onStartCommand loads the active one. Its client code selects the
	  * clinic and is used in the REALISATION access check.
	  */
	 User USER = new User();
	 /**
	  * Stays empty when the lookup in onStartCommand fails, and then connectWebSocket opens
	  * nothing.
	  */
	 String pathServer = "";
		
	 CliniqueDAO cliniqueDAO;
	 UserDAO userDAO;
	 ClientDAO clientDAO;
	 /**
	  * Null until onStartCommand succeeds. Messages can only arrive after that, because the socket
	  * is opened afterwards, and afficheMessageNotification reads its client code.
	  */
	 Clinique clinique;
	 ParamAndroidDAO paramAndroidDAO;

				
		/**
		 * Incremented once per message whose patient is found, even for types that post nothing.
		 * Each posted notification therefore gets a new id and never replaces an earlier one.
		 */
		int compteur = 0;
		/**
		 * Last accepted message text. The next message is compared against it without regard to
		 * case, so only an immediate repeat is dropped: for A, B, A all three are handled.
		 */
		String oldMessage = "";



		/**
		 * Set from getBaseContext in onCreate and used as the context for the Intents and
		 * notifications.
		 */
		Context contextt;
	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
	{
    	
    	try
    	{
			// Any failure in these three lookups, such as no active user, is printed and leaves
			// the service running without a socket.
			USER = userDAO.getUserActive();
			clinique = cliniqueDAO.getCliniqueByCodeCli(USER.getCodeCli());
			pathServer = clinique.getUrlServer(USER);
			// Each start command reconnects, and connectWebSocket closes a previous client first.
			connectWebSocket();
    	}
    	catch (Exception e)
    	{
			e.printStackTrace();
    	

    	}
    	

	// START_STICKY asks the system to recreate the service after it is killed, which calls
	// onStartCommand again and so reconnects.
	return START_STICKY;
    }

    public NotificationService()
    {
    	
    	
    			    	
    			
    }
    
    IBinder mBinder;	
    boolean mAllowRebind;
    int mStartMode;
     URI uri;
     
     @Override
     public void onCreate()
     {
    	 contextt = getBaseContext();
		// The DAOs are built here rather than in the constructor because the base context is only
		// attached once onCreate runs.
		cliniqueDAO = new CliniqueDAO(getBaseContext());
		userDAO = new UserDAO(getBaseContext());
		clientDAO = new ClientDAO(getBaseContext());
		 paramAndroidDAO = new ParamAndroidDAO(getBaseContext());
     }

     @Override
     public IBinder onBind(Intent arg0)
     {
         return mBinder;
     }

     @Override
     public boolean onUnbind(Intent arg0)
     {  
    	 return mAllowRebind;
     }

     @Override
     public void onRebind(Intent arg0)
     {
     
     }

     @Override
     public void onDestroy() {
         if (mWebSocketClient != null) {
             // Closing the socket stops further onMessage callbacks once the service is gone.
             mWebSocketClient.close();
         }
         
     }
		private void connectWebSocket() {



			try {
				// A null or empty server path skips the connection entirely.
				if(pathServer != null && pathServer.length()>0){
				try {
					String Serverws = pathServer.replace("http", "ws");
					String url = Serverws+"/dmi-core/notification";
					uri = new URI(url);
				} catch (URISyntaxException e) {
					e.printStackTrace();
					// A malformed URL aborts here, before any existing client is touched.
					return;
				}

				if (mWebSocketClient != null) {
					mWebSocketClient.close();
				}
				// Draft_17 selects the RFC 6455 handshake in the Java-WebSocket library.
				mWebSocketClient = new WebSocketClient(uri, new Draft_17()) {
					@Override
					public void onOpen(ServerHandshake serverHandshake) {

						MessageLog.MessageInfo(new Exception().getStackTrace(),String.valueOf("Websocket Opened"));
					}

					@Override
					public void onMessage(final String message) {
						// ignore a message repeated back to back
						if (!message.equalsIgnoreCase(oldMessage)) {
							oldMessage = message;
							MessageLog.MessageInfo(new Exception().getStackTrace(),String.valueOf("Websocket + onMessage"));
							// Callbacks run on the library's socket thread. Posting to the main
							// looper moves parsing, database lookups and notification building
							// onto the main thread.
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post(new Runnable() {
								public void run() {
									MessageLog.MessageInfo(new Exception().getStackTrace(),String.valueOf(message));
									try {


										// Expects an object with the string fields numdoss, type
										// and message. If any of them is missing, getString throws
										// and the message is only logged.
										JSONObject c = new JSONObject(message);

										String numdoss = c.getString("numdoss");
										String type = c.getString("type");
										String messg = c.getString("message");

										// The catch clauses below only log, so one bad message is
										// dropped and the next one is still processed.
										afficheMessageNotification(numdoss, type, messg);

									} catch (JSONException e) {
										MessageLog.CatchMessage(new Exception().getStackTrace(), e);
									} catch (Exception e) {
										MessageLog.CatchMessage(new Exception().getStackTrace(), e);
									}
								}
							});


						}
					}

					@Override
					public void onClose(int i, String s, boolean b) {
					}

					@Override
					public void onError(Exception e) {
						Log.i("Websocket", "Error " + e.getMessage());
					}
				};
				try {
					// connect starts the handshake on the library's own thread and returns at
					// once. Success shows up in onOpen and failures in onError.
					mWebSocketClient.connect();
				} catch (Exception e) {
					MessageLog.CatchMessage(new Exception().getStackTrace(), e);
				}
			}
			}catch (Exception e) {
				e.printStackTrace();
			}
}

		/**
		 * The keyguard is dismissed and the screen woken before posting, so the notification shows
		 * on a locked, sleeping device. Both are put back once it is posted.
		 */
		@SuppressLint({ "NewApi", "Wakelock" })
		private static void createNotification(int id, Context ctx, String titre, String texte,
											  int icon, Intent intent)
		{
			KeyguardManager keyguard = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
			KeyguardManager.KeyguardLock lock = keyguard.newKeyguardLock("MyKeyguardLock");
			lock.disableKeyguard();

			// FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is
			// acquired. ON_AFTER_RELEASE keeps it on briefly after release, so the new
			// notification is still visible.
			int levelAndFlags = PowerManager.FULL_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.ON_AFTER_RELEASE;
			PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wake = pm.newWakeLock(levelAndFlags, "MyWakeLock");
			if (wake != null && !wake.isHeld())
			{
				wake.acquire();
			}

			// The notification id is the request code, so each notification keeps its own
			// PendingIntent and extras.
			PendingIntent pIntent = PendingIntent.getActivity(ctx, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder notif = new NotificationCompat.Builder(ctx);
			notif.setColor(32768);
			notif.setSmallIcon(icon).setContentTitle(titre).setContentIntent(pIntent);
			// Auto-cancel removes the notification once it is tapped and its PendingIntent opens
			// the patient file. Maximum priority ranks it above ordinary notifications.
			notif.setContentText(texte).setDefaults(-1).setAutoCancel(true)
					.setPriority(NotificationCompat.PRIORITY_MAX);


			NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(id, notif.build());
			lock.reenableKeyguard();
			if (wake != null && wake.isHeld())
			{
				wake.release();
			}

		}

		 
	/**
	 * Looks up the patient for numDoss in the current clinic. For types that notify, it builds a
	 * DossierActivity intent carrying the patient's details and a mode, then posts a notification
	 * titled with the name and room. For example, type labo with message Résultats gives the lab
	 * icon and the text Labo: Résultats. Exceptions inside are logged, not rethrown.
	 */
	public void afficheMessageNotification(String numDoss, String type, String message ) throws Exception
	{
		try {

			Client client = new Client();

			client = clientDAO.getClientByNumDossAndCodCli(numDoss, clinique.getCodCli());

			Intent notifyIntent;
			// Only a found patient with a non-zero id gets a notification. Otherwise the message
			// is dropped without touching compteur.
			if (!client.equals(null) && client.getId() != 0) {
				compteur++;
				// A switch on strings compares with equals, so type matching is case-sensitive.
				switch (type) {
					case "radio":
						notifyIntent = new Intent(contextt, DossierActivity.class);
						notifyIntent.putExtra("numDoss", client.getNumDoss());
						notifyIntent.putExtra("nomCli", client.getNomClient());
						notifyIntent.putExtra("idenCli", client.getIdentifiant());
						notifyIntent.putExtra("age", DateFunction.getAge(client.getDatNai()));


						notifyIntent.putExtra("nature", client.getNatureType().toString());
						notifyIntent.putExtra("icon", client.getIcon());
						notifyIntent.putExtra("chambre", client.getNumChambre());
						notifyIntent.putExtra("codCli", clinique.getCodCli());
						notifyIntent.putExtra("mode", "radio");
						notifyIntent.putExtra("heure", "0");
						// The title is the patient name followed by the room in parentheses, so a
						// patient in room 12 gives Name (12).
						createNotification(compteur, contextt, client.getNomClient() + " ("
								+ client.getNumChambre() + ")", "Radio: " + message, R.drawable.radio, notifyIntent);
						break;
					case "labo":
						notifyIntent = new Intent(contextt, DossierActivity.class);
						notifyIntent.putExtra("numDoss", client.getNumDoss());
						notifyIntent.putExtra("nomCli", client.getNomClient());
						notifyIntent.putExtra("idenCli", client.getIdentifiant());
						notifyIntent.putExtra("age", DateFunction.getAge(client.getDatNai()));


						notifyIntent.putExtra("nature", client.getNatureType().toString());
						notifyIntent.putExtra("icon", client.getIcon());
						notifyIntent.putExtra("chambre", client.getNumChambre());
						notifyIntent.putExtra("codCli", clinique.getCodCli());
						notifyIntent.putExtra("mode", "labo");
						notifyIntent.putExtra("heure", "0");
						createNotification(compteur, contextt, client.getNomClient() + " ("
								+ client.getNumChambre() + ")", "Labo: " + message, R.drawable.lab, notifyIntent);
						break;

					// known types that show no notification
					case "syst\u00e9me":
					case "antec_aller":
					case "audite":
					case "TransfertBloc":
					case "autoris":
					case "nouvelle_sortie":
					case "consigne":
					case "consigne_audio":
					case "BMR":
					case "DBMR":
					case "chart":
					case "nouvelle_admission":
					case "Dautoris":
						break;

					// Any unlisted type becomes a Réalisation notification, but only for users
					// whose parameters grant REALISATION access for their clinic code.
					default:
						if (paramAndroidDAO.getAccessByCodeAndCodCli("REALISATION", USER.getCodeCli(), USER)) {
							notifyIntent = new Intent(contextt, DossierActivity.class);
							notifyIntent.putExtra("numDoss", client.getNumDoss());
							notifyIntent.putExtra("nomCli", client.getNomClient());
							notifyIntent.putExtra("idenCli", client.getIdentifiant());
							notifyIntent.putExtra("age", DateFunction.getAge(client.getDatNai()));
							notifyIntent.putExtra("nature", client.getNatureType().toString());
							notifyIntent.putExtra("icon", client.getIcon());
							notifyIntent.putExtra("chambre", client.getNumChambre());
							notifyIntent.putExtra("codCli", clinique.getCodCli());
							notifyIntent.putExtra("mode", "default");
							notifyIntent.putExtra("heure", "0");
							createNotification(compteur, contextt, client.getNomClient() + " ("
									+ client.getNumChambre() + ")", "Réalisation : " + message, R.drawable.infselected, notifyIntent);

						}
						break;
				}
		}

	}catch (Exception e){
			MessageLog.CatchMessage(new Exception().getStackTrace(),e);
	}
	
	
	
	}
	
	static int cpt;
	}
