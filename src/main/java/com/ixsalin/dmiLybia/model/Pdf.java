/*
 * Holds one PDF record: a numeric id, a request number, a pdf string, a client code and a contenue
 * string. It has no logic beyond accessors and toString.
 */
package com.ixsalin.dmiLybia.model;

public class Pdf {

    @Override
    public String toString() {
        // pdf and contenue are printed in full, so a large stored document makes this string
        // equally large.
        return "Pdf{" +
                "id=" + id +
                ", numDemande='" + numDemande + '\'' +
                ", pdf='" + pdf + '\'' +
                ", codCli='" + codCli + '\'' +
                ", contenue='" + contenue + '\'' +
                '}';
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

   /**
    * A new instance has id 0 until setId is called, since int fields default to zero.
    */
   private int id;

    public String getNumDemande() {
        return numDemande;
    }

    public void setNumDemande(String numDemande) {
        this.numDemande = numDemande;
    }

    private String numDemande;
    private String pdf;
    private String codCli;
    private String contenue;

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public String getCodCli() {
        return codCli;
    }

    public void setCodCli(String codCli) {
        this.codCli = codCli;
    }

    public String getContenue() {
        return contenue;
    }

    public void setContenue(String contenue) {
        this.contenue = contenue;
    }

}
