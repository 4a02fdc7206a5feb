/*
 * Mutable holder for one article line, mixing text fields with two int quantities and several
 * boolean flags. The copy constructor duplicates an existing line field by field.
 * quantiteCommanderIsValide checks the requested quantity against the available one. Prices,
 * margin, discount rate, tax code and piece count are kept as strings and are never parsed in this
 * class.
 */
package com.ixsalin.dmiLybia.model;

public class Vtraitement {

    private String codart;
    private String coddep;
    private String desart;
    /**
     * The available amount that quantiteCommanderIsValide checks the request against. It must be
     * above zero for any request to be accepted.
     */
    private int quantite;
    /**
     * The requested amount. It starts at 0 and is only compared with quantite, never clamped to
     * it.
     */
    private int quantiteCommand;
    private String priuni;
    private String prittc;
    private String nbrPce;
    private String codtva;
    private String marge;
    private String tauRem;
    private String memoArt;
    private boolean fodec;
    private String pvp;
    private boolean homologue;
    private String famArt;
    private boolean facturable;
    /**
     * Capitalized unlike the other fields. setPosologie assigns it without this, which works
     * because the parameter name is lowercase and does not shadow it.
     */
    private String Posologie;
    private String codepct;
    private boolean isSelected;


    public Vtraitement() {
    }

    /**
     * Copies every field from the given instance. All fields are Strings, ints or booleans, so the
     * copy shares no mutable state with the source, and later setter calls on either leave the
     * other unchanged. Passing null throws NullPointerException.
     */
    public Vtraitement(Vtraitement vtraitement){
        this.codart = vtraitement.codart;
        this.coddep = vtraitement.coddep;
        this.desart = vtraitement.desart;
        this.quantite = vtraitement.quantite;
        this.quantiteCommand = vtraitement.quantiteCommand;
        this.priuni = vtraitement.priuni;
        this.prittc = vtraitement.prittc;
        this.nbrPce = vtraitement.nbrPce;
        this.codtva = vtraitement.codtva;
        this.marge = vtraitement.marge;
        this.tauRem = vtraitement.tauRem;
        this.memoArt = vtraitement.memoArt;
        this.fodec = vtraitement.fodec;
        this.pvp = vtraitement.pvp;
        this.homologue = vtraitement.homologue;
        this.famArt = vtraitement.famArt;
        this.facturable = vtraitement.facturable;
        this.Posologie = vtraitement.Posologie;
        this.codepct = vtraitement.codepct;
        this.isSelected = vtraitement.isSelected;
    }

    @Override
    public String toString() {
        return "Vtraitement [codart=" + codart + ", coddep=" + coddep
                + ", desart=" + desart + ", quantite=" + quantite
                + ", quantiteCommand=" + quantiteCommand + ", priuni="
                + priuni + ", prittc=" + prittc + ", nbrPce=" + nbrPce
                + ", codtva=" + codtva + ", marge=" + marge + ", tauRem="
                + tauRem + ", memoArt=" + memoArt + ", fodec=" + fodec
                + ", pvp=" + pvp + ", homologue=" + homologue + ", famArt="
                + famArt + ", facturable=" + facturable + ", Posologie="
                + Posologie + ", codepct=" + codepct + ", isSelected="
                + isSelected + "]";
    }

    public String getCodart() {
        return codart;
    }

    public void setCodart(String codart) {
        this.codart = codart;
    }

    public String getCoddep() {
        return coddep;
    }

    public void setCoddep(String coddep) {
        this.coddep = coddep;
    }

    public String getDesart() {
        return desart;
    }

    public void setDesart(String desart) {
        this.desart = desart;
    }

    public int getQuantite() {
        return quantite;
    }

    public void setQuantite(int quantite) {
        this.quantite = quantite;
    }

    public String getPriuni() {
        return priuni;
    }

    public void setPriuni(String priuni) {
        this.priuni = priuni;
    }

    public String getPrittc() {
        return prittc;
    }

    public void setPrittc(String prittc) {
        this.prittc = prittc;
    }

    public String getNbrPce() {
        return nbrPce;
    }

    public void setNbrPce(String nbrPce) {
        this.nbrPce = nbrPce;
    }

    public String getCodtva() {
        return codtva;
    }

    public void setCodtva(String codtva) {
        this.codtva = codtva;
    }

    public String getMarge() {
        return marge;
    }

    public void setMarge(String marge) {
        this.marge = marge;
    }

    public String getTauRem() {
        return tauRem;
    }

    public void setTauRem(String tauRem) {
        this.tauRem = tauRem;
    }

    public String getMemoArt() {
        return memoArt;
    }

    public void setMemoArt(String memoArt) {
        this.memoArt = memoArt;
    }

    public boolean isFodec() {
        return fodec;
    }

    public void setFodec(boolean fodec) {
        this.fodec = fodec;
    }

    public String getPvp() {
        return pvp;
    }

    public void setPvp(String pvp) {
        this.pvp = pvp;
    }

    public boolean isHomologue() {
        return homologue;
    }

    public void setHomologue(boolean homologue) {
        this.homologue = homologue;
    }

    public String getFamArt() {
        return famArt;
    }

    public void setFamArt(String famArt) {
        this.famArt = famArt;
    }

    public boolean isFacturable() {
        return facturable;
    }

    public void setFacturable(boolean facturable) {
        this.facturable = facturable;
    }

    public String getPosologie() {
        return Posologie;
    }

    public void setPosologie(String posologie) {
        Posologie = posologie;
    }

    public String getCodepct() {
        return codepct;
    }

    public void setCodepct(String codepct) {
        this.codepct = codepct;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getQuantiteCommand() {
        try {
           // Boxes the stored int and unboxes it again. The result is the value last given to
           // setQuantiteCommand, or 0 if it was never set.
           return Integer.valueOf(this.quantiteCommand);
        }
        catch (Exception e){
           return 0;
        }
    }

    public void setQuantiteCommand(int quantiteCommand) {
        this.quantiteCommand = quantiteCommand;
    }

    /**
     * Accepts a request only when quantite is positive and the requested amount does not exceed
     * it. With quantite 5, a request of 3 or 5 gives true and 6 gives false; with quantite 0,
     * every request gives false. Only the upper bound is compared, so a negative request also
     * gives true when quantite is positive. The result is a boxed Boolean that is never null.
     */
    public Boolean quantiteCommanderIsValide() {
        if (this.quantiteCommand <=this.quantite && this.quantite>0)
            return true;
        return false;
    }
}
