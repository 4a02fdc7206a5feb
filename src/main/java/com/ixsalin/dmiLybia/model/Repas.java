/*
 * Plain holder of a meal type's code and label; only the label can be read back, through
 * getDesignation.
 */
package com.ixsalin.dmiLybia.model;

/**
 * Meal type returned by getAllTypeRepas.
 */
public class Repas {

    private String code;
    private String designation;

    public Repas() {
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
}
