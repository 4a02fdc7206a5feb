/*
 * Holds one exploration exam record: a code, description, family and nature, a coefficient and two
 * prices as BigDecimal, an active flag, and the creating and modifying users. Objects are built
 * either through the setters or through the ten-argument constructor. toString renders them as
 * JSON.
 */
package com.ixsalin.dmiLybia.model;

import com.google.gson.Gson;

import java.math.BigDecimal;

public class ExamExploration {

	private Boolean actif;
	private String codexam;
	/**
	 * BigDecimal keeps the coefficient and the prices exact in decimal, without the rounding a
	 * double would introduce. Gson writes them as JSON numbers.
	 */
	private BigDecimal coeff;
	private String desexam;
	private String famexam;
	private String nat;
	private BigDecimal prixcard;
	private BigDecimal prixhon;
	private String userCreation;
	private String userModif;
	
	public ExamExploration() {
		
	}
	
	/**
	 * The six String arguments and the three BigDecimal arguments are assigned in the order given,
	 * so two arguments of the same type can be swapped without a compile error.
	 */
	public ExamExploration(Boolean actif, String codexam, BigDecimal coeff,
			String desexam, String famexam, String nat, BigDecimal prixcard,
			BigDecimal prixhon, String userCreation, String userModif) {
		
		this.actif = actif;
		this.codexam = codexam;
		this.coeff = coeff;
		this.desexam = desexam;
		this.famexam = famexam;
		this.nat = nat;
		this.prixcard = prixcard;
		this.prixhon = prixhon;
		this.userCreation = userCreation;
		this.userModif = userModif;
	}
	
	/**
	 * Uses Gson's reflective serialization, which leaves out null fields under its default
	 * settings.
	 */
	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson((ExamExploration)this);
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
	public BigDecimal getCoeff() {
		return coeff;
	}
	public void setCoeff(BigDecimal coeff) {
		this.coeff = coeff;
	}
	public String getDesexam() {
		return desexam;
	}
	public void setDesexam(String desexam) {
		this.desexam = desexam;
	}
	public String getFamexam() {
		return famexam;
	}
	public void setFamexam(String famexam) {
		this.famexam = famexam;
	}
	public String getNat() {
		return nat;
	}
	public void setNat(String nat) {
		this.nat = nat;
	}
	public BigDecimal getPrixcard() {
		return prixcard;
	}
	public void setPrixcard(BigDecimal prixcard) {
		this.prixcard = prixcard;
	}
	public BigDecimal getPrixhon() {
		return prixhon;
	}
	public void setPrixhon(BigDecimal prixhon) {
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
