/*
 * Shows a title-less popup that loads a radiology page into a WebView, with a spinner until the
 * page finishes. The intent's extras give the page URL (observ), the clinic code and the file
 * number. The clinic and its user are looked up, and the page is loaded only when the clinic
 * server answers. Each opening replaces the single history record for this page and shows its date
 * as the status line; otherwise a toast is shown and the popup closes.
 */
package com.ixsalin.dmiLybia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.HistoriqueDAO;
import com.ixsalin.dmiLybia.dao.RadioDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.Historique;
import com.ixsalin.dmiLybia.model.Radio;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;

public class RadioPopActivity extends Activity {

	public String body ;
	String codeExamen ;
	String reponse;
	TextView txtStatut;
	ImageView btnStatu;
	RadioDAO radioDAO;
	WebView myWebView;
	HistoriqueDAO historiqueDAO ; 
	int sizepdf = 0;
	int pos = 0;
	int statu=0;
	String date = "";
	Radio radio = new Radio();
	CliniqueDAO cliniqueDAO;
	String observ="", codCli, numDoss;
	Clinique clinique = new Clinique ();
	User user = new User();
	UserDAO userDAO;
	
	/**
	 * Static and replaced by each download call, so onPageFinished and the offline branch dismiss
	 * the dialog from the latest call.
	 */
	public static ProgressDialog progress;
	
	/**
	 * History name under which this popup's visits are stored, together with the URL and the
	 * clinic code.
	 */
	String NAMEHISTORIQUE = "historiquePopRadio";

	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pop_radio);
		
		// The spinner is shown before the page starts loading. onPageFinished dismisses it, or the
		// unreachable-server branch does before finishing.
		download(null);
		
		btnStatu = (ImageView) findViewById(R.id.btnstatu);

		txtStatut = (TextView) findViewById(R.id.txtStatu);

		try
		{
		 // If an extra is missing, the exception is logged. Fields read before the failure keep
		 // their values and the rest stay as initialised, with observ empty and the codes null.
		 observ= getIntent().getExtras().get("observ").toString();
	     codeExamen= getIntent().getExtras().get("codeExamen").toString();	
	     codCli = getIntent().getExtras().get("codCli").toString();	
	     numDoss = getIntent().getExtras().get("numDoss").toString();
			
        } 
		catch (Exception e)
		{
			MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
		myWebView = (WebView) findViewById(R.id.webView1);
		radioDAO = new RadioDAO(getBaseContext());
		historiqueDAO = new HistoriqueDAO(getBaseContext());
		
		cliniqueDAO = new CliniqueDAO(getBaseContext());
		// Both lookups depend on codCli from the intent. The user is chosen by the clinic's own
		// code so that the clinic's server URL can be built for it.
		clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);
		
		userDAO = new UserDAO(getBaseContext());
		user = userDAO.getUserByCodeCli(clinique.codCli);
			
		// File access is off while JavaScript is on for the remote page. Wide viewport with
		// overview mode fits the page to the screen width, and pinch zoom works without on-screen
		// buttons.
		myWebView.getSettings().setAllowFileAccess(false);
		myWebView.getSettings().setJavaScriptEnabled(true);
	    myWebView.getSettings().setBuiltInZoomControls(true);
	    myWebView.getSettings().setDisplayZoomControls(false);
		myWebView.getSettings().setSupportZoom(true);
	    myWebView.getSettings().setUseWideViewPort(true);
		myWebView.getSettings().setLoadWithOverviewMode(true);
		myWebView.setWebViewClient(new WebViewClient()
        {
		    public void onPageFinished(WebView view, String url)
		    {
		    	try
		    	{
			       // Wrapped because the dialog may already be gone, for example after the
			       // activity has finished; the error is only logged.
			       progress.dismiss();
		    	}
		    	catch (Exception er)
		    	{
					MessageLog.CatchMessage(new Exception().getStackTrace(),er);
		    	}
            }
        });
		
		
		if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user)))
		{
			// statu is set to 1 only on this reachable path.
			statu = 1;
			// Deleting first keeps a single history row per name, URL and clinic. The re-read
			// below then returns the row just written with the current date.
			historiqueDAO.deleteHistoriqueByNomAndObservAndCodeCli(NAMEHISTORIQUE, observ, codCli);
			Historique hist = new Historique();
			hist.setNom(NAMEHISTORIQUE);
			hist.setCodCli(codCli);
			hist.setNumDoss(numDoss);
			hist.setObserv(observ);
			hist.setDate(DateFunction.getDateNow());
			historiqueDAO.addHistorique(hist);
									
			myWebView.loadUrl(observ);
				
			btnStatu.setImageResource(R.drawable.green);
			hist = historiqueDAO.getHistoriqueByNomAndObservAndCodeCli(NAMEHISTORIQUE, observ, codCli);
			// The status text comes from the saved history record, not from the page load.
			txtStatut.setText((hist.getDateEnLigneSpanned(getBaseContext())));
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Pas de donnée pour ce patient !",
		           Toast.LENGTH_LONG).show();
			// The spinner is dismissed before finish so the dialog is not left attached to a
			// closing activity.
			progress.dismiss();
			finish();
		}
	}
	
	public void download (View v)
	    {
	        // The dialog belongs to this activity and is indeterminate, so setProgress(0) has no
	        // visible effect.
	        progress = new ProgressDialog(this);
	        progress.setMessage("Chargement en cours ...");
	        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progress.setIndeterminate(true);
	        progress.setProgress(0);
	       progress.show();
	    }
}
