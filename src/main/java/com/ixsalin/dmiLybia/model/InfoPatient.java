/*
 * Holds a patient's details as text fields with getters and setters, filled one by one since only
 * the default constructor exists.
 */
package com.ixsalin.dmiLybia.model;

public class InfoPatient {
    /**
     * Every field, including weight, height and dates, is a String and null until set. Nothing is
     * parsed or checked here, so callers that compute with poid or taille must convert and handle
     * empty text themselves.
     */
    private String datNai, libNat, adrCli, numTel, dateArr, groupeSang,poid, taille, codeEtage, etage, nomMed, numDoss;

    public String getDatNai() {
        return datNai;
    }

    public void setDatNai(String datNai) {
        this.datNai = datNai;
    }

    public String getLibNat() {
        return libNat;
    }

    public void setLibNat(String libNat) {
        this.libNat = libNat;
    }

    public String getAdrCli() {
        return adrCli;
    }

    public void setAdrCli(String adrCli) {
        this.adrCli = adrCli;
    }

    public String getNumTel() {
        return numTel;
    }

    public void setNumTel(String numTel) {
        this.numTel = numTel;
    }

    public String getDateArr() {
        return dateArr;
    }

    public void setDateArr(String dateArr) {
        this.dateArr = dateArr;
    }

    public String getGroupeSang() {
        return groupeSang;
    }

    public void setGroupeSang(String groupeSang) {
        this.groupeSang = groupeSang;
    }

    public String getPoid() {
        return poid;
    }

    public void setPoid(String poid) {
        this.poid = poid;
    }

    public String getTaille() {
        return taille;
    }

    public void setTaille(String taille) {
        this.taille = taille;
    }

    public String getNomMed() {
        return nomMed;
    }

    public void setNomMed(String nomMed) {
        this.nomMed = nomMed;
    }

    public String getNumDoss() {
        return numDoss;
    }

    public void setNumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    public String getEtage() {
        return etage;
    }

    public void setEtage(String etage) {
        this.etage = etage;
    }

    /**
     * codeEtage and etage are separate fields with no link kept between them; setting one does not
     * change the other.
     */
    public String getCodeEtage() {
        return codeEtage;
    }

    public void setCodeEtage(String codeEtage) {
        this.codeEtage = codeEtage;
    }
}
