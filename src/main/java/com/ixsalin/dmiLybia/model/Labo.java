/*
 * Holds one laboratory result entry with getters and setters and no other logic. It is filled
 * through the default constructor.
 */
package com.ixsalin.dmiLybia.model;

public class Labo {
	/**
	 * An int id reads 0 until setId is called, while all the text fields read null.
	 */
	private int id;
	/**
	 * contenuePDF holds the document's content as a String. Whatever encoding the caller used is
	 * stored unchanged.
	 */
	private String numAdmission,medecinTraitant,dateRealisation,numeroDossier,codeDemande,
					contenuePDF,designationExamen,codCli;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNumAdmission() {
		return numAdmission;
	}
	public void setNumAdmission(String numAdmission) {
		this.numAdmission = numAdmission;
	}
	public String getMedecinTraitant() {
		return medecinTraitant;
	}
	public void setMedecinTraitant(String medecinTraitant) {
		this.medecinTraitant = medecinTraitant;
	}
	public String getDateRealisation() {
		return dateRealisation;
	}
	public void setDateRealisation(String dateRealisation) {
		this.dateRealisation = dateRealisation;
	}
	public String getNumeroDossier() {
		return numeroDossier;
	}
	public void setNumeroDossier(String numeroDossier) {
		this.numeroDossier = numeroDossier;
	}
	public String getCodeDemande() {
		return codeDemande;
	}
	public void setCodeDemande(String codeDemande) {
		this.codeDemande = codeDemande;
	}
	public String getContenuePDF() {
		return contenuePDF;
	}
	public void setContenuePDF(String contenuePDF) {
		this.contenuePDF = contenuePDF;
	}
	public String getCodCli() {
		return codCli;
	}
	public void setCodCli(String codCli) {
		this.codCli = codCli;
	}
	public String getDesignationExamen() {
		return designationExamen;
	}
	public void setDesignationExamen(String designationExamen) {
		this.designationExamen = designationExamen;
	}
}
