/*
 * Serializable holder for a file number, arrival and exit dates, service and reason, all kept as
 * unchecked Strings.
 */
package com.ixsalin.dmiLybia.model;

import java.io.Serializable;

/**
 * Informations relatives au passage d'un patient
 */

public class Passage implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after recompilation,
     * as long as the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private String numDoss;
    private String dateArriv;
    private String dateSortie;
    private String service;
    private String motif;

    /**
     * Accessors other than those for motif use a lowercase letter after get or set, such as
     * getnumDoss, and must be called with that exact spelling.
     */
    public String getnumDoss() {
        return numDoss;
    }

    public void setnumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    public String getdateArriv() {
        return dateArriv;
    }

    public void setdateArriv(String dateArriv) {
        this.dateArriv = dateArriv;
    }

    public String getdateSortie() {
        return dateSortie;
    }

    public void setdateSortie(String dateSortie) {
        this.dateSortie = dateSortie;
    }

    public String getservice() {
        return service;
    }

    public void setservice(String service) {
        this.service = service;
    }

    public String getMotif() {
        return motif;
    }

    public void setMotif(String motif) {
        this.motif = motif;
    }

}
