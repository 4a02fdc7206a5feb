/*
 * Surveillance keeps one record's settings in plain fields and exposes them both through bean
 * getters and setters and to ksoap2 by position. The three KvmSerializable methods share one index
 * scheme, 0 to 22 in field declaration order, and getPropertyCount reports 23. getPropertyInfo
 * gives the name and type for an index, getProperty reads that index when a request is built, and
 * setProperty writes it when a response is parsed. toString renders the fields as JSON through
 * Gson.
 */
package com.ixsalin.dmiLybia.model;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Fields hold Java's defaults until set: the strings, prix and surUnite start null, qtefactRea
 * starts at 0 and tabBord at false.
 */
public class Surveillance implements KvmSerializable  {
	/**
	 * Static, so Gson leaves it out of toString output, and no property index refers to it.
	 */
	private static final long serialVersionUID = 1L;
	protected String abreviation;
	protected String actif;
    /**
     * alerteMax, alerteMin, seuilMax and seuilMin are strings, so nothing here parses them as
     * numbers or checks that a minimum is below its maximum.
     */
    protected String alerteMax;
    protected String alerteMin;
    protected String code;
    protected String codeSurveillance;
    protected String codeTVA;
    protected String color;
    protected String designation;
    protected String facturable;
    protected String mask;
    protected String modePrix;
    protected String prestCorres;
    /**
     * prix is exposed at index 13 as BigDecimal, and setProperty casts rather than parses, so the
     * incoming object must already be a BigDecimal.
     */
    protected BigDecimal prix;
    /**
     * Primitive long, so it can never be null; getProperty boxes it to a Long for index 14.
     */
    protected long qtefactRea;
    protected String seuilMax;
    protected String seuilMin;
    /**
     * Passed whole as a nested object at index 17; setProperty expects a Surveillanceunite
     * instance, not its text form.
     */
    protected Surveillanceunite surUnite;
    /**
     * Primitive boolean, false until set; index 18 boxes it to Boolean.
     */
    protected boolean tabBord;
    protected String tickInterval;
    protected String type;
    protected String typeSurveillance;
    protected String unite;
	/**
	 * Gson leaves out null fields by default but always writes primitives, so an object with only
	 * code set to "A" renders with just the keys code, qtefactRea (0) and tabBord (false).
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
	public String getAbreviation() {
		return abreviation;
	}
	public void setAbreviation(String abreviation) {
		this.abreviation = abreviation;
	}
	public String getActif() {
		return actif;
	}
	public void setActif(String actif) {
		this.actif = actif;
	}
	public String getAlerteMax() {
		return alerteMax;
	}
	public void setAlerteMax(String alerteMax) {
		this.alerteMax = alerteMax;
	}
	public String getAlerteMin() {
		return alerteMin;
	}
	public void setAlerteMin(String alerteMin) {
		this.alerteMin = alerteMin;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCodeSurveillance() {
		return codeSurveillance;
	}
	public void setCodeSurveillance(String codeSurveillance) {
		this.codeSurveillance = codeSurveillance;
	}
	public String getCodeTVA() {
		return codeTVA;
	}
	public void setCodeTVA(String codeTVA) {
		this.codeTVA = codeTVA;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getDesignation() {
		return designation;
	}
	public void setDesignation(String designation) {
		this.designation = designation;
	}
	public String getFacturable() {
		return facturable;
	}
	public void setFacturable(String facturable) {
		this.facturable = facturable;
	}
	public String getMask() {
		return mask;
	}
	public void setMask(String mask) {
		this.mask = mask;
	}
	public String getModePrix() {
		return modePrix;
	}
	public void setModePrix(String modePrix) {
		this.modePrix = modePrix;
	}
	public String getPrestCorres() {
		return prestCorres;
	}
	public void setPrestCorres(String prestCorres) {
		this.prestCorres = prestCorres;
	}
	public BigDecimal getPrix() {
		return prix;
	}
	public void setPrix(BigDecimal prix) {
		this.prix = prix;
	}
	public long getQtefactRea() {
		return qtefactRea;
	}
	public void setQtefactRea(long qtefactRea) {
		this.qtefactRea = qtefactRea;
	}
	public String getSeuilMax() {
		return seuilMax;
	}
	public void setSeuilMax(String seuilMax) {
		this.seuilMax = seuilMax;
	}
	public String getSeuilMin() {
		return seuilMin;
	}
	public void setSeuilMin(String seuilMin) {
		this.seuilMin = seuilMin;
	}
	public Surveillanceunite getSurUnite() {
		return surUnite;
	}
	public void setSurUnite(Surveillanceunite surUnite) {
		this.surUnite = surUnite;
	}
	public boolean isTabBord() {
		return tabBord;
	}
	public void setTabBord(boolean tabBord) {
		this.tabBord = tabBord;
	}
	public String getTickInterval() {
		return tickInterval;
	}
	public void setTickInterval(String tickInterval) {
		this.tickInterval = tickInterval;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTypeSurveillance() {
		return typeSurveillance;
	}
	public void setTypeSurveillance(String typeSurveillance) {
		this.typeSurveillance = typeSurveillance;
	}
	public String getUnite() {
		return unite;
	}
	public void setUnite(String unite) {
		this.unite = unite;
	}

	/**
	 * Returns the field for index i, boxing qtefactRea and tabBord. The case order must stay in
	 * step with getPropertyInfo and setProperty, since ksoap2 pairs them only by index.
	 */
	@Override
	public Object getProperty(int i) {
		switch(i){
        case 0:
            return abreviation;
        case 1:
            return actif;
        case 2:
            return alerteMax;
        case 3:
            return alerteMin;
        case 4:
            return code;
        case 5:
            return codeSurveillance;
        case 6:
            return codeTVA;
        case 7:
            return color;
        case 8:
            return designation;
        case 9:
            return facturable;
        case 10:
            return mask;
        case 11:
            return modePrix;
        case 12:
            return prestCorres;
        case 13:
            return prix;
        case 14:
            return qtefactRea;
        case 15:
            return seuilMax;
        case 16:
            return seuilMin;
        case 17:
            return surUnite;
        case 18:
            return tabBord;
        case 19:
            return tickInterval;
        case 20:
            return type;
        case 21:
            return typeSurveillance;
        case 22:
            return unite;
    }
		// Reached for any index without a case, such as -1 or 23.
		return null;
	}

	/**
	 * Must equal the number of cases in each switch; ksoap2 walks indices 0 to count-1, so a new
	 * field needs a case in all three switches and this value raised by one.
	 */
	@Override
	public int getPropertyCount() {
		return 23;
	}

	/**
	 * Fills only info.type and info.name; an index without a case leaves info as the caller passed
	 * it. Every name here matches its field name.
	 */
	@Override
	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo info) {
		switch(i){
        case 0:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "abreviation";
            break;
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "actif";
            break;
        case 2:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "alerteMax";
            break;
        case 3:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "alerteMin";
            break;
        case 4:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "code";
            break;
        case 5:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "codeSurveillance";
            break;
        case 6:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "codeTVA";
            break;
        case 7:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "color";
            break;
        case 8:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "designation";
            break;
        case 9:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "facturable";
            break;
        case 10:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "mask";
            break;
        case 11:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "modePrix";
            break;
        case 12:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "prestCorres";
            break;
        case 13:
            info.type = BigDecimal.class ;
            info.name = "prix";
            break;
        case 14:
            // Long.class matches the boxed value getProperty returns for index 14 and the cast in
            // setProperty.
            info.type = Long.class;
            info.name = "qtefactRea";
            break;
        case 15:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "seuilMax";
            break;
        case 16:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "seuilMin";
            break;
        case 17:
            // Matches the Surveillanceunite cast in setProperty case 17.
            info.type = Surveillanceunite.class;
            info.name = "surUnite";
            break;
        case 18:
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "tabBord";
            break;
        case 19:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "tickInterval";
            break;
        case 20:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "type";
            break;
        case 21:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "typeSurveillance";
            break;
        case 22:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "unite";
            break;
    }

	}

	/**
	 * String fields take o.toString(), so any non-null object is stored as its text, e.g. an
	 * Integer 5 becomes "5", while a null o throws NullPointerException. Indices 13, 14, 17 and 18
	 * cast instead, so the object must already have that type or a ClassCastException is thrown.
	 * Indices without a case change nothing.
	 */
	@Override
	public void setProperty(int index, Object o) {
		switch (index) {
        case 0:
            abreviation = o.toString();
            break;
        case 1:
            actif = o.toString();
            break;
        case 2:
            alerteMax = o.toString();
            break;
        case 3:
            alerteMin = o.toString();
            break;
        case 4:
            code = o.toString();
            break;
        case 5:
            codeSurveillance = o.toString();
            break;
        case 6:
            codeTVA = o.toString();
            break;
        case 7:
            color = o.toString();
            break;
        case 8:
            designation = o.toString();
            break;
        case 9:
            facturable = o.toString();
            break;
        case 10:
            mask = o.toString();
            break;
        case 11:
            modePrix = o.toString();
            break;
        case 12:
            prestCorres = o.toString();
            break;
        case 13:
            prix = (BigDecimal)o;
            break;
        case 14:
            // The cast unboxes into a primitive, so a null o throws NullPointerException rather
            // than storing 0, and an Integer fails the cast even when its value fits.
            qtefactRea = (Long)o;
            break;
        case 15:
            seuilMax = o.toString();
            break;
        case 16:
            seuilMin = o.toString();
            break;
        case 17:
            surUnite =(Surveillanceunite)o;
            break;
        case 18:
            // The same unboxing rule as index 14 applies: null throws, and the String "true" fails
            // the cast.
            tabBord = (Boolean)o;
            break;
        case 19:
            tickInterval = o.toString();
            break;
        case 20:
            type = o.toString();
            break;
        case 21:
            typeSurveillance = o.toString();
            break;
        case 22:
            unite = o.toString();
            break;
		}
	}
	   
	}
