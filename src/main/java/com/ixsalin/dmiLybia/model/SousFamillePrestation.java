package com.ixsalin.dmiLybia.model;

/**
 * Lab service sub-family, read by Gson from the REST list, so the field names are the JSON keys.
 */
public class SousFamillePrestation {

    private String code;
    private String designation;

    public SousFamillePrestation(String code, String designation) {
        this.code = code;
        this.designation = designation;
    }

    public String getCode() {
        return code;
    }

    public String getDesignation() {
        return designation;
    }
}
