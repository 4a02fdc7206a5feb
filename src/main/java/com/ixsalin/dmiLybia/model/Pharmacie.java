/*
 * Holds four String values, codeDep, libelle, codePhar and typePhar, set either all at once or one
 * by one.
 */
package com.ixsalin.dmiLybia.model;

public class Pharmacie {
	private String codeDep;
	private String libelle;
	private String codePhar;
	private String typePhar;

	@Override
	public String toString() {
		return "Pharmacie [codeDep=" + codeDep + ", libelle=" + libelle + ", codePhar=" + codePhar + ", typePhar="
				+ typePhar + "]";
	}

	/**
	 * Arguments are taken positionally in the order codeDep, libelle, codePhar, typePhar. All are
	 * Strings, so a swap goes unnoticed.
	 */
	public Pharmacie(String codeDep, String libelle, String codePhar, String typePhar) {
		super();
		this.codeDep = codeDep;
		this.libelle = libelle;
		this.codePhar = codePhar;
		this.typePhar = typePhar;
	}

	/**
	 * Leaves all four fields null for later setter calls.
	 */
	public Pharmacie() {
		super();
	}

	public String getCodeDep() {
		return codeDep;
	}

	public void setCodeDep(String codeDep) {
		this.codeDep = codeDep;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public String getCodePhar() {
		return codePhar;
	}

	public void setCodePhar(String codePhar) {
		this.codePhar = codePhar;
	}

	public String getTypePhar() {
		return typePhar;
	}

	public void setTypePhar(String typePhar) {
		this.typePhar = typePhar;
	}

}
