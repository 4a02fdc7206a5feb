/*
 * Event type codes kept as zero-padded two-digit strings, so compare them as text and not as
 * numbers.
 */
package com.ixsalin.clinisys.param;

public class EvenementCode {

	public static final String PHYSICIANPROGRESS_NOTES="05";
	public static final String CONSULTATION_REQUEST="06";

	public static final String CONCLUSION="08";
	public static final String HISTOIRE_MALADIE="09";
	public static final String TRAITEMENT_HABITUEL="10";
	public static final String EXAMEN_CLINIQUE="11";
	
}
