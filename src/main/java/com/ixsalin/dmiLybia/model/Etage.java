package com.ixsalin.dmiLybia.model;

import java.util.ArrayList;

/**
 * A floor: etage holds its code and libelle its label, as returned by GetAllEtage.
 */
public class Etage {

    private String etage;
    private String libelle;

    public Etage() {
    }

    /**
     * Returns the position in etageList of the floor whose code equals etage, or 0 when none does,
     * so the first floor is then the one shown as chosen.
     */
    public static int getIndexEtage(ArrayList<Etage> etageList, String etage) {
        for (int i = 0; i < etageList.size(); i++) {
            if (etageList.get(i).getEtage().equals(etage)) {
                return i;
            }
        }
        return 0;
    }

    public String getEtage() {
        return etage;
    }

    public void setEtage(String etage) {
        this.etage = etage;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }
}
