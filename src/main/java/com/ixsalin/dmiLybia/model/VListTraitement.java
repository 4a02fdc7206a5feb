/*
 * Mutable bean describing one treatment line entirely as strings, Serializable so instances can
 * pass whole through Java serialization. Every field except designation starts as an empty string,
 * and quantite starts as "1". A fresh instance therefore returns non-null text from every getter
 * except getDesignation. The static findpos locates an entry in a list of these beans by its
 * treatment number.
 */
package com.ixsalin.dmiLybia.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VListTraitement implements Serializable{
	private String row = "";
	private String date = "";
	private String heurePrise = "";
	private String heureRealisation = "";
	/**
	 * Defaults to one unit when no quantity is set. The value is kept as text, so any arithmetic
	 * on it needs parsing by the caller.
	 */
	private String quantite = "1";
	private String codePosologie = "";
	private String numDoss = "";
	private String codeType = "";
	private String numTraitement = "";
	private String heureArret = "";
	private String dateArret = "";
	private String type = "";
	/**
	 * Unlike every other field it has no initializer and stays null until setDesignation is
	 * called; toString then prints it as null.
	 */
	private String designation;
	private String retourn = "";
	private String ordre = "";
	private String titre = "";
	private String observation = "";
	private String consigne = "";
	private String nBjourTraitement = "";
	private String mask = "";
	private String sommeSortie = "";
	private String modeType = "";
	private String posologie = "";
	
	public VListTraitement(){
		
	}

	public String getRow() {
		return row;
	}

	public void setRow(String row) {
		this.row = row;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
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

	public String getQuantite() {
		return quantite;
	}

	public void setQuantite(String quantite) {
		this.quantite = quantite;
	}

	public String getCodePosologie() {
		return codePosologie;
	}

	public void setCodePosologie(String codePosologie) {
		this.codePosologie = codePosologie;
	}

	public String getNumDoss() {
		return numDoss;
	}

	public void setNumDoss(String numDoss) {
		this.numDoss = numDoss;
	}

	public String getCodeType() {
		return codeType;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public String getNumTraitement() {
		return numTraitement;
	}

	public void setNumTraitement(String numTraitement) {
		this.numTraitement = numTraitement;
	}

	public String getHeureArret() {
		return heureArret;
	}

	public void setHeureArret(String heureArret) {
		this.heureArret = heureArret;
	}

	public String getDateArret() {
		return dateArret;
	}

	public void setDateArret(String dateArret) {
		this.dateArret = dateArret;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getRetourn() {
		return retourn;
	}

	public void setRetourn(String retourn) {
		this.retourn = retourn;
	}

	public String getOrdre() {
		return ordre;
	}

	public void setOrdre(String ordre) {
		this.ordre = ordre;
	}

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public String getObservation() {
		return observation;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	public String getConsigne() {
		return consigne;
	}

	public void setConsigne(String consigne) {
		this.consigne = consigne;
	}

	public String getnBjourTraitement() {
		return nBjourTraitement;
	}

	public void setnBjourTraitement(String nBjourTraitement) {
		this.nBjourTraitement = nBjourTraitement;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public String getSommeSortie() {
		return sommeSortie;
	}

	public void setSommeSortie(String sommeSortie) {
		this.sommeSortie = sommeSortie;
	}

	public String getModeType() {
		return modeType;
	}

	public void setModeType(String modeType) {
		this.modeType = modeType;
	}

	public String getPosologie() {
		return posologie;
	}

	public void setPosologie(String posologie) {
		this.posologie = posologie;
	}

	@Override
	public String toString() {
		return "VListTraitement [row=" + row + ", date=" + date
				+ ", heurePrise=" + heurePrise + ", heureRealisation="
				+ heureRealisation + ", quantite=" + quantite
				+ ", codePosologie=" + codePosologie + ", numDoss=" + numDoss
				+ ", codeType=" + codeType + ", numTraitement=" + numTraitement
				+ ", heureArret=" + heureArret + ", dateArret=" + dateArret
				+ ", type=" + type + ", designation=" + designation
				+ ", retourn=" + retourn + ", ordre=" + ordre
				+ ", titre=" + titre + ", observation=" + observation
				+ ", consigne=" + consigne + ", nBjourTraitement="
				+ nBjourTraitement + ", mask=" + mask + ", sommeSortie="
				+ sommeSortie + ", modeType=" + modeType
				+ ", posologie=" + posologie + "]";
	}
	
	/**
	 * Linear scan that compares each entry's numTraitement with value, ignoring case, and returns
	 * the index of the first match, so duplicate numbers resolve to the earliest position. When
	 * nothing matches, the result is 0, the same as a match at index 0; this includes an empty
	 * list and a null value, since equalsIgnoreCase(null) is false. For example, searching "T7" in
	 * a list holding "t7" at index 2 returns 2, while searching "X" in that list returns 0.
	 */
	public static int findpos(ArrayList<VListTraitement>arrayList,String value){
		for (int i = 0; i < arrayList.size(); i++) {
			// An entry whose numTraitement was set to null throws NullPointerException when the
			// scan reaches it. The field's own default is an empty string, which matches only an
			// empty search value.
			if(arrayList.get(i).getNumTraitement().equalsIgnoreCase(value))
				return i;
		}
		return 0;
	}

}
