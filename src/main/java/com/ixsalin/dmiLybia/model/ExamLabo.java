/*
 * Holds one laboratory exam record as six fields with plain accessors. It implements Serializable,
 * so every field must itself be serializable, which String and Boolean are.
 */
package com.ixsalin.dmiLybia.model;

import java.io.Serializable;

public class ExamLabo implements Serializable {

	private String codeExamen;
	private String examen;
	private String famille;
	private String idres;
	private String nature;
	/**
	 * This is a boxed Boolean, so it can be true, false or null, unlike the primitive flag of the
	 * same name in ExamRad.
	 */
	private Boolean necessiteAccordPec;

	/**
	 * Wraps every value in quotes, including the Boolean, so a null field prints as 'null'.
	 */
	@Override
	public String toString() {
		return "ExamLabo{" +
				"codeExamen='" + codeExamen + '\'' +
				", examen='" + examen + '\'' +
				", famille='" + famille + '\'' +
				", idres='" + idres + '\'' +
				", nature='" + nature + '\'' +
				", necessiteAccordPec='" + necessiteAccordPec + '\'' +
				'}';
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
	public String getFamille() {
		return famille;
	}
	public void setFamille(String famille) {
		this.famille = famille;
	}
	public String getIdres() {
		return idres;
	}
	public void setIdres(String idres) {
		this.idres = idres;
	}
	public String getNature() {
		return nature;
	}
	public void setNature(String nature) {
		this.nature = nature;
	}
	public Boolean getNecessiteAccordPec() {
		return necessiteAccordPec;
	}
	public void setNecessiteAccordPec(Boolean necessiteAccordPec) {
		this.necessiteAccordPec = necessiteAccordPec;
	}
}
