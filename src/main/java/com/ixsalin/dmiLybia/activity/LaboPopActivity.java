package com.ixsalin.dmiLybia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.HistoriqueDAO;
import com.ixsalin.dmiLybia.dao.LaboDAO;
import com.ixsalin.dmiLybia.dao.PdfDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.Historique;
import com.ixsalin.dmiLybia.model.Labo;
import com.ixsalin.dmiLybia.model.Pdf;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.param.Config;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaboPopActivity extends Activity {
    /**
     * The three identifiers come from the intent extras. body keeps the last HTML page built, so
     * onPostExecute can reload it after the downloads finish.
     */
    String numDemande, codCli, numDoss, body;
    HistoriqueDAO historiqueDAO;
    UserDAO userDAO;
    LaboDAO laboDAO;
    CliniqueDAO cliniqueDAO;
    PdfDAO pdfDAO;
    String date = "", folderPath;
    /**
     * Image file names parsed from the JSON array returned by getListeLaboNew.
     */
    ArrayList<String> pdfsListimage = new ArrayList<>();
    final Gson gson = new Gson();
    WebView myWebView;
    ArrayList<Pdf> pdfsList = new ArrayList<>();
    /**
     * labosList holds this dossier's lab entries. position indexes into it, and showMoins and
     * showPlus walk it.
     */
    ArrayList<Labo> labosList = new ArrayList<>();
    int sizelabosList = 0;
    Clinique clinique = new Clinique();
    User user = new User();
    /**
     * Name key of the history row whose date drives the online and offline status text.
     */
    String NAMEHISTORIQUE = "historiquePdf";
    ImageView btnStatu;
    TextView txtStatut;
    /**
     * statu is 1 after an online load and 0 after an offline one. pos counts finished downloads in
     * the current batch, and sizepdf is the batch size.
     */
    int action = 0, statu = 0, position = -1, pos = 0, sizepdf = 0;
    /**
     * Static, so it holds the dialog most recently created by download(). Each request path
     * dismisses that dialog when it ends.
     */
    public static ProgressDialog progress;
    RequestQueue requestQueue;
    float defaultScale;
    File folder;
    /**
     * Skip counters for showMoins (recule) and showPlus (avancement). Each is reset to 0 when its
     * search ends.
     */
    int recule = 0, avancement = 0;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_labo_pop_activity);

        // All four extras must be present: a missing key makes toString throw a
        // NullPointerException before anything is shown.
        numDemande = this.getIntent().getExtras().get("numDemande").toString();
        numDoss = this.getIntent().getExtras().get("numDoss").toString();
        codCli = this.getIntent().getExtras().get("codCli").toString();
        // The position extra is parsed as an int, so a non-numeric value throws
        // NumberFormatException.
        position = Integer.parseInt(this.getIntent().getExtras().get("position").toString());

        btnStatu = (ImageView) findViewById(R.id.btnstatu);
        txtStatut = (TextView) findViewById(R.id.txtStatu);

        pdfDAO = new PdfDAO(getBaseContext());

        historiqueDAO = new HistoriqueDAO(getBaseContext());

        cliniqueDAO = new CliniqueDAO(getBaseContext());
        clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);

        userDAO = new UserDAO(getBaseContext());
        // The user is looked up through the clinic's own codCli field, not through the raw extra.
        user = userDAO.getUserByCodeCli(clinique.codCli);

        laboDAO = new LaboDAO(getBaseContext());
        labosList = laboDAO.getAllLaboByNumDossAndCodCli(numDoss, codCli);

        sizelabosList = labosList.size();

        // This call runs on the thread executing onCreate. Only the first element of the returned
        // list is rendered.
        ArrayList<Pdf> pdfList =  WebServiceMedecinEventsService.getResultatLaboPDF( numDemande,  clinique.getCodCli());
        Log.d("testLaboo", String.valueOf(pdfList.toString()));
        if(pdfList.size()>0){
            // The content is decoded with Base64.DEFAULT flags. When the list is empty, this block
            // is skipped and the PDFView stays blank.
            byte[] pdfBytes = Base64.decode(pdfList.get(0).getContenue().toString(), Base64.DEFAULT);

            final PDFView pdfView = (PDFView) findViewById(R.id.pdfView);
            pdfView.fromBytes(pdfBytes)
                    .enableSwipe(true) // allows to block changing pages using swipe
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                    .password(null)
                    .scrollHandle(null)
                    .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                    // spacing between pages in dp. To define spacing color, set view background
                    .spacing(0)
                    .load();
        }
    }

    public String pdfToImageHorsLigne(ArrayList<Pdf> pdfList) {
        String html = new String();
        MessageLog.MessageInfo(new Exception().getStackTrace(), "" + "path " + Config.PATHIMAGE);
        for (int i = 0; i < pdfList.size(); i++) {
            html = html + "<img src=\"file://" + Config.PATHIMAGE + codCli + pdfList.get(i).getPdf().replace(".png", "") + "\" width=\"" + "100%" + "\" /><br>";
        }
        return html;
    }

    /**
     * Online counterpart: each img loads straight from the clinic server under /dmi-web/LaboPDF/.
     * The sources are remote URLs even after the local copies exist.
     */
    public String pdfToImageEnLigne(ArrayList<Pdf> pdfList) {
        String html = new String();
        for (int i = 0; i < pdfList.size(); i++) {
            MessageLog.MessageInfo(new Exception().getStackTrace(), "" + "pdfList.get(i).getPdf()" + pdfList.get(i).getPdf());
            html = html + "<img src=\"" + clinique.getUrlServer(user) + "/dmi-web/LaboPDF/" + pdfList.get(i).getPdf() + "\" width=\"" + "100%" + "\" /><br>";
        }
        return html;
    }
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so requests still queued are no longer processed once the
        // activity is destroyed.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Variant that requests a server under /dmi-v2 built from getUrlCli. It downloads each listed
     * image from getUrlServer and shows them through pdfToImageEnLigneLinux. numDemande is
     * appended to the query string as is, without URL encoding.
     */
    public  void getListeLaboNew(final String numDemande){
        String  uri = clinique.getUrlCli() + "/dmi-v2/DemandeLabo?type=consult&function=getResultatLaboPDF&numDemande="+numDemande;
        Log.d("URLLog",  uri);
        StringRequest jsonOBJRequest =  new StringRequest(Request.Method.GET,uri,  new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response must be a JSON array of strings. Any other shape makes Gson throw
                // inside this callback.
                pdfsListimage = gson.fromJson(response, new TypeToken<ArrayList<String>>() {}.getType());
                Log.d("pdfsListimage",  pdfsListimage.toString());
                // Resetting the counters before the downloads start lets onPostExecute match pos
                // against this batch's size only.
                pos = 0;
                sizepdf = pdfsListimage.size();
                for (int i = 0; i< pdfsListimage.size(); i++){
                    DownloadFileFromURL downloadFileFromURL =new DownloadFileFromURL();
                    downloadFileFromURL.execute(( clinique.getUrlServer(user) +"/dmi-v2/LaboPDF/"+ pdfsListimage.get(i)));
                }

                String html = pdfToImageEnLigneLinux( pdfsListimage);
                System.out.println("IMG: " + html);
                body = "<html><head><meta name=\"viewport\" content=\"width=device-width, minimum-scale=1.0\"/><style type=\"text/css\">html, body {margin: 0;padding: 0;} img {border: none;}</style><head><body style=\"background: #FFFFFF;\"><table><tr><td align=\"center\">" + html + "</td></tr></table></body></html>";
                // The page is shown at once with remote image URLs. onPostExecute reloads the same
                // body after the last download completes.
                myWebView.loadDataWithBaseURL("", body, "text/html", "utf-8", "");
                progress.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LaboPopActivity.this, "Erreur", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Sends the request number, encoded as UTF-8, as the request body. It returns
                    // null when no number was given.
                    return numDemande == null ? null : numDemande.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", numDemande, "utf-8");
                    return null;
                }
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String responseString = "";
                if (response != null) {
                    try {
                        // Decodes with the charset named in the response headers, and falls back
                        // to the platform default if that charset is unsupported.
                        responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    } catch (UnsupportedEncodingException uee) {
                        responseString = new String(response.data);
                    }
                }
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError{
                Map<String, String> mapHeader=new HashMap<String, String>();
                mapHeader.put("Content-Type","application/json; charset=utf-8");
                mapHeader.put("x-auth-token","YOUR_AUTH_TOKEN");
                return mapHeader;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // All calls share one request queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(LaboPopActivity.this);
        requestQueue.add(jsonOBJRequest);
    }

    /**
     * Downloads one URL to the local image folder on a background thread. onPostExecute then
     * advances the shared pos counter on the UI thread.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        @SuppressLint("SdCardPath")
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                MessageLog.MessageInfo(new Exception().getStackTrace(), String.valueOf("URL "+ url));
                // The file name is the last path segment. For ".../LaboPDF/r1.png" with codCli
                // "C1", the output file is PATHIMAGE + "C1r1".
                String[] tmp = url.toString().split("/");
                String name = tmp[tmp.length-1];
                File outputFile = new File(Config.PATHIMAGE + codCli + name.replace(".png", ""));
                String basePath = new File(Config.PATHIMAGE).getCanonicalPath();
                // The resolved canonical path must lie inside the image folder. A name that
                // escapes it through ".." is rejected with an IOException, which the catch below
                // logs.
                if (!outputFile.getCanonicalPath().startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
                    throw new IOException("Invalid file path: " + outputFile.getPath());
                }
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream(outputFile);
                // The loop copies the stream in 1024-byte chunks until read returns -1, publishing
                // a percentage of the reported content length after each chunk.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure is only logged and the task still returns null. onPostExecute
                // therefore counts a failed download just like a successful one.
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            } finally {
                // On success the streams were already closed above; closing them again here has no
                // effect.
                try { if (output != null) output.close(); } catch (IOException ignored) {}
                try { if (input != null) input.close(); } catch (IOException ignored) {}
            }

            return null;
        }

        // reload the page once every expected file has been downloaded
        @Override
        protected void onPostExecute(String file_url) {
            // onPostExecute runs on the UI thread, so increments from concurrent downloads never
            // interleave. The reload fires when the count reaches the batch size.
            pos++;
            MessageLog.MessageInfo(new Exception().getStackTrace(), String.valueOf("sizepdf: " + sizepdf));
            if (pos == sizepdf) {
                myWebView.loadDataWithBaseURL("", body, "text/html", "utf-8", "");
            }
        }
    }

    /**
     * The loop count comes from pdfList, but the names are read from the pdfsListimage field.
     * getListeLaboNew passes that same field, so the two agree there.
     */
    public String pdfToImageEnLigneLinux(ArrayList<String> pdfList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pdfList.size(); i++) {
            MessageLog.MessageInfo(new Exception().getStackTrace(), "" + "pdfList.get(i).getPdf()" + pdfsListimage.get(i));
            sb.append("<img src=\"");
            sb.append(clinique.getUrlServer(user));
            sb.append("/dmi-v2/LaboPDF/");
            sb.append(pdfsListimage.get(i));
            sb.append("\" width=\"");
            sb.append("100%");
            sb.append("\" /><br>");
        }

        return sb.toString();
    }

    /**
     * Shows the spinner first. The server connectivity check then chooses between the online
     * request and the offline rebuild from the database.
     */
    public void getResultatsLabo(String numDemande) {
        download(null);
        if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {
            // The history row is rewritten before the request is sent, so its date is the time of
            // this attempt even if the request then fails.
            historie();
            statu = 1;
            // Cleared so that names from an earlier entry are not shown again with this one.
            pdfsList.clear();
            String url = clinique.getUrlServer(user) + "/dmi-web/DemandeLabo?type=consult&function=getResultatLaboPDF&numDemande=" + numDemande;
            MessageLog.MessageDebug(new Exception().getStackTrace(), url);
            StringRequest myReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    MessageLog.MessageDebug(new Exception().getStackTrace(), s);
                    Pdf pdf;
                    List<String> listPdf = gson.fromJson(s, new TypeToken<List<String>>(){}.getType());

                    for (int i = 0; i < listPdf.size(); i++) {
                        pdf = new Pdf();
                        pdf.setPdf(listPdf.get(i));
                        // Each Pdf is keyed by the admission number of labosList[position], not by
                        // the numDemande parameter. showMoins and showPlus pass that same value.
                        pdf.setNumDemande(labosList.get(position).getNumAdmission());
                        pdf.setCodCli(codCli);
                        pdfsList.add(pdf);
                    }

                    MessageLog.MessageDebug(new Exception().getStackTrace(), pdfsList.toString());
                    if (pdfsList.size() > 0) {
                        pos = 0;
                        sizepdf = pdfsList.size();
                        // Deleting this entry's old rows before inserting keeps repeated views
                        // from piling up duplicate Pdf rows.
                        pdfDAO.deletePdfByNumDemandeAndCodCli(labosList.get(position).getNumAdmission(), codCli);
                        for (int i = 0; i < pdfsList.size(); i++) {
                            pdfDAO.addPdf(pdfsList.get(i));

                            DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL();
                            downloadFileFromURL.execute(clinique.getUrlServer(user) + "/dmi-web/LaboPDF/" + pdfsList.get(i).getPdf());
                        }
                    }

                    // The page is built even when the list is empty, giving an empty table.
                    String html = pdfToImageEnLigne(pdfsList);
                    System.out.println("IMG: " + html);
                    body = "<html><head><meta name=\"viewport\" content=\"width=device-width, minimum-scale=1.0\"/><style type=\"text/css\">html, body {margin: 0;padding: 0;} img {border: none;}</style><head><body style=\"background: #FFFFFF;\"><table><tr><td align=\"center\">" + html + "</td></tr></table></body></html>";

                    btnStatu.setImageResource(R.drawable.green);
                    // The status text takes its date from the history row that historie() just
                    // wrote.
                    txtStatut.setText(historiqueDAO.getHistoriqueByNomAndNumDemandeAndCodeCli(NAMEHISTORIQUE, labosList.get(position).getNumAdmission(), codCli).getDateEnLigneSpanned(getBaseContext()));

                    myWebView.loadDataWithBaseURL("", body, "text/html", "utf-8", "");
                    progress.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progress.dismiss();
                    // On a request error, the dialog is closed and an alert is shown. No offline
                    // fallback is tried.
                    Alerte.getAlerte(LaboPopActivity.this, false, getResources().getString(R.string.failed));
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    return params;
                }
            };
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(myReq);
        }
        else {
            statu = 0;
            btnStatu.setImageResource(R.drawable.red);
            // Offline, the red status shows the date of the last recorded online load for this
            // entry.
            txtStatut.setText(historiqueDAO.getHistoriqueByNomAndNumDemandeAndCodeCli(NAMEHISTORIQUE, labosList.get(position).getNumAdmission(), codCli).getDateHorsLigneSpanned(getBaseContext()));

            try {
                MessageLog.MessageInfo(new Exception().getStackTrace(), "" + "numDemande: " + labosList.get(position).getNumAdmission());
                // Rows written by an earlier online load. The page then refers to the files that
                // load downloaded.
                pdfsList = pdfDAO.getAllPdfByNumDemandeAndCodCli(labosList.get(position).getNumAdmission(), codCli);
                System.out.println("PdfList: " + pdfsList.size());

                String html = pdfToImageHorsLigne(pdfsList);
                System.out.println("IMG: " + html);
                body = "<html><head><meta name=\"viewport\" content=\"width=device-width, minimum-scale=1.0\"/><style type=\"text/css\">html, body {margin: 0;padding: 0;} img {border: none;}</style><head><body style=\"background: #FFFFFF;\"><table><tr><td align=\"center\">" + html + "</td></tr></table></body></html>";
                System.out.println("BODY: " + body);
                myWebView.loadDataWithBaseURL("", body, "text/html", "utf-8", "");

            } catch (Exception e) {
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                Alerte.getAlerte(LaboPopActivity.this, false, getResources().getString(R.string.failed));
            }
            // Runs after both the success and the failure of the offline rebuild, so the spinner
            // never stays open on this path.
            progress.dismiss();
        }
    }

    /**
     * Keeps one history row per name, admission number and clinic: it deletes the old row, then
     * adds one stamped with the current date.
     */
    private void historie() {
        historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli(NAMEHISTORIQUE, labosList.get(position).getNumAdmission(), codCli);
        Historique historique = new Historique();
        historique.setNom(NAMEHISTORIQUE);
        historique.setCodCli(codCli);
        historique.setNumDoss(numDoss);
        historique.setNumDemande(labosList.get(position).getNumAdmission());
        historique.setDate(DateFunction.getDateNow());
        historiqueDAO.addHistorique(historique);
    }

    /**
     * Creates and shows a new indeterminate spinner, then stores it in the static progress field.
     * view is not read, so getResultatsLabo passes null.
     */
    public void download(View view) {

        progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.chargement_en_cour));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();
    }

    /**
     * Searches backwards for the nearest entry whose getContenuePDF() is "true". recule counts the
     * entries skipped and resets on a match or at the start of the list. With avancement 0,
     * starting at position 5 where entries 4 and 3 have no PDF, recule climbs to 2 and position
     * becomes 5 - 2 - 1 = 2.
     */
    public void  showMoins(){

            // showPlus resets avancement to 0 on both of its exits, so after it returns this
            // subtraction leaves position unchanged.
            position = position - avancement;
            // The test guarantees that index position - recule - 1 is at least 0 before it is
            // read.
            if (position - recule > 0)
            {
                if (labosList.get(position - recule - 1).getContenuePDF().equals("true"))
                {
                    position = position - recule - 1;
                    getResultatsLabo(labosList.get(position).getNumAdmission());
                    recule = 0;
                }
                else
                {
                    recule ++;
                    // Each skipped entry adds one level of recursion, at most position levels
                    // deep.
                    showMoins();
                }
            }
            else
            {
                // No earlier entry has a PDF: the counter resets, position keeps its value and
                // nothing reloads.
                recule = 0;
            }

    }

    /**
     * Forward counterpart of showMoins. avancement counts the entries skipped and resets on a
     * match or at the end of the list. With recule 0 in a list of six, starting at position 1
     * where entry 2 has no PDF and entry 3 has one, position becomes 1 + 1 + 1 = 3.
     */
    public void  showPlus(){
        // Mirrors the adjustment in showMoins; recule is 0 whenever showMoins has returned.
        position = position + recule;
        // The test guarantees that index position + avancement + 1 is at most size - 1. Example:
        // in a list of 6 at position 4, 4 + 0 < 5 allows checking index 5.
        if ((position + avancement < labosList.size() -1))
        {

            if (labosList.get(position + avancement+1).getContenuePDF().equals("true"))
            {
                position = position + avancement+1;
                getResultatsLabo(labosList.get(position).getNumAdmission());
                avancement = 0;
            }
            else
            {
                avancement ++;
                showPlus();
            }
        }
        else
        {
            // Nothing later has a PDF: the counter resets and position stays where it was.
            avancement = 0;
        }
    }

    /**
     * Returns true only when the WebView's current scale is strictly greater than defaultScale.
     */
    public boolean isZoomed() {
        float scale = myWebView.getScale();

        return defaultScale < scale;
    }
}
