/*
 * Describes one dossier entry with a title, description, icon, dossier number and client code,
 * plus a refresh flag. Only plain getters and setters act on this state.
 */
package com.ixsalin.dmiLybia.model;

public class Dossier {
	private int id;
	private String titre = "";
	private String description;
	private int icon;
	private String numDoss;
	private String codCli;
	/**
	 * This is a boxed Boolean that starts at false. setRefreshed can still store null, and
	 * getRefreshed then returns it.
	 */
	private Boolean isRefreshed = false;
	
	
	/**
	 * Skips each null String field together with its separator, while id and icon always appear
	 * and isRefreshed never does. For a new object, where titre is "" and the other Strings are
	 * null, the result is "Dossier [id=0, titre=, icon=0, ]".
	 */
	@Override
	public String toString() {
		return "Dossier [id=" + id
				+ ", " + (titre != null ? "titre=" + titre + ", " : "")
				+ (description != null ? "description=" + description + ", " : "")
				+ "icon=" + icon + ", "
				+ (numDoss != null ? "numDoss=" + numDoss + ", " : "")
				+ (codCli != null ? "codCli=" + codCli : "") + "]";
	}
	
	public String getTitre() {
		return titre;
	}
	public void setTitre(String titre) {
		this.titre = titre;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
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
	
	public Boolean getRefreshed() {
		return isRefreshed;
	}

	public void setRefreshed(Boolean isRefreshed) {
		this.isRefreshed = isRefreshed;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	
}
