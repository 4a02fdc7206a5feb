/*
 * Holds one record with an int id and eleven String fields. Only the implicit no-argument
 * constructor exists, so id starts at 0 and every String at null until setters run. toString
 * builds a short description that skips null fields. No method checks or converts any value.
 */
package com.ixsalin.dmiLybia.model;

public class Radio {
	private int id;
	private String numeroExamen ;
	private String codeExamen ;
	private String dateExamen ;
	private String designationExamen ;
	private String idres ;
	private String medecin;
	private	String observ ;
	private String compterendu;
	private String numeroDossier ;
	/**
	 * When set, toString prints this value in full alongside the other fields.
	 */
	private String wordHtml ;
	private String codCli;


	@Override
	public String toString() {
		// id is always printed. Each String field appears as name=value only when non-null,
		// followed by ", " for every field except codCli. With id=3 and only medecin set to X, the
		// result is "Radio [id=3, medecin=X, ]". An empty string is non-null, so it still prints,
		// as observ= for example.
		return "Radio [id=" + id + ", "
				+ (numeroExamen != null ? "numeroExamen=" + numeroExamen + ", " : "")
				+ (codeExamen != null ? "codeExamen=" + codeExamen + ", " : "")
				+ (dateExamen != null ? "dateExamen=" + dateExamen + ", " : "")
				+ (designationExamen != null ? "designationExamen=" + designationExamen + ", " : "")
                + (idres != null ? "idres=" + idres + ", " : "")
                + (medecin != null ? "medecin=" + medecin + ", " : "")
                + (observ != null ? "observ=" + observ + ", " : "")
                + (compterendu != null ? "compterendu=" + compterendu + ", " : "")
                + (numeroDossier != null ? "numeroDossier=" + numeroDossier + ", " : "")
                + (wordHtml != null ? "wordHtml=" + wordHtml + ", " : "")
                + (codCli != null ? "codCli=" + codCli : "") + "]";
	}
	/**
	 * Returns 0 for a record whose id was never set, because int fields default to 0.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

    public String getNumeroExamen() {
        return numeroExamen;
    }

    public void setNumeroExamen(String numeroExamen) {
        this.numeroExamen = numeroExamen;
    }

    public String getCodeExamen() {
        return codeExamen;
    }

    public void setCodeExamen(String codeExamen) {
        this.codeExamen = codeExamen;
    }

    public String getDateExamen() {
        return dateExamen;
    }

    public void setDateExamen(String dateExamen) {
        this.dateExamen = dateExamen;
    }

    public String getDesignationExamen() {
        return designationExamen;
    }

    public void setDesignationExamen(String designationExamen) {
        this.designationExamen = designationExamen;
    }

    public String getIdres() {
		return idres;
	}
	public void setIdres(String idres) {
		this.idres = idres;
	}
	public String getMedecin() {
		return medecin;
	}
	public void setMedecin(String medecin) {
		this.medecin = medecin;
	}
	public String getObserv() {
		return observ;
	}
	public void setObserv(String observ) {
		this.observ = observ;
	}
	public String getCompterendu() {
		return compterendu;
	}
	public void setCompterendu(String compterendu) {
		this.compterendu = compterendu;
	}
    public String getNumeroDossier() {
        return numeroDossier;
    }
    public void setNumeroDossier(String numeroDossier) {
        this.numeroDossier = numeroDossier;
    }

    public String getWordHtml() {
        return wordHtml;
    }

    public void setWordHtml(String wordHtml) {
        this.wordHtml = wordHtml;
    }

	public String getCodCli() {
		return codCli;
	}

	public void setCodCli(String codCli) {
		this.codCli = codCli;
	}
}
