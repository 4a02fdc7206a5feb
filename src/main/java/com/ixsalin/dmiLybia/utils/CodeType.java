/*
 * Static lookups for care-sheet categories. Four methods return a fresh list of one-character type
 * codes for intakes, outputs, monitoring and medication, so callers can change their copy without
 * touching later results. One method maps a type and a nature to a code, depending on an option
 * version. The remaining methods return fixed section titles.
 */
package com.ixsalin.dmiLybia.utils;

import java.util.ArrayList;

public class CodeType {

    public static ArrayList<String> getCodeTypeEntree(){
        ArrayList<String> listeType = new ArrayList<>();
        listeType.add("G");//Liquides
        listeType.add("4");//IV
        listeType.add("E");//IVSous-Cutanes
        listeType.add("F");//Orgagerme
        listeType.add("L");//Entees
        return listeType;
    }

    public static ArrayList<String> getCodeTypeSortie(){
        ArrayList<String> listeType = new ArrayList<>();
        listeType.add("3");
        listeType.add("7");
        listeType.add("9");
        listeType.add("A");
        listeType.add("H");
        listeType.add("J");
        return listeType;
    }
    public static ArrayList<String> getCodeTypeSurveillance(){
        ArrayList<String> listeType = new ArrayList<>();
        listeType.add("1");//Signes Vitaux
        listeType.add("D");//Signes Vitaux Bis
        // "J" also appears in the output list, so a check against both lists can match this code
        // twice.
        listeType.add("J");//Donnes Generales
        listeType.add("N");//indice de dose
        return listeType;
    }
    public static ArrayList<String> getCodeTypeTraitement(){
        ArrayList<String> listeType = new ArrayList<>();
        listeType.add("0");//ordonnances
        return listeType;
    }



    /**
     * Version "N" returns the type as given for G, 3, 1 and 0, and ignores the nature. Any other
     * version splits G and 3 on whether the nature equals "sur", ignoring case. For example,
     * ("X","G","sur") gives "4", ("X","G","in") gives "G", ("X","3","out") gives "A", and
     * ("n","1",null) gives "1". pOptionVersion and pLibType must not be null. pLibNature is read
     * only in the second branch for G or 3.
     */
    public static String getCodeTypeByOptionVersionAndTypeAndNature(String pOptionVersion,String pLibType,String pLibNature){
        if (pOptionVersion.equalsIgnoreCase("N")){
            if (pLibType.equalsIgnoreCase("G")){
                return "G";
            }
            if (pLibType.equalsIgnoreCase("3")){
                return "3";
            }
            if (pLibType.equalsIgnoreCase("1")){
                return "1";
            }
            if (pLibType.equalsIgnoreCase("0")){
                return "0";
            }
        }else{
            if (pLibType.equalsIgnoreCase("G")){
                if (pLibNature.equalsIgnoreCase("sur")){
                    return "4";
                }else{
                    return "G";
                }
            }
            if (pLibType.equalsIgnoreCase("3")){
                if (pLibNature.equalsIgnoreCase("sur")){
                    return "3";
                }else{
                    return "A";
                }
            }
            if (pLibType.equalsIgnoreCase("1")){
                return "1";
            }

            if (pLibType.equalsIgnoreCase("0")){
                return "0";
            }
        }
        // This empty result is reached when the type is none of G, 3, 1 or 0, in either branch.
        return "";
    }


    public static String getTitrePousse(){
        return "Syringe pump";
    }
    public static String getTitreSurveillance(){
        return "Monitoring";//Surveillance
    }
    public static String getTitreTraitement(){
        return "Medication";
    }
    public static String getTitreRegime(){return "Diet";}

    public static String getTitreVentilation(){
        return "Ventilation Mesur\u00e9";
    }

    public static String getTitreEntree(){
        return "Intakes";
    }
    public static String getTitreSortie(){
        return "Output";
    }
    public static String getTitreSanguine(){
        return "Blood Transfusion";
    }

}
