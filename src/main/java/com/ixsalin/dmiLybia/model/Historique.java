/*
 * Holds one history entry of a patient record and builds status headers from its date. The headers
 * combine a localized online or offline label with a "last updated" text and the date. They come
 * either as raw HTML strings containing <small> tags or as Spanned parsed with Html.fromHtml.
 * Every date-based method reads the date through getDateString.
 */
package com.ixsalin.dmiLybia.model;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.ixsalin.dmiLybia.R;

public class Historique {
	private int id;
	private String nom;
	private String date;
	private String numDoss,identifiant,numDemande,observ,codCli;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNom() {
		return nom;
	}
	public void setNom(String nom) {
		this.nom = nom;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getNumDoss() {
		return numDoss;
	}
	public void setNumDoss(String numDoss) {
		this.numDoss = numDoss;
	}
	public String getIdentifiant() {
		return identifiant;
	}
	public void setIdentifiant(String identifiant) {
		this.identifiant = identifiant;
	}
	public String getNumDemande() {
		return numDemande;
	}
	public void setNumDemande(String numDemande) {
		this.numDemande = numDemande;
	}
	public String getObserv() {
		return observ;
	}
	public void setObserv(String observ) {
		this.observ = observ;
	}
	public String getCodCli() {
		return codCli;
	}
	public void setCodCli(String codCli) {
		this.codCli = codCli;
	}
	/**
	 * Fields that are null are left out of the text entirely rather than printed as null.
	 */
	@Override
	public String toString() {
		return "Historique [id=" + id + ", "
				+ (nom != null ? "nom=" + nom + ", " : "")
				+ (date != null ? "date=" + date + ", " : "")
				+ (numDoss != null ? "numDoss=" + numDoss + ", " : "")
				+ (identifiant != null ? "identifiant=" + identifiant + ", "
						: "")
				+ (numDemande != null ? "numDemande=" + numDemande + ", " : "")
				+ (observ != null ? "observ=" + observ + ", " : "")
				+ (codCli != null ? "codCli=" + codCli : "") + "]";
	}
	/**
	 * Returns the stored date text. When date is null, the call on it throws and the catch prints
	 * a stack trace, so the result is still "".
	 */
	public String getDateString() {
		String date = "";
		try {
			if (this.date.equals(null)) {
				date = "";
			} else {
				date = this.date;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return date;
	}
	/**
	 * Returns HTML markup as plain text; the caller has to render it, for example with
	 * Html.fromHtml, for the <small> tag to take effect.
	 */
	public String getDateEnLigneString(Context context) {
		String DateEnLigne = "";
		try {
			String derMAJ = getDateString();
			DateEnLigne = context.getString(R.string.en_ligne).toString()
					+": <small> "+
					context.getString(R.string.derniere_maj_le).toString()+" "
					+ derMAJ
					+"</small>";

		} catch (Exception e) {
			e.printStackTrace();
			// The fallback keeps only the label and a colon, dropping the date part.
			DateEnLigne = context.getString(R.string.en_ligne).toString()+":";
		}
		return DateEnLigne;
	}
	public String getDateHorsLigneString(Context context) {
		String HorsLigne = "";

		try {
			String derMAJ = getDateString();
			HorsLigne = context.getString(R.string.hors_ligne)+ ": <small> "
					+ context.getString(R.string.derniere_maj_le).toString()+" " + derMAJ+ "</small>";
		} catch (Exception e) {
			e.printStackTrace();
			HorsLigne = context.getString(R.string.hors_ligne)+ ":";
		}
		return HorsLigne;
	}
	/**
	 * Unlike the offline version, an empty date still gives the "last updated" text, with nothing
	 * after it.
	 */
	public Spanned getDateEnLigneSpanned(Context context) {
		Spanned enLigne;

		try {
			String derMAJ = getDateString();
			enLigne = Html.fromHtml(context.getString(R.string.en_ligne)
					.toString() + ": <small> "
					+ context.getString(R.string.derniere_maj_le).toString()+" "
					+ derMAJ + "</small>");

		} catch (Exception e) {
			e.printStackTrace();
			enLigne = Html.fromHtml(context.getString(R.string.en_ligne)
					.toString() + ":");
		}
		return enLigne;
	}
	/**
	 * An empty date, including one that was null, replaces the "last updated" text with the
	 * localized no-data text and a full stop.
	 */
	public Spanned getDateHorsLigneSpanned(Context context) {
		Spanned natureSpanned = null;
		try {
			String derMAJ = getDateString();

			if (derMAJ.length() > 0) {
				natureSpanned = Html.fromHtml(context.getString(
						R.string.hors_ligne)
						+ ": <small> "
						+ context.getString(R.string.derniere_maj_le).toString()+" "
						+ derMAJ + "</small>");
			} else {
				natureSpanned = Html.fromHtml(context
						.getString(R.string.hors_ligne)
						+ ": <small> "
						+ context.getString(R.string.pas_de_donnee).toString()
						+ ".</small>");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If the markup cannot be built, only the offline label and a colon are shown.
			natureSpanned = Html.fromHtml(context.getString(R.string.hors_ligne)
					+ ":");
		}
		return natureSpanned;
	}
}
