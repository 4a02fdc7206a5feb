package com.ixsalin.dmiLybia.model;

/**
 * Administration route. The planning screens put a blank instance first in their route list and
 * in voieAdministrationSelected, then call getCodeVoie().trim() and getDesignation()
 * .equalsIgnoreCase(..) on it, so both start as "" rather than null.
 */
public class VoieAdministration {

    private String codeVoie = "";
    private String designation = "";
    private Boolean visible;

    public VoieAdministration() {
    }

    public String getCodeVoie() {
        return codeVoie;
    }

    public void setCodeVoie(String codeVoie) {
        this.codeVoie = codeVoie;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }
}
