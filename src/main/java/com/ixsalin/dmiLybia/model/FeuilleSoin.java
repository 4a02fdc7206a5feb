/*
 * Describes one sheet for a patient record and derives the file name, URL and HTML page that show
 * its image. The converted date and the one-letter nature code are joined with numeroDossier to
 * form the name; the local path also puts codCli in front. getFeuilleSoinHtmlEnLigne tries the
 * server image first, then falls back to getFeuilleSoinHtmlHorsLigne. That method tries the local
 * file and then a bundled placeholder. Exceptions are passed to MessageLog and leave an empty or
 * partial result.
 */
package com.ixsalin.dmiLybia.model;

import com.ixsalin.dmiLybia.param.Config;
import com.ixsalin.dmiLybia.utils.FileFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;

public class FeuilleSoin {
	private String id,dateFeuille,nature,numeroDossier,codCli;
	
	public FeuilleSoin() {
		super();
	}

	@Override
	public String toString() {
		return "FeuilleSoin{" +
				"id='" + id + '\'' +
				", dateFeuille='" + dateFeuille + '\'' +
				", nature='" + nature + '\'' +
				", numeroDossier='" + numeroDossier + '\'' +
				", codCli='" + codCli + '\'' +
				'}';
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDateFeuille() {
		return dateFeuille;
	}

	public void setDateFeuille(String dateFeuille) {
		this.dateFeuille = dateFeuille;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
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
	/**
	 * Maps "Surv" to "S" and "Rea" to "R" by overwriting the field itself, so later calls and
	 * getNature see the short code. Any other value is returned unchanged. A null nature throws
	 * here; getTextDate lets that through, while the HTML and URL builders catch it.
	 */
	public String getNatureSingle(){
		if (nature.equals("Surv")) {
			nature = "S";
		}else if(nature.equals("Rea")){
			nature = "R";
		}
		return nature;
	}
	/**
	 * Turns text such as yyyy-MM-ddT... into dd_MM_yyyy by dropping everything from "T" and
	 * reversing the dash-separated parts. If there are fewer than three parts, the error is logged
	 * and the text before "T" is returned. A null dateFeuille gives "".
	 */
	public String getDateFeuilleToString(){
		String[] dText = {};
		String date = "";
		try{
			date = dateFeuille.split("T")[0];
			dText = date.split("-");
			date = dText[2]+"_"+dText[1]+"_"+dText[0];
		}catch(Exception e){
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}
		return date;
		
	}
	/**
	 * Produces dd/MM/yyyy-S: underscores become slashes and the short nature code is appended.
	 */
	public String getTextDate(){
		String text="";
		text = getDateFeuilleToString().replace("_", "/")+"-"+getNatureSingle();
		return text;
	}
	/**
	 * The server URL ends in .png and has no codCli, unlike the local path built in
	 * getFeuilleSoinHtmlHorsLigne. Both wrap the image at 100% width in the same HTML page.
	 */
	public String getFeuilleSoinHtmlEnLigne(String server){
		String feuilleHtml = "";
		String ImgBlocDebut = "<html><head><meta name=\"viewport\" content=\"width=device-width, minimum-scale=1.0\"/><style type=\"text/css\">" +
				"html, body {margin: 0;padding: 0;} img {border: none;}</style><head><body><table><tr><td align=\"center\">";
		String ImgBlocFin = "</td></tr></table></body></html>";
		
		String width = "100%",fileUrl = "", balise = "";
		try {
			fileUrl = server+"/dmi-web/Feuille_tablette/" +
						numeroDossier+
						"-"+getDateFeuilleToString()+
						"-"+getNatureSingle()+".png";
			
			if(FileFunction.fileExistsOnServer(fileUrl))
			{
				balise = "<img src=\"" + fileUrl + "\" width=\"" + width
						+ "\"/>";
				feuilleHtml = ImgBlocDebut+balise+ImgBlocFin;
			}
			else{
				// When the server check reports no file, the local or placeholder page is returned
				// instead.
				feuilleHtml = getFeuilleSoinHtmlHorsLigne();
			}
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}
		return feuilleHtml;
	}
	public String getFeuilleSoinHtmlHorsLigne(){
		String feuilleHtml = "";
		String ImgBlocDebut = "<html><head><meta name=\"viewport\" content=\"width=device-width, minimum-scale=1.0\"/><style type=\"text/css\">" +
				"html, body {margin: 0;padding: 0;} img {border: none;}</style><head><body><table><tr><td align=\"center\">";
		String ImgBlocFin = "</td></tr></table></body></html>";
		String src = "", width = "100%",fileUrl = "", balise = "";
		try {
			if (FileFunction.fileExists(Config.PATHFEUILLESOIN+codCli+numeroDossier+
										"-"+getDateFeuilleToString()+
										"-"+getNatureSingle())) {
				
				fileUrl = "file://"+Config.PATHFEUILLESOIN+codCli+numeroDossier+
								"-"+getDateFeuilleToString()+
								"-"+getNatureSingle();
				
				balise = "<img src=\"" + fileUrl + "\" width=\"" + width
						+ "\" />";
				feuilleHtml = ImgBlocDebut+balise+ImgBlocFin;
			} else {
				width = "100%";
				// The placeholder is loaded from the app's assets, so the page always shows an
				// image even when neither copy exists.
				src = "file:///android_asset/feuillesoin404.png";
				balise = "<img src=\"" + src + "\" width=\""+width+"\" />";
				feuilleHtml = ImgBlocDebut+balise+ImgBlocFin;
			}
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}
		return feuilleHtml;
	}
	/**
	 * Builds the same URL that getFeuilleSoinHtmlEnLigne checks, so both must change together.
	 */
	public String getUrlFeuilleSoinServer(String server){
		String url = "";
		try{
			url = server+"/dmi-web/Feuille_tablette/" +
						numeroDossier+
						"-"+getDateFeuilleToString()+
						"-"+getNatureSingle()+".png";
		}catch(Exception e){
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}
		return url;
	}
	public String getUrlFeuilleSoinLocal(){
		String url = "";
		try{
			url = Config.PATHFEUILLESOIN+codCli+numeroDossier+
						"-"+getDateFeuilleToString()+
						"-"+getNatureSingle();
		}catch(Exception e){
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}
		return url;
	}
}
