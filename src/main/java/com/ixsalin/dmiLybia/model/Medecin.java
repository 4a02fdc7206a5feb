/*
 * Plain data holder for a doctor record: code and name, contact numbers, address, practice, type,
 * an active flag, and a Specialite object kept beside a separate specialty label string. Objects
 * are built empty or through the two-argument constructor and then filled through the setters. No
 * method checks or transforms the values.
 */
package com.ixsalin.dmiLybia.model;

public class Medecin {

    private boolean actif;
    private String adresse;
    private String cabinet;
    private String codMed;
    private String designationSpecialite;
    private String nomMed;
    private Specialite spec;
    private String telAut;
    private String telBur;
    private String telDom ;
    private String typMed;

    /**
     * Leaves every String and spec null and actif false, so callers that read fields before
     * setting them must handle null.
     */
    public Medecin() {
        super();
    }

    /**
     * Starts an active doctor with only code and name known. Every other String is set to empty
     * rather than null, so fields can be concatenated or compared without a null check.
     */
    public Medecin(String codMed, String nomMed ) {
        super();
        this.actif = true;
        this.adresse = "";
        this.cabinet = "";
        this.codMed = codMed;
        this.designationSpecialite = "";
        this.nomMed = nomMed;
     // A fresh Specialite is attached, so getSpec does not return null on this path.
     // designationSpecialite stays an independent empty label that this code never derives from
     // spec.
     this.spec=new Specialite();
        this.telAut = "";
        this.telBur = "";
        this.telDom = "";
        this.typMed = "";
    }


    @Override
    public String toString() {
        // Prints every field, including spec through its own toString. Null fields print as the
        // text null.
        return "Medecin [actif=" + actif + ", adresse=" + adresse + ", cabinet=" + cabinet + ", codMed=" + codMed
                + ", designationSpecialite=" + designationSpecialite + ", nomMed=" + nomMed + ", spec=" + spec
                + ", telAut=" + telAut + ", telBur=" + telBur + ", telDom=" + telDom + ", typMed=" + typMed + "]";
    }



    public boolean isActif() {
        return actif;
    }


    public void setActif(boolean actif) {
        this.actif = actif;
    }


    public String getAdresse() {
        return adresse;
    }


    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }


    public String getCabinet() {
        return cabinet;
    }


    public void setCabinet(String cabinet) {
        this.cabinet = cabinet;
    }


    public String getCodMed() {
        return codMed;
    }


    public void setCodMed(String codMed) {
        this.codMed = codMed;
    }


    public String getDesignationSpecialite() {
        return designationSpecialite;
    }


    public void setDesignationSpecialite(String designationSpecialite) {
        this.designationSpecialite = designationSpecialite;
    }


    public String getNomMed() {
        return nomMed;
    }


    public void setNomMed(String nomMed) {
        this.nomMed = nomMed;
    }


    public Specialite getSpec() {
        return spec;
    }


    public void setSpec(Specialite spec) {
        this.spec = spec;
    }


    public String getTelAut() {
        return telAut;
    }


    public void setTelAut(String telAut) {
        this.telAut = telAut;
    }


    public String getTelBur() {
        return telBur;
    }


    public void setTelBur(String telBur) {
        this.telBur = telBur;
    }


    public String getTelDom() {
        return telDom;
    }


    public void setTelDom(String telDom) {
        this.telDom = telDom;
    }


    public String getTypMed() {
        return typMed;
    }


    public void setTypMed(String typMed) {
        this.typMed = typMed;
    }

}
