package com.ixsalin.dmiLybia.model;

/**
 * The user signed in on a clinic, one row of the "user" table. id stays 0 until the row is read
 * back from the database, so an id of 0 means "no stored user".
 */
public class User {

    private int id;
    private String userName;
    private String passWord;
    private String codeMed;
    private String codeCli;
    private String statu;
    private boolean active;
    private boolean isInf;
    private boolean isLocal;
    private String description;
    private String etage;
    private String codePin;
    private boolean blocked;
    /**
     * Time of the last blocking, in seconds since 1970, or 0 when the user was never blocked.
     */
    private long dateBlockage;

    @Override
    public String toString() {
        // The password and the PIN are left out, since this text goes to the log.
        return "User [id=" + id + ", userName=" + userName + ", codeMed=" + codeMed + ", codeCli=" + codeCli
                + ", active=" + active + ", isInf=" + isInf + ", isLocal=" + isLocal
                + ", description=" + description + ", etage=" + etage + ", blocked=" + blocked + "]";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getCodeMed() {
        return codeMed;
    }

    public void setCodeMed(String codeMed) {
        this.codeMed = codeMed;
    }

    public String getCodeCli() {
        return codeCli;
    }

    public void setCodeCli(String codeCli) {
        this.codeCli = codeCli;
    }

    public String getStatu() {
        return statu;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getIsInf() {
        return isInf;
    }

    public void setIsInf(boolean isInf) {
        this.isInf = isInf;
    }

    /**
     * True when the clinic's local address answered, so the local address is used.
     */
    public boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEtage() {
        return etage;
    }

    public void setEtage(String etage) {
        this.etage = etage;
    }

    public String getCodePin() {
        return codePin;
    }

    public void setCodePin(String codePin) {
        this.codePin = codePin;
    }

    public boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public long getDateBlockage() {
        return dateBlockage;
    }

    public void setDateBlockage(long dateBlockage) {
        this.dateBlockage = dateBlockage;
    }
}
