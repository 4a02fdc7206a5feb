/*
 * Keeps feuillesoin rows, each holding an id, a dateFeuille, a nature, a numeroDossier and a
 * codCli, and reads them back filtered by numeroDossier and codCli. Rows are added either one at a
 * time, with the insert result turned into true or false, or as a batch inside one transaction.
 * Deletion removes every row for a given numeroDossier and codCli pair. Each method opens the
 * database before using mDb and closes it on each of its exit paths.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.dmiLybia.model.FeuilleSoin;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

public class FeuilleSoinDAO extends DAOBase {

    private static final String TABLE_NAME = "feuillesoin";
    private static final String KEY_ID = "id";
    private static final String KEY_DATEFEUILLE = "dateFeuille";
    private static final String KEY_NATURE = "nature";
    private static final String KEY_NUMERODOSSIER = "numeroDossier";
    private static final String KEY_CODCLI = "codCli";

    /**
     * id is plain TEXT with no PRIMARY KEY, so uniqueness is not enforced. Adding the same
     * FeuilleSoin twice produces two rows, and the read returns both.
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    KEY_ID + " TEXT," +
                    KEY_DATEFEUILLE + " TEXT, " +
                    KEY_NATURE + " TEXT, " +
                    KEY_NUMERODOSSIER + " TEXT, " +
                    KEY_CODCLI + " TEXT" + ")";

    public static final String TABLE_DROP =
            "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    public FeuilleSoinDAO(Context context) {
        super(context);
    }

    //----------------------------------------------------------------------------------------------
    public Boolean addFeuilleSoin(FeuilleSoin feuilleSoin) {
        // Returns false when insert yields -1 or when anything throws, and true otherwise; the
        // database is closed on each path.
        try {

            open();

            ContentValues values = new ContentValues();
            // The column has no AUTOINCREMENT, so the caller's id is stored, as the list
            // insert does.
            values.put(KEY_ID, feuilleSoin.getId());
            values.put(KEY_DATEFEUILLE, feuilleSoin.getDateFeuille());
            values.put(KEY_NATURE, feuilleSoin.getNature());
            values.put(KEY_NUMERODOSSIER, feuilleSoin.getNumeroDossier());
            values.put(KEY_CODCLI, feuilleSoin.getCodCli());

            // insert returns -1 when the row was not written.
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
    public Boolean addListFeuilleSoin(ArrayList<FeuilleSoin> feuilleSoinsList) {
        // Inserts all items in one transaction. An exception rolls back the whole batch and
        // returns false; an empty list inserts nothing and returns true.
        try {

            open();
            mDb.beginTransaction();
            // Reused for every item and cleared after each insert, so no value carries over from
            // the previous row.
            ContentValues values = new ContentValues();
            for(FeuilleSoin feuilleSoin : feuilleSoinsList){
                values.put(KEY_ID, feuilleSoin.getId());
                values.put(KEY_DATEFEUILLE, feuilleSoin.getDateFeuille());
                values.put(KEY_NATURE, feuilleSoin.getNature());
                values.put(KEY_NUMERODOSSIER, feuilleSoin.getNumeroDossier());
                values.put(KEY_CODCLI, feuilleSoin.getCodCli());
                mDb.insert(TABLE_NAME, null, values);
                values.clear();
            }
            // The success mark is what makes endTransaction commit the rows instead of discarding
            // them.
            mDb.setTransactionSuccessful();
            mDb.endTransaction();
            close();
        } catch (Exception e) {
            // The transaction is ended here without the success mark, so every row inserted before
            // the exception is rolled back.
            mDb.endTransaction();
            close();
            return false;
        }
        return true;
    }

    //----------------------------------------------------------------------------------------------
    public ArrayList<FeuilleSoin> getFeuilleSoinsListByNumDossAndCodCli(String numDos, String codCli) {
        ArrayList<FeuilleSoin> feuilleSoinList = new ArrayList<>();
        Cursor cursor = null;
        try {
            open();
            // The placeholders take numDos and then codCli. A null argument becomes the text
            // "null" through String.valueOf.
            cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_NUMERODOSSIER + "=? and " + KEY_CODCLI + " =?",
                    new String[]{String.valueOf(numDos), String.valueOf(codCli)});
            // Each pass rewinds and then move(ind) reaches row ind. All five columns, including id
            // at index 0, are read in TABLE_CREATE order.
            for(int ind = 0; ind < cursor.getCount(); ind++){
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.move(ind);
                    FeuilleSoin feuilleSoin = new FeuilleSoin();
                    feuilleSoin.setId(cursor.getString(0));
                    feuilleSoin.setDateFeuille(cursor.getString(1));
                    feuilleSoin.setNature(cursor.getString(2));
                    feuilleSoin.setNumeroDossier(cursor.getString(3));
                    feuilleSoin.setCodCli(cursor.getString(4));
                    feuilleSoinList.add(feuilleSoin);
                }
            }
            cursor.close();
            close();
            return feuilleSoinList;
        } catch (Exception e) {
            // The error is logged rather than rethrown, and the list built so far, possibly empty,
            // is returned.
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return feuilleSoinList;
    }

    /**
     * Deletes every row matching both values. A failure is logged and is not reported to the
     * caller.
     */
    public void deleteFeuilleSoinsByNumDossAndCodeCli(String numDoss,String codeCli) {
        try {
            open();
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NUMERODOSSIER + "=? and " + KEY_CODCLI + " =?",
                    new Object[]{String.valueOf(numDoss), String.valueOf(codeCli)});
            close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            close();
        }
    }
}
