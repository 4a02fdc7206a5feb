/*
 * Holds the identifying strings of one DICOM series and its dossier number. The four-argument
 * constructor routes each argument through its setter instead of assigning the fields directly.
 */
package com.ixsalin.dmiLybia.model;

public class DicomSerie {
	
	private String SeriesInst;
	private String SeriesDate;
	private String SeriesStatu;
	private String SeriesNumDoss;
	
	public DicomSerie() {
		
	}
	
	 
	/**
	 * Because it goes through the setters, any rule placed in a setter also applies to objects
	 * built here.
	 */
	public DicomSerie(String seriesInst, String seriesDate, String seriesStatu,
			String seriesNumDoss) {
		
		setSeriesInst(seriesInst);
		setSeriesDate(seriesDate);
		setSeriesStatu(seriesStatu);
		setSeriesNumDoss(seriesNumDoss);
	}


	public String getSeriesInst() {
		return SeriesInst;
	}


	public void setSeriesInst(String seriesInst) {
		SeriesInst = seriesInst;
	}


	public String getSeriesDate() {
		return SeriesDate;
	}


	public void setSeriesDate(String seriesDate) {
		SeriesDate = seriesDate;
	}


	public String getSeriesStatu() {
		return SeriesStatu;
	}


	public void setSeriesStatu(String seriesStatu) {
		// The status is not stored.
	}


	public String getSeriesNumDoss() {
		return SeriesNumDoss;
	}


	public void setSeriesNumDoss(String seriesNumDoss) {
		SeriesNumDoss = seriesNumDoss;
	}
	
	
}
