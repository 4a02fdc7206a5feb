package com.ixsalin.dmiLybia.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for date texts. The server sends "yyyy-MM-dd'T'HH:mm:ss", sometimes followed by
 * a zone such as "+01:00" that is ignored; the screens show "dd/MM/yyyy" and "HH:mm". Texts that
 * cannot be read are logged and give "" (or the value named on the method).
 */
public class DateFunction {

    // Layouts read on input, those with a time first so that the time is not dropped.
    private static final String[] FORMATS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm",
            "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm", "yyyy-MM-dd", "dd/MM/yyyy"};

    /**
     * Reads the leading date of one of FORMATS, or a text of digits only as epoch milliseconds.
     */
    private static Calendar parse(String date) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        if (date.matches("\\d+")) {
            calendar.setTimeInMillis(Long.parseLong(date));
            return calendar;
        }
        for (String format : FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.FRANCE);
            sdf.setLenient(false);
            Date parsed = sdf.parse(date, new ParsePosition(0));
            if (parsed != null) {
                calendar.setTime(parsed);
                return calendar;
            }
        }
        throw new ParseException("Date illisible : " + date, 0);
    }

    private static String format(Calendar calendar, String format) {
        return new SimpleDateFormat(format, Locale.FRANCE).format(calendar.getTime());
    }

    /**
     * Moves the leading "yyyy-MM-dd" or "dd/MM/yyyy" by days and keeps the rest of the text, so
     * "2024-03-31T08:00:00" with 1 gives "2024-04-01T08:00:00". An unreadable date is returned
     * as it is.
     */
    private static String addDays(String date, int days) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(date.matches("\\d{4}-\\d{2}-\\d{2}.*") ? "yyyy-MM-dd" : "dd/MM/yyyy", Locale.FRANCE);
            sdf.setLenient(false);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(date.substring(0, 10)));
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return sdf.format(calendar.getTime()) + date.substring(10);
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return date;
    }

    /**
     * "dd/MM/yyyy". Epoch milliseconds (the PIN block messages) also get the time:
     * "dd/MM/yyyy HH:mm".
     */
    public static String getDate(String date) {
        try {
            return format(parse(date), date.matches("\\d+") ? "dd/MM/yyyy HH:mm" : "dd/MM/yyyy");
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return "";
    }

    /**
     * "HH:mm" from the first "H:mm" after the T, or anywhere when there is no T, so
     * "1970-01-01T08:30:00", "08:30:00" and "25/03/2024 8:30" all give "08:30".
     */
    public static String getHeure(String heure) {
        try {
            Matcher matcher = Pattern.compile("(\\d{1,2}):(\\d{2})").matcher(heure.substring(heure.indexOf('T') + 1));
            if (matcher.find()) {
                return String.format(Locale.FRANCE, "%02d:%s", Integer.valueOf(matcher.group(1)), matcher.group(2));
            }
            throw new ParseException("Heure illisible : " + heure, 0);
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return "";
    }

    /** "dd/MM", without a dash because CourbeActivity splits its labels on "-". */
    public static String getJourMois(String date) {
        try {
            return format(parse(date), "dd/MM");
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return "";
    }

    /** "dd/MM/yyyy HH:mm" of an event date. */
    public static String formatDateEvent(String date) {
        try {
            return format(parse(date), "dd/MM/yyyy HH:mm");
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return "";
    }

    /**
     * The date as the server takes it, "yyyy-MM-dd'T'HH:mm:ss", from either a server date or a
     * picked "dd/MM/yyyy" (then at 00:00:00).
     */
    public static String getStringToDate(String date) {
        try {
            return format(parse(date), "yyyy-MM-dd'T'HH:mm:ss");
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return "";
    }

    /** The date and time read from the text. An unreadable text gives the current time. */
    public static Calendar getDateCalender(String date) {
        try {
            return parse(date);
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return Calendar.getInstance();
    }

    /** Today with the hour and minute of getHeure(heure); the current time if none is found. */
    public static Calendar getHeureCalendar(String heure) {
        Calendar calendar = Calendar.getInstance();
        try {
            String[] heureArr = getHeure(heure).split(":");
            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(heureArr[0]));
            calendar.set(Calendar.MINUTE, Integer.valueOf(heureArr[1]));
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return calendar;
    }

    /** The next day, in the layout of the input. */
    public static String setUpDate(String date) {
        return addDays(date, 1);
    }

    /** The next day, in the layout of the input. */
    public static String setUpDateFormat(String date) {
        return addDays(date, 1);
    }

    /** The previous day, in the layout of the input. */
    public static String setDownDateFormat(String date) {
        return addDays(date, -1);
    }

    /** The next day, in the layout of the input. */
    public static String getDateJourPlusUn(String date) {
        return addDays(date, 1);
    }

    /** The previous day, in the layout of the input. */
    public static String getDateJourMoinsUn(String date) {
        return addDays(date, -1);
    }

    /**
     * Last day of a prescription lasting nbrJour days from date, in the layout of date: with 1
     * the same day, as when no duration is given. A non-numeric nbrJour returns date.
     */
    public static String setUpDate_String(String date, String nbrJour) {
        try {
            return addDays(date, Integer.valueOf(nbrJour.trim()) - 1);
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return date;
    }

    /** "dd/MM/yyyy HH:mm" nbr hours after date; an unreadable date is returned as it is. */
    public static String getHourPlusNbrString(String date, int nbr) {
        try {
            Calendar calendar = parse(date);
            calendar.add(Calendar.HOUR_OF_DAY, nbr);
            return format(calendar, "dd/MM/yyyy HH:mm");
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return date;
    }

    /** One hour before date, as getHourPlusNbrString. */
    public static String getHourMoinsNbrString(String date) {
        return getHourPlusNbrString(date, -1);
    }

    /** The "dd/MM/yyyy" part of a date. */
    public static String getDateFromDateString(String date) {
        try {
            return format(parse(date), "dd/MM/yyyy");
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return "";
    }

    /** The hour of day (0-23) of a date; 0 if unreadable. */
    public static int getHourFromDate(String date) {
        try {
            return parse(date).get(Calendar.HOUR_OF_DAY);
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return 0;
    }

    /** Negative, 0 or positive as date1 is before, at or after date2; 0 if either is unreadable. */
    public static int compareDateString(String date1, String date2) {
        try {
            return parse(date1).compareTo(parse(date2));
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return 0;
    }

    /** True when date is not after maxDate; false if either is unreadable. */
    public static boolean beforeOrEqualMaxDate(String maxDate, String date) {
        try {
            return !parse(date).after(parse(maxDate));
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return false;
    }

    /** True when date is not before minDate; false if either is unreadable. */
    public static boolean afterOrEqualMinDate(String minDate, String date) {
        try {
            return !parse(date).before(parse(minDate));
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return false;
    }

    private static long midi(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Calendar days from debut to fin, times ignored. Both are moved to noon, so that a
     * summer-time change cannot lose a day.
     */
    private static int nbrJours(Calendar debut, Calendar fin) {
        return (int) Math.round((midi(fin) - midi(debut)) / 86400000.0);
    }

    /**
     * Days from dateDebut to dateFin, both counted: the same day gives 1, "2024-03-01T23:00:00" to
     * "2024-03-03T01:00:00" gives 3 (CourbeActivity's hour slots and day numbers count this way).
     */
    public static int getDiffDate(String dateDebut, String dateFin) {
        try {
            return nbrJours(parse(dateDebut), parse(dateFin)) + 1;
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return 0;
    }

    /** Same count as getDiffDate. */
    public static int getNbrJour(String dateDebut, String dateFin) {
        return getDiffDate(dateDebut, dateFin);
    }

    /**
     * Days lived from datNai to today, as text. "0" if datNai is unreadable, because
     * Client.getIcon passes the result to Integer.valueOf without a catch.
     */
    public static String getAgeEnJours(String datNai) {
        try {
            return String.valueOf(nbrJours(parse(datNai), Calendar.getInstance()));
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return "0";
    }

    /**
     * Whole years from one year on, else whole months from one month on, else days. unites holds
     * the singular and plural words for year, month and day.
     */
    private static String age(String datNai, String... unites) {
        try {
            Calendar naissance = parse(datNai);
            Calendar today = Calendar.getInstance();
            int mois = (today.get(Calendar.YEAR) - naissance.get(Calendar.YEAR)) * 12
                    + today.get(Calendar.MONTH) - naissance.get(Calendar.MONTH);
            if (today.get(Calendar.DAY_OF_MONTH) < naissance.get(Calendar.DAY_OF_MONTH)) {
                mois--;
            }
            int unite;
            int nombre;
            if (mois >= 12) {
                unite = 0;
                nombre = mois / 12;
            } else if (mois >= 1) {
                unite = 1;
                nombre = mois;
            } else {
                unite = 2;
                nombre = nbrJours(naissance, today);
            }
            return nombre + " " + unites[2 * unite + (nombre > 1 ? 1 : 0)];
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return "";
    }

    /** French age: "34 ans", "5 mois", "12 jours". */
    public static String getAge(String datNai) {
        return age(datNai, "an", "ans", "mois", "mois", "jour", "jours");
    }

    /** English age: "34 years", "5 months", "12 days". */
    public static String getAgeEn(String datNai) {
        return age(datNai, "year", "years", "month", "months", "day", "days");
    }

    /** Arabic age: "34 سنة", "5 شهر", "12 يوم". */
    public static String getAgeArabe(String datNai) {
        return age(datNai, "سنة", "سنة", "شهر", "شهر", "يوم", "يوم");
    }

    /** Now as "dd/MM/yyyy HH:mm", the last-update time of a history row. */
    public static String getDateNow() {
        return format(Calendar.getInstance(), "dd/MM/yyyy HH:mm");
    }

    /** Now as "dd/MM/yyyy HH:mm:ss". */
    public static String getCurrentDatetime() {
        return format(Calendar.getInstance(), "dd/MM/yyyy HH:mm:ss");
    }

    /** Now as "yyyyMMddHHmmss", for file names. */
    public static String getDateNowNum() {
        return format(Calendar.getInstance(), "yyyyMMddHHmmss");
    }

    /** Today as "dd/MM/yyyy", the layout getDate gives. */
    public static String getDateToday() {
        return format(Calendar.getInstance(), "dd/MM/yyyy");
    }

    /** The current hour of day, "0" to "23". */
    public static String getCurrentHour() {
        return String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    /** Seconds as "45" or "1 min 10"; the caller appends " s". */
    public static String convertSeconde(int secondes) {
        return secondes >= 60 ? secondes / 60 + " min " + secondes % 60 : String.valueOf(secondes);
    }

    /** Milliseconds as "mm:ss". */
    public static String convertMilliSecondeToMinute(int milliSecondes) {
        return String.format(Locale.FRANCE, "%02d:%02d", milliSecondes / 60000, milliSecondes / 1000 % 60);
    }
}
