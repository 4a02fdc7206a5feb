package com.ixsalin.dmiLybia.model;

/**
 * Speciality of a Medecin, read from the nested SOAP object spec.
 */
public class Specialite {

    private String codSpec;
    private String libSpec;

    public Specialite() {
    }

    public void setCodSpec(String codSpec) {
        this.codSpec = codSpec;
    }

    public void setLibSpec(String libSpec) {
        this.libSpec = libSpec;
    }
}
