/*
 * Stores lab result records in a local SQLite table named labo and reads them back as Labo objects
 * filtered by dossier number and clinic code. Each method opens the database inherited from
 * DAOBase, works through mDb, and closes it again on both its success and failure paths, so calls
 * need no setup beyond construction. TABLE_CREATE and TABLE_DROP are public so that code outside
 * this class can build or remove the schema. The column order they fix is the order the reader
 * relies on when it fetches values by position.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.dmiLybia.model.Labo;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

public class LaboDAO extends DAOBase {

    private static final String TABLE_NAME = "labo";

    private static final String KEY_ID = "id";

    private static final String KEY_NUMADMISSION = "numAdmission";

    private static final String KEY_MEDECINTRAITANT = "medecinTraitant";

    private static final String KEY_DATEREALISATION = "dateRealisation";

    private static final String KEY_NUMERODOSSIER = "numeroDossier";

    private static final String KEY_CODEDEMANDE = "codeDemande";

    private static final String KEY_CONTENUEPDF = "contenuePDF";

    private static final String KEY_CODCLI = "codCli";

    /**
     * Column order here fixes the positions read back in getAllLaboByNumDossAndCodCli: id is 0,
     * numAdmission is 1 and so on through contenuePDF at 6, with codCli at 7.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(id integer PRIMARY KEY AUTOINCREMENT,numAdmission TEXT, medecinTraitant TEXT, dateRealisation TEXT, numeroDossier TEXT, codeDemande TEXT, contenuePDF TEXT, codCli TEXT)";

    public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    public LaboDAO(Context context) {
        super(context);
    }

    /**
     * Inserts one record and reports success. False covers both an insert that SQLite rejects and
     * any exception, and the database is closed either way.
     */
    public Boolean addLabo(Labo labo) {


        try {
            //Open the database
            this.open();

            ContentValues values = new ContentValues();
            // A null id lets the AUTOINCREMENT primary key assign the next row id.
            values.putNull(KEY_ID);
            values.put(KEY_NUMADMISSION, labo.getNumAdmission());
            values.put(KEY_MEDECINTRAITANT, labo.getMedecinTraitant());
            values.put(KEY_DATEREALISATION, labo.getDateRealisation());
            values.put(KEY_NUMERODOSSIER, labo.getNumeroDossier());
            values.put(KEY_CODEDEMANDE, labo.getCodeDemande());
            values.put(KEY_CONTENUEPDF, labo.getContenuePDF());
            values.put(KEY_CODCLI, labo.getCodCli());

            // An insert result of -1 is SQLite's signal that the row was not stored, so the
            // database is closed before returning false.
            if (mDb.insert(TABLE_NAME, null, values) == -1) {
                this.close();
                return false;
            }
            this.close();
        } catch (Exception e) {
            this.close();
            return false;
        }
        return true;
    }

    /**
     * Inserts a whole list inside one transaction, so if an exception occurs none of the rows are
     * kept. An empty list commits nothing and returns true.
     */
    public Boolean addListLabo(ArrayList<Labo> laboArrayList) {
        try {
            this.open();
            mDb.beginTransaction();

            // One ContentValues is reused, and clearing it after each insert keeps values from one
            // record from leaking into the next.
            ContentValues values = new ContentValues();
            for (Labo labo : laboArrayList) {
                values.putNull(KEY_ID);
                values.put(KEY_NUMADMISSION, labo.getNumAdmission());
                values.put(KEY_MEDECINTRAITANT, labo.getMedecinTraitant());
                values.put(KEY_DATEREALISATION, labo.getDateRealisation());
                values.put(KEY_NUMERODOSSIER, labo.getNumeroDossier());
                values.put(KEY_CODEDEMANDE, labo.getCodeDemande());
                values.put(KEY_CONTENUEPDF, labo.getContenuePDF());
                values.put(KEY_CODCLI, labo.getCodCli());

                // The insert result is not inspected here, so only a thrown exception turns into a
                // false return.
                mDb.insert(TABLE_NAME, null, values);
                values.clear();
            }

            // Marking success before endTransaction is what commits. The catch path calls
            // endTransaction without it, which rolls back the inserts already made.
            mDb.setTransactionSuccessful();
            mDb.endTransaction();
            this.close();
        } catch (Exception e) {
            mDb.endTransaction();
            this.close();
            return false;
        }
        return true;
    }

    /**
     * Returns every record matching both keys, or an empty list when none match or when an error
     * is logged.
     */
    public ArrayList<Labo> getAllLaboByNumDossAndCodCli(String numDoss, String codCli) {

        ArrayList<Labo> laboArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            //Open the database
            this.open();


            cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_NUMERODOSSIER + "=?" + " and " + KEY_CODCLI + " =?", new String[]{String.valueOf(numDoss), String.valueOf(codCli)});
            // Each pass rewinds to the first row and then moves i rows forward, so pass i reads
            // row i. For three matches, passes 0, 1 and 2 read rows 0, 1 and 2.
            for (int i = 0; i < cursor.getCount(); i++) {

                if (cursor != null && cursor.moveToFirst()) {

                    cursor.move(i);
                    Labo labo = new Labo();

                    // Values are read by position, starting at 1 to skip the id column, so
                    // reordering TABLE_CREATE would shift them.
                    labo.setNumAdmission(cursor.getString(1));
                    labo.setMedecinTraitant(cursor.getString(2));
                    labo.setDateRealisation(cursor.getString(3));
                    labo.setNumeroDossier(cursor.getString(4));
                    labo.setCodeDemande(cursor.getString(5));
                    labo.setContenuePDF(cursor.getString(6));
                    // codCli comes from the argument rather than from column 7; the WHERE clause
                    // makes them equal.
                    labo.setCodCli(codCli);
                    // Ajout du labo à la liste
                    laboArrayList.add(labo);
                }
            }

            // The cursor is closed before the database. The catch path closes it only if the query
            // produced one.
            cursor.close();
            this.close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            if (cursor != null) {
                cursor.close();
            }
            this.close();
        }

        return laboArrayList;
    }

    /**
     * Deletes all records matching both keys. execSQL reports no row count, so true means the
     * statement ran, even if nothing matched.
     */
    public Boolean deleteLaboByNumDossAndCodCli(String numDoss, String codCli)
    {

        try {
            this.open();
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NUMERODOSSIER + "=?" + " and " + KEY_CODCLI + " =?", new Object[]{String.valueOf(numDoss), String.valueOf(codCli)});
            this.close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            this.close();
            return false;
        }
        return true;

    }

}
