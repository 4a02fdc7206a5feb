/*
 * Plain holder for seven String values: codMed, code, designation, pardefault, pourcent,
 * prestationCorr and type. It only stores and prints them; no method converts or checks them.
 */
package com.ixsalin.dmiLybia.model;

public class NatureBio {

    private String codMed;
    private String code;
    private String designation;
    private String pardefault;
    /**
     * pourcent and pardefault are Strings, so any numeric or boolean meaning has to be parsed by
     * the caller.
     */
    private String pourcent;
    private String prestationCorr;
    private String type;


    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an empty String shows as '' and a null shows
        // as 'null'.
        return "NatureBio{" +
                "codMed='" + codMed + '\'' +
                ", code='" + code + '\'' +
                ", designation='" + designation + '\'' +
                ", pardefault='" + pardefault + '\'' +
                ", pourcent='" + pourcent + '\'' +
                ", prestationCorr='" + prestationCorr + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    public String getCodMed() {
        return codMed;
    }
    public void setCodMed(String codMed) {
        this.codMed = codMed;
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

    public String getPardefault() {
        return pardefault;
    }

    public void setPardefault(String pardefault) {
        this.pardefault = pardefault;
    }

    public String getPourcent() {
        return pourcent;
    }

    public void setPourcent(String pourcent) {
        this.pourcent = pourcent;
    }

    public String getPrestationCorr() {
        return prestationCorr;
    }

    public void setPrestationCorr(String prestationCorr) {
        this.prestationCorr = prestationCorr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


}
