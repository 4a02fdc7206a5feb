/*
 * Static application settings: preference file and key names, the core web-service address, debug
 * and room-version flags, a blocking delay, and storage folders. Nothing here is computed except
 * the paths.
 */
package com.ixsalin.dmiLybia.param;

import android.os.Environment;

public class Config {
    public static String FEUILLE_ANDROID                = "FEUILLE_ANDROID";
    public static String MODE                           = "externe";
    public static String SERVEUR_CSYS_CORE              ="http://203.0.113.10:8084/dmi-core/DossierSoinWSService?wsdl";
  public static String Pref_DEBUT_FEUILLE             = "HEURE_DEBUT";


    public static String PREFERENCES                ="ClinisysPref";
    public static final Boolean IS_DEBUGGING = true;
    public static final Boolean IS_VERSION_CHAMBRE = false;



    public static final Long TEMPS_BLOCAGE = 300L;

    /**
     * Each path is built once, when the class is first loaded, by appending a relative folder to
     * the external storage root; the trailing slash lets callers append a file name directly.
     */
    public static String  PATHCLINISYS = Environment.getExternalStorageDirectory()  + "/Android/data/Clinisys/";
    public static String PATHIMAGE    =  Environment.getExternalStorageDirectory() + "/Android/data/Clinisys/LaboPdf/";
    public static String PATHAUDIO    =  Environment.getExternalStorageDirectory() + "/Android/data/Clinisys/Audio/";
    public static String PATHFEUILLESOIN    =  Environment.getExternalStorageDirectory() + "/Android/data/Clinisys/FeuilleSoin/";

    public static String PREFERENCES_ETAGE_DESC = "descEtage";
    public static String PREFERENCES_ETAGE_CODE = "codEtage";



}
