/*
 * One Robolectric test that runs LoadingActivity for clinic CLINIQUE, with the extras
 * ClientActivity's drawer passes, and then checks the local tables it filled. ClientActivity is
 * built first, ahead of LoadingActivity. The test waits on the radiology report HTML, then asserts
 * dossier, info and curve rows for 24000101 and 24000102, plus lab, radio and PDF rows for
 * 24000101.
 */
package com.ixsalin.dmiLybia.activity;

import android.content.Intent;

import com.ixsalin.dmiLybia.StandInCase;
import com.ixsalin.dmiLybia.dao.CourbeDAO;
import com.ixsalin.dmiLybia.dao.DossierDAO;
import com.ixsalin.dmiLybia.dao.InfoDAO;
import com.ixsalin.dmiLybia.dao.LaboDAO;
import com.ixsalin.dmiLybia.dao.PdfDAO;
import com.ixsalin.dmiLybia.dao.RadioDAO;
import com.ixsalin.dmiLybia.model.Dossier;
import com.ixsalin.dmiLybia.model.Radio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest extends StandInCase {

    @Test
    public void preloadsTheDossiersOfTheStoredPatients() {
        login("infirmier1", "Soins2024", "E1");
        // The user must be logged in and ClientActivity set up before preloading starts.
        Robolectric.buildActivity(ClientActivity.class, new Intent(app, ClientActivity.class).putExtra("codCli", CLINIQUE)).setup();
        // the extras ClientActivity's drawer item 0 puts
        Intent intent = new Intent(app, LoadingActivity.class).putExtra("codCli", CLINIQUE).putExtra("urlCli", server.baseUrl());
        Robolectric.buildActivity(LoadingActivity.class, intent).setup();

        // the radiology reports are fetched last, once every dossier is stored
        RadioDAO radioDAO = new RadioDAO(app);
        // Polls until the first stored radio row of 24000101 can be found again by its observation
        // and its HTML holds the expected finding. The isEmpty check keeps get(0) from throwing
        // while nothing is stored yet.
        waitFor(() -> {
            List<Radio> radios = radioDAO.getAllRadioByNumDossAndCodCli("24000101", CLINIQUE);
            return !radios.isEmpty() && radioDAO.getRadioByObservAndCodCli(radios.get(0).getObserv(), CLINIQUE).getWordHtml().contains("Cardiomégalie");
        });
        for (String numDoss : new String[] {"24000101", "24000102"}) {
            assertFalse(new DossierDAO(app).getDossiersListByNumDossAndCodCli(numDoss, CLINIQUE).isEmpty());
            assertFalse(new InfoDAO(app).getInfosListByNumDossAndCodCli(numDoss, CLINIQUE).isEmpty());
            assertFalse(new CourbeDAO(app).getAllCourbeByNumDossAndCodCli(numDoss, CLINIQUE).isEmpty());
        }
        // the medical events fill the history section of the stored summary
        StringBuilder sections = new StringBuilder();
        for (Dossier d : new DossierDAO(app).getDossiersListByNumDossAndCodCli("24000101", CLINIQUE))
            sections.append(d.getTitre()).append(": ").append(d.getDescription()).append('\n');
        // (?s) lets .* cross newlines. The history section must start with a bracketed header,
        // then a newline and the event text.
        assertTrue(sections.toString(), sections.toString().matches("(?s).*Histoire de la Maladie: \\[[^\\]]*]\nDyspnée d'effort.*"));
        assertEquals(2, new LaboDAO(app).getAllLaboByNumDossAndCodCli("24000101", CLINIQUE).size());
        assertEquals("Dr TRABELSI Leila", radioDAO.getAllRadioByNumDossAndCodCli("24000101", CLINIQUE).get(0).getMedecin());
        // The PDF of request 5001 is stored under the file name 5001_1.png.
        assertEquals("5001_1.png", new PdfDAO(app).getAllPdfByNumDemandeAndCodCli("5001", CLINIQUE).get(0).getPdf());
    }
}
