/*
 * Stores a floor (etage) setting per user and clinic in a local SQLite table, and reads or removes
 * it. A setting is added with addParametrage, fetched by clinic and user name, and deleted per
 * user, per clinic or all at once. Each call opens the DAOBase connection and closes it before
 * returning. The delete methods differ in what true means: the per-user delete goes through
 * execSQL and sees no row count, while the clinic-wide and full deletes return false when no row
 * was removed.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.dmiLybia.model.Parametrage;
import com.ixsalin.dmiLybia.utils.MessageLog;

public class ParametrageDAO extends DAOBase{

    /**
     * Every statement in this class, including TABLE_CREATE and TABLE_DROP, builds on this name,
     * so changing it renames the table for all of them together.
     */
    private static final String TABLE_NAME = "prametrage";

    private static final String KEY_ID = "id";

    private static final String KEY_USERNAME = "userName";

    private static final String KEY_ETAGE = "etage";

    private static final String KEY_ADDEDBY = "addedBy";

    private static final String KEY_CODECLI  = "codeCli";

    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(id integer PRIMARY KEY AUTOINCREMENT,userName TEXT, etage TEXT, addedBy TEXT, codeCli TEXT)";

    public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    public ParametrageDAO(Context context) {
        super(context);
    }

    /**
     * Inserts one setting. False means SQLite rejected the row or an exception occurred.
     */
    public Boolean addParametrage(Parametrage parametrage) {


        try {
            //Open the database
            this.open();

            ContentValues values = new ContentValues();
            values.putNull(KEY_ID);
            values.put(KEY_USERNAME, parametrage.getUserName());
            values.put(KEY_ETAGE, parametrage.getEtage());
            values.put(KEY_ADDEDBY, parametrage.getAddedBy());
            values.put(KEY_CODECLI, parametrage.getCodcli());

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
     * Returns a single Parametrage even when several rows match: each row overwrites the fields,
     * so the last one read wins. When nothing matches, the freshly constructed object comes back
     * untouched by any row. No try block surrounds the query, so database errors reach the caller.
     */
    public Parametrage getParametrageByCodeCliAndUserName(String codeCli, String userName) {

        Parametrage parametrage = new Parametrage();
        this.open();

        // Both arguments are bound as given, without the String.valueOf wrapping used elsewhere in
        // this class.
        Cursor cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_CODECLI + " = ? and " + KEY_USERNAME + " = ?", new String[]{codeCli, userName});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            parametrage.setUserName(cursor.getString(1));
            parametrage.setEtage(cursor.getString(2));
            parametrage.setAddedBy(cursor.getString(3));
            parametrage.setCodcli(cursor.getString(4));

            cursor.moveToNext();
        }
        cursor.close();
        this.close();

        return parametrage;
    }

    /**
     * True means the DELETE ran. Because execSQL returns no count, it is also true when no row
     * matched.
     */
    public Boolean deleteParametrageByUserNameAndCodCli(String userName, String codeCli) {

        try {
            this.open();
            mDb.execSQL("delete from " + TABLE_NAME +" where " + KEY_USERNAME + "=?" + " and " + KEY_CODECLI + " =?", new Object[]{String.valueOf(userName), String.valueOf(codeCli)});
            this.close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            this.close();
            return false;
        }
        return true;
    }

    public Boolean deleteParametrageByCodeCli(String codeCli){
        try {
            //Open the database
            this.open();

            // delete returns the number of rows removed, and zero is mapped to false, so false
            // covers both a missing match and an error.
            int iRow = mDb.delete(TABLE_NAME,KEY_CODECLI + " = ?",new String[] { String.valueOf(codeCli) });
            if (iRow ==0) {
                this.close();
                return false;
            }
            this.close();
        } catch (Exception e)
        {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            this.close();
            return false;
        }
        return true;
    }

    /**
     * Empties the table. A table that is already empty yields false, because zero rows were
     * deleted.
     */
    public Boolean deleteAllParametrage(){
        try {
            //Open the database
            this.open();

            int iRow = mDb.delete(TABLE_NAME,null,null);
            if (iRow ==0) {
                this.close();
                return false;
            }
            this.close();
        } catch (Exception e)
        {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            this.close();
            return false;
        }
        return true;
    }
}
