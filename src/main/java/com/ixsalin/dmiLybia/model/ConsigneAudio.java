/*
 * Carries one audio consigne as plain string fields with getters and setters and no other logic.
 * It implements Serializable, so an instance can go through Java object serialization with all of
 * its fields, codCli included.
 */
package com.ixsalin.dmiLybia.model;

import java.io.Serializable;

public class ConsigneAudio implements Serializable {
    /**
     * Fixed serialization version id; if it is changed, streams written with the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id;

    private String userName;

    private String dateConsigne;

    private String audioFileName;

    /**
     * The audio content is kept as a String rather than bytes, and no method here converts it, so
     * its encoding is whatever the setter's caller supplies.
     */
    private String audioFileData;

    private String etat;

    private String userEcoute;

    private String numDoss;

    public String getCodCli() {
        return codCli;
    }

    public void setCodCli(String codCli) {
        this.codCli = codCli;
    }

    /**
     * Declared after its accessors, which Java allows because a field is visible throughout the
     * class body.
     */
    private String codCli;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDateConsigne() {
        return dateConsigne;
    }

    public void setDateConsigne(String dateConsigne) {
        this.dateConsigne = dateConsigne;
    }

    public String getAudioFileName() {
        return audioFileName;
    }

    public void setAudioFileName(String audioFileName) {
        this.audioFileName = audioFileName;
    }

    public String getAudioFileData() {
        return audioFileData;
    }

    public void setAudioFileData(String audioFileData) {
        this.audioFileData = audioFileData;
    }

    public String getEtat() {
        return etat;
    }

    public void setEtat(String etat) {
        this.etat = etat;
    }

    public String getUserEcoute() {
        return userEcoute;
    }

    public void setUserEcoute(String userEcoute) {
        this.userEcoute = userEcoute;
    }

    public String getNumDoss() {
        return numDoss;
    }

    public void setNumDoss(String numDoss) {
        this.numDoss = numDoss;
    }
}
