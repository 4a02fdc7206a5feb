/*
 * Holds one pharmacy order line as eleven strings with plain accessors. Fields are set only
 * through the no-argument constructor and the setters, and every field stays null until its setter
 * runs.
 */
package com.ixsalin.dmiLybia.model;

public class CommandePHweb {
	// Objet Commande pharmacie
	private String id;
	private String desart;
	/**
	 * dateCommande and the later date field are independent strings; neither is filled from the
	 * other, and neither is parsed.
	 */
	private String dateCommande;
	private String numbon;
	private String numPrescription;
	private String codeMedicament;
	/**
	 * The quantity is text, so callers that compute with it must parse it themselves.
	 */
	private String qte;
	private String nomMed;
	/**
	 * utilis is stored and returned exactly as given, with no lookup or check.
	 */
	private String utilis;
	private String date;
	private String numdoss;
	
	public CommandePHweb() {
		
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDesart() {
		return desart;
	}
	public void setDesart(String desart) {
		this.desart = desart;
	}
	public String getDateCommande() {
		return dateCommande;
	}
	public void setDateCommande(String dateCommande) {
		this.dateCommande = dateCommande;
	}
	public String getNumbon() {
		return numbon;
	}
	public void setNumbon(String numbon) {
		this.numbon = numbon;
	}
	public String getNumPrescription() {
		return numPrescription;
	}
	public void setNumPrescription(String numPrescription) {
		this.numPrescription = numPrescription;
	}
	public String getCodeMedicament() {
		return codeMedicament;
	}
	public void setCodeMedicament(String codeMedicament) {
		this.codeMedicament = codeMedicament;
	}
	public String getQte() {
		return qte;
	}
	public void setQte(String qte) {
		this.qte = qte;
	}
	public String getNomMed() {
		return nomMed;
	}
	public void setNomMed(String nomMed) {
		this.nomMed = nomMed;
	}
	public String getUtilis() {
		return utilis;
	}
	public void setUtilis(String utilis) {
		this.utilis = utilis;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getNumdoss() {
		return numdoss;
	}
	public void setNumdoss(String numdoss) {
		this.numdoss = numdoss;
	}
	

}
