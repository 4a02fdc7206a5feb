/*
 * Holds one row of data as 28 text fields, each with a getter and a setter. It can be filled field
 * by field after the no-argument constructor, or through a positional constructor that sets 25 of
 * the fields. No value is checked or converted. Numbers, times and codes are all kept as the exact
 * String given. toString prints every field in quotes, so a null field appears as 'null'.
 */
package com.ixsalin.dmiLybia.model;

/**
 * Plain holder with no validation, so any field may be null, empty or hold any text a caller
 * supplies.
 */
public class FeuilleRS {
	private String codePosologie;
	private String codeType;
	private String color;
	private String consigne;
	private String date;
	private String designation;
	private String dispositionPSE;
	private String heurePrise;
	private String heureRealisation;
	private String mask;
	private String nature;
	private String numDoss;
	private String numTraitement;
	private String observation;
	private String ordre;
	/**
	 * quantite, seuil_Max, seuil_Min and sommeSortie are text like every other field. Code that
	 * compares or adds them must parse them and handle null or non-numeric text itself.
	 */
	private String quantite;
	private String retourn;
	private String row;
	private String seuil_Max;
	private String seuil_Min;
	private String sommeSortie;
	private String titre;
	private String type;
	private String voie;
    /**
     * The accessors are getnBjourTraitement and setnBjourTraitement, with a lowercase n after
     * get/set. The long constructor fills this field from its last parameter, nbjourtraitement.
     */
    private String nBjourTraitement;
	/**
	 * lastUpdate, dateArret and heureArret are not parameters of the long constructor. On objects
	 * built by either constructor they stay null until their setters are called.
	 */
	private String lastUpdate;
	private String dateArret;
	private String heureArret;

	@Override
	public String toString() {
		return "FeuilleRS{" +
				"codePosologie='" + codePosologie + '\'' +
				", codeType='" + codeType + '\'' +
				", color='" + color + '\'' +
				", consigne='" + consigne + '\'' +
				", date='" + date + '\'' +
				", designation='" + designation + '\'' +
				", dispositionPSE='" + dispositionPSE + '\'' +
				", heurePrise='" + heurePrise + '\'' +
				", heureRealisation='" + heureRealisation + '\'' +
				", mask='" + mask + '\'' +
				", nature='" + nature + '\'' +
				", numDoss='" + numDoss + '\'' +
				", numTraitement='" + numTraitement + '\'' +
				", observation='" + observation + '\'' +
				", ordre='" + ordre + '\'' +
				", quantite='" + quantite + '\'' +
				", retourn='" + retourn + '\'' +
				", row='" + row + '\'' +
				", seuil_Max='" + seuil_Max + '\'' +
				", seuil_Min='" + seuil_Min + '\'' +
				", sommeSortie='" + sommeSortie + '\'' +
				", titre='" + titre + '\'' +
				", type='" + type + '\'' +
				", voie='" + voie + '\'' +
				", nBjourTraitement='" + nBjourTraitement + '\'' +
				", lastUpdate='" + lastUpdate + '\'' +
				", dateArret='" + dateArret + '\'' +
				", heureArret='" + heureArret + '\'' +
				'}';
	}

	/**
	 * Leaves every field null, for callers that fill the object through the setters.
	 */
	public FeuilleRS() {
		super();
	}
	
	/**
	 * Arguments are assigned strictly by position. Because all 25 parameters are String, swapping
	 * two arguments still compiles and silently stores each value in the other field.
	 */
	public FeuilleRS(String codePosologie, String codeType, String color,
			String consigne, String date, String designation,
			String dispositionPSE, String heurePrise, String heureRealisation,
			String mask, String nature, String numDoss, String numTraitement,
			String observation, String ordre, String quantite, String retourn,
			String row, String seuil_Max, String seuil_Min, String sommeSortie,
			String titre, String type, String voie, String nbjourtraitement) {
		super();
		this.codePosologie = codePosologie;
		this.codeType = codeType;
		this.color = color;
		this.consigne = consigne;
		this.date = date;
		this.designation = designation;
		this.dispositionPSE = dispositionPSE;
		this.heurePrise = heurePrise;
		this.heureRealisation = heureRealisation;
		this.mask = mask;
		this.nature = nature;
		this.numDoss = numDoss;
		this.numTraitement = numTraitement;
		this.observation = observation;
		this.ordre = ordre;
		this.quantite = quantite;
		this.retourn = retourn;
		this.row = row;
		this.seuil_Max = seuil_Max;
		this.seuil_Min = seuil_Min;
		this.sommeSortie = sommeSortie;
		this.titre = titre;
		this.type = type;
		this.voie = voie;
        // The last parameter, spelled nbjourtraitement, lands in nBjourTraitement. This is the
        // only place where a parameter name differs from its field.
        this.nBjourTraitement = nbjourtraitement;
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
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getConsigne() {
		return consigne;
	}
	public void setConsigne(String consigne) {
		this.consigne = consigne;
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
	public String getDispositionPSE() {
		return dispositionPSE;
	}
	public void setDispositionPSE(String dispositionPSE) {
		this.dispositionPSE = dispositionPSE;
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
	public String getMask() {
		return mask;
	}
	public void setMask(String mask) {
		this.mask = mask;
	}
	public String getNature() {
		return nature;
	}
	public void setNature(String nature) {
		this.nature = nature;
	}
	public String getNumDoss() {
		return numDoss;
	}
	public void setNumDoss(String numDoss) {
		this.numDoss = numDoss;
	}
	public String getNumTraitement() {
		return numTraitement;
	}
	public void setNumTraitement(String numTraitement) {
		this.numTraitement = numTraitement;
	}
	public String getObservation() {
		return observation;
	}
	public void setObservation(String observation) {
		this.observation = observation;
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
	public String getSeuil_Max() {
		return seuil_Max;
	}
	public void setSeuil_Max(String seuil_Max) {
		this.seuil_Max = seuil_Max;
	}
	public String getSeuil_Min() {
		return seuil_Min;
	}
	public void setSeuil_Min(String seuil_Min) {
		this.seuil_Min = seuil_Min;
	}
	public String getSommeSortie() {
		return sommeSortie;
	}
	public void setSommeSortie(String sommeSortie) {
		this.sommeSortie = sommeSortie;
	}
	public String getTitre() {
		return titre;
	}
	public void setTitre(String titre) {
		this.titre = titre;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getVoie() {
		return voie;
	}
	public void setVoie(String voie) {
		this.voie = voie;
	}
	/**
	 * Returns null for objects made by the no-argument constructor until setnBjourTraitement runs.
	 */
	public String getnBjourTraitement() {
		return nBjourTraitement;
	}
	public void setnBjourTraitement(String nBjourTraitement) {
		this.nBjourTraitement = nBjourTraitement;
	}

	/**
	 * Never set by either constructor, so it reads null until setLastUpdate is called.
	 */
	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	/**
	 * Like lastUpdate, this is filled only through its setter, as is heureArret below.
	 */
	public String getDateArret() {
		return dateArret;
	}

	public void setDateArret(String dateArret) {
		this.dateArret = dateArret;
	}

	public String getHeureArret() {
		return heureArret;
	}

	public void setHeureArret(String heureArret) {
		this.heureArret = heureArret;
	}
}
