/*
 * Describes one curve entry as string fields with getters and setters: a designation with
 * quantity, unit, colour, min and max thresholds, intake times, a posology code and patient
 * references. No method here parses or checks a value, so numbers, times and thresholds stay as
 * the text they were given. It implements Serializable, so an instance can go through Java object
 * serialization with every field.
 */
package com.ixsalin.dmiLybia.model;

import java.io.Serializable;

public class Courbe implements Serializable {

    public String getCodePosologie() {
        return codePosologie;
    }

    public void setCodePosologie(String codePosologie) {
        this.codePosologie = codePosologie;
    }

    public String getHeurePrise() {
        return heurePrise;
    }

    public void setHeurePrise(String heurePrise) {
        this.heurePrise = heurePrise;
    }

    /**
     * Fixed serialization version id; if it is changed, data written with the old value can no
     * longer be read back.
     */
    private static final long serialVersionUID = 1L;
    private String color;

    private String dateHeurePrise;

    private String designation;

    private String quantite;

    /**
     * The max and min thresholds are text, so comparing a quantity against them requires parsing;
     * nothing here checks that min is below max.
     */
    private String seuilMax;

    private String seuilMin;

    private String unite;

    private String heureDebut;

    private String numdoss;

    private String codeCli;

    public String getCodeCli() {
        return codeCli;
    }

    public void setCodeCli(String codeCli) {
        this.codeCli = codeCli;
    }

    /**
     * Declared after the accessors at the top of the class, which Java allows because fields are
     * visible across the whole class body.
     */
    private String codePosologie;

    private String heurePrise;

    public String getHeureDebut() {
        return heureDebut;
    }

    public void setHeureDebut(String heureDebut) {
        this.heureDebut = heureDebut;
    }

    public String getNumdoss() {
        return numdoss;
    }

    public void setNumdoss(String numdoss) {
        this.numdoss = numdoss;
    }


    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDateHeurePrise() {
        return dateHeurePrise;
    }

    public void setDateHeurePrise(String dateHeurePrise) {
        this.dateHeurePrise = dateHeurePrise;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getQuantite() {
        return quantite;
    }

    public void setQuantite(String quantite) {
        this.quantite = quantite;
    }

    public String getSeuilMax() {
        return seuilMax;
    }

    public void setSeuilMax(String seuilMax) {
        this.seuilMax = seuilMax;
    }

    public String getSeuilMin() {
        return seuilMin;
    }

    public void setSeuilMin(String seuilMin) {
        this.seuilMin = seuilMin;
    }

    public String getUnite() {
        return unite;
    }

    public void setUnite(String unite) {
        this.unite = unite;
    }
}
