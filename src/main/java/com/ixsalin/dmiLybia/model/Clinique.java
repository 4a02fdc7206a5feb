package com.ixsalin.dmiLybia.model;

/**
 * A clinic the app can connect to, one row of the "clinique" table. urlCli is the outside address
 * of its server and urlLocalCli the address inside the clinic's network.
 */
public class Clinique {

    private int idCli;
    private String nomCli;
    /**
     * Public because many screens read it directly.
     */
    public String codCli;
    private String urlCli;
    private String urlLocalCli;

    public Clinique() {
    }

    public Clinique(int idCli, String nomCli, String codCli, String urlCli, String urlLocalCli) {
        this.idCli = idCli;
        this.nomCli = nomCli;
        this.codCli = codCli;
        this.urlCli = urlCli;
        this.urlLocalCli = urlLocalCli;
    }

    /**
     * The server address to use for this user: the local one when the user is on the clinic's
     * network, otherwise the outside one.
     */
    public String getUrlServer(User user) {
        if (user.getIsLocal()) {
            return urlLocalCli;
        }
        return urlCli;
    }

    public int getIdCli() {
        return idCli;
    }

    public String getNomCli() {
        return nomCli;
    }

    public String getCodCli() {
        return codCli;
    }

    public String getUrlCli() {
        return urlCli;
    }

    public String getUrlLocalCli() {
        return urlLocalCli;
    }
}
