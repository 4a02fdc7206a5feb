/*
 * Smoke tests for four activities that no other test opens. Each one is launched with
 * Robolectric.setupActivity, without extending StandInCase, and one visible result of its setup is
 * checked. The counts asserted (three blocs, seven medications) tie these tests to the lists those
 * screens build.
 */
package com.ixsalin.dmiLybia.activity;

import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens nothing else opens: each starts and shows its main view. */
@RunWith(RobolectricTestRunner.class)
public class RemainingActivitiesTest {

    @Test
    public void reservationBlocShowsTheFormWithTodayAndItsLists() {
        ReservationBlocActivity activity = Robolectric.setupActivity(ReservationBlocActivity.class);
        // The expected text uses the same dd/MM/yyyy pattern as the screen, so a format change in
        // the activity must be mirrored here.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), ((TextView) activity.findViewById(R.id.txt_Date)).getText().toString());
        assertEquals(3, ((AutoCompleteTextView) activity.findViewById(R.id.autoCompleteBloc)).getAdapter().getCount());
    }

    @Test
    public void demandeLaboShowsItsLayout() {
        // The layout's first child is expected to be the title TextView, so reordering the layout
        // breaks this check.
        ViewGroup layout = (ViewGroup) shadowOf(Robolectric.setupActivity(DemandeLaboActivity.class)).getContentView();
        assertEquals("Demande de laboratoire", ((TextView) layout.getChildAt(0)).getText().toString());
    }

    @Test
    public void dicomPopShowsTheAssetImage() throws Exception {
        DicomPopActivity activity = Robolectric.setupActivity(DicomPopActivity.class);
        WebView web = activity.findViewById(R.id.webViewDicom);
        // This only checks that the HTML given to loadDataWithBaseURL embeds the asset. The next
        // lines decode the asset itself, to prove the file exists and is a readable image.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<img src=\"file:///android_asset/dicom.png\""));
        try (InputStream image = activity.getAssets().open("dicom.png")) {
            assertNotNull(BitmapFactory.decodeStream(image));
        }
    }

    @Test
    public void pharmaciePopOffersTheMedicationsAndValidateClearsTheField() {
        PharmaciePopActivity activity = Robolectric.setupActivity(PharmaciePopActivity.class);
        AutoCompleteTextView article = activity.findViewById(R.id.autoCompleteArticle);
        assertEquals(7, article.getAdapter().getCount());
        // The text is written in the "name | number" form that the list offers. After Valider the
        // field must be empty.
        article.setText("ACUPAN 20MG | 8");
        activity.findViewById(R.id.btnValider).performClick();
        assertEquals("", article.getText().toString());
    }
}
