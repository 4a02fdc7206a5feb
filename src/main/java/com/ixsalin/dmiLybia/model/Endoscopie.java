/*
 * Holds the data of one endoscopy exam record: a code, description, family, coefficient, duration
 * and two prices, all kept as strings, plus active and favourite flags and the creating and
 * modifying users. It is filled either field by field through the setters or all at once through
 * the eleven-argument constructor. toString renders it as JSON.
 */
package com.ixsalin.dmiLybia.model;

import com.google.gson.Gson;

public class Endoscopie {
	/**
	 * These are boxed Booleans, so actif and favoris can be true, false or null. Callers that read
	 * them into a boolean must handle null.
	 */
	private Boolean actif;
	private String codexam;
	private String coeff;
	private String desexam;
	private String duree;
	private String famexam;
	private Boolean favoris;
	private String prixendos;
	private String prixhon;
	private String userCreation;
	private String userModif;
	
	
	
	public Endoscopie() {
		
	}
	
	/**
	 * Arguments are assigned in the order given. Because most of them are Strings, swapping two of
	 * them still compiles.
	 */
	public Endoscopie(Boolean actif, String codexam, String coeff,
			String desexam, String duree, String famexam, Boolean favoris,
			String prixendos, String prixhon, String userCreation,
			String userModif) {
		
		this.actif = actif;
		this.codexam = codexam;
		this.coeff = coeff;
		this.desexam = desexam;
		this.duree = duree;
		this.famexam = famexam;
		this.favoris = favoris;
		this.prixendos = prixendos;
		this.prixhon = prixhon;
		this.userCreation = userCreation;
		this.userModif = userModif;
	}
	
	/**
	 * Gson serializes every field by reflection. Fields that are still null are omitted under its
	 * default settings, so an object built with the no-argument constructor prints as {}.
	 */
	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson((Endoscopie)this);
	}
	public Boolean getActif() {
		return actif;
	}
	public void setActif(Boolean actif) {
		this.actif = actif;
	}
	public String getCodexam() {
		return codexam;
	}
	public void setCodexam(String codexam) {
		this.codexam = codexam;
	}
	public String getCoeff() {
		return coeff;
	}
	public void setCoeff(String coeff) {
		this.coeff = coeff;
	}
	public String getDesexam() {
		return desexam;
	}
	public void setDesexam(String desexam) {
		this.desexam = desexam;
	}
	public String getDuree() {
		return duree;
	}
	public void setDuree(String duree) {
		this.duree = duree;
	}
	public String getFamexam() {
		return famexam;
	}
	public void setFamexam(String famexam) {
		this.famexam = famexam;
	}
	public Boolean getFavoris() {
		return favoris;
	}
	public void setFavoris(Boolean favoris) {
		this.favoris = favoris;
	}
	public String getPrixendos() {
		return prixendos;
	}
	public void setPrixendos(String prixendos) {
		this.prixendos = prixendos;
	}
	public String getPrixhon() {
		return prixhon;
	}
	public void setPrixhon(String prixhon) {
		this.prixhon = prixhon;
	}
	public String getUserCreation() {
		return userCreation;
	}
	public void setUserCreation(String userCreation) {
		this.userCreation = userCreation;
	}
	
	public String getUserModif() {
		return userModif;
	}
	public void setUserModif(String userModif) {
		this.userModif = userModif;
	}
	
	
	
}
