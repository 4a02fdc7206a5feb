package com.ixsalin.dmiLybia.model;

/**
 * One choosable detail of a nurse task (an exam, an endoscopy, a treatment stop...). type names
 * the list it came from, for example "Radio" or "Arrêt Traitement".
 */
public class DetailsTacheInfirmer {

    private String code;
    private String designation;
    private String type;

    public DetailsTacheInfirmer(String code, String designation, String type) {
        this.code = code;
        this.designation = designation;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public String getDesignation() {
        return designation;
    }
}
