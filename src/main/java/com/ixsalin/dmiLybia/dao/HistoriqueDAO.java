/*
 * Stores historique rows and finds or deletes them by nom and codCli, either alone or together
 * with one of numDoss, numDemande or observ. Adding returns whether insert stored the row. Each
 * get method creates one Historique, copies every matching row into it in turn and returns it.
 * Each delete removes all matching rows. Matching is exact text, so a lookup finds a row only when
 * it passes the same nom, codCli and third value that were stored. Methods open mDb before use and
 * close it before a normal return.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.dmiLybia.model.Historique;
import com.ixsalin.dmiLybia.utils.MessageLog;

public class HistoriqueDAO extends DAOBase {

    private static final String TABLE_NAME = "historique";
    private static final String KEY_ID = "id";
    private static final String KEY_NOM = "nom";
    private static final String KEY_DATE = "date";
    private static final String KEY_NUMDOSS = "numDoss";
    private static final String KEY_IDENTIFIANT = "identifiant";
    private static final String KEY_NUMDEMANDE = "numDemande";
    private static final String KEY_OBSERV = "observ";
    private static final String KEY_CODCLI = "codCli";

    /**
     * id is AUTOINCREMENT and is read back at index 0 through Integer.parseInt. The other columns
     * sit at indexes 1 to 7 in this order, which every get method relies on.
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    KEY_ID + " integer PRIMARY KEY AUTOINCREMENT," +
                    KEY_NOM + " TEXT, " +
                    KEY_DATE + " TEXT, " +
                    KEY_NUMDOSS + " TEXT, " +
                    KEY_IDENTIFIANT + " TEXT, " +
                    KEY_NUMDEMANDE + " TEXT, " +
                    KEY_OBSERV + " TEXT, " +
                    KEY_CODCLI + " TEXT" + ")";

    public static final String TABLE_DROP =
            "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    public HistoriqueDAO(Context context) {
        super(context);
    }

    //----------------------------------------------------------------------------------------------
    public Boolean addHistorique(Historique historique) {
        // Returns false when insert yields -1 or something throws, and true otherwise; the
        // database is closed either way.
        try {

            open();

            ContentValues values = new ContentValues();
            // A null id makes SQLite assign the AUTOINCREMENT value, so any id on the passed
            // Historique is not stored.
            values.putNull(KEY_ID);
            values.put(KEY_NOM, historique.getNom());
            values.put(KEY_DATE, historique.getDate());
            values.put(KEY_NUMDOSS, historique.getNumDoss());
            values.put(KEY_IDENTIFIANT, historique.getIdentifiant());
            values.put(KEY_NUMDEMANDE, historique.getNumDemande());
            values.put(KEY_OBSERV, historique.getObserv());
            values.put(KEY_CODCLI, historique.getCodCli());

            long retour = mDb.insert(TABLE_NAME, null, values);

            if(retour == -1){
                close();
                return false;
            }else{
                close();
                return true;
            }

        } catch (Exception e) {
            close();
            return false;
        }
    }

    //----------------------------------------------------------------------------------------------
    // Each lookup keeps the values of the last matching row.
    public Historique getHistoriqueByNomAndCodeCli(String nom, String codCli) {
        // With no matching row the loop body never runs and this blank Historique is returned
        // unchanged, never null. A caller has to inspect its fields to tell that nothing was
        // found.
        Historique historique = new Historique();
        // There is no try block in this method, so an exception from the query or from
        // Integer.parseInt propagates to the caller.
        open();
        Cursor cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_NOM + "=? and " + KEY_CODCLI + " =?",
                new String[]{String.valueOf(nom), String.valueOf(codCli)});
        // On an empty result moveToFirst leaves the cursor past the end, so isAfterLast is true at
        // once. For example, two matches dated A and then B in cursor order leave date B, with B's
        // other fields.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // The integer id comes back as text through getString and is converted with
            // Integer.parseInt.
            historique.setId(Integer.parseInt(cursor.getString(0)));
            historique.setNom(cursor.getString(1));
            historique.setDate(cursor.getString(2));
            historique.setNumDoss(cursor.getString(3));
            historique.setIdentifiant(cursor.getString(4));
            historique.setNumDemande(cursor.getString(5));
            historique.setObserv(cursor.getString(6));
            historique.setCodCli(cursor.getString(7));
        }
        cursor.close();
        close();
        return historique;
    }

    public Historique getHistoriqueByNomAndNumDossAndCodeCli(String nom, String numDoss, String codCli) {
        Historique historique = new Historique();
        open();
        // The parameters arrive as nom, numDoss, codCli, but the SQL asks for nom, codCli,
        // numDoss, so the argument array follows the SQL order.
        Cursor cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_NOM + "=? and " + KEY_CODCLI + " =? and " + KEY_NUMDOSS + "=?",
                new String[]{String.valueOf(nom), String.valueOf(codCli), String.valueOf(numDoss)});
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            historique.setId(Integer.parseInt(cursor.getString(0)));
            historique.setNom(cursor.getString(1));
            historique.setDate(cursor.getString(2));
            historique.setNumDoss(cursor.getString(3));
            historique.setIdentifiant(cursor.getString(4));
            historique.setNumDemande(cursor.getString(5));
            historique.setObserv(cursor.getString(6));
            historique.setCodCli(cursor.getString(7));
        }
        cursor.close();
        close();
        return historique;
    }

    public Historique getHistoriqueByNomAndNumDemandeAndCodeCli(String nom, String numDemande, String codCli) {
        Historique historique = new Historique();
        open();
        // As in the other lookups, the arguments follow the SQL order nom, codCli, numDemande, not
        // the parameter order.
        Cursor cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_NOM + "=? and " + KEY_CODCLI + " =? and " + KEY_NUMDEMANDE + "=?",
                new String[]{String.valueOf(nom), String.valueOf(codCli), String.valueOf(numDemande)});
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            historique.setId(Integer.parseInt(cursor.getString(0)));
            historique.setNom(cursor.getString(1));
            historique.setDate(cursor.getString(2));
            historique.setNumDoss(cursor.getString(3));
            historique.setIdentifiant(cursor.getString(4));
            historique.setNumDemande(cursor.getString(5));
            historique.setObserv(cursor.getString(6));
            historique.setCodCli(cursor.getString(7));
        }
        cursor.close();
        close();
        return historique;
    }

    public Historique getHistoriqueByNomAndObservAndCodeCli(String nom, String observ, String codCli) {
        Historique historique = new Historique();
        open();
        // The arguments follow the SQL order nom, codCli, observ.
        Cursor cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_NOM + "=? and " + KEY_CODCLI + " =? and " + KEY_OBSERV + "=?",
                new String[]{String.valueOf(nom), String.valueOf(codCli), String.valueOf(observ)});
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            historique.setId(Integer.parseInt(cursor.getString(0)));
            historique.setNom(cursor.getString(1));
            historique.setDate(cursor.getString(2));
            historique.setNumDoss(cursor.getString(3));
            historique.setIdentifiant(cursor.getString(4));
            historique.setNumDemande(cursor.getString(5));
            historique.setObserv(cursor.getString(6));
            historique.setCodCli(cursor.getString(7));
        }
        cursor.close();
        close();
        return historique;
    }

    //----------------------------------------------------------------------------------------------
    public void deleteHistoriqueByNomAndCodeCli(String nom, String codeCli) {
        // Removes every row with this nom and codCli, whatever its numDoss, numDemande or observ,
        // so it also removes the rows the three-key deletes target. Failures here only print the
        // stack trace.
        try {
            open();
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NOM + "=? and " + KEY_CODCLI + " =?",
                    new Object[]{String.valueOf(nom), String.valueOf(codeCli)});
            close();
        } catch (Exception e) {
            e.printStackTrace();
            close();
        }
    }

    /**
     * Narrows the delete to rows that also have this numDemande. As in the previous delete,
     * failures only print the stack trace.
     */
    public void deleteHistoriqueByNomAndNumDemandeAndCodeCli(String nom, String numDemande, String codeCli) {
        try {
            open();
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NOM + "=? and " + KEY_CODCLI + " =? and " + KEY_NUMDEMANDE + "=?",
                    new Object[]{String.valueOf(nom), String.valueOf(codeCli), String.valueOf(numDemande)});
            close();
        } catch (Exception e) {
            e.printStackTrace();
            close();
        }
    }

    public void deleteHistoriqueByNomAndObservAndCodeCli(String nom, String observ, String codeCli) {
        try {
            open();
            // The arguments go in the SQL order nom, codCli, observ. From this method on, failures
            // are logged through MessageLog.
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NOM + "=? and " + KEY_CODCLI + " =? and " + KEY_OBSERV + "=?",
                    new Object[]{String.valueOf(nom), String.valueOf(codeCli), String.valueOf(observ)});
            close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            close();
        }
    }

    public void deleteHistoriqueByNomAndNumDossAndCodeCli(String nom, String numDoss, String codeCli) {
        try {
            open();
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NOM + "=? and " + KEY_CODCLI + " =? and " + KEY_NUMDOSS + "=?",
                    new Object[]{String.valueOf(nom), String.valueOf(codeCli), String.valueOf(numDoss)});
            close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            close();
        }
    }

    /**
     * Removes all rows for numDoss and codCli whatever their nom. The arguments are passed as
     * codCli and then numDoss to match the SQL.
     */
    public void deleteHistoriqueByNumDossAndCodeCli(String numDoss, String codeCli) {
        try {
            open();
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_CODCLI + " =? and " + KEY_NUMDOSS + "=?",
                    new Object[]{String.valueOf(codeCli), String.valueOf(numDoss)});
            close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            close();
        }
    }
}
