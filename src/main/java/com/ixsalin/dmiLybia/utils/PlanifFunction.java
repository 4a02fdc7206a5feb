/*
 * Builds and checks daily dosing schedules for treatment lines held as VListTraitement records. A
 * frequency is handled either as a doses-per-day count (1, 2, 3, 4, 6, 8, 12 or 24) or as its
 * position 0–7 in that sequence, and getIndexPlanif and getNbrPlanif convert between the two in
 * the same order as getPlanificationList. getIsPlanificaton ties the pieces together: it counts a
 * treatment's lines, picks a start hour from their intake hours, lays out evenly spaced hours with
 * getPlanificationFromGrid and compares them with the recorded hours. The remaining helpers filter
 * and deduplicate treatment lists, read hours from strings and build 24-hour lists.
 */
package com.ixsalin.dmiLybia.utils;

import com.ixsalin.dmiLybia.model.Heure;
import com.ixsalin.dmiLybia.model.VListTraitement;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds no state; every method is static and works only on its arguments, apart from the current
 * hour read in getHeureDebutFromListTraitement.
 */
public class PlanifFunction {

    /**
     * Takes planification as an index 0–7, not a count, and returns that many hours spread evenly
     * over the day from heureDebut. The first entry uses the five-argument Heure constructor and
     * the rest use setters, so only the selected flag and hour are set on them. An index outside
     * 0–7 makes getNbrPlanif return 0, and the division below throws ArithmeticException.
     */
    public static ArrayList<Heure> getPlanificationFromGrid(int planification, int heureDebut) {
        ArrayList<Heure> listeHeure = new ArrayList<>();
        listeHeure.add(new Heure(heureDebut, true, false, "", false));
        // Step between doses, e.g. index 2 gives 3 doses and a step of 24 / 3 = 8; starting at 22
        // the hours are 22, 6 (30 - 24) and 14.
        int pas = 24 / getNbrPlanif(planification);
        // Runs count - 1 times because the start hour is already in the list.
        for (int i = 0; i < getNbrPlanif(planification) - 1; i++) {
            heureDebut = heureDebut + pas;
            // A single subtraction is enough while heureDebut starts within 0–23, since the step
            // is at most 24.
            if (heureDebut >= 24) {
                heureDebut = heureDebut - 24;
            }
            Heure heure = new Heure();
            heure.setHeure(heureDebut);
            heure.setIsSelected(true);
            listeHeure.add(heure);
        }
        return listeHeure;
    }

    /**
     * Keeps lines whose designation and codePosologie are non-empty and whose codeType belongs to
     * the group CodeType returns for modeType, dropping repeats of the same codePosologie and
     * numTraitement pair (compared ignoring case). The first line of each pair wins and keeps its
     * list order.
     */
    public static ArrayList<VListTraitement> filtrevListTraitement(ArrayList<VListTraitement> vListTraitements, String modeType) {
        ArrayList<VListTraitement> newList = new ArrayList<>();
        // Stays empty for a modeType other than G, 3, 1 or 0, so no line passes the filter and an
        // empty list is returned.
        ArrayList<String> codeTypeList = new ArrayList<>();
        //afficher code type selon le mode
        switch (modeType) {
            case "G":
                codeTypeList = CodeType.getCodeTypeEntree();
                break;
            case "3":
                codeTypeList = CodeType.getCodeTypeSortie();
                break;
            case "1":
                codeTypeList = CodeType.getCodeTypeSurveillance();
                break;
            case "0":
                codeTypeList = CodeType.getCodeTypeTraitement();
                break;
        }
        if (vListTraitements.size() > 0) {
            for (int i = 0; i < vListTraitements.size(); i++) {
                if (vListTraitements.get(i).getDesignation().length() > 0
                        && vListTraitements.get(i).getCodePosologie().length() > 0
                        && codeTypeList.contains(vListTraitements.get(i).getCodeType())) {
                    // Linear scan over the lines kept so far, so the cost grows with the square of
                    // the input size.
                    Boolean isExist = false;
                    for (int j = 0; j < newList.size(); j++) {
                        if ((vListTraitements.get(i).getCodePosologie()).equalsIgnoreCase(newList.get(j).getCodePosologie()) &
                                (vListTraitements.get(i).getNumTraitement()).equalsIgnoreCase(newList.get(j).getNumTraitement())) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        // Tags the element of the input list itself, so the caller's objects carry
                        // the new modeType too.
                        vListTraitements.get(i).setModeType(modeType);
                        newList.add(vListTraitements.get(i));
                    }
                }
            }
        }
        return newList;
    }

    /**
     * Returns the numTraitement of the first line whose codePosologie matches (ignoring case) and
     * whose numTraitement is non-empty, or an empty string when none does.
     */
    public static String getNumTraitementIfExistByCodePosologie(ArrayList<VListTraitement> vListTraitements, String codePosologie) {
        if (vListTraitements.size() > 0) {
            for (int i = 0; i < vListTraitements.size(); i++) {
                if (vListTraitements.get(i).getCodePosologie().equalsIgnoreCase(codePosologie)
                        && vListTraitements.get(i).getNumTraitement().length() > 0) {
                    return vListTraitements.get(i).getNumTraitement();
                }
            }
        }
        return "";
    }

    /**
     * Returns true when the recorded intake hours of treatment numTraitement form the evenly
     * spaced grid implied by how many lines it has. An empty input list also gives true.
     */
    public static Boolean getIsPlanificaton(ArrayList<VListTraitement> vListTraitements, String codePosologie, String numTraitement, int heureDebut) {
        if (vListTraitements.size() > 0) {
            // Counts lines by designation against the codePosologie argument, as
            // countvListTraitement does.
            int count = countvListTraitement(vListTraitements, codePosologie, numTraitement);
            //heure debut by monlist traitement
            heureDebut = getHeureDebutFromListTraitement(vListTraitements, numTraitement, heureDebut);
            // Turns the line count into a grid index; counts not in the frequency list give -1 and
            // a count of 1 gives 0, and both return false below.
            int index = getIndexPlanif(count);
            // no matching planification
            if (index <= 0) {
                return false;
            }
            //grid list
            ArrayList<Heure> listHeureFromGrid = getPlanificationFromGrid(index, heureDebut);
            // list traitement
            ArrayList<Heure> listHeureTrait = new ArrayList<>();
            for (int i = 0; i < vListTraitements.size(); i++) {
                if (vListTraitements.get(i).getNumTraitement().equalsIgnoreCase(numTraitement)) {
                    Heure heure = new Heure();
                    // The hour must be a plain integer string here; a value such as "08:00" throws
                    // NumberFormatException.
                    heure.setHeure(Integer.valueOf(vListTraitements.get(i).getHeurePrise()));
                    heure.setIsSelected(true);
                    listHeureTrait.add(heure);
                }
            }
            // Both lists are sorted by the string form of the hour, so 10 comes before 8; the
            // order is odd but the same for both, which is all the element-by-element comparison
            // below needs.
            Collections.sort(listHeureFromGrid, (heure1, heure2) -> String.valueOf(heure1.getHeure()).compareTo(String.valueOf(heure2.getHeure())));
            Collections.sort(listHeureTrait, (heure1, heure2) -> String.valueOf(heure1.getHeure()).compareTo(String.valueOf(heure2.getHeure())));
            //comparaison des deux listes
            for (int i = 0; i < listHeureFromGrid.size(); i++) {
                // Any position where the grid hour differs from the recorded hour means the
                // treatment does not follow the grid.
                if (listHeureFromGrid.get(i).getHeure() != listHeureTrait.get(i).getHeure()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Counts the lines matching both codePosologie and numTraitement that have an intake hour and
     * returns the count as text, e.g. three such lines give "3 times per day". Any exception is
     * printed and leaves the empty string.
     */
    public static String getPosologie(ArrayList<VListTraitement> vListTraitements, String codePosologie, String numTraitement) {
        String cutDiversePosologie = "";
        int count = 0;
        VListTraitement vListTrait = new VListTraitement();
        try {
            if (vListTraitements.size() > 0) {
                for (int i = 0; i < vListTraitements.size(); i++) {
                    if (vListTraitements.get(i).getCodePosologie().equalsIgnoreCase(codePosologie)
                            && vListTraitements.get(i).getNumTraitement().equalsIgnoreCase(numTraitement)
                            && vListTraitements.get(i).getHeurePrise().length() > 0) {
                        count++;
                        // Keeps the last matching line; it is only read when exactly one line
                        // matched.
                        vListTrait = vListTraitements.get(i);
                    }
                }
            }
            // A single line flagged retourn "true" counts as zero. The count check comes first, so
            // the empty placeholder line is never read when nothing matched.
            if (count == 1 && vListTrait.getRetourn().equalsIgnoreCase("true")) {
                count = 0;
            }
            cutDiversePosologie = count + " times per day";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cutDiversePosologie;
    }

    /**
     * Counts lines whose designation equals the codePosologie argument and whose numTraitement
     * matches, both ignoring case; an empty list gives 0.
     */
    public static int countvListTraitement(ArrayList<VListTraitement> vListTraitements, String codePosologie, String numTraitement) {
        int count = 0;
        if (vListTraitements.size() > 0) {
            for (int i = 0; i < vListTraitements.size(); i++) {
                if (vListTraitements.get(i).getDesignation().equalsIgnoreCase(codePosologie) &
                        vListTraitements.get(i).getNumTraitement().equalsIgnoreCase(numTraitement)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Builds one Heure per line matching designation and numTraitement, with the last constructor
     * flag carrying whether the line's retourn is not "false".
     */
    public static ArrayList<Heure> getHeureDebutListFromListTraitement(ArrayList<VListTraitement> vListTraitements, String codePosologie, String numTraitement) {
        ArrayList<Heure> listHeure = new ArrayList<>();
        if (vListTraitements.size() > 0) {
            for (int i = 0; i < vListTraitements.size(); i++) {
                if (vListTraitements.get(i).getDesignation().equalsIgnoreCase(codePosologie) &
                        vListTraitements.get(i).getNumTraitement().equalsIgnoreCase(numTraitement)) {
                    // Lines with retourn "false" go through getHeureFromString, which accepts
                    // "HH:mm" and falls back to 0; every other value uses Integer.valueOf and
                    // throws on non-numeric hours.
                    if (vListTraitements.get(i).getRetourn().equalsIgnoreCase("false")) {
                        listHeure.add(new Heure(PlanifFunction.getHeureFromString(vListTraitements.get(i).getHeurePrise()),
                                true, false, "", false));
                    } else {
                        listHeure.add(new Heure(Integer.valueOf(vListTraitements.get(i).getHeurePrise()),
                                true, false, "", true));
                    }
                }
            }
        }
        return listHeure;
    }

    /**
     * Picks the first intake hour at or after heureDebut among the treatment's lines with retourn
     * "false", wrapping past midnight. E.g. heureDebut 20 and hours 6 and 14: nothing in 20–23,
     * then the scan from 0 finds 6.
     */
    public static int getHeureDebutFromListTraitement(ArrayList<VListTraitement> vListTraitements, String numTraitement, int heureDebut) {
        // Read before the search, and only used when no hour is found.
        int heureActuel = Integer.valueOf(DateFunction.getCurrentHour());
        ArrayList<VListTraitement> listTrait = new ArrayList<>();
        if (vListTraitements.size() > 0) {
            for (int i = 0; i < vListTraitements.size(); i++) {
                if (vListTraitements.get(i).getNumTraitement().equalsIgnoreCase(numTraitement)
                        && vListTraitements.get(i).getRetourn().equalsIgnoreCase("false")) {
                    listTrait.add(vListTraitements.get(i));
                }
            }
            for (int i = heureDebut; i < 24; i++) {
                for (int j = 0; j < listTrait.size(); j++) {
                    // Matches the exact string of the hour, so a stored "08" never matches 8.
                    if (listTrait.get(j).getHeurePrise().equalsIgnoreCase(String.valueOf(i))) {
                        return Integer.valueOf(listTrait.get(j).getHeurePrise());
                    }
                }
            }
            for (int i = 0; i < heureDebut; i++) {
                for (int j = 0; j < listTrait.size(); j++) {
                    if (listTrait.get(j).getHeurePrise().equalsIgnoreCase(String.valueOf(i))) {
                        return Integer.valueOf(listTrait.get(j).getHeurePrise());
                    }
                }
            }
        }
        // With no matching line, or an empty list, the current hour is the start.
        return heureActuel;
    }

    /**
     * Tells whether hour heure lies in the window from debutPresc (included) to finPresc
     * (excluded). All three strings must be integers or Integer.valueOf throws
     * NumberFormatException.
     */
    public static Boolean getEtatPrescription(String heure, String debutPresc, String finPresc) {
        int heureInt = Integer.valueOf(heure);
        int debutPrescInt = Integer.valueOf(debutPresc);
        int finPrescInt = Integer.valueOf(finPresc);
        // Same-day window; equal start and end make it empty, so the result is false for every
        // hour.
        if (finPrescInt >= debutPrescInt) {
            if (heureInt >= debutPrescInt && heureInt < finPrescInt) {
                return true;
            } else {
                return false;
            }
        }
        // The window crosses midnight, e.g. start 20 and end 6: hour 22 and hour 3 are inside,
        // hour 10 falls in the 6–19 gap and gives false.
        if (heureInt >= finPrescInt && heureInt < debutPrescInt) {
            return false;
        }
        return true;
    }

    /**
     * Maps "SUR" to "S" and "REA" to "R", ignoring case; any other value is returned unchanged.
     */
    public static String subNature(String nature) {
        String value = nature;
        if (nature.equalsIgnoreCase("SUR")) {
            value = "S";
        } else if (nature.equalsIgnoreCase("REA")) {
            value = "R";
        }
        return value;
    }

    /**
     * Labels in the same order as the indexes of getIndexPlanif and getNbrPlanif, so a list
     * position can be passed straight to getNbrPlanif.
     */
    public static ArrayList<String> getPlanificationList() {
        ArrayList<String> planificationList = new ArrayList<>();
        planificationList.add("1X day");
        planificationList.add("2X day");
        planificationList.add("3X day");
        planificationList.add("4X day");
        planificationList.add("6X day");
        planificationList.add("8X day");
        planificationList.add("12X day");
        planificationList.add("24X day");
        return planificationList;
    }

    /**
     * Returns 24 consecutive unselected hours starting at heureDebut and wrapping to 0, e.g. 22
     * gives 22, 23, 0, …, 21.
     */
    public static ArrayList<Heure> createListeHeure(int heureDebut) {
        ArrayList<Heure> listeHeures = new ArrayList<>();
        int newHeure = Integer.valueOf(heureDebut);
        for (int i = 0; i < 24; i++) {
            // Wraps only on exactly 24, so heureDebut is expected to be within 0–23.
            if (newHeure == 24) {
                newHeure = 0;
            }
            listeHeures.add(new Heure(newHeure, false, false, "", false));
            newHeure++;
        }
        return listeHeures;
    }

    /**
     * Returns the index of the first entry with the given hour, or -1 when none has it.
     */
    public static int findPositionHeure(ArrayList<Heure> listeHeures, int heure) {
        for (int i = 0; i < listeHeures.size(); i++) {
            if (listeHeures.get(i).getHeure() == heure)
                return i;
        }
        return -1;
    }

    /**
     * Reads the hour part of "HH:mm" or a bare hour, e.g. "14:30" gives 14. A non-numeric value
     * gives 0, and a null string throws NullPointerException, which is not caught.
     */
    public static int getHeureFromString(String heureString) {
        int heureInt = 0;
        try {
            if (heureString.contains(":")) {
                String[] temp = heureString.split(":");
                heureInt = Integer.valueOf(temp[0]);
            } else {
                heureInt = Integer.valueOf(heureString);
            }
        } catch (NumberFormatException ex) {
            // non-numeric hour defaults to 0
        }
        return heureInt;
    }

    /**
     * Like filtrevListTraitement but matches each line's titre against the title CodeType gives
     * for typePres, and it does not require a codePosologie.
     */
    public static ArrayList<VListTraitement> filtrevListTrai(ArrayList<VListTraitement> vListTraitements, String typePres) {
        ArrayList<VListTraitement> newList = new ArrayList<>();
        // Stays empty for an unlisted typePres, so only lines whose titre is an empty string pass.
        String titre = "";
        //  afficher code type selon le mode
        switch (typePres) {
            case "G": //entree
                titre = CodeType.getTitreEntree();
                break;
            case "3": //sortie
                titre = CodeType.getTitreSortie();
                break;
            case "1": //surveillance
                titre = CodeType.getTitreSurveillance();
                break;
            case "0": //traitement
                titre = CodeType.getTitreTraitement();
                break;
            case "PS": //pousse
                titre = CodeType.getTitrePousse();
                break;
            case "S": //sanguine
                titre = CodeType.getTitreSanguine();
                break;
            case "2": //regime
                titre = CodeType.getTitreRegime();
                break;
            case "V": //Ventilation
                titre = CodeType.getTitreVentilation();
                break;
        }

        if (vListTraitements.size() > 0) {
            for (int i = 0; i < vListTraitements.size(); i++) {
                if (vListTraitements.get(i).getDesignation().length() > 0
                        && titre.equalsIgnoreCase(vListTraitements.get(i).getTitre())) {
                    Boolean isExist = false;
                    for (int j = 0; j < newList.size(); j++) {
                        if ((vListTraitements.get(i).getCodePosologie()).equalsIgnoreCase(newList.get(j).getCodePosologie()) &
                                (vListTraitements.get(i).getNumTraitement()).equalsIgnoreCase(newList.get(j).getNumTraitement())) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        // Tags the caller's element in place with typePres.
                        vListTraitements.get(i).setModeType(typePres);
                        newList.add(vListTraitements.get(i));
                    }
                }
            }
        }
        return newList;
    }

    /**
     * Returns true when any line of numTraitement has both an intake hour and a quantity. An
     * exception is printed and the value found so far is returned.
     */
    public static Boolean deletePlanification(ArrayList<VListTraitement> vListTraitements, String numTraitement) {
        Boolean isExist = false;
        try {
            if (vListTraitements.size() > 0) {
                for (int i = 0; i < vListTraitements.size(); i++) {
                    if (vListTraitements.get(i).getNumTraitement().equalsIgnoreCase(numTraitement) &&
                            vListTraitements.get(i).getHeurePrise().length() > 0
                            && vListTraitements.get(i).getQuantite().length() > 0) {
                        isExist = true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isExist;
    }

    /**
     * Maps a doses-per-day count to its position 0–7; any other count gives -1.
     */
    public static int getIndexPlanif(int planification) {
        switch (planification) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 6:
                return 4;
            case 8:
                return 5;
            case 12:
                return 6;
            case 24:
                return 7;
        }
        return -1;
    }

    /**
     * Inverse of getIndexPlanif, from position 0–7 to doses per day; any other value gives 0.
     */
    public static int getNbrPlanif(int planification) {
        switch (planification) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 6;
            case 5:
                return 8;
            case 6:
                return 12;
            case 7:
                return 24;
        }
        return 0;
    }
}
