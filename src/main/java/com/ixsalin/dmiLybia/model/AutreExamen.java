/*
 * Holds one exam request line as six strings with plain accessors; toString renders the object as
 * JSON through Gson.
 */
package com.ixsalin.dmiLybia.model;

import com.google.gson.Gson;

public class AutreExamen {
	private String codeDemande;
	private String codeExamen;
	private String examen;
	private String nature;
	private String ordre;
	private String typeExamen;
	
	// constructeur
	public AutreExamen()
	{
		
	}
	/**
	 * Sets all six fields from arguments given in declaration order.
	 */
	public AutreExamen(String codeDemande, String codeExamen, String examen,String nature, String ordre, String typeExamen) {
		super();
		this.codeDemande = codeDemande;
		this.codeExamen = codeExamen;
		this.examen = examen;
		this.nature = nature;
		this.ordre = ordre;
		this.typeExamen = typeExamen;
	}
	
	// get set 
	public String getCodeDemande() {
		return codeDemande;
	}

	@Override
	public String toString() {
		// A new Gson instance per call serializes every field by name; with Gson's default
		// settings null fields are omitted, so an object with only codeExamen set to "X" prints
		// {"codeExamen":"X"}.
		return new Gson().toJson(this);
	}
	
	public void setCodeDemande(String codeDemande) {
		this.codeDemande = codeDemande;
	}
	public String getCodeExamen() {
		return codeExamen;
	}
	public void setCodeExamen(String codeExamen) {
		this.codeExamen = codeExamen;
	}
	public String getExamen() {
		return examen;
	}
	public void setExamen(String examen) {
		this.examen = examen;
	}
	public String getNature() {
		return nature;
	}
	public void setNature(String nature) {
		this.nature = nature;
	}
	public String getOrdre() {
		return ordre;
	}
	public void setOrdre(String ordre) {
		this.ordre = ordre;
	}
	public String getTypeExamen() {
		return typeExamen;
	}
	public void setTypeExamen(String typeExamen) {
		this.typeExamen = typeExamen;
	}
	

}
