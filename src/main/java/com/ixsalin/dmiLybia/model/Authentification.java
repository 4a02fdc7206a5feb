/*
 * Plain holder for the fields of one authentication result, each set separately through its
 * setter. `description` and `passWord` have setters but no getters, so no shown code can read them
 * back once set.
 */
package com.ixsalin.dmiLybia.model;

/**
 * Result of the "Authentification" SOAP operation. Every field stays null until the web service
 * sets it, and callers take a null userName as a failed authentication.
 */
public class Authentification {

    /**
     * Kept as text, exactly as received, not as a boolean.
     */
    private String actif;
    private String codeMedecinInfirmier;
    private String codePin;
    private String description;
    private String grp;
    private String natureUserDS;
    private String passWord;
    private String userName;

    public Authentification() {
    }

    public String getActif() {
        return actif;
    }

    public void setActif(String actif) {
        this.actif = actif;
    }

    /**
     * `LoginActivity` strips the text "anyType{}" from this value before storing it.
     */
    public String getCodeMedecinInfirmier() {
        return codeMedecinInfirmier;
    }

    public void setCodeMedecinInfirmier(String codeMedecinInfirmier) {
        this.codeMedecinInfirmier = codeMedecinInfirmier;
    }

    public String getCodePin() {
        return codePin;
    }

    public void setCodePin(String codePin) {
        this.codePin = codePin;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * `LoginActivity` compares this value to "infirmier", ignoring case, to set the nurse flag.
     */
    public String getGrp() {
        return grp;
    }

    public void setGrp(String grp) {
        this.grp = grp;
    }

    public String getNatureUserDS() {
        return natureUserDS;
    }

    public void setNatureUserDS(String natureUserDS) {
        this.natureUserDS = natureUserDS;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
