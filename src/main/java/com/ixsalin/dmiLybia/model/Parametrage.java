/*
 * Stores four String settings, userName, etage, addedBy and codcli, through plain accessors; only
 * toString has any logic.
 */
package com.ixsalin.dmiLybia.model;

public class Parametrage {

    private String userName;
    private String etage;
    private String addedBy;
    private String codcli;

    @Override
    public String toString() {
        // Null fields are left out, but each printed field carries its own trailing separator.
        // With only userName set to a, the output is Parametrage [userName=a, ] with a trailing
        // comma.
        return "Parametrage [" + (userName != null ? "userName=" + userName + ", " : "")
                + (etage != null ? "etage=" + etage + ", " : "") + (addedBy != null ? "addedBy=" + addedBy + ", " : "")
                + (codcli != null ? "codcli=" + codcli : "") + "]";
    }


    public String getUserName() {
        return userName;
    }


    public void setUserName(String userName) {
        this.userName = userName;
    }


    public String getEtage() {
        return etage;
    }


    public void setEtage(String etage) {
        this.etage = etage;
    }


    public String getCodcli() {
        return codcli;
    }


    public void setCodcli(String codcli) {
        this.codcli = codcli;
    }


    public String getAddedBy() {
        return addedBy;
    }


    public void setAddedBy(String addedBy) {
        this.addedBy = addedBy;
    }

}
