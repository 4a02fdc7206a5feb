/*
 * Carries one prescription designation as eight string fields for ksoap2 SOAP exchange through
 * KvmSerializable, and renders itself as JSON for display or logging. getProperty, getPropertyInfo
 * and setProperty share one numbering from 0 to 7, and getPropertyCount returns 8. A field must
 * therefore be added to or moved in all four methods together, or values go out under the wrong
 * names.
 */
package com.ixsalin.dmiLybia.model;

import com.google.gson.Gson;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DesignationPresscription implements KvmSerializable {
    /**
     * Static, so Gson leaves it out of the JSON and ksoap2 never reaches it because no index maps
     * to it.
     */
    private static final long serialVersionUID = 1L;
    private String brandName;
    private String codeTraitement;
    private String desTraitement;

    public String getBrandName() {
        return brandName;
    }

    @Override
    public String toString() {
        // Gson writes every non-static field by name, leaves out fields that are null by default,
        // and creates a new Gson on each call.
        Gson gson=new Gson();
        return gson.toJson(this);
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCodeTraitement() {
        return codeTraitement;
    }

    public void setCodeTraitement(String codeTraitement) {
        this.codeTraitement = codeTraitement;
    }

    public String getDesTraitement() {
        return desTraitement;
    }

    public void setDesTraitement(String desTraitement) {
        this.desTraitement = desTraitement;
    }

    public String getDesart() {
        return desart;
    }

    public void setDesart(String desart) {
        this.desart = desart;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getNomSurv() {
        return nomSurv;
    }

    public void setNomSurv(String nomSurv) {
        this.nomSurv = nomSurv;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    /**
     * Declared below the accessors but still part of the index numbering: desart is 3, designation
     * 4, nomSurv 5, num 6 and observation 7.
     */
    private String desart;
    private String designation;
    private String nomSurv;
    private String num;
    private String observation;

    /**
     * Returns the field for index 0 to 7 in the order brandName, codeTraitement, desTraitement,
     * desart, designation, nomSurv, num and observation.
     */
    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return brandName;
            case 1:
                return codeTraitement;
            case 2:
                return desTraitement;
            case 3:
                return desart;
            case 4:
                return designation;
            case 5:
                return nomSurv;
            case 6:
                return num;
            case 7:
                return observation;
        }
        // Reached for any index outside 0 to 7.
        return null;
    }

    /**
     * Every index is typed as a string, so a non-string value still goes out as text, and an index
     * outside 0 to 7 leaves propertyInfo unchanged; the hashtable argument is not read.
     */
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "brandName";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codeTraitement";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "desTraitement";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "desart";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "designation";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "nomSurv";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "num";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "observation";
                break;
        }

    }

    /**
     * Every case stores o.toString(), so a null value throws NullPointerException, and an index
     * outside 0 to 7 is ignored without error.
     */
    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                brandName = o.toString();
                break;
            case 1:
                codeTraitement = o.toString();
                break;
            case 2:
                desTraitement = o.toString();
                break;
            case 3:
                desart = o.toString();
                break;
            case 4:
                designation = o.toString();
                break;
            case 5:
                nomSurv = o.toString();
                break;
            case 6:
                num = o.toString();
                break;
            case 7:
                observation = o.toString();
                break;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must equal one more than the highest case index, which is 7, so that ksoap2 visits
        // observation.
        return 8;
    }
}
