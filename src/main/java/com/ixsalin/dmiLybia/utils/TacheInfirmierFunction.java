/*
 * Builds the date and hour lists and the labels used for nurse tasks. It formats Calendar values
 * as text with two-digit fields and three-letter capitalized day names in the default locale,
 * parses ISO-like date and time strings into a Calendar, and returns a fixed list of task types.
 */
package com.ixsalin.dmiLybia.utils;

import com.ixsalin.dmiLybia.model.DateTache;
import com.ixsalin.dmiLybia.model.HeureTache;
import com.ixsalin.dmiLybia.model.TypeTacheInfirmier;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class TacheInfirmierFunction {
    /**
     * Returns 30 days starting today, each with a short day name and a two-digit day of month;
     * only the first entry, today, is flagged true.
     */
    public static ArrayList<DateTache> getListeDateTache() {
        NumberFormat numberFormat = new DecimalFormat("00");
        ArrayList<DateTache> listeDate = new ArrayList<>();
        for (int i=0;i<30;i++){
            // A fresh Calendar per pass, so each offset i counts from today and does not add up.
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_YEAR, i);
            String shortDayName = date.getDisplayName( Calendar.DAY_OF_WEEK,  Calendar.LONG, Locale.getDefault());
            // Capitalizes the first letter before cutting the name to three letters; an empty
            // display name would throw here.
            shortDayName = Character.toUpperCase(shortDayName.charAt(0)) + shortDayName.substring(1);
            shortDayName = StringFunction.subStringFormatter(shortDayName, 3);
            int day = date.get(Calendar.DAY_OF_MONTH);
            if(i==0){
                listeDate.add(new DateTache(shortDayName, numberFormat.format(day) + "", date, true));
            }
            else{
                listeDate.add(new DateTache(shortDayName, numberFormat.format(day) + "", date, false));
            }
        }
        return listeDate;
    }
    /**
     * Formats a task as short day name, dd/MM/yyyy, "à" and the hour with "H", e.g. hour 9 ends in
     * "à 9H". If formatting fails, the parts built so far are still joined into the result.
     */
    public static String getDateHeureTacheString(Calendar dateTache, int heure) {
        String date = "";
        String dayName = "";
        try {
            NumberFormat formatter = new DecimalFormat("00");

            dayName = dateTache.getDisplayName( Calendar.DAY_OF_WEEK,  Calendar.LONG, Locale.getDefault());
            dayName = Character.toUpperCase(dayName.charAt(0)) + dayName.substring(1);
            dayName = StringFunction.subStringFormatter(dayName, 3);
            // Calendar.MONTH is zero-based, hence the + 1; DecimalFormat("00") pads to at least
            // two digits and leaves a four-digit year as is.
            date = formatter.format(dateTache.get(Calendar.DAY_OF_MONTH)) + "/" + formatter.format(dateTache.get(Calendar.MONTH) + 1)
                    + "/" + formatter.format(dateTache.get(Calendar.YEAR));
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return dayName + " " + date + " " + "à" + " " + String.valueOf(heure) +"H";
    }
    /**
     * Same dd/MM/yyyy text as above without the day name or hour; it gives an empty string when
     * formatting fails.
     */
    public static String getDateTacheString(Calendar dateTache) {
        String date = "";
        try {
            NumberFormat formatter = new DecimalFormat("00");
            date = formatter.format(dateTache.get(Calendar.DAY_OF_MONTH)) + "/" + formatter.format(dateTache.get(Calendar.MONTH) + 1)
                    + "/" + formatter.format(dateTache.get(Calendar.YEAR));
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return date;
    }
    /**
     * Same 24-hour wrap as PlanifFunction.createListeHeure, but builds unselected HeureTache
     * entries.
     */
    public static ArrayList<HeureTache> createListeHeure(int heureDebut) {
        ArrayList<HeureTache> listeHeures = new ArrayList<>();
        int newHeure = Integer.valueOf(heureDebut);
        for (int i = 0; i < 24; i++) {
            if (newHeure == 24) {
                newHeure = 0;
            }
            listeHeures.add(new HeureTache(newHeure, false));
            newHeure++;
        }
        return listeHeures;
    }
    /**
     * Takes the year, month and day from the part of datePlanif before "T" (split on "-") and the
     * hour and minute from the part of heurePlanif after "T" (split on ":"). Seconds and
     * milliseconds keep their current values; if parsing fails, fields set before the failure stay
     * and the rest remain at the current time.
     */
    public static Calendar getDateCalender(String datePlanif, String heurePlanif) {
        Calendar calendar = Calendar.getInstance();
        try {
            String[] datePlanifArray = datePlanif.split("T");
            String[] heureplanifArray = heurePlanif.split("T");

            String[] dateArr = datePlanifArray[0].split("-");
            String[] heureaArr = heureplanifArray[1].split(":");

            calendar.set(Calendar.YEAR, Integer.valueOf(dateArr[0]));
            // The month in the string is one-based and Calendar's is zero-based.
            calendar.set(Calendar.MONTH, Integer.valueOf(dateArr[1]) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dateArr[2]));
            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(heureaArr[0]));
            calendar.set(Calendar.MINUTE, Integer.valueOf(heureaArr[1]));
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return calendar;
    }
    /**
     * Returns ten task types as fixed pairs of strings.
     */
    public static ArrayList<TypeTacheInfirmier> getListTypeTacheInfirmier() {
        ArrayList<TypeTacheInfirmier> typeList = new ArrayList<>();
        typeList.add(new TypeTacheInfirmier("Radio", "Radio"));
        typeList.add(new TypeTacheInfirmier("Labo", "Labo"));
        typeList.add(new TypeTacheInfirmier("Irm", "IRM"));
        typeList.add(new TypeTacheInfirmier("Endos", "Endoscopie"));
        typeList.add(new TypeTacheInfirmier("Explo", "Exploration"));
        typeList.add(new TypeTacheInfirmier("Autre", "Autre"));
        typeList.add(new TypeTacheInfirmier("Arrêt Traitement", "Arrêt Traitement"));
        typeList.add(new TypeTacheInfirmier("Arrêt Perfusion", "Arrêt Perfusion"));
        typeList.add(new TypeTacheInfirmier("Arrêt Sortie", "Arrêt Sortie"));
        typeList.add(new TypeTacheInfirmier("Arrêt Surveillance", "Arrêt Surveillance"));
        return typeList;
    }
}
