/*
 * Pairs a Calendar with a name, a day label and a selection flag, and renders it either as JSON or
 * as a short day-and-date label. The fields are public and also have accessors, so code can change
 * them either way. getDateTacheString reads the Calendar only through getDate.
 */
package com.ixsalin.dmiLybia.model;

import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.StringFunction;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTache {
    public String nom;
    public String jour;
    public Calendar date;
    /**
     * Boxed and left null by the no-arg constructor, so getSelected can return null until a value
     * is set.
     */
    public Boolean isSelected;

    public DateTache() {
    }

    public DateTache(String nom, String jour, Calendar date, Boolean isSelected) {
        this.nom = nom;
        this.jour = jour;
        this.date = date;
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        // Gson writes the public fields, and the Calendar is written as its own nested object.
        Gson gson=new Gson();
        return gson.toJson(this);
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getJour() {
        return jour;
    }

    public void setJour(String jour) {
        this.jour = jour;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    /**
     * Builds a label such as the shortened, capitalised day name, then " 05/03/" and the year, for
     * day 5 and Calendar month 2. The locals jour and date shadow the fields, which is why the
     * Calendar is reached through getDate().
     */
    public String getDateTacheString() {
        String jour = "";
        String date = "";
        try {
            DecimalFormat decimalFormat = new DecimalFormat("00");
            // The day name comes from the default Locale, so the label text changes with the
            // device language.
            jour = getDate().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
            // Uppercases only the first character, and an empty name would make charAt(0) throw,
            // which the catch handles.
            jour = Character.toUpperCase(jour.charAt(0)) + jour.substring(1);
            jour = StringFunction.subStringFormatter(jour, 3);
            // The "00" pattern pads day and month to two digits, and MONTH is 0-based, hence the
            // +1.
            date = decimalFormat.format(getDate().get(Calendar.DAY_OF_MONTH)) + "/" + decimalFormat.format(getDate().get(Calendar.MONTH) + 1) + "/" + decimalFormat.format(getDate().get(Calendar.YEAR));

        } catch (Exception ex) {
            // Any failure, such as a null date, is logged with the stack of a new Exception made
            // in this method. The locals keep what was built so far, so a failure at the first
            // step returns a single space.
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return jour + " " + date;
    }
}
