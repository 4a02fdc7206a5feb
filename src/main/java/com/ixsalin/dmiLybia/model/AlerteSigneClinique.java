/*
 * Holds one clinical-sign alert as five strings (quantity, type code, date, designation and file
 * number) with plain accessors; no value is parsed or checked.
 */
package com.ixsalin.dmiLybia.model;

public class AlerteSigneClinique {

	private   String quantite;
	private   String  codeType;
	private   String date;
	private   String designation;
	private String  numdoss;
	
	
	// Constructeur 

			public AlerteSigneClinique() {
			}
				
			/**
			 * Arguments come in the order codeType, date, designation, quantite, numdoss, which is
			 * not the field order; all are String, so the compiler cannot catch swapped arguments.
			 */
			public AlerteSigneClinique(String codeType, String date, String designation, String quantite, String numdoss) {
				this.codeType = codeType;
				this.date = date;
				this.designation = designation;
				this.setQuantite(quantite);
				this.numdoss = numdoss;
			}

			// Getters et Setters
			
		
			public String getcodeType() {
				return codeType;
			}

			public void setcodeType(String codeType) {
				this.codeType = codeType;
			}
			
			/**
			 * getdate, like getcodeType and getdesignation, keeps a lower-case letter after get or
			 * set, so callers must use these exact spellings.
			 */
			public String getdate() {
				return date;
			}

			public void setdate(String date) {
				this.date = date;
			}
			
			public String getdesignation() {
				return designation;
			}

			public void setdesignation(String designation) {
				this.designation = designation; 
			}
			
			public String getQuantite() {
				return quantite;
			}
			
			public void setQuantite(String quantite) {
				this.quantite = quantite;
			}
			
			public String getNumdoss() {
				return numdoss;
			}
			
			public void setNumdoss(String numdoss) {
				this.numdoss = numdoss;
			}
			
}
