/*
 * Holds one antecedent entry as eight strings, filled either through the full constructor or
 * through the setters, with no checks or conversions on any value.
 */
package com.ixsalin.dmiLybia.model;

public class Antecedent {
	// Objet antecedent
	private String codeAntecdent;
	private String codeFamille;
	private String designation;
	/**
	 * id and identifiant are two separate string fields; neither is derived from the other.
	 */
	private String id;
	private String numeroDossier;
	private String observation;
	private String identifiant;
	private String utilisateurAnt;
	
	// Constructeurs
		public Antecedent() {
			
		}
		
		
		/**
		 * Arguments follow the field order codeAntecdent, codeFamille, designation, id,
		 * numeroDossier, observation, identifiant, utilisateurAnt; since all are String, a
		 * misplaced argument still compiles.
		 */
		public Antecedent(String codeAntecdent, String codeFamille, String designation, String id, String numeroDossier,
				String observation, String identifiant, String utilisateurAnt) {
			super();
			this.codeAntecdent = codeAntecdent;
			this.codeFamille = codeFamille;
			this.designation = designation;
			this.id = id;
			this.numeroDossier = numeroDossier;
			this.observation = observation;
			this.identifiant = identifiant;
			this.utilisateurAnt = utilisateurAnt;
		}
	// Getters et Setters
		
		public String getcodeAntecdent() {
			return codeAntecdent;
		}

		/**
		 * Except for the utilisateurAnt pair, accessor names keep the field's lower-case first
		 * letter after get or set, as in getcodeAntecdent, so callers must use these exact
		 * spellings.
		 */
		public void setcodeAntecdent(String codeAntecdent) {
			this.codeAntecdent = codeAntecdent;
		}
		
		public String getcodeFamille() {
			return codeFamille;
		}

		public void setcodeFamille(String codeFamille) {
			this.codeFamille = codeFamille;
		}

		public String getdesignation() {
			return designation;
		}

		public void setdesignation(String designation) {
			this.designation = designation;
		}
		
		public String getid() {
			return id;
		}

		public void setid(String id) {
			this.id = id;
		}
		
		public String getnumeroDossier() {
			return numeroDossier;
		}

		public void setnumeroDossier(String numeroDossier) {
			this.numeroDossier = numeroDossier;
		}
		
		public String getobservation() {
			return observation;
		}

		public void setobservation(String observation) {
			this.observation = observation;
		}
		
		public String getidentifiant() {
			return identifiant;
		}

		public void setidentifiant(String identifiant) {
			this.identifiant = identifiant;
		}

		public String getUtilisateurAnt() {
			return utilisateurAnt;
		}

		public void setUtilisateurAnt(String utilisateurAnt) {
			this.utilisateurAnt = utilisateurAnt;
		}

}
