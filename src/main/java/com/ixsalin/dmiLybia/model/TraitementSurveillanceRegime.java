/*
 * TraitementSurveillanceRegime keeps twenty fields and exposes them through getters and setters as
 * well as to ksoap2 by index. getPropertyCount reports 20, and indices 0 to 19 follow the field
 * declaration order in all three switches: getPropertyInfo supplies name and type, getProperty
 * reads a value for a request and setProperty stores one from a parsed response. Two element names
 * differ from their fields, numPresscription at index 9 and valeur_Prescription at index 19.
 * toString renders the fields as JSON through Gson.
 */
package com.ixsalin.dmiLybia.model;

import com.google.gson.Gson;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class TraitementSurveillanceRegime implements KvmSerializable{
	/**
	 * Static, so Gson leaves it out of toString output, and no property index refers to it.
	 */
	private static final long serialVersionUID = 1L;
	private String codeMedecin;
	  private String codePosologie;
	  private String codeRegim;
	  private String codeTraitement;
	  private String codeType;
	  private String date;
	  private String dateDebut;
	  private String dateFin;
	  private String desTraitement;
	  /**
	   * Sent whole as a nested object at index 9, under the element name numPresscription rather
	   * than its own field name.
	   */
	  private DesignationPresscription designationPrescription;
	  /**
	   * Boxed Boolean, so unlike ordre it can be null; getProperty then returns null for index 10
	   * and toString leaves it out.
	   */
	  private Boolean encours;
	  private String heure;
	  private String nature;
	  private String num;
	  private String numDoss;
	  private String numbon;
	  private String observation;
	  /**
	   * Primitive int, 0 until set; getProperty boxes it to Integer and setProperty requires an
	   * Integer.
	   */
	  private int ordre;
	  private String users;
	  private String valeurPrescription;
	  /**
	   * With Gson's defaults, null fields are left out and ordre always appears, so a fresh
	   * instance renders as {"ordre":0}.
	   */
	  @Override
	  public String toString() {
		   return new Gson().toJson(this);
		  }
	public String getCodeMedecin() {
		return codeMedecin;
	}
	public void setCodeMedecin(String codeMedecin) {
		this.codeMedecin = codeMedecin;
	}
	public String getCodePosologie() {
		return codePosologie;
	}
	public void setCodePosologie(String codePosologie) {
		this.codePosologie = codePosologie;
	}
	public String getCodeRegim() {
		return codeRegim;
	}
	public void setCodeRegim(String codeRegim) {
		this.codeRegim = codeRegim;
	}
	public String getCodeTraitement() {
		return codeTraitement;
	}
	public void setCodeTraitement(String codeTraitement) {
		this.codeTraitement = codeTraitement;
	}
	public String getCodeType() {
		return codeType;
	}
	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDateDebut() {
		return dateDebut;
	}
	public void setDateDebut(String dateDebut) {
		this.dateDebut = dateDebut;
	}
	public String getDateFin() {
		return dateFin;
	}
	public void setDateFin(String dateFin) {
		this.dateFin = dateFin;
	}
	public String getDesTraitement() {
		return desTraitement;
	}
	public void setDesTraitement(String desTraitement) {
		this.desTraitement = desTraitement;
	}
	public DesignationPresscription getDesignationPrescription() {
		return designationPrescription;
	}
	public void setDesignationPrescription(
			DesignationPresscription designationPrescription) {
		this.designationPrescription = designationPrescription;
	}
	public Boolean getEncours() {
		return encours;
	}
	public void setEncours(Boolean encours) {
		this.encours = encours;
	}
	public String getHeure() {
		return heure;
	}
	public void setHeure(String heure) {
		this.heure = heure;
	}
	public String getNature() {
		return nature;
	}
	public void setNature(String nature) {
		this.nature = nature;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getNumDoss() {
		return numDoss;
	}
	public void setNumDoss(String numDoss) {
		this.numDoss = numDoss;
	}
	public String getNumbon() {
		return numbon;
	}
	public void setNumbon(String numbon) {
		this.numbon = numbon;
	}
	public String getObservation() {
		return observation;
	}
	public void setObservation(String observation) {
		this.observation = observation;
	}
	public int getOrdre() {
		return ordre;
	}
	public void setOrdre(int ordre) {
		this.ordre = ordre;
	}
	public String getUsers() {
		return users;
	}
	public void setUsers(String users) {
		this.users = users;
	}
	public String getValeurPrescription() {
		return valeurPrescription;
	}
	public void setValeurPrescription(String valeurPrescription) {
		this.valeurPrescription = valeurPrescription;
	}
	/**
	 * Returns the field at index i, boxing ordre. The case order must stay in step with
	 * getPropertyInfo and setProperty, since ksoap2 links them only by index.
	 */
	@Override
	public Object getProperty(int i) {
		 switch(i){
	        case 0:
	            return codeMedecin;
	        case 1:
	            return codePosologie;
	        case 2:
	            return codeRegim;
	        case 3:
	            return codeTraitement;
	        case 4:
	            return codeType;
	        case 5:
	            return date;
	        case 6:
	            return dateDebut;
	        case 7:
	            return dateFin;
	        case 8:
	            return desTraitement;
	        case 9:
	            return designationPrescription;
	        case 10:
	            return encours;
	        case 11:
	            return heure;
	        case 12:
	            return nature;
	        case 13:
	            return num;
	        case 14:
	            return numDoss;
	        case 15:
	            return numbon;
	        case 16:
	            return observation;
	        case 17:
	            return ordre;
	        case 18:
	            return users;
	        case 19:
	            return valeurPrescription;
	    }
		// Reached for any index without a case, such as 20.
		return null;
	}
	/**
	 * Must equal the number of indexed fields; ksoap2 walks indices 0 to count-1, so a new field
	 * needs a case in all three switches and this value raised by one.
	 */
	@Override
	public int getPropertyCount() {
		return 20;
	}
	/**
	 * Sets only info.type and info.name, and an index without a case leaves info unchanged. Names
	 * match the fields except at indices 9 and 19.
	 */
	@Override
	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo info) {
		 switch(i){
	        case 0:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "codeMedecin";
	            break;
	        case 1:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "codePosologie";
	            break;
	        case 2:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "codeRegim";
	            break;
	        case 3:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "codeTraitement";
	            break;
	        case 4:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "codeType";
	            break;
	        case 5:
	            // date, dateDebut, dateFin and numDoss are Strings, so their type is STRING_CLASS
	            // whether or not they are set.
	            info.type = PropertyInfo.STRING_CLASS ;
	            info.name = "date";
	            break;
	        case 6:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "dateDebut";
	            break;
	        case 7:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "dateFin";
	            break;
	        case 8:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "desTraitement";
	            break;
	        case 9:
	            // numPresscription is the element name used for designationPrescription, so
	            // renaming the field does not change what is read or written for index 9.
	            info.type = DesignationPresscription.class ;
	            info.name = "numPresscription";
	            break;
	        case 10:
	            info.type = PropertyInfo.BOOLEAN_CLASS;
	            info.name = "encours";
	            break;
	        case 11:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "heure";
	            break;
	        case 12:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "nature";
	            break;
	        case 13:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "num";
	            break;
	        case 14:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "numDoss";
	            break;
	        case 15:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "numbon";
	            break;
	        case 16:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "observation";
	            break;
	        case 17:
	            // INTEGER_CLASS matches the Integer that getProperty boxes from ordre and that
	            // setProperty casts back.
	            info.type = PropertyInfo.INTEGER_CLASS;
	            info.name = "ordre";
	            break;
	        case 18:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "users";
	            break;
	        case 19:
	            info.type = PropertyInfo.STRING_CLASS;
	            // The element name for index 19 has an underscore that the field name lacks, and
	            // renaming the field leaves it unchanged.
	            info.name = "valeur_Prescription";
	            break;
	    }

	}
	/**
	 * Most string fields take o.toString(), so any non-null object is stored as text and null
	 * throws NullPointerException. Indices 5, 6, 7, 11 and 14 cast to String instead, which stores
	 * a null as is but throws ClassCastException for any other type. Indices 9, 10 and 17 also
	 * cast, and indices without a case change nothing.
	 */
	@Override
	public void setProperty(int index, Object o) {
		 switch (index) {
	        case 0:
	            codeMedecin = o.toString();
	            break;
	        case 1:
	            codePosologie = o.toString();
	            break;
	        case 2:
	            codeRegim = o.toString();
	            break;
	        case 3:
	            codeTraitement = o.toString();
	            break;
	        case 4:
	            codeType = o.toString();
	            break;
	        case 5:
	            date = (String)o;
	            break;
	        case 6:
	            dateDebut = (String)o;
	            break;
	        case 7:
	            dateFin = (String)o;
	            break;
	        case 8:
	            desTraitement = o.toString();
	            break;
	        case 9:
	           // The nested object must arrive already built as a DesignationPresscription; a text
	           // value fails the cast.
	           this.designationPrescription = (DesignationPresscription)o;
	            break;
	        // encours is a Boolean field, so a null o is stored as null here, not unboxed.
	        case 10: encours = (Boolean)o;
	            break;
	        case 11:
	            heure = (String)o;
	            break;
	        case 12:
	            nature = o.toString();
	            break;
	        case 13:
	            num = o.toString();
	            break;
	        case 14:
	            numDoss = (String)o;
	            break;
	        case 15:
	            numbon = o.toString();
	            break;
	        case 16:
	            observation = o.toString();
	            break;
	        case 17:
	            // ordre is a primitive int, so a null o throws NullPointerException on unboxing,
	            // and a Long fails the cast even for a small value.
	            ordre = (Integer)o;
	            break;
	        case 18:
	            users = o.toString();
	            break;
	        case 19:
	            valeurPrescription = o.toString();
	            break;
	    }
	}
  
}
