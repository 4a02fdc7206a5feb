/*
 * Holds a treatment unit's code, label and second label, each set through its own setter. Only the
 * label has a getter, and every field stays null until it is set.
 */
package com.ixsalin.dmiLybia.model;

/**
 * Treatment unit returned by getAllUnitTreatement.
 */
public class UniteTraitement {

    private String code;
    private String designation;
    private String designationSec;

    public UniteTraitement() {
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

    public void setDesignationSec(String designationSec) {
        this.designationSec = designationSec;
    }
}
