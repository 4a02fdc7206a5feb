package com.ixsalin.dmiLybia.model;

import java.io.Serializable;

/**
 * Radiology nature. It travels back to AddRadioFragment as an Intent extra, hence Serializable.
 * ListeNatureRadio fills only code and designation, so type starts as "" rather than null:
 * TacheInfirmierFragment tests getType().equalsIgnoreCase("I") on such entries.
 */
@SuppressWarnings("serial")
public class NatureRadio implements Serializable {

    private String code;
    private String designation;
    private String type = "";

    public NatureRadio() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
