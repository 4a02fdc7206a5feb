/*
 * Starts one StandInServer for the whole class on a free port and calls DossierSoinWSService and
 * ReaWSService against its baseUrl, checking login with good and wrong passwords and the list of
 * patients on a floor.
 */
package com.ixsalin.dmiLybia.webservice;

import com.ixsalin.dmiLybia.model.Authentification;
import com.ixsalin.dmiLybia.model.Client;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.TreeSet;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The first commit's web-service classes against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void authentificationAcceptsGoodAndRefusesWrongCredentials() {
        DossierSoinWSService.Connection(server.baseUrl());
        Authentification ok = DossierSoinWSService.GetAuthentification("infirmier1", "Soins2024");
        assertEquals("infirmier1", ok.getUserName());
        assertEquals("1234", ok.getCodePin());

        // A wrong password still returns an Authentification object, but one whose userName is
        // null, so the test reads that field rather than expecting null.
        assertNull(DossierSoinWSService.GetAuthentification("infirmier1", "mauvais").getUserName());
    }

    @Test
    public void listClientForTabletteGivesThePatientsOfTheFloor() {
        ReaWSService.Connection(server.baseUrl());
        ArrayList<Client> clients = ReaWSService.GetListClientForTablette("infirmier1", "E1", "Demo01");
        // The TreeSet sorts the file numbers and drops duplicates, so the assertion does not
        // depend on the order in which the server lists the patients.
        TreeSet<String> dossiers = new TreeSet<>();
        for (Client c : clients) dossiers.add(c.getNumDoss());
        assertEquals("[24000101, 24000102]", dossiers.toString());
    }
}
