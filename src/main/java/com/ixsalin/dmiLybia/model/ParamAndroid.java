package com.ixsalin.dmiLybia.model;

/**
 * One module switch of a clinic, stored as a row of table paramAndroid. valeur is false until set,
 * so a code with no row reads as disabled.
 */
public class ParamAndroid {

    private String code;
    private boolean valeur;
    private String description;
    private String codeclinique;

    public ParamAndroid() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Boolean getValeur() {
        return valeur;
    }

    public void setValeur(boolean valeur) {
        this.valeur = valeur;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCodeclinique() {
        return codeclinique;
    }

    public void setCodeclinique(String codeclinique) {
        this.codeclinique = codeclinique;
    }
}
