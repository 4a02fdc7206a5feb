/*
 * Holds a report text and an observation as two strings, set through the two-argument constructor
 * or the lower-case-named setters such as setcompteRendu.
 */
package com.ixsalin.dmiLybia.model;

public class CompteRendu {
	// Objet Compte rendu
	private
	String compteRendu;
	private String observ;

	public CompteRendu() {
		
	}
	
	public CompteRendu(String compteRendu, String observ) {
		super();
		this.compteRendu = compteRendu;
		this.observ = observ;
		
	}

	public void setcompteRendu(String compteRendu) {
		this.compteRendu = compteRendu;
	}

	public String getcompteRendu() {
		return compteRendu;
	}
	
	public void setobserv(String observ) {
		this.observ = observ;
	}

	public String getobserv() {
		return observ;
	}

}
