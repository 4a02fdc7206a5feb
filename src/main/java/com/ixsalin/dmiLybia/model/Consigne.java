/*
 * Holds one consigne record as string fields set through setters, and orders records by their
 * scheduled moment. That moment comes from two strings: the part of datetache before 'T' gives
 * year, month and day, and the part of heurtache after 'T' gives hour and minute. getDateHeurtache
 * turns them into display text, and getDateHeurtacheCalendar turns them into a Calendar that
 * compareTo uses. Sorting a list of Consigne therefore orders it by task date and time, and both
 * datetache and heurtache must be set before either method or a sort runs.
 */
package com.ixsalin.dmiLybia.model;

import android.support.annotation.NonNull;

import java.util.Calendar;

public class Consigne implements Comparable<Consigne>
{
    private String id;
    private String idCons;
    private String userCreate;
    private String userRealise;
    private String userDelete;
    private String numeroDossier;
    private String codeExamen;
    private String listCode;
    private String codeinf;
    private String codeMedecin;
    private String observation;
    private String nomMed;
    private String date;
    private String datetache;
    private String heurtache;
    private String dateRealisation;
    private String dateDelete;
    private String etat;
    private String details;
    private String type;
    private String codCli;
    /**
     * Boxed flag that starts at false rather than null, so getSelected returns false for a record
     * whose selection was never set.
     */
    private Boolean isSelected=false;

    public String getIdCons() {
        return idCons;
    }

    public void setIdCons(String idCons) {
        this.idCons = idCons;
    }

    /**
     * Holds the last Calendar built by getDateHeurtacheCalendar, which replaces it on every call,
     * so a value stored through setDateCalendar lasts only until the next such call or comparison.
     */
    private Calendar dateCalendar;

    public String getCodeExamen() {
        return codeExamen;
    }

    public void setCodeExamen(String codeExamen) {
        this.codeExamen = codeExamen;
    }

    public String getCodeMedecin() {
        return codeMedecin;
    }

    public void setCodeMedecin(String codeMedecin) {
        this.codeMedecin = codeMedecin;
    }

    public String getCodeinf() {
        return codeinf;
    }

    public void setCodeinf(String codeinf) {
        this.codeinf = codeinf;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateDelete() {
        return dateDelete;
    }

    public void setDateDelete(String dateDelete) {
        this.dateDelete = dateDelete;
    }

    public String getDateRealisation() {
        return dateRealisation;
    }

    public void setDateRealisation(String dateRealisation) {
        this.dateRealisation = dateRealisation;
    }

    public String getDatetache() {
        return datetache;
    }

    public void setDatetache(String datetache) {
        this.datetache = datetache;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getEtat() {
        return etat;
    }

    public void setEtat(String etat) {
        this.etat = etat;
    }

    public String getHeurtache() {
        return heurtache;
    }

    public void setHeurtache(String heurtache) {
        this.heurtache = heurtache;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getListCode() {
        return listCode;
    }

    public void setListCode(String listCode) {
        this.listCode = listCode;
    }

    public String getNomMed() {
        return nomMed;
    }

    public void setNomMed(String nomMed) {
        this.nomMed = nomMed;
    }

    public String getNumeroDossier() {
        return numeroDossier;
    }

    public void setNumeroDossier(String numeroDossier) {
        this.numeroDossier = numeroDossier;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserCreate() {
        return userCreate;
    }

    public void setUserCreate(String userCreate) {
        this.userCreate = userCreate;
    }

    public String getUserDelete() {
        return userDelete;
    }

    public void setUserDelete(String userDelete) {
        this.userDelete = userDelete;
    }

    public String getUserRealise() {
        return userRealise;
    }

    public void setUserRealise(String userRealise) {
        this.userRealise = userRealise;
    }

    public String getCodCli() {
        return codCli;
    }

    public void setCodCli(String codCli) {
        this.codCli = codCli;
    }


    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public Calendar getDateCalendar() {
        return dateCalendar;
    }

    public void setDateCalendar(Calendar dateCalendar) {
        this.dateCalendar = dateCalendar;
    }

    // Builds "d/M/yyyy HH:mm" from the date part of datetache and the time part of heurtache
    public String getDateHeurtache() {
        // Keeps the text before the first 'T' and splits it on '-', reading the pieces as year,
        // month and day in that order; a null datetache throws NullPointerException and fewer than
        // three pieces throw ArrayIndexOutOfBoundsException.
        String[] dateParts = datetache.split("T")[0].split("-");

        // Keeps the text after the first 'T', so the date part of heurtache is ignored; a
        // heurtache without 'T' has no index 1 and throws, and any seconds piece is split off but
        // never read.
        String[] heureParts = heurtache.split("T")[1].split(":");

        // Parsing to int drops leading zeros, so a day piece "07" and a month piece "03" are
        // printed as 7 and 3, and a non-numeric piece throws NumberFormatException here, uncaught.
        int annee=Integer.parseInt(dateParts[0]);

        int mois=Integer.parseInt(dateParts[1]);

        int jour=Integer.parseInt(dateParts[2]);

        // Hour and minute stay as text and keep their padding, so pieces "09" and "05" print as
        // "09:05".
        String heure=heureParts[0];

        String minute=heureParts[1];

        // Traced with day "07", month "03", hour "09" and minute "05": the result is "7/3/", then
        // the year, then " 09:05".
        String newDateString=jour+"/"+mois+"/"+annee+" "+heure+":"+minute;


        return newDateString;
    }
    public Calendar getDateHeurtacheCalendar()
    {
        // A new Calendar set to now, with seconds and milliseconds set to zero so equal date and
        // time parts give equal instants.
        dateCalendar=Calendar.getInstance();
        dateCalendar.set(Calendar.SECOND, 0);
        dateCalendar.set(Calendar.MILLISECOND, 0);

        // Only NumberFormatException is caught. In that case the stack trace is printed and the
        // Calendar is returned with the fields already set, while the rest keep the current time.
        // A null string or a missing 'T' or '-' piece still throws out of the method.
        try {
            String[] dateParts = datetache.split("T")[0].split("-");

            String[] heureParts = heurtache.split("T")[1].split(":");

            int annee = Integer.parseInt(dateParts[0]);

            int mois = Integer.parseInt(dateParts[1]);

            int jour = Integer.parseInt(dateParts[2]);

            String heure = heureParts[0];

            String minute = heureParts[1];

            // Calendar.set only records a field and the instant is worked out when the Calendar is
            // read, so setting the day before the month and year does not shift a valid day such
            // as 31 into another month.
            dateCalendar.set(Calendar.DAY_OF_MONTH, jour);

            // Calendar.MONTH counts from 0, so a month piece of "03" is stored as 2.
            dateCalendar.set(Calendar.MONTH, mois - 1);

            dateCalendar.set(Calendar.YEAR, annee);

            // If the hour or minute text is not numeric, Integer.valueOf throws
            // NumberFormatException, which the catch absorbs; that field and any later one keep
            // the current time.
            dateCalendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(heure));

            dateCalendar.set(Calendar.MINUTE, Integer.valueOf(minute));
        }
        catch (NumberFormatException ex)
        {
            ex.printStackTrace();
        }


        return dateCalendar;
    }

    @Override
    public int compareTo(@NonNull Consigne o) {
        // Parses both records again on every comparison and overwrites the dateCalendar field of
        // each, and any exception other than NumberFormatException from either parse propagates
        // out of the sort.
        return getDateHeurtacheCalendar().compareTo(o.getDateHeurtacheCalendar());
    }
}
