package com.ixsalin.dmiLybia.model;

/**
 * codeType, date and designation use lower-case accessors (getdate, setcodeType), while quantite
 * and numdoss are capitalized. quantite stays a String and is never parsed here.
 */
public class SigneClinique
{
    private String quantite;
    private String codeType;
    private String date;
    private String designation;
    private String numdoss;


    public SigneClinique()
    {
    }

    /**
     * The parameter order differs from the field order, with quantite fourth here but declared
     * first. All parameters are Strings, so a call that mixes them up still compiles.
     */
    public SigneClinique(String codeType, String date,
            String designation, String quantite, String numdoss)
    {
        super();
        this.codeType = codeType;
        this.date = date;
        this.designation = designation;
        // Only quantite is set through its setter during construction, so logic added there runs
        // only for that field.
        this.setQuantite(quantite);
        this.numdoss = numdoss;
    }

    /**
     * @return the codeType
     */
    public String getcodeType()
    {
        return codeType;
    }

    /**
     * @param codeType the codeType to set
     */
    public void setcodeType(String codeType)
    {
        this.codeType = codeType;
    }

    /**
     * @return the date
     */
    public String getdate()
    {
        return date;
    }

    /**
     * @param date the date to set
     */
    public void setdate(String date)
    {
        this.date = date;
    }



    /**
     * @return the designation
     */
    public String getdesignation()
    {
        return designation;
    }

    /**
     * @param designation the designation to set
     */
    public void setdesignation(String designation)
    {
        this.designation = designation;
    }

    /**
     * @return the quantite
     */
    public String getQuantite()
    {
        return quantite;
    }

    /**
     * @param quantite the quantite to set
     */
    public void setQuantite(String quantite)
    {
        this.quantite = quantite;
    }


    /**
     * @return the numdoss
     */
    public String getNumdoss() {
        return numdoss;
    }


    /**
     * @param numdoss the numdoss to set
     */
    public void setNumdoss(String numdoss) {
        this.numdoss = numdoss;
    }


}
