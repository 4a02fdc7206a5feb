package com.ixsalin.dmiLybia.utils;

import com.ixsalin.dmiLybia.model.Clinique;

import java.util.ArrayList;

public class GetListClinique {
    /**
     * Builds a new list on every call with three fixed entries, ids 1 to 3, in that order. Callers
     * may change the returned list without affecting later calls.
     */
    public static ArrayList<Clinique> getListCliniqueStatique() {
        ArrayList<Clinique> lstClinique = new ArrayList<Clinique>();
        // server 1
        Clinique cliniqueUne = new Clinique(1, "Clinique Alpha",
                "MR01", serveur("http://10.40.15.11"),
                serveur("http://10.40.15.11"));
        lstClinique.add(cliniqueUne);

        // server 2
        Clinique cliniqueDeux = new Clinique(2, "Clinique Beta",
                "HK01", serveur("http://192.168.1.12"),
                serveur("http://192.168.1.12"));
        lstClinique.add(cliniqueDeux);

        // server 3
        Clinique cliniqueDemo = new Clinique(3, "Demo",
                "Demo01", serveur("http://172.16.10.45"),
                serveur("http://172.16.10.45"));
        lstClinique.add(cliniqueDemo);

        return lstClinique;
    }

    /**
     * When the system property dmi.server is set (for example "http://127.0.0.1:8084" for a test
     * server), it replaces every clinic address; otherwise the address is kept as written.
     */
    private static String serveur(String url) {
        return System.getProperty("dmi.server", url);
    }
}
