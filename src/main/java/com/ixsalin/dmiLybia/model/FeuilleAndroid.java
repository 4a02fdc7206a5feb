/*
 * Groups a type string and a treatment string with a list of FeuilleRS rows. It is built either
 * through the setters or through the three-argument constructor.
 */
package com.ixsalin.dmiLybia.model;

import java.util.List;

public class FeuilleAndroid{
	
	private String type;
	private String traitement;
	private List<FeuilleRS> feuilleRS;
	
	public FeuilleAndroid() {
		
	}
	
	public FeuilleAndroid(String type, String traitement,
			List<FeuilleRS> feuilleRS) {
		
		this.type = type;
		this.traitement = traitement;
		this.feuilleRS = feuilleRS;
	}
	
	/**
	 * The list is concatenated directly, so the list's own toString and each FeuilleRS toString
	 * decide that part of the output. A null list prints as null.
	 */
	@Override
	public String toString() {
		
		return "FeuilleAndroid{" +
				"type='" + type + '\'' +
				", traitement='" + traitement + '\'' +
				", feuilleRS=" + feuilleRS +
				'}';
	}
	

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTraitement() {
		return traitement;
	}
	public void setTraitement(String traitement) {
		this.traitement = traitement;
	}
	public List<FeuilleRS> getFeuilleRS() {
		return feuilleRS;
	}
	public void setFeuilleRS(List<FeuilleRS> feuilleRS) {
		this.feuilleRS = feuilleRS;
	}
	
	
}
