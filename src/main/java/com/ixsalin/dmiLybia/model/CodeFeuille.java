/*
 * Holder for a sheet code's prefix, suffix and type. Setters are its only accessors, so the shown
 * code writes these values but never reads them back.
 */
package com.ixsalin.dmiLybia.model;

/**
 * Sheet code parts returned by GetCodeFeuilleByType.
 */
public class CodeFeuille {

    private String prefixe;
    private String suffixe;
    private String typeFeuille;

    public CodeFeuille() {
    }

    public void setPrefixe(String prefixe) {
        this.prefixe = prefixe;
    }

    public void setSuffixe(String suffixe) {
        this.suffixe = suffixe;
    }

    public void setTypeFeuille(String typeFeuille) {
        this.typeFeuille = typeFeuille;
    }
}
