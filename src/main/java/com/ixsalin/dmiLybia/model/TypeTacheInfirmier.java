/*
 * Pairs a task kind's code with its label. Both can be set only through the two-value constructor;
 * the empty one leaves them null.
 */
package com.ixsalin.dmiLybia.model;

/**
 * Kind of nurse task, for example ("Endos", "Endoscopie").
 */
public class TypeTacheInfirmier {

    private String code;
    private String designation;

    public TypeTacheInfirmier() {
    }

    public TypeTacheInfirmier(String code, String designation) {
        this.code = code;
        this.designation = designation;
    }

    public String getCode() {
        return code;
    }

    public String getDesignation() {
        return designation;
    }
}
