/*
 * Holds one radiology exam record with its prices, coefficient and total as BigDecimal. It is
 * Serializable, and toString renders it as JSON through Gson.
 */
package com.ixsalin.dmiLybia.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Suppresses the serial warning. With no declared serialVersionUID, Java computes one from the
 * class structure, so adding or removing fields changes it and previously serialized forms no
 * longer load.
 */
@SuppressWarnings("serial")	
public class ExamRad implements Serializable{
	
	private String codexam;
	private String desexam;
	private BigDecimal prixrad;
	private BigDecimal prixhon;	
	private BigDecimal coeff;
	private String famexam;
	private BigDecimal prixpharm;
	/**
	 * total is stored exactly as given by its setter; nothing here computes it from the prices.
	 */
	private BigDecimal total;
	private Boolean actif;
	/**
	 * nature, favoris and necessiteAccordPec are primitives, so they default to 0 and false and
	 * always appear in the JSON. Null object fields such as actif are omitted by Gson's default
	 * settings.
	 */
	private int nature;
	private boolean favoris;
	private String idres;
	private boolean necessiteAccordPec;

	public ExamRad() {
	}
	
		
	
	
	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson((ExamRad)this);
	}




	public String getCodexam() {
		return codexam;
	}
	public void setCodexam(String codexam) {
		this.codexam = codexam;
	}
	public String getDesexam() {
		return desexam;
	}
	public void setDesexam(String desexam) {
		this.desexam = desexam;
	}
	public BigDecimal getPrixrad() {
		return prixrad;
	}
	public void setPrixrad(BigDecimal prixrad) {
		this.prixrad = prixrad;
	}
	public BigDecimal getPrixhon() {
		return prixhon;
	}
	public void setPrixhon(BigDecimal prixhon) {
		this.prixhon = prixhon;
	}
	public BigDecimal getCoeff() {
		return coeff;
	}
	public void setCoeff(BigDecimal coeff) {
		this.coeff = coeff;
	}
	public String getFamexam() {
		return famexam;
	}
	public void setFamexam(String famexam) {
		this.famexam = famexam;
	}
	public BigDecimal getPrixpharm() {
		return prixpharm;
	}
	public void setPrixpharm(BigDecimal prixpharm) {
		this.prixpharm = prixpharm;
	}
	public BigDecimal getTotal() {
		return total;
	}
	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	public Boolean getActif() {
		return actif;
	}

	public void setActif(Boolean actif) {
		this.actif = actif;
	}

	public int getNature() {
		return nature;
	}

	public void setNature(int nature) {
		this.nature = nature;
	}




	public boolean isFavoris() {
		return favoris;
	}




	public void setFavoris(boolean favoris) {
		this.favoris = favoris;
	}




	public String getIdres() {
		return idres;
	}

	public void setIdres(String idres) {
		this.idres = idres;
	}

	public boolean isNecessiteAccordPec() {
		return necessiteAccordPec;
	}

	public void setNecessiteAccordPec(boolean necessiteAccordPec) {
		this.necessiteAccordPec = necessiteAccordPec;
	}
}
