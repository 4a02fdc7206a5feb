/*
 * Holds a code and designation pair as two strings. They are set by the two-argument constructor
 * or, after the no-argument one leaves both null, by the setters.
 */
package com.ixsalin.dmiLybia.model;

public class QualiteTransfusion {
	
	private String codequalite;
	private String designation;

	public QualiteTransfusion(String codequalite, String designation) {
		super();
		this.codequalite = codequalite;
		this.designation = designation;
	}
    public QualiteTransfusion() {
	}

	@Override
	public String toString() {
		// Quotes both values, so a null prints as codequalite='null'.
		return "TypeTransfusion{" +
				"codequalite='" + codequalite + '\'' +
				", designation='" + designation + '\'' +
				'}';
	}

	public String getCodequalite() {
		return codequalite;
	}

	public void setCodequalite(String codequalite) {
		this.codequalite = codequalite;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

}
