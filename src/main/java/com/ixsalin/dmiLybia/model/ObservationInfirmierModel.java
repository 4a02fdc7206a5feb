/*
 * Carries one nurse observation: nurse code, date and time strings, state, file number and text,
 * plus a Calendar copy of the date that is used for sorting. Through KvmSerializable, the ksoap2
 * library reads and writes the six string fields by index. getPropertyCount gives the count,
 * getPropertyInfo names and types each index, and getProperty or setProperty moves the value, so
 * the three switches must keep the same index order. numOpe and the Calendar are outside that
 * indexed set. Comparable sorts observations newest first.
 */
package com.ixsalin.dmiLybia.model;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ObservationInfirmierModel implements Comparable<ObservationInfirmierModel>,KvmSerializable {

	private static final long serialVersionUID = 100L;
	private String numOpe;
	private String codeInfirmier;
	private String dateObservation;
	private String etat;
	private String heureObservation;
	private String numeroDossier;
	private String observation;
	/**
	 * Must be set before sorting, because compareTo dereferences it on both objects and a null
	 * causes a NullPointerException.
	 */
	private Calendar dateObservationCalendar;


	public ObservationInfirmierModel() {
		super();
	}

	/**
	 * numOpe is not a parameter and stays null until setNumOpe is called.
	 */
	public ObservationInfirmierModel(String codeInfirmier, String dateObservation, String etat, String heureObservation,
			String numeroDossier, String observation, Calendar dateObservationCalendar) {
		super();
		this.codeInfirmier = codeInfirmier;
		this.dateObservation = dateObservation;
		this.etat = etat;
		this.heureObservation = heureObservation;
		this.numeroDossier = numeroDossier;
		this.observation = observation;
		this.dateObservationCalendar = dateObservationCalendar;
	}

	@Override
	public String toString() {
		// Gson serializes fields by reflection, so the JSON includes numOpe and the Calendar as
		// well as the six indexed fields.
		return new Gson().toJson(this);
	}

	public String getCodeInfirmier() {
		return codeInfirmier;
	}

	public void setCodeInfirmier(String codeInfirmier) {
		this.codeInfirmier = codeInfirmier;
	}

	public String getDateObservation() {
		return dateObservation;
	}

	public void setDateObservation(String dateObservation) {
		this.dateObservation = dateObservation;
	}

	public String getEtat() {
		return etat;
	}

	public void setEtat(String etat) {
		this.etat = etat;
	}

	public String getHeureObservation() {
		return heureObservation;
	}

	public void setHeureObservation(String heureObservation) {
		this.heureObservation = heureObservation;
	}

	public String getNumeroDossier() {
		return numeroDossier;
	}

	public void setNumeroDossier(String numeroDossier) {
		this.numeroDossier = numeroDossier;
	}

	public String getObservation() {
		return observation;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	public String getNumOpe() {
		return numOpe;
	}

	public void setNumOpe(String numOpe) {
		this.numOpe = numOpe;
	}

	public Calendar getDateObservationCalendar() {
		return dateObservationCalendar;
	}

	public void setDateObservationCalendar(Calendar dateObservationCalendar) {
		this.dateObservationCalendar = dateObservationCalendar;
	}

	@Override
	public int compareTo(@NonNull ObservationInfirmierModel o) {
		// Compares the argument to this object, which reverses the natural Calendar order. If this
		// observation is one day later than o, then o's calendar is earlier, the result is
		// negative, and this one sorts first.
		return o.getDateObservationCalendar().compareTo(getDateObservationCalendar());
	}

	@Override
	public Object getProperty(int index) {
		switch (index){
			case 0:
				return codeInfirmier;
			case 1:
				return dateObservation;
			case 2:
				return etat;
			case 3:
				return heureObservation;
			case 4:
				return numeroDossier;
			case 5:
				return observation;
			default:
				return null;
		}
	}

	@Override
	public int getPropertyCount() {
		// Has to match the cases handled in getProperty, setProperty and getPropertyInfo. Raising
		// it without adding cases would expose indexes that return null.
		return 6;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index){
			case 0:
				// Because of value.toString(), a null value throws a NullPointerException; indexes
				// outside 0 to 5 are ignored.
				codeInfirmier = value.toString();
				break;
			case 1:
				dateObservation = value.toString();
				break;
			case 2:
				etat= value.toString();
				break;
			case 3:
				heureObservation = value.toString();
				break;
			case 4:
				numeroDossier =value.toString();
				break;
			case 5:
				observation = value.toString();
				break;
			default:
				break;
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index){
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "codeInfirmier";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "dateObservation";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "etat";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "heureObservation";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "numeroDossier";
				break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "observation";
				break;
			default:
				break;
		}
	}
}
