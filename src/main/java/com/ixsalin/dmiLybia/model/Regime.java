package com.ixsalin.dmiLybia.model;

/**
 * Accessors keep a lower-case letter after get/set (getcode, setcodeRegime, getabreviation),
 * except for designation and numdoss. Callers must use these exact names. There is no toString, so
 * printing shows only the default Object form.
 */
public class Regime
{
    private String abreviation;
    private String code;
    private String codeRegime;
    private String designation;
    private String numdoss;


    public Regime()
    {
    }


    public Regime(String abreviation, String code, String codeRegime,
            String designation, String numdoss)
    {
        super();
        this.abreviation = abreviation;
        this.code = code;
        this.codeRegime = codeRegime;
        this.designation = designation;
        // Only numdoss goes through its setter. The other fields are assigned directly, so any
        // logic added to a setter applies only to numdoss on construction.
        this.setNumdoss(numdoss);
    }

    /**
     * @return the abreviation
     */
    public String getabreviation()
    {
        return abreviation;
    }

    /**
     * @param abreviation the abreviation to set
     */
    public void setabreviation(String abreviation)
    {
        this.abreviation = abreviation;
    }

    /**
     * @return the code
     */
    public String getcode()
    {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setcode(String code)
    {
        this.code = code;
    }

    /**
     * @return the codeRegime
     */
    public String getcodeRegime()
    {
        return codeRegime;
    }

    /**
     * @param codeRegime the codeRegime to set
     */
    public void setcodeRegime(String codeRegime)
    {
        this.codeRegime = codeRegime;
    }

    /**
     * @return the designation
     */
    public String getDesignation()
    {
        return designation;
    }

    /**
     * @param designation the designation to set
     */
    public void setDesignation(String designation)
    {
        this.designation = designation;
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
