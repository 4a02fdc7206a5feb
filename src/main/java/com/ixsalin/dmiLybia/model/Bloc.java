/*
 * Holds one Bloc record: surgeon, resuscitator, act, exam, times and booking state, all stored as
 * text except the int idBloc, with plain accessors. Nothing is validated or parsed on set, so
 * heureDebut, heureFin and dateacte stay as strings. The static getListBlocValide works on a list
 * of such records and reads only their booking state.
 */
package com.ixsalin.dmiLybia.model;

import java.util.ArrayList;

public class Bloc {

	// Objet Bloc
	private int idBloc;
	private String nomReanimateur;
	/**
	 * codeMedecinchirurgi and codeMedecinchirurgien are two independent fields with their own
	 * accessors; setting one leaves the other unchanged.
	 */
	private String codeMedecinReanimateur;
	private String numeroDossier;
	private String chirurgien;
	private String codeMedecinchirurgi;
	private String acte;
	private String codeActe;
	/**
	 * hasPre, hasPost and hasAnesth are kept as text, not booleans, and are returned exactly as
	 * set.
	 */
	private String hasPre;
	private  String hasPost;
	private String hasAnesth;
	/**
	 * This String id is separate from the int idBloc, which defaults to 0 when never set.
	 */
	private String id;
	private String codCli;
	private String heureDebut;
	private String heureFin;
	private String dateacte;
	/**
	 * getListBlocValide reads this state, and only the exact value "V" is kept.
	 */
	private String etatReservationBloc;
	private String codeExamen;

	private String kc;
	private String codeMedecinchirurgien;

	public int getIdBloc() {
		return idBloc;
	}

	public void setIdBloc(int idBloc) {
		this.idBloc = idBloc;
	}

	public String getActe() {
		return acte;
	}


	public void setActe(String acte) {
		this.acte = acte;
	}

	public String getChirurgien() {
		return chirurgien;
	}

	public void setChirurgien(String chirurgien) {
		this.chirurgien = chirurgien;
	}

	public String getCodeActe() {
		return codeActe;
	}

	public void setCodeActe(String codeActe) {
		this.codeActe = codeActe;
	}

	public String getCodeExamen() {
		return codeExamen;
	}

	public void setCodeExamen(String codeExamen) {
		this.codeExamen = codeExamen;
	}


	public String getCodeMedecinReanimateur() {
		return codeMedecinReanimateur;
	}

	public void setCodeMedecinReanimateur(String codeMedecinReanimateur) {
		this.codeMedecinReanimateur = codeMedecinReanimateur;
	}

	public String getCodeMedecinchirurgi() {
		return codeMedecinchirurgi;
	}

	public void setCodeMedecinchirurgi(String codeMedecinchirurgi) {
		this.codeMedecinchirurgi = codeMedecinchirurgi;
	}

	public String getCodeMedecinchirurgien() {
		return codeMedecinchirurgien;
	}

	public void setCodeMedecinchirurgien(String codeMedecinchirurgien) {
		this.codeMedecinchirurgien = codeMedecinchirurgien;
	}

	public String getDateacte() {
		return dateacte;
	}


	public void setDateacte(String dateacte) {
		this.dateacte = dateacte;
	}

	public String getEtatReservationBloc() {
		return etatReservationBloc;
	}

	public void setEtatReservationBloc(String etatReservationBloc) {
		this.etatReservationBloc = etatReservationBloc;
	}

	public String getHasAnesth() {
		return hasAnesth;
	}

	public void setHasAnesth(String hasAnesth) {
		this.hasAnesth = hasAnesth;
	}

	public String getHasPost() {
		return hasPost;
	}

	public void setHasPost(String hasPost) {
		this.hasPost = hasPost;
	}

	public String getHasPre() {
		return hasPre;
	}

	public void setHasPre(String hasPre) {
		this.hasPre = hasPre;
	}

	public String getHeureDebut() {
		return heureDebut;
	}

	public void setHeureDebut(String heureDebut) {
		this.heureDebut = heureDebut;
	}

	public String getHeureFin() {
		return heureFin;
	}

	public void setHeureFin(String heureFin) {
		this.heureFin = heureFin;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKc() {
		return kc;
	}

	public void setKc(String kc) {
		this.kc = kc;
	}

	public String getNomReanimateur() {
		return nomReanimateur;
	}

	public void setNomReanimateur(String nomReanimateur) {
		this.nomReanimateur = nomReanimateur;
	}

	public String getNumeroDossier() {
		return numeroDossier;
	}

	public void setNumeroDossier(String numeroDossier) {
		this.numeroDossier = numeroDossier;
	}

	public String getCodCli() {
		return codCli;
	}

	public void setCodCli(String codCli) {
		this.codCli = codCli;
	}


	// Garde uniquement les reservations de bloc a l'etat "V"
	public static ArrayList<Bloc> getListBlocValide(ArrayList<Bloc> Alist){
		// Builds a new list holding the same Bloc objects in input order and leaves the input list
		// unchanged. Example: states V, A, V give a two-element list. The comparison is
		// case-sensitive, so "v" is dropped, and a null state or a null list throws
		// NullPointerException.
		ArrayList<Bloc> listBloc = new ArrayList<Bloc>();

		for(int i = 0; i <Alist.size(); i++){

			if (Alist.get(i).getEtatReservationBloc().equals("V")) {
				listBloc.add(Alist.get(i));
			}

		}
		return  listBloc;
	}
}
