/*
 * Holds one hospital-stay record for a file number: reason for admission, illness history,
 * appointment and discharge date and time, blood group, weight, height, usual, in-stay and
 * discharge treatment, stay observations, a conclusion and the user who entered it. Every value,
 * including dates, times, weight and height, is kept as a raw String, and nothing here parses or
 * validates them. Instances come either from the no-argument constructor plus setters or from the
 * full constructor.
 */
package com.ixsalin.dmiLybia.model;

public class MotifHospitalisation {

    /**
     * Leaves all sixteen fields null.
     */
    public MotifHospitalisation() {
        super();
    }

    /**
     * Takes all sixteen values positionally, in an order that differs from the field declaration
     * order. Since every parameter is a String, the compiler cannot catch two swapped arguments,
     * for example dateRdv and dateSortie.
     */
    public MotifHospitalisation(String conclusion, String dateRdv, String dateSortie, String groupeSang,
            String heureRdv, String heureSortie, String histoiremaladie, String motifhospitalisation, String numdoss,
            String observationSejour, String poid, String taille, String traitementHabituelle, String traitementSejour,
            String traitementSortie, String utilisateurMotif) {
        // The field Conclusion starts with a capital letter, so it does not clash with the
        // parameter conclusion and needs no this prefix.
        Conclusion = conclusion;
        this.dateRdv = dateRdv;
        this.dateSortie = dateSortie;
        this.groupeSang = groupeSang;
        this.heureRdv = heureRdv;
        this.heureSortie = heureSortie;
        this.histoiremaladie = histoiremaladie;
        this.motifhospitalisation = motifhospitalisation;
        this.numdoss = numdoss;
        this.observationSejour = observationSejour;
        this.poid = poid;
        this.taille = taille;
        this.traitementHabituelle = traitementHabituelle;
        this.traitementSejour = traitementSejour;
        this.traitementSortie = traitementSortie;
        this.utilisateurMotif = utilisateurMotif;
    }

    /**
     * utilisateurMotif holds whatever user value the caller passes in; this class never fills it
     * itself.
     */
    private String utilisateurMotif;
    private String groupeSang;

    public String getConclusion() {
        return Conclusion;
    }

    public void setConclusion(String conclusion) {
        Conclusion = conclusion;
    }

    private String Conclusion;

    private String motifhospitalisation;
    private String histoiremaladie;
    private String dateRdv;
    private String dateSortie;
    private String heureRdv;
    private String heureSortie;
    private String taille;
    private String numdoss;

    /**
     * The date, time, blood-group and history accessors use a lowercase letter after get or set,
     * such as getdateRdv, so callers must use these exact spellings.
     */
    public String getdateRdv() {
        return dateRdv;
    }

    public void setdateRdv(String dateRdv) {
        this.dateRdv = dateRdv;
    }

    public String getdateSortie() {
        return dateSortie;
    }

    public void setdateSortie(String dateSortie) {
        this.dateSortie = dateSortie;
    }

    public void setgroupeSang(String groupeSang) {
        this.groupeSang = groupeSang;
    }

    public String getgroupeSang() {
        return groupeSang;
    }

    public String getheureRdv() {
        return heureRdv;
    }

    public void setheureRdv(String heureRdv) {
        this.heureRdv = heureRdv;
    }

    public String getheureSortie() {
        return heureSortie;
    }

    public void setheureSortie(String heureSortie) {
        this.heureSortie = heureSortie;
    }

    public String gethistoiremaladie() {
        return histoiremaladie;
    }

    public void sethistoiremaladie(String histoiremaladie) {
        this.histoiremaladie = histoiremaladie;
    }

    public String getMotifhospitalisation() {
        return motifhospitalisation;
    }

    public void setMotifhospitalisation(String motifhospitalisation) {
        this.motifhospitalisation = motifhospitalisation;
    }

    public String getNumdoss() {
        return numdoss;
    }

    public void setNumdoss(String numdoss) {
        this.numdoss = numdoss;
    }

    public String getObservationSejour() {
        return observationSejour;
    }

    public void setObservationSejour(String observationSejour) {
        this.observationSejour = observationSejour;
    }

    public String getTaille() {
        return taille;
    }

    public void setTaille(String taille) {
        this.taille = taille;
    }

    /**
     * Weight is returned exactly as stored, with no unit or number check; the same holds for
     * getTaille.
     */
    public String getPoid() {
        return poid;
    }

    public void setPoid(String poid) {
        this.poid = poid;
    }

    public String getTraitementHabituelle() {
        return traitementHabituelle;
    }

    public void setTraitementHabituelle(String traitementHabituelle) {
        this.traitementHabituelle = traitementHabituelle;
    }

    public String getTraitementSejour() {
        return traitementSejour;
    }

    public void setTraitementSejour(String traitementSejour) {
        this.traitementSejour = traitementSejour;
    }

    public String getTraitementSortie() {
        return traitementSortie;
    }

    public void setTraitementSortie(String traitementSortie) {
        this.traitementSortie = traitementSortie;
    }

    public String getUtilisateurMotif() {
        return utilisateurMotif;
    }

    public void setUtilisateurMotif(String utilisateurMotif) {
        this.utilisateurMotif = utilisateurMotif;
    }

    /**
     * These fields are declared after the accessors but are ordinary instance fields; their
     * position in the class has no effect on behavior.
     */
    private String observationSejour;
    private String poid;
    private String traitementHabituelle;
    private String traitementSejour;
    private String traitementSortie;

}
