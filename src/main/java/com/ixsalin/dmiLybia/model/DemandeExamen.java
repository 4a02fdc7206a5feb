/*
 * Carries an examination request for a ksoap2 SOAP call through the KvmSerializable interface. The
 * interface reaches the fields by index, not by name. getProperty, setProperty and getPropertyInfo
 * must use the same numbering from 0 to 8, and getPropertyCount must return the number of indices.
 * Moving or adding a field therefore means changing all four methods together. Plain getters and
 * setters give normal Java access to the same fields.
 */
package com.ixsalin.dmiLybia.model;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DemandeExamen implements KvmSerializable {

    private static final long serialVersionUID = 1L;

    private String userCreate;
    private String medecinPrescripteur;
    private String nature;
    private String codePatient;
    private String codeAdmission;
    private String observation;
    private String codeServiceDemandeur;
    /**
     * Primitive boolean, so it defaults to false and getProperty returns it boxed, never null.
     */
    private boolean pret;
    /**
     * Nested object sent under index 8, declared to ksoap2 with its own class as the type.
     */
    private DegreDemande degreDemande;

    @Override
    public String toString() {
        return "DemandeExamen{" +
                "userCreate='" + userCreate + '\'' +
                ", medecinPrescripteur='" + medecinPrescripteur + '\'' +
                ", nature='" + nature + '\'' +
                ", codePatient='" + codePatient + '\'' +
                ", codeAdmission='" + codeAdmission + '\'' +
                ", observation='" + observation + '\'' +
                ", codeServiceDemandeur=" + codeServiceDemandeur +
                ", pret=" + pret +
                ", degreDemande=" + degreDemande +
                '}';
    }

    public String getUserCreate() {
        return userCreate;
    }

    public void setUserCreate(String userCreate) {
        this.userCreate = userCreate;
    }

    public String getMedecinPrescripteur() {
        return medecinPrescripteur;
    }

    public void setMedecinPrescripteur(String medecinPrescripteur) {
        this.medecinPrescripteur = medecinPrescripteur;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getCodePatient() {
        return codePatient;
    }

    public void setCodePatient(String codePatient) {
        this.codePatient = codePatient;
    }

    public String getCodeAdmission() {
        return codeAdmission;
    }

    public void setCodeAdmission(String codeAdmission) {
        this.codeAdmission = codeAdmission;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public String getCodeServiceDemandeur() {
        return codeServiceDemandeur;
    }

    public void setCodeServiceDemandeur(String codeServiceDemandeur) {
        this.codeServiceDemandeur = codeServiceDemandeur;
    }

    public boolean isPret() {
        return pret;
    }

    public void setPret(boolean pret) {
        this.pret = pret;
    }

    public DegreDemande getDegreDemande() {
        return degreDemande;
    }

    public void setDegreDemande(DegreDemande degreDemande) {
        this.degreDemande = degreDemande;
    }

    /**
     * Index 0 to 8 maps to a field in declaration order, and any other index returns null.
     */
    @Override
    public Object getProperty(int i) {
        switch (i)
        {
            case 0:
                return userCreate;
            case 1:
                return medecinPrescripteur;
            case 2:
                return nature;
            case 3:
                return codePatient;
            case 4:
                return codeAdmission;
            case 5:
                return observation;
            case 6:
                return codeServiceDemandeur;
            case 7:
                return pret;
            case 8:
                return degreDemande;
        }
        return null;
    }

    /**
     * Each string case calls o.toString(), so a null value for indices 0 to 7 throws
     * NullPointerException, and an index outside 0 to 8 is ignored.
     */
    @Override
    public void setProperty(int i, Object o) {
        switch (i)
        {
            case 0:
                userCreate=o.toString();
                break;
            case 1:
                medecinPrescripteur=o.toString();
                break;
            case 2:
                nature=o.toString();
                break;
            case 3:
                codePatient=o.toString();
                break;
            case 4:
                codeAdmission=o.toString();
                break;
            case 5:
                observation=o.toString();
                break;
            case 6:
                codeServiceDemandeur=o.toString();
                break;
            case 7:
                // Boolean.valueOf gives true only for "true" in any letter case, so "1" or "yes"
                // becomes false.
                pret=Boolean.valueOf(o.toString());
                break;
            case 8:
                // A direct cast, so a value of any other type throws ClassCastException instead of
                // being converted.
                degreDemande=(DegreDemande)o;
                break;
        }
    }

    /**
     * Fills the name and type that ksoap2 uses for each index. An index outside 0 to 8 leaves
     * propertyInfo unchanged, and the hashtable argument is not used.
     */
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i)
        {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "userCreate";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "medecinPrescripteur";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "nature";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codePatient";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codeAdmission";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "observation";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codeServiceDemandeur";
                break;
            case 7:
                // Declared as boolean to match the boxed value getProperty returns for index 7.
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "pret";
                break;
            case 8:
                // The field's own class is given as the type, which is not one of the PropertyInfo
                // constants.
                propertyInfo.type = DegreDemande.class;
                propertyInfo.name = "degreDemande";
                break;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must equal the highest case index plus one; with cases 0 to 8 that is 9, and a smaller
        // count would leave degreDemande out of the request.
        return 9;
    }
}
