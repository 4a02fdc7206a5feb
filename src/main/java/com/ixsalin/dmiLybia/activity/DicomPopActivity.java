/*
 * Displays a bundled image in a title-less WebView with pinch zoom. onCreate configures the
 * WebView, then loads inline HTML whose img tag points at the app asset dicom.png on a black page.
 */
package com.ixsalin.dmiLybia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.ixsalin.dmiLybia.R;

public class DicomPopActivity extends Activity {
    WebView webViewDicom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dicom_pop);

        webViewDicom = (WebView) findViewById(R.id.webViewDicom);

        webViewDicom.getSettings().setAllowFileAccess(true);
        webViewDicom.getSettings().setJavaScriptEnabled(true);
        webViewDicom.getSettings().setBuiltInZoomControls(true);
        webViewDicom.getSettings().setDisplayZoomControls(false);
        webViewDicom.getSettings().setSupportZoom(true);
        webViewDicom.setScrollbarFadingEnabled(false);
        webViewDicom.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        String imageURL = "file:///android_asset/dicom.png";
        // Used as a percentage in the img width attribute, so 100 fills the table cell.
        int widthPx = 100;

        String html = "<html><head>"
                + "<meta name=\"viewport\" "
                + "content=\"width=device-width, minimum-scale=1.0\"/>"
                + "<style type=\"text/css\">html, body {"
                + "margin: 0;"
                + "padding: 0;"
                + "background-color: black;" + "} " + "img {"
                + "border: none;" + "}" + "</style>" + "<head>" + "<body>"
                + "<table>" + "<tr>" + "<td align=\"center\">"
                + "<img src=\"" + imageURL + "\" width=\"" + widthPx
                + "%" + "\" />" + "</td>" + "</tr>" + "</table>"
                + "</body></html>";
        webViewDicom.loadDataWithBaseURL("", html,
                "text/html", "utf-8", "");

    }
}
