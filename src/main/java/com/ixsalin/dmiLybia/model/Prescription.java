/*
 * Holds one record entirely as Strings. The class has only the implicit no-argument constructor,
 * so an instance starts with every field null and is filled through setters. Nothing here parses,
 * trims or checks a value, so reading a field such as nbFois or heureDebut as a number or a time
 * is left to the caller. equals is not overridden, so two instances with the same values are still
 * different objects to collections. toString lists all twenty fields.
 */
package com.ixsalin.dmiLybia.model;

public class Prescription {

    /**
     * Every field is a String that starts null, and any value, empty or not, is accepted.
     */
    private String codePosologie;
    private String date;
    private String dateFinTrait ;
    private String dci;
    private String designation;
    /**
     * Kept as text, so "7" and "07" count as different values to any string comparison a caller
     * makes.
     */
    private String dureEnJour;
    private String heure;
    private String heureDebut;
    private String heureArret;
    private String jour;
    private String nbFois;
    private String numDoss;
    private String numTraitement;
    private String posologie;
    private String prescripteur;
    private String quantite;
    private String unite;
    private String vitesse;
    private String voie;
    private String volume;


    @Override
    public String toString() {
        // Prints every field in declaration order as name='value'. A null field appears as
        // dci='null', which looks the same as a field holding the text null. A new field only
        // appears here if it is added to this method by hand.
        return "Prescription{" +
                "codePosologie='" + codePosologie + '\'' +
                ", date='" + date + '\'' +
                ", dateFinTrait='" + dateFinTrait + '\'' +
                ", dci='" + dci + '\'' +
                ", designation='" + designation + '\'' +
                ", dureEnJour='" + dureEnJour + '\'' +
                ", heure='" + heure + '\'' +
                ", heureDebut='" + heureDebut + '\'' +
                ", heureArret='" + heureArret + '\'' +
                ", jour='" + jour + '\'' +
                ", nbFois='" + nbFois + '\'' +
                ", numDoss='" + numDoss + '\'' +
                ", numTraitement='" + numTraitement + '\'' +
                ", posologie='" + posologie + '\'' +
                ", prescripteur='" + prescripteur + '\'' +
                ", quantite='" + quantite + '\'' +
                ", unite='" + unite + '\'' +
                ", vitesse='" + vitesse + '\'' +
                ", voie='" + voie + '\'' +
                ", volume='" + volume + '\'' +
                '}';
    }

    public String getHeureArret() {
        return heureArret;
    }

    public void setHeureArret(String heureArret) {
        // An empty string is stored as is and prints as heureArret='', unlike a null, which prints
        // as 'null'.
        this.heureArret = heureArret;
    }

    public String getCodePosologie() {
        return codePosologie;
    }

    public void setCodePosologie(String codePosologie) {
        this.codePosologie = codePosologie;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateFinTrait() {
        return dateFinTrait;
    }

    public void setDateFinTrait(String dateFinTrait) {
        this.dateFinTrait = dateFinTrait;
    }

    public String getDci() {
        return dci;
    }

    public void setDci(String dci) {
        this.dci = dci;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getDureEnJour() {
        return dureEnJour;
    }

    public void setDureEnJour(String dureEnJour) {
        this.dureEnJour = dureEnJour;
    }

    public String getHeure() {
        return heure;
    }

    public void setHeure(String heure) {
        this.heure = heure;
    }

    public String getHeureDebut() {
        return heureDebut;
    }

    public void setHeureDebut(String heureDebut) {
        this.heureDebut = heureDebut;
    }

    public String getJour() {
        return jour;
    }

    public void setJour(String jour) {
        this.jour = jour;
    }

    public String getNbFois() {
        return nbFois;
    }

    public void setNbFois(String nbFois) {
        this.nbFois = nbFois;
    }

    public String getNumDoss() {
        return numDoss;
    }

    public void setNumDoss(String numDoss) {
        // Stores whatever string is given; nothing here links it to any other record.
        this.numDoss = numDoss;
    }

    public String getNumTraitement() {
        return numTraitement;
    }

    public void setNumTraitement(String numTraitement) {
        this.numTraitement = numTraitement;
    }

    public String getPosologie() {
        return posologie;
    }

    public void setPosologie(String posologie) {
        this.posologie = posologie;
    }

    public String getPrescripteur() {
        return prescripteur;
    }

    public void setPrescripteur(String prescripteur) {
        this.prescripteur = prescripteur;
    }

    public String getQuantite() {
        return quantite;
    }

    /**
     * Stored without parsing, so a value such as "1,5" is kept unchanged, and Double.parseDouble
     * on it would throw NumberFormatException.
     */
    public void setQuantite(String quantite) {
        this.quantite = quantite;
    }

    public String getUnite() {
        return unite;
    }

    public void setUnite(String unite) {
        this.unite = unite;
    }

    public String getVitesse() {
        return vitesse;
    }

    public void setVitesse(String vitesse) {
        this.vitesse = vitesse;
    }

    public String getVoie() {
        return voie;
    }

    public void setVoie(String voie) {
        this.voie = voie;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
