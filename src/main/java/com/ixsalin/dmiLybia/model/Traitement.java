/*
 * Holds one planning entry, filled field by field through the setters or all at once through the
 * eight-value constructor. Only code and designation can be read back, so the other six values are
 * kept without a getter.
 */
package com.ixsalin.dmiLybia.model;

/**
 * Treatment, output or monitoring entry offered in the planning designation list. The eight-value
 * constructor takes the fields in alphabetical order, so designation comes fifth.
 */
public class Traitement {

    private String abreviation;
    private String actif;
    private String code;
    private String codePerfusion;
    private String designation;
    private String mask;
    private String type;
    private String unite;

    /**
     * Every field stays null until its setter runs, so getCode and getDesignation return null
     * before then.
     */
    public Traitement() {
    }

    /**
     * Arguments are matched by position only and all are String, so two swapped values still
     * compile but land in the wrong fields.
     */
    public Traitement(String abreviation, String actif, String code, String codePerfusion,
            String designation, String mask, String type, String unite) {
        this.abreviation = abreviation;
        this.actif = actif;
        this.code = code;
        this.codePerfusion = codePerfusion;
        this.designation = designation;
        this.mask = mask;
        this.type = type;
        this.unite = unite;
    }

    public void setAbreviation(String abreviation) {
        this.abreviation = abreviation;
    }

    public void setActif(String actif) {
        this.actif = actif;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodePerfusion(String codePerfusion) {
        this.codePerfusion = codePerfusion;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnite(String unite) {
        this.unite = unite;
    }
}
