/*
 * Carries one line of an examination request, meaning a prestation code with quantity, readiness,
 * observation and a coverage-request flag, for ksoap2 SOAP exchange through KvmSerializable.
 * getProperty, setProperty and getPropertyInfo share the numbering 0 codePrestation, 1 pret, 2
 * quantite, 3 observation and 4 envoiDemandePec, and getPropertyCount returns 5. All four methods
 * must change together when a field is added or moved.
 */
package com.ixsalin.dmiLybia.model;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DetailsDemandeExamen implements KvmSerializable {
    private static final long serialVersionUID = 1L;
    private String codePrestation;
    /**
     * Boxed, so it stays null until set, and getProperty then returns null for index 1.
     */
    private Boolean pret;
    private String quantite;
    private String observation;
    private Boolean envoiDemandePec;

    /**
     * Lists the fields in a different order from the property indices, so its output cannot be
     * used to read index positions.
     */
    @Override
    public String toString() {
        return "DetailsDemandeExamen{" +
                ", codePrestation='" + codePrestation + '\'' +
                ", envoiDemandePec='" + envoiDemandePec + '\'' +
                ", observation='" + observation + '\'' +
                ", pret='" + pret + '\'' +
                ", quantite='" + quantite + '\'' +
                '}';
    }

    public String getCodePrestation() {
        return codePrestation;
    }

    public void setCodePrestation(String codePrestation) {
        this.codePrestation = codePrestation;
    }

    public Boolean getEnvoiDemandePec() {
        return envoiDemandePec;
    }

    public void setEnvoiDemandePec(Boolean envoiDemandePec) {
        this.envoiDemandePec = envoiDemandePec;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public Boolean getPret() {
        return pret;
    }

    public void setPret(Boolean pret) {
        this.pret = pret;
    }

    public String getQuantite() {
        return quantite;
    }

    public void setQuantite(String quantite) {
        this.quantite = quantite;
    }

    /**
     * Index 0 to 4 returns the matching field, and any other index returns null.
     */
    @Override
    public Object getProperty(int i) {
        switch (i)
        {
            case 0:
                return codePrestation;
            case 1:
                // The boxed Boolean is returned as is and may be null.
                return pret;
            case 2:
                return quantite;
            case 3:
                return observation;
            case 4:
                return envoiDemandePec;
        }
        return null;
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i)
        {
            case 0:
                codePrestation=o.toString();
                break;
            case 1:
                // Boolean.valueOf gives true only for "true" in any letter case, and a null o
                // throws NullPointerException before parsing; envoiDemandePec below follows the
                // same rule.
                pret=Boolean.valueOf(o.toString());
                break;
            case 2:
                quantite=o.toString();
                break;
            case 3:
                observation=o.toString();
                break;
            case 4:
                envoiDemandePec=Boolean.valueOf(o.toString());
                break;
        }
    }

    /**
     * Indices 1 and 4 are declared as boolean and the others as string, to match what setProperty
     * parses. Any other index leaves propertyInfo unchanged, and the hashtable argument is not
     * used.
     */
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i)
        {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name="codePrestation";
                break;
            case 1:
                propertyInfo.type=PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name="pret";
                break;
            case 2:
                propertyInfo.type=PropertyInfo.STRING_CLASS;
                propertyInfo.name="quantite";
                break;
            case 3:
                propertyInfo.type=PropertyInfo.STRING_CLASS;
                propertyInfo.name="observation";
                break;
            case 4:
                propertyInfo.type=PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name="envoiDemandePec";
                break;
        }
    }

    /**
     * Must stay one more than the highest case index, which is 4, or envoiDemandePec would not be
     * sent.
     */
    @Override
    public int getPropertyCount() {
        return 5;
    }
}
