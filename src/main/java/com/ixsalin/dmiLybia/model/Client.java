/*
 * Holds one patient entry, mostly as text fields with plain accessors, plus logic that turns those
 * fields into display choices and alert summaries. getIcon and getIconBackground map sexe, the age
 * computed from datNai, and nature to drawable resource ids. The static count and alert methods
 * scan an AlertTraitement list by typeTr or by the hour in each entry's key. The class implements
 * the ksoap2 KvmSerializable interface so that numDoss is the only SOAP property, while toString
 * gives a Gson JSON dump of the instance fields.
 */
package com.ixsalin.dmiLybia.model;

import android.graphics.Color;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Client implements KvmSerializable{

	/**
	 * Cette classe permet de créer un objet Client composé des éléments suivants:
	 * id, numpatient, numchambre, codeClient, identifiant, nature, sexe
	 */     

	private String nomClient;
	private String medecin;
	private String datNai;
    /**
     * Static, so Gson leaves it out of the JSON that toString builds.
     */
    private static final long serialVersionUID = 1L;
    private String photos;
    private String identifiant;
    private String nature;
    private String libNat;
    private String sexe;
    private String numDoss;// numero dossier si c'est compte client
    private String numChambre;
    private String codCli;
    private String adrCli;
    private String numTel;
    
    private String service;
    private String etage;

	private String dateArr;
    /**
     * Starts as an empty list, so getAlertTraitement returns a non-null list until
     * setAlertTraitement replaces it.
     */
    private ArrayList<AlertTraitement> alertTraitement = new ArrayList<AlertTraitement>();
    
    private int id;
    
    /**
     * Defaults to false rather than null, so getAudit returns a non-null value until setAudit is
     * given null.
     */
    private Boolean audit = false;

	public String getLibNat() {
		// Gives an empty string instead of null, so callers can display or concatenate the result
		// directly.
		if( libNat != null)
			return libNat;
		else
			return "";
	}

	public void setLibNat(String libNat) {
		this.libNat = libNat;
	}


	public Client() {}
    
    public String getAdrCli() {
		return adrCli;
	}

	public void setAdrCli(String adrCli) {
		this.adrCli = adrCli;
	}

	public String getNumTel() {
		return numTel;
	}

	public void setNumTel(String numTel) {
		this.numTel = numTel;
	}


	// Getters et Setters

	public int getId() {
		return id;
	}
	       
	public void setId(int id) {
		this.id = id;
	}
   
	public String getNumDoss() {
		return numDoss;
	}
               
    public void setNumDoss(String numPat) {
    	// Stores its argument in numDoss, the same field that the SOAP property at index 0 reads
    	// and writes.
    	this.numDoss = numPat;
    }
	                  
    public String getNumChambre() {
		return numChambre;
	}

	@Override
	public String toString() {
		// Gson serializes every non-static, non-transient field, including the nested
		// AlertTraitement list; with Gson's default settings null fields are left out.
		return new Gson().toJson(this);
	}
		                  
	public void setNumChambre(String numChambre) {
			this.numChambre = numChambre;
	}
	
	public String getNomClient() {
		return nomClient;
	}
		   
	public void setNomClient(String nomClient) {
		this.nomClient = nomClient;
	}

	public String getMedecin() {
		return medecin;
	}

	public void setMedecin(String medecin) {
		this.medecin = medecin;
	}

	public String getDatNai() {
		return datNai;
	}

	public void setDatNai(String datNai) {
	this.datNai = datNai;
	}

	public String getPhotos() {
		return photos;
	}
	 	   
	public void setPhotos(String photos) {
		this.photos = photos;
	}
			  
	public String getIdentifiant() {
		return identifiant;
	}
	  
	public void setIdentifiant(String identifiant) {
		this.identifiant = identifiant;
	}
	   	   	    
    public String getNature() {
		return nature;
	}
    
    public void setNature(String nature) {
		this.nature = nature;
	}
             
    public String getSexe() {
		return sexe;
	}

    
    public void setSexe(String sexe) {
		this.sexe = sexe;
	}
    
    public String getCodCli() {
		return codCli;
	}
    
    public void setCodCli(String codCli) {
		this.codCli = codCli;
	}
    
    
    public ArrayList<AlertTraitement> getAlertTraitement() {
		return alertTraitement;
	}

    
	public void setAlertTraitement(ArrayList<AlertTraitement> alertTraitement) {
		this.alertTraitement = alertTraitement;
	}

	public String getDateArr() {
		return dateArr;
	}


	public void setDateArr(String dateArr) {
		this.dateArr = dateArr;
	}
    public String getnomClientTrim(){
    	// Removes only leading whitespace and keeps trailing spaces, so "  X " becomes "X "; a
    	// null nomClient throws NullPointerException.
    	return nomClient.replaceAll("^\\s+", "");
    }
    
    /**
     * Returns "sur" for "ETAGE" and "rea" for "REA", any case, without changing the nature field.
     * Any other nature is returned as is. A null nature throws.
     */
    public String getNatureType(){
    	if(nature.toUpperCase().equals("ETAGE")){
    		return "sur";
    	}else if (nature.toUpperCase().equals("REA")){
    		return "rea";
    	}    	
    	 	
    	return nature;
    }

    // Icone selon le sexe et l'age en jours (bebe < 3 ans, age mur >= 60 ans)
    public int getIcon(){
    	int icSexe = R.drawable.imagem;
    	// Compares the text of sexe with "true": that value selects the male icons and any other
    	// text selects the female ones; a null sexe throws.
    	if(sexe.toString().equals("true")){//ManIcon
    	
    		// Age in days is recomputed for each comparison, and the three bands cover every
    		// integer, so one of them always sets the icon. Example: 1094 days gives the baby
    		// icon, 1095 the middle band, 21900 the last band.
    		if(Integer.valueOf(DateFunction.getAgeEnJours(datNai)) < 1095 )
    			icSexe = R.drawable.babyboy;//babyIcon
    		else if(Integer.valueOf(DateFunction.getAgeEnJours(datNai))>=1095 && Integer.valueOf(DateFunction.getAgeEnJours(datNai))<21900 )
    			icSexe = R.drawable.imagem;
    		else if(Integer.valueOf(DateFunction.getAgeEnJours(datNai))>=21900 )
    			icSexe = R.drawable.matureman;
    	
    	}else{
    	
    		if(Integer.valueOf(DateFunction.getAgeEnJours(datNai)) < 1095 )
    			icSexe = R.drawable.babygirl;
    		else if(Integer.valueOf(DateFunction.getAgeEnJours(datNai))>=1095 && Integer.valueOf(DateFunction.getAgeEnJours(datNai))<21900 )
    			icSexe = R.drawable.imagef;
    		else if(Integer.valueOf(DateFunction.getAgeEnJours(datNai))>=21900 )
    			icSexe = R.drawable.maturewoman;
    	
    	}
    	return icSexe;
    }
    
    public int getIconBackground(){
    	int id_Background = 0;
    	// Only "REA", in any case, gets a distinct background; "ETAGE" and every other nature
    	// share the same drawable, and a null nature throws.
    	if(nature.toUpperCase().equals("ETAGE"))
    		id_Background = R.drawable.profile_circular_border_imageview;
    	else if(nature.toUpperCase().equals("REA"))
    		id_Background = R.drawable.profile_circular_border_imageview_rea;
    	else
    		id_Background = R.drawable.profile_circular_border_imageview;
    	return id_Background;
    }


    
    /**
     * Counts entries whose typeTr equals "Medication", ignoring case, and an empty list gives 0.
     * Only NumberFormatException is caught, so a null list or a null typeTr passes its
     * NullPointerException to the caller.
     */
    public static int getCountAlerteTraitement(ArrayList<AlertTraitement> list)
	{
		int countAlert = 0;
		try{
			if(list.size()>0)
			{
				for(int i = 0; i< list.size(); i++)
				{
					if(list.get(i).getTypeTr().equalsIgnoreCase("Medication"))
					{
						countAlert = countAlert + 1;

					}
				}
			}

		}
		catch (NumberFormatException e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}

		return countAlert;
	}

	/**
	 * Same scan as getCountAlerteTraitement but for typeTr "Output"; for example, types Output,
	 * output and Intake give 2.
	 */
	public static int getCountAlerteSortie(ArrayList<AlertTraitement> list)
	{
		int countAlert = 0;
		try{
			if(list.size()>0)
			{
				for(int i = 0; i< list.size(); i++)
				{
					if(list.get(i).getTypeTr().equalsIgnoreCase("Output"))
					{
						countAlert = countAlert + 1;

					}
				}
			}

		}
		catch (NumberFormatException e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}

		return countAlert;
	}

	/**
	 * Same scan, counting typeTr "Monitoring" ignoring case.
	 */
	public static int getCountAlerteSurveillance(ArrayList<AlertTraitement> list)
	{
		int countAlert = 0;
		try{
			if(list.size()>0)
			{
				for(int i = 0; i< list.size(); i++)
				{
					if(list.get(i).getTypeTr().equalsIgnoreCase("Monitoring"))
					{
						countAlert = countAlert + 1;

					}
				}
			}

		}
		catch (NumberFormatException e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}

		return countAlert;
	}

	/**
	 * Same scan, counting typeTr "Intake" ignoring case.
	 */
	public static int getCountAlerteEntree(ArrayList<AlertTraitement> list)
	{
		int countAlert = 0;
		try{
			if(list.size()>0)
			{
				for(int i = 0; i< list.size(); i++)
				{
					if(list.get(i).getTypeTr().equalsIgnoreCase("Intake"))
					{
						countAlert = countAlert + 1;

					}
				}
			}

		}
		catch (NumberFormatException e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}

		return countAlert;
	}

	/**
	 * Returns a color int from comparing heureP with the earliest heurePrise in the list. An empty
	 * list returns 0, and any non-numeric hour is logged and also returns 0, because color is only
	 * set after the loop.
	 */
	public static int getAlerte(ArrayList<AlertTraitement> list, String heureP) {
		int color = 0;

		try {
			// Parsing heureP first means a non-numeric heureP ends the work before the list is
			// read.
			int hp = Integer.valueOf(heureP);
			int prhour10 = Integer.valueOf(heureP) - 1;
			// Starts at 24, so only hours below 24 can become the minimum; if none is below 24,
			// the value 24 itself is compared.
			int fnhU = 24;

			if(list.size()>0)
			{
				for(int i = 0; i< list.size(); i++)
				{
					if(Integer.valueOf(list.get(i).getAlerteTraitementPK().getHeurePrise()) < fnhU){//fnh
						fnhU = Integer.valueOf(list.get(i).getAlerteTraitementPK().getHeurePrise());
					}
				}

				// First color when the earliest hour equals heureP or the next hour, second when
				// it equals the hour before, third otherwise. Example: heureP "10" with hours 14
				// and 11 gives minimum 11 = hp+1, the first color; hours 9 and 12 give 9 = hp-1,
				// the second; a single hour 7 gives the third.
				if(fnhU == hp || fnhU == (hp+1) ){
					color = Color.parseColor("#388E3C");
				}else if (fnhU ==  prhour10) {
					color = Color.parseColor("#FFEB3B");
				}else{
					color = Color.parseColor("#F44336");
				}
			}

		}
		catch (NumberFormatException e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}
		return color;
	}

	/**
	 * Returns the earliest heurePrise below 24 as a string, or heureP unchanged when the list is
	 * empty or a value fails to parse; a parse failure is logged. Because the hour passes through
	 * int, hours "08" and "15" yield "8", and if no hour is below 24 the result is "24".
	 */
	public static String getAlerteHeure(ArrayList<AlertTraitement> list, String heureP) {
		String hrez = heureP;
		try {
			int hp = Integer.valueOf(heureP);
			int hf = Integer.valueOf(heureP);
			int fnhU = 24;

			if(list.size()>0)
			{
				for(int i = 0; i< list.size(); i++)
				{
					if(Integer.valueOf(list.get(i).getAlerteTraitementPK().getHeurePrise()) < fnhU){//fnh
						fnhU = Integer.valueOf(list.get(i).getAlerteTraitementPK().getHeurePrise());
					}
				}
				hrez = String.valueOf(fnhU);
			}

		}
		catch (NumberFormatException e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}
		return hrez;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getEtage() {
		return etage;
	}

	public void setEtage(String etage) {
		this.etage = etage;
	}

	@Override
	public Object getProperty(int arg0) {
		switch(arg0)
		{
		case 0:
			return numDoss;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Only numDoss is exposed to the SOAP serializer; the other fields are not sent through
		// this interface.
		return 1;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {

		switch(index)
		{
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "numDoss";
			break;  
		default:
			break;
		}

	}

	@Override
	public void setProperty(int index, Object value) {
		switch(index)
		{
		case 0:
			// Stores value.toString(), so a non-string value is converted and a null value throws;
			// other indexes are ignored.
			this.numDoss = value.toString();
			break;

		default: 
			break;
		}

	}

	public Boolean getAudit() {
		return audit;
	}

	public void setAudit(Boolean audit) {
		this.audit = audit;
	}

}
