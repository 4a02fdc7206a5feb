/*
 * TraitementSureveillance is a plain mutable bean: fourteen fields, each read and written through
 * a matching getter and setter with no validation and no serialization hooks.
 */
package com.ixsalin.dmiLybia.model;

/**
 * It has no toString of its own, so printing an instance gives Object's class-name-and-hash text
 * rather than the field values.
 */
public class TraitementSureveillance {
 /**
  * id is the only primitive field, so it reads 0 until set; every other field is a String and
  * reads null.
  */
 private int id;
 private String codePosologie;
 private String codeType;
 /**
  * date, heurePrise and heureRealisation are plain strings, so no format is enforced here and
  * comparing them orders by text, not by time.
  */
 private String date;
 private String designation;
 private String heurePrise;
 private String heureRealisation;
 private String numTraitement;
 /**
  * ordre and quantite are strings as well, so compared directly "10" sorts before "9".
  */
 private String ordre;
 private String quantite;
 private String retourn;
 private String row;
 private String numDoss;
 private String codCli;
 
 public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

public String getCodePosologie() {
	return codePosologie;
}

public void setCodePosologie(String codePosologie) {
	this.codePosologie = codePosologie;
}

public String getCodeType() {
	return codeType;
}

public void setCodeType(String codeType) {
	this.codeType = codeType;
}

public String getDate() {
	return date;
}

public void setDate(String date) {
	this.date = date;
}

public String getDesignation() {
	return designation;
}

public void setDesignation(String designation) {
	this.designation = designation;
}

public String getHeurePrise() {
	return heurePrise;
}

public void setHeurePrise(String heurePrise) {
	this.heurePrise = heurePrise;
}

public String getHeureRealisation() {
	return heureRealisation;
}

public void setHeureRealisation(String heureRealisation) {
	this.heureRealisation = heureRealisation;
}

public String getNumTraitement() {
	return numTraitement;
}

public void setNumTraitement(String numTraitement) {
	this.numTraitement = numTraitement;
}

public String getOrdre() {
	return ordre;
}

public void setOrdre(String ordre) {
	this.ordre = ordre;
}

public String getQuantite() {
	return quantite;
}

public void setQuantite(String quantite) {
	this.quantite = quantite;
}

public String getRetourn() {
	return retourn;
}

public void setRetourn(String retourn) {
	this.retourn = retourn;
}

public String getRow() {
	return row;
}

public void setRow(String row) {
	this.row = row;
}

public String getNumDoss() {
	return numDoss;
}

public void setNumDoss(String numDoss) {
	this.numDoss = numDoss;
}

public String getCodCli() {
	return codCli;
}

public void setCodCli(String codCli) {
	this.codCli = codCli;
}

}
