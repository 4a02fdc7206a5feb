package com.ixsalin.dmiLybia.model;

/**
 * Key of a treatment alert, filled by ReaWSService from the text form of the client entry.
 * heurePrise is read back by Client through Integer.valueOf, so it must hold a whole hour.
 */
public class AlerteTraitementPK {

    private String heurePrise;
    private String traitement;

    public AlerteTraitementPK() {
    }

    public String getHeurePrise() {
        return heurePrise;
    }

    public void setHeurePrise(String heurePrise) {
        this.heurePrise = heurePrise;
    }

    public void setTraitement(String traitement) {
        this.traitement = traitement;
    }
}
