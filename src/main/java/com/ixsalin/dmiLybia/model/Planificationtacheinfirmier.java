/*
 * Holds one record as nineteen String fields plus a Calendar, filled by the all-argument
 * constructor or by the no-argument one followed by setters. Only the Calendar affects ordering:
 * compareTo ranks records by it in descending order, so sorting a list puts the latest first.
 * toString hands the whole object to Gson and returns JSON of its fields. No member checks or
 * converts a value, and datetache, heurtache and datetacheCalendar are stored separately, so
 * nothing keeps the strings and the Calendar in agreement.
 */
package com.ixsalin.dmiLybia.model;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

import java.util.Calendar;

public class Planificationtacheinfirmier implements Comparable<Planificationtacheinfirmier>{
	
    private String  id ;
	private String date;
	private String datetache;
	private String heurtache;
	private String type;
	private String details;
	private String codeMedecin;
	private String codeinf;
	private String userCreate;
	private String etat;
	private String numeroDossier;
	private String codeExamen;
	private String listCode;
	private String  dateRealisation;
	private String userRealise;
	private String dateDelete;
	private String userDelete;
	private String observation;
	private String nomMed;
	/**
	 * This is the only field compareTo reads, so it must be non-null on both records before they
	 * are sorted. Calendar.compareTo throws NullPointerException when given null, and calling it
	 * on a null field throws as well.
	 */
	private Calendar datetacheCalendar;
	
	/**
	 * Leaves every field null, so setDatetacheCalendar must be called before the object takes part
	 * in sorting.
	 */
	public Planificationtacheinfirmier() {
		super();
	}

	/**
	 * Assigns each argument to its field with no checks. The arguments are positional Strings, so
	 * swapping two of them, such as datetache and heurtache, still compiles.
	 */
	public Planificationtacheinfirmier(String id, String date, String datetache,
                                       String heurtache, String type, String details, String codeMedecin,
                                       String codeinf, String userCreate, String etat, String numeroDossier,
                                       String codeExamen, String listCode, String dateRealisation,
                                       String userRealise, String dateDelete, String userDelete,
                                       String observation, String nomMed, Calendar datetacheCalendar) {
		super();
		this.id = id;
		this.date = date;
		this.datetache = datetache;
		this.heurtache = heurtache;
		this.type = type;
		this.details = details;
		this.codeMedecin = codeMedecin;
		this.codeinf = codeinf;
		this.userCreate = userCreate;
		this.etat = etat;
		this.numeroDossier = numeroDossier;
		this.codeExamen = codeExamen;
		this.listCode = listCode;
		this.dateRealisation = dateRealisation;
		this.userRealise = userRealise;
		this.dateDelete = dateDelete;
		this.userDelete = userDelete;
		this.observation = observation;
		this.nomMed = nomMed;
		this.datetacheCalendar = datetacheCalendar;
	}



	@Override
	public String toString() {
		// A new Gson instance serializes the fields by reflection on each call, so adding a field
		// changes this output. Under Gson's default settings, null fields are left out of the
		// JSON.
		return new Gson().toJson(this);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDatetache() {
		return datetache;
	}

	public void setDatetache(String datetache) {
		this.datetache = datetache;
	}

	public String getHeurtache() {
		return heurtache;
	}

	public void setHeurtache(String heurtache) {
		this.heurtache = heurtache;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getCodeMedecin() {
		return codeMedecin;
	}

	public void setCodeMedecin(String codeMedecin) {
		this.codeMedecin = codeMedecin;
	}

	public String getCodeinf() {
		return codeinf;
	}

	public void setCodeinf(String codeinf) {
		this.codeinf = codeinf;
	}

	public String getUserCreate() {
		return userCreate;
	}

	public void setUserCreate(String userCreate) {
		this.userCreate = userCreate;
	}

	public String getEtat() {
		return etat;
	}

	public void setEtat(String etat) {
		this.etat = etat;
	}
	public String getNumeroDossier() {
		return numeroDossier;
	}

	public void setNumeroDossier(String numeroDossier) {
		this.numeroDossier = numeroDossier;
	}

	public String getCodeExamen() {
		return codeExamen;
	}

	public void setCodeExamen(String codeExamen) {
		this.codeExamen = codeExamen;
	}

	public String getListCode() {
		return listCode;
	}

	public void setListCode(String listCode) {
		this.listCode = listCode;
	}

	public String getDateRealisation() {
		return dateRealisation;
	}

	public void setDateRealisation(String dateRealisation) {
		this.dateRealisation = dateRealisation;
	}

	public String getUserRealise() {
		return userRealise;
	}

	public void setUserRealise(String userRealise) {
		this.userRealise = userRealise;
	}



	public String getDateDelete() {
		return dateDelete;
	}



	public void setDateDelete(String dateDelete) {
		this.dateDelete = dateDelete;
	}



	public String getUserDelete() {
		return userDelete;
	}



	public void setUserDelete(String userDelete) {
		this.userDelete = userDelete;
	}



	public String getObservation() {
		return observation;
	}



	public void setObservation(String observation) {
		this.observation = observation;
	}



	public String getNomMed() {
		return nomMed;
	}



	public void setNomMed(String nomMed) {
		this.nomMed = nomMed;
	}



	public Calendar getDatetacheCalendar() {
		return datetacheCalendar;
	}



	/**
	 * Stores the reference as given, not a copy, so changing the Calendar afterwards also moves
	 * this record's sort position.
	 */
	public void setDatetacheCalendar(Calendar datetacheCalendar) {
		this.datetacheCalendar = datetacheCalendar;
	}



	@Override
	public int compareTo(@NonNull Planificationtacheinfirmier planificationtacheinfirmier) {
		// Compares the argument's calendar with this one's, which reverses the natural order. If
		// this record is at 10:00 and the other at 12:00, the result is positive, so
		// Collections.sort puts the 12:00 record first. Equal instants give 0 and keep their input
		// order, since that sort is stable.
		return planificationtacheinfirmier.getDatetacheCalendar()
				.compareTo(this.getDatetacheCalendar());
	}
}
