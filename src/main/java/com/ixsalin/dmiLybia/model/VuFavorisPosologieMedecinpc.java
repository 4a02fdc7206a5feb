/*
 * Mutable holder for a posology record. It keeps code, designation, dci, usual dosage text,
 * contraindication fields, route and unit as strings, plus an int favoris value and a boolean
 * hopital flag. The no-argument constructor fills every String with an empty string and the
 * primitives with 0 and false. The full constructor stores its arguments as given. The fields are
 * protected, so subclasses and classes in the same package can read and write them without going
 * through the accessors.
 */
package com.ixsalin.dmiLybia.model;

public class VuFavorisPosologieMedecinpc {
	
	protected String codePosologie;
	protected String designation;
	protected String dci;
	protected String posuseul;
	protected int favoris;
	protected boolean hopital;
	protected String contreInd;
	protected String posologi;
	protected String Discript_contre_ind;
	protected String voieAdministration;
	protected String unite;
	
	
	
	/**
     * Gets the value of the codePosologie property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodePosologie() {
        return codePosologie;
    }

    /**
     * Sets the value of the codePosologie property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodePosologie(String value) {
        this.codePosologie = value;
    }
    
    public String getDesignation() {
        return designation;
    }

    /**
     * Sets the value of the designation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDesignation(String value) {
        this.designation = value;
    }

    public String getDci() {
        return dci;
    }

    public void setDci(String value) {
        this.dci = value;
    }

    public String getPosuseul() {
        return posuseul;
    }

    
    public void setPosuseul(String value) {
        this.posuseul = value;
    }

    
    public int getFavoris() {
        return favoris;
    }

    public void setFavoris(int value) {
        this.favoris = value;
    }

    
    public boolean isHopital() {
        return hopital;
    }

    /**
     * Sets the value of the hopital property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setHopital(boolean value) {
        this.hopital = value;
    }
    
    public String getContreInd() {
        return contreInd;
    }

    public void setContreInd(String value) {
        this.contreInd = value;
    }
    
 
    public String getPosologi() {
        return posologi;
    }

    
    public void setPosologi(String value) {
        this.posologi = value;
    }

   
    public String getDiscript_contre_ind() {
        return Discript_contre_ind;
    }

    public void setDiscript_contre_ind(String value) {
        this.Discript_contre_ind = value;
    }

    /**
     * Gets the value of the voieAdministration property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVoieAdministration() {
        return voieAdministration;
    }

    
    public void setVoieAdministration(String value) {
        this.voieAdministration = value;
    }

    /**
     * Gets the value of the unite property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUnite() {
        return unite;
    }

    
    public void setUnite(String value) {
        this.unite = value;
    }
    
    
	/**
	 * Starting every String at "" means the getters return non-null text until a setter supplies
	 * null. An instance built with the other constructor can hold null from the start.
	 */
	public VuFavorisPosologieMedecinpc() {
		super();
		this.codePosologie = "";
		this.designation = "";
		this.dci = "";
		this.posuseul = "";
		this.favoris = 0;
		this.hopital = false;
		this.contreInd = "";
		this.posologi = "";
		this.Discript_contre_ind = "";
		this.voieAdministration = "";
		this.unite = "";
	}

	/**
	 * String arguments are stored as given, so null arguments stay null. favoris and hopital
	 * arrive as Integer and Boolean and are unboxed into the primitive fields, so passing null for
	 * either throws NullPointerException and no object is created.
	 */
	public VuFavorisPosologieMedecinpc(String codePosologie, String designation, String dci,
			String posuseul, Integer favoris, Boolean hopital, String contreInd, String posologi,
			String discript_contre_ind, String voieAdministration, String unite) {
		super();
		this.codePosologie = codePosologie;
		this.designation = designation;
		this.dci = dci;
		this.posuseul = posuseul;
		this.favoris = favoris;
		this.hopital = hopital;
		this.contreInd = contreInd;
		this.posologi = posologi;
		this.Discript_contre_ind = discript_contre_ind;
		this.voieAdministration = voieAdministration;
		this.unite = unite;
	}

	@Override
	public String toString() {
		// Prints every field in the same order as the full constructor's arguments, with null
		// Strings shown as the text null.
		return "VuFavorisPosologieMedecinpc [codePosologie=" + codePosologie + ", designation=" + designation + ", dci="
				+ dci + ", posuseul=" + posuseul + ", favoris=" + favoris + ", hopital=" + hopital + ", contreInd="
				+ contreInd + ", posologi=" + posologi + ", Discript_contre_ind=" + Discript_contre_ind
				+ ", voieAdministration=" + voieAdministration + ", unite=" + unite + "]";
	}
	
	
	
	
}
