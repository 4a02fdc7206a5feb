/*
 * Holds one treatment alert: a key object plus number, quantity and type text, with plain
 * accessors and a toString that lists all four fields.
 */
package com.ixsalin.dmiLybia.model;

public class AlertTraitement {
	/**
	 * Client.getAlerte and getAlerteHeure read getHeurePrise from this key and parse it as an
	 * integer hour.
	 */
	private AlerteTraitementPK	alerteTraitementPK;
	private String				num;
    private String				quantite;
    /**
     * Client's counting methods compare this, ignoring case, with Medication, Output, Monitoring
     * or Intake.
     */
    private String				typeTr;

    public AlertTraitement() {}


	public AlerteTraitementPK getAlerteTraitementPK() {
		return alerteTraitementPK;
	}


	public void setAlerteTraitementPK(AlerteTraitementPK alerteTraitementPK) {
		this.alerteTraitementPK = alerteTraitementPK;
	}


	public String getNum() {
		return num;
	}


	public void setNum(String num) {
		this.num = num;
	}


	public String getQuantite() {
		return quantite;
	}


	public void setQuantite(String quantite) {
		this.quantite = quantite;
	}



	public String getTypeTr() {
		return typeTr;
	}


	public void setTypeTr(String typeTr) {
		this.typeTr = typeTr;
	}



	@Override
	public String toString() {
		return "AlertTraitement [alerteTraitementPK=" + alerteTraitementPK + ", num=" + num + ", quantite=" + quantite + ", typeTr=" + typeTr + "]";
	}

	
}
