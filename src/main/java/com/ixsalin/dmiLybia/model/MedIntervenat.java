/*
 * Pairs a name with a specialty. The accessors use lowercase names such as getnomMed, and the
 * no-argument constructor leaves both fields null.
 */
package com.ixsalin.dmiLybia.model;

public class MedIntervenat {
    private String nomMed, specialite;
    public MedIntervenat(){
    }
    public MedIntervenat(String nomMed, String spec){
        this.nomMed = nomMed;
        this.specialite = spec;
    }
    public String getnomMed() {
        return nomMed;
    }
    public void setnomMed(String nomMed) {
        this.nomMed = nomMed;
    }
    public String getspecialite() {
        return specialite;
    }
    public void setspecialite(String spec) {
        this.specialite = spec;
    }
}
