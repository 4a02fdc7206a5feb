/*
 * Holds per-clinic feature switches in a local SQLite table and answers whether a given user may
 * use a given module. Switches are inserted singly or in bulk, and listed or removed by clinic
 * code. getAccessByCodeAndCodCli looks one up by code and clinic, then combines the stored flag
 * with the user's description to limit physicians to a fixed set of modules. Each method opens the
 * DAOBase connection itself and closes it before returning normally.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.dmiLybia.model.ParamAndroid;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

public class ParamAndroidDAO extends DAOBase {


    private static final String TABLE_NAME = "paramAndroid";

    private static final String KEY_ID = "id";

    private static final String KEY_CODE = "code";

    private static final String KEY_VALEUR = "valeur";

    private static final String KEY_DESCRIPTION = "description";

    private static final String KEY_CODECLINIQUE = "codeclinique";

    /**
     * valeur is declared TEXT but read back as an integer, so the numeric content of column 2
     * decides the flag.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(id integer PRIMARY KEY AUTOINCREMENT,code TEXT, valeur TEXT, description TEXT, codeclinique TEXT)";

    public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    public ParamAndroidDAO(Context context) {
        super(context);
    }

    /**
     * Returns false both when SQLite rejects the row and when an exception is thrown, and closes
     * the database in each case.
     */
    public Boolean addParamAndroid(ParamAndroid paramAndroid) {

        try {
            //Open the database
            this.open();

            ContentValues values = new ContentValues();
            values.putNull(KEY_ID);
            values.put(KEY_CODE, paramAndroid.getCode());
            values.put(KEY_VALEUR, paramAndroid.getValeur());
            values.put(KEY_DESCRIPTION, paramAndroid.getDescription());
            values.put(KEY_CODECLINIQUE, paramAndroid.getCodeclinique());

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
     * Bulk insert in one transaction: an exception rolls back all rows added so far and yields
     * false.
     */
    public Boolean addListParamAndroid(ArrayList<ParamAndroid> paramAndroidArrayList) {

        try {
            this.open();
            mDb.beginTransaction();

            ContentValues values = new ContentValues();
            for (ParamAndroid paramAndroid : paramAndroidArrayList) {
                values.putNull(KEY_ID);
                values.put(KEY_CODE, paramAndroid.getCode());
                values.put(KEY_VALEUR, paramAndroid.getValeur());
                values.put(KEY_DESCRIPTION, paramAndroid.getDescription());
                values.put(KEY_CODECLINIQUE, paramAndroid.getCodeclinique());

                mDb.insert(TABLE_NAME, null, values);
                values.clear();
            }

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
     * Returns every switch stored for the clinic, or an empty list when none match or an error is
     * logged; pass i rewinds and moves i rows to read row i.
     */
    public ArrayList<ParamAndroid> getParamAndroidListByCodCli(String codeCli) {

        ArrayList<ParamAndroid> paramAndroidArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            //Open the database
            this.open();


            cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_CODECLINIQUE + " =?", new String[]{String.valueOf(codeCli)});
            for (int i = 0; i < cursor.getCount(); i++) {

                if (cursor != null && cursor.moveToFirst()) {

                    cursor.move(i);
                    ParamAndroid paramAndroid = new ParamAndroid();

                    paramAndroid.setCode(cursor.getString(1));
                    // The flag is true only when the stored value reads as an integer above zero:
                    // a stored "1" gives true and "0" gives false.
                    paramAndroid.setValeur(cursor.getInt(2) > 0);
                    paramAndroid.setDescription(cursor.getString(3));
                    paramAndroid.setCodeclinique(cursor.getString(4));
                    // Ajout du paramètre à la liste
                    paramAndroidArrayList.add(paramAndroid);
                }
            }

            cursor.close();
            this.close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            if (cursor != null) {
                cursor.close();
            }
            this.close();
        }

        return paramAndroidArrayList;
    }

    /**
     * Decides access in two stages: first the stored flag for this code and clinic, then, if the
     * flag is set, a physician filter. For a user described as "Medecin", only MODULE_INFIRMIER,
     * FEUILLESOIN and CONSIGNE_AUDIO return true, and anyone else gets the flag as is. For
     * example, a set flag for FEUILLESOIN gives a physician true, while a set flag for any other
     * code gives a physician false.
     */
    public Boolean getAccessByCodeAndCodCli(String code, String codeCli, User currentUser) {


        // The current user's text form is written to the error log on each call.
        MessageLog.MessageError(new Exception().getStackTrace(), currentUser.toString());

        ParamAndroid paramAndroid = new ParamAndroid();
        // Unlike the other methods, the open, query and close here are not wrapped in try, so a
        // database error propagates to the caller.
        this.open();

        Cursor cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_CODE + "=?" + " and " + KEY_CODECLINIQUE + " =?", new String[]{String.valueOf(code), String.valueOf(codeCli)});
        cursor.moveToFirst();
        // If several rows match, each one overwrites the same object, so the last row read
        // decides. With no match, the object keeps its constructed state.
        while (!cursor.isAfterLast()) {
            paramAndroid.setCode(cursor.getString(1));
            paramAndroid.setValeur(cursor.getInt(2) > 0);
            paramAndroid.setDescription(cursor.getString(3));
            paramAndroid.setCodeclinique(cursor.getString(4));

            cursor.moveToNext();
        }
        cursor.close();
        this.close();

        // A cleared flag is returned whatever the user, so the description check can only narrow
        // access that the flag already grants.
        if (paramAndroid.getValeur()){

            // A physician only gets access to these modules
            if (currentUser.getDescription().equalsIgnoreCase("Medecin")) {
                switch (code) {
                    case "MODULE_INFIRMIER":
                    case "FEUILLESOIN":
                    case "CONSIGNE_AUDIO":
                        return true;
                    default:
                        return false;
                }
            }
            else return paramAndroid.getValeur();
        }
        else
            return paramAndroid.getValeur();
    }

    /**
     * Removes all switches for the clinic. Errors are logged and not reported to the caller.
     */
    public void deleteParamAndroidByCodeCli(String codeCli)
    {
        try {

            this.open();
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_CODECLINIQUE + " =?", new Object[]{String.valueOf(codeCli)});
            this.close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            this.close();

        }
    }
}
