package com.ixsalin.dmiLybia.model;

/**
 * Key of a planned nurse task, read from the SOAP child planifTacheInfirmierPK.
 */
public class PlanifTacheInfirmierPK {

    private String date;
    private String heurePrise;
    private String num;

    public PlanifTacheInfirmierPK() {
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHeurePrise(String heurePrise) {
        this.heurePrise = heurePrise;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
