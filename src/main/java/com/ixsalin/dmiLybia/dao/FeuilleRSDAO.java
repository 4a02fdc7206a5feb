/*
 * Writes rows of the feuilleRS SQLite table and reads them back as FeuilleRS objects. Every method
 * calls open() before using mDb and calls close() before it returns. TABLE_CREATE and TABLE_DROP
 * are public so other code can create or remove the table. The column order in TABLE_CREATE is
 * also the order the read method depends on, because it reads by column position. The batch insert
 * runs in one transaction and returns false on an exception; the query and the two filtered
 * deletes log errors through MessageLog and continue; the delete-all reports whether any row was
 * removed.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.dmiLybia.model.FeuilleRS;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

public class FeuilleRSDAO extends DAOBase {

    private static final String TABLE_NAME = "feuilleRS";
    private static final String KEY_ID = "id";
    /**
     * Every column after id is declared TEXT, so quantities, thresholds, dates and times are all
     * stored and returned as strings.
     */
    private static final String KEY_CODEPOSOLOGIE = "codePosologie";
    private static final String KEY_CODETYPE = "codeType";
    private static final String KEY_COLOR = "color";
    private static final String KEY_CODNSIGNE = "consigne";
    private static final String KEY_DATE = "date";
    private static final String KEY_DESIGNATION = "designation";
    private static final String KEY_DISPOSITIONPSE = "dispositionPSE";
    private static final String KEY_HEUREPRISE = "heurePrise";
    private static final String KEY_HEUREREALISATION = "heureRealisation";
    private static final String KEY_MASK = "mask";
    private static final String KEY_NATURE = "nature";
    private static final String KEY_NUMDOSS = "numDoss";
    private static final String KEY_NUMTRAITEMENT = "numTraitement";
    private static final String KEY_OBSERVATION = "observation";
    private static final String KEY_ORDRE = "ordre";
    private static final String KEY_QUANTITE = "quantite";
    private static final String KEY_RETOURN = "retourn";
    private static final String KEY_ROW = "row";
    private static final String KEY_SEUILMAX = "seuil_Max";
    private static final String KEY_SEUILMIN = "seuil_Min";
    private static final String KEY_SOMMESORTIE = "sommeSortie";
    private static final String KEY_TITRE = "titre";
    private static final String KEY_TYPE = "type";
    private static final String KEY_VOIE = "voie";
    private static final String KEY_NBJOURTRAITEMENT = "nBjourTraitement";
    private static final String KEY_LASTUPDATE = "lastUpdate";
    private static final String KEY_DATE_ARRET = "dateArret";
    private static final String KEY_HEURE_ARRET = "heureArret";

    /**
     * This column order sets the positions read by getFeuilleListByNumDossAndDateAndNature: id is
     * 0, codePosologie is 1, and so on up to heureArret at 28. Inserting a column in the middle
     * shifts every later index read there. Because id is AUTOINCREMENT, SQLite never reuses the id
     * of a deleted row.
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    KEY_ID + " integer PRIMARY KEY AUTOINCREMENT," +
                    KEY_CODEPOSOLOGIE + " TEXT, " +
                    KEY_CODETYPE + " TEXT, " +
                    KEY_COLOR + " TEXT, " +
                    KEY_CODNSIGNE + " TEXT, " +
                    KEY_DATE + " TEXT, " +
                    KEY_DESIGNATION + " TEXT, " +
                    KEY_DISPOSITIONPSE + " TEXT, " +
                    KEY_HEUREPRISE + " TEXT, " +
                    KEY_HEUREREALISATION + " TEXT, " +
                    KEY_MASK + " TEXT, " +
                    KEY_NATURE + " TEXT, " +
                    KEY_NUMDOSS + " TEXT, " +
                    KEY_NUMTRAITEMENT + " TEXT, " +
                    KEY_OBSERVATION + " TEXT, " +
                    KEY_ORDRE + " TEXT, " +
                    KEY_QUANTITE + " TEXT, " +
                    KEY_RETOURN + " TEXT, " +
                    KEY_ROW + " TEXT, " +
                    KEY_SEUILMAX + " TEXT, " +
                    KEY_SEUILMIN + " TEXT, " +
                    KEY_SOMMESORTIE + " TEXT, " +
                    KEY_TITRE + " TEXT, " +
                    KEY_TYPE + " TEXT, " +
                    KEY_VOIE + " TEXT, " +
                    KEY_NBJOURTRAITEMENT + " TEXT, " +
                    KEY_LASTUPDATE + " TEXT, " +
                    KEY_DATE_ARRET + " TEXT, " +
                    KEY_HEURE_ARRET + " TEXT" + ")";

    /**
     * IF EXISTS lets the drop succeed even when the table was never created.
     */
    public static final String TABLE_DROP =
            "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    public FeuilleRSDAO(Context context) {
        super(context);
    }

    //----------------------------------------------------------------------------------------------
    public Boolean addListFeuilleRs(ArrayList<FeuilleRS> feuilleRSList,String date ,String numDoss) {
        // Inserts each item as a new row inside one transaction. The numDoss argument replaces the
        // numDoss stored on the items, and the date argument goes into lastUpdate, while the date
        // column takes each item's own getDate(). Returns false when an exception reaches the
        // catch and true otherwise.
        try {
            open();
            // The transaction makes the whole batch roll back together on an exception, and SQLite
            // commits once instead of once per row.
            mDb.beginTransaction();
            // A single ContentValues is reused for every item; clear() after each insert keeps
            // keys from one row out of the next.
            ContentValues values = new ContentValues();
            for (FeuilleRS feuilleRS : feuilleRSList) {
                // A null id lets SQLite assign the next AUTOINCREMENT value instead of taking an
                // id from the item.
                values.putNull(KEY_ID);
                values.put(KEY_CODEPOSOLOGIE, feuilleRS.getCodePosologie());
                values.put(KEY_CODETYPE, feuilleRS.getCodeType());
                values.put(KEY_COLOR, feuilleRS.getColor());
                values.put(KEY_CODNSIGNE, feuilleRS.getConsigne());
                values.put(KEY_DATE, feuilleRS.getDate());
                values.put(KEY_DESIGNATION, feuilleRS.getDesignation());
                values.put(KEY_DISPOSITIONPSE, feuilleRS.getDispositionPSE());
                values.put(KEY_HEUREPRISE, feuilleRS.getHeurePrise());
                values.put(KEY_HEUREREALISATION, feuilleRS.getHeureRealisation());
                values.put(KEY_MASK, feuilleRS.getMask());
                values.put(KEY_NATURE, feuilleRS.getNature());
                // Every row gets this call's numDoss. For example, three items passed with "D1"
                // are all stored under "D1", whatever numDoss they carried.
                values.put(KEY_NUMDOSS, numDoss);
                values.put(KEY_NUMTRAITEMENT, feuilleRS.getNumTraitement());
                values.put(KEY_OBSERVATION, feuilleRS.getObservation());
                values.put(KEY_ORDRE, feuilleRS.getOrdre());
                values.put(KEY_QUANTITE, feuilleRS.getQuantite());
                values.put(KEY_RETOURN, feuilleRS.getRetourn());
                values.put(KEY_ROW, feuilleRS.getRow());
                values.put(KEY_SEUILMAX, feuilleRS.getSeuil_Max());
                values.put(KEY_SEUILMIN, feuilleRS.getSeuil_Min());
                values.put(KEY_SOMMESORTIE, feuilleRS.getSommeSortie());
                values.put(KEY_TITRE, feuilleRS.getTitre());
                values.put(KEY_TYPE, feuilleRS.getType());
                values.put(KEY_VOIE, feuilleRS.getVoie());
                values.put(KEY_NBJOURTRAITEMENT, feuilleRS.getnBjourTraitement());
                // The call's date is written into lastUpdate on every row. It is not the value the
                // read method filters on; that method filters on the date column.
                values.put(KEY_LASTUPDATE, date);
                values.put(KEY_DATE_ARRET, feuilleRS.getDateArret());
                values.put(KEY_HEURE_ARRET, feuilleRS.getHeureArret());
                // The row id that insert returns is discarded, so the method's result depends only
                // on whether an exception is thrown.
                mDb.insert(TABLE_NAME, null, values);
                values.clear();
            }

            // Marking the transaction successful before endTransaction is what commits the
            // inserts.
            mDb.setTransactionSuccessful();
            mDb.endTransaction();

            close();
        } catch (Exception e) {
            // The catch is reached while the transaction is still open, so it is ended without the
            // success mark and every row inserted so far is rolled back before false is returned.
            mDb.endTransaction();
            close();
            return false;
        }
        return true;
    }

    //----------------------------------------------------------------------------------------------
    public ArrayList<FeuilleRS> getFeuilleListByNumDossAndDateAndNature(String numDoss,
                                                                        String date, String nature) {
        // Returned empty when nothing matches. If the read fails partway, it holds the rows
        // already copied and is returned with them.
        ArrayList<FeuilleRS> feuilleRSList = new ArrayList<>();
        Cursor cursor = null;
        try {
            open();
            // The arguments fill the ? placeholders in order: numDoss, then date, then nature. The
            // match is on the date column, not lastUpdate. String.valueOf turns a null argument
            // into the text "null", so it matches rows storing that word, not SQL NULL.
            cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_NUMDOSS + "=? and " + KEY_DATE + " =? and " + KEY_NATURE + " =?",
                    new String[]{String.valueOf(numDoss), String.valueOf(date), String.valueOf(nature)});

            // Each pass rewinds to the first row and then moves ind rows forward, which lands on
            // row ind. For a three-row result, passes 0, 1 and 2 read rows 0, 1 and 2 in that
            // order.
            for (int ind = 0; ind < cursor.getCount(); ind++) {
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.move(ind);
                    FeuilleRS feuilleRS = new FeuilleRS();
                    // Positions follow TABLE_CREATE. Index 0, the id, is never read, so the
                    // returned objects carry no id.
                    feuilleRS.setCodePosologie(cursor.getString(1));
                    feuilleRS.setCodeType(cursor.getString(2));
                    feuilleRS.setColor(cursor.getString(3));
                    feuilleRS.setConsigne(cursor.getString(4));
                    feuilleRS.setDate(cursor.getString(5));
                    feuilleRS.setDesignation(cursor.getString(6));
                    feuilleRS.setDispositionPSE(cursor.getString(7));
                    feuilleRS.setHeurePrise(cursor.getString(8));
                    feuilleRS.setHeureRealisation(cursor.getString(9));
                    feuilleRS.setMask(cursor.getString(10));
                    feuilleRS.setNature(cursor.getString(11));
                    feuilleRS.setNumDoss(cursor.getString(12));
                    feuilleRS.setNumTraitement(cursor.getString(13));
                    feuilleRS.setObservation(cursor.getString(14));
                    feuilleRS.setOrdre(cursor.getString(15));
                    feuilleRS.setQuantite(cursor.getString(16));
                    feuilleRS.setRetourn(cursor.getString(17));
                    feuilleRS.setRow(cursor.getString(18));
                    feuilleRS.setSeuil_Max(cursor.getString(19));
                    feuilleRS.setSeuil_Min(cursor.getString(20));
                    feuilleRS.setSommeSortie(cursor.getString(21));
                    feuilleRS.setTitre(cursor.getString(22));
                    feuilleRS.setType(cursor.getString(23));
                    feuilleRS.setVoie(cursor.getString(24));
                    feuilleRS.setnBjourTraitement(cursor.getString(25));
                    // lastUpdate at index 26 is copied too, so callers get back the date that was
                    // passed to addListFeuilleRs.
                    feuilleRS.setLastUpdate(cursor.getString(26));
                    feuilleRS.setDateArret(cursor.getString(27));
                    feuilleRS.setHeureArret(cursor.getString(28));
                    feuilleRSList.add(feuilleRS);
                }
            }
            cursor.close();
            close();
            return feuilleRSList;
        } catch (Exception e) {
            // A new Exception supplies the current stack trace, which is passed to MessageLog with
            // the caught exception; nothing is rethrown, and the list is returned after cleanup.
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return feuilleRSList;
    }

    /**
     * Deletes every row for this numDoss whose date column equals date. The caller is not told how
     * many rows were removed, and errors are logged and swallowed.
     */
    public void deleteFeuilleByNumDossAndDate(String numDoss, String date) {
        try {
            open();
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NUMDOSS + "=? and " + KEY_DATE + " =?",
                    new Object[]{String.valueOf(numDoss), String.valueOf(date)});
            close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            close();
        }
    }

    /**
     * Removes all rows for numDoss, whatever their date or nature.
     */
    public void deleteFeuilleByNumDoss(String numDoss) {
        try {
            open();
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NUMDOSS + "=?",
                    new Object[]{String.valueOf(numDoss)});
            close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            close();
        }
    }

    //----------------------------------------------------------------------------------------------
    public Boolean deleteAllFeuilleRS() {
        // Returns true only when delete reports a non-zero row count. A zero count or an exception
        // gives false.
        try {
            open();
            // A null where clause with null arguments targets every row in the table.
            int retour = mDb.delete(TABLE_NAME,null,null);
            if(retour == 0){
                close();
                return false;
            }else{
                close();
                return true;
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            close();
        }
        return false;
    }
}
