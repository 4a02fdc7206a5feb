/*
 * Stores info rows holding a titre, a description, an icon, a numDoss and a codCli, and returns
 * them as Info objects for one numDoss and codCli pair. The description is written as text and
 * parsed as HTML when read back, and the icon is parsed back as an int, so stored values must
 * survive those conversions. Single and batch inserts report success as a Boolean, the read logs
 * errors and returns what it has collected, and the delete removes every row for the pair.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.Html;

import com.ixsalin.dmiLybia.model.Info;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

public class InfoDAO extends DAOBase {

    private static final String TABLE_NAME = "info";
    private static final String KEY_ID = "id";
    private static final String KEY_TITRE = "titre";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_ICON = "icon";
    private static final String KEY_NUMDOSS = "numDoss";
    private static final String KEY_CODCLI = "codCli";

    /**
     * id is AUTOINCREMENT, and the columns sit at indexes 0 to 5 in this order, which the read
     * relies on.
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    KEY_ID + " integer PRIMARY KEY AUTOINCREMENT," +
                    KEY_TITRE + " TEXT, " +
                    KEY_DESCRIPTION + " TEXT, " +
                    KEY_ICON + " TEXT, " +
                    KEY_NUMDOSS + " TEXT, " +
                    KEY_CODCLI + " TEXT" + ")";

    public static final String TABLE_DROP =
            "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    public InfoDAO(Context context) {
        super(context);
    }

    //----------------------------------------------------------------------------------------------
    public Boolean addInfo(Info info) {
        try {

            open();

            ContentValues values = new ContentValues();
            values.putNull(KEY_ID);
            values.put(KEY_TITRE, info.getTitre());
            // The description is stored as the text String.valueOf gives for it; on read that text
            // is passed to Html.fromHtml.
            values.put(KEY_DESCRIPTION, String.valueOf(info.getDescription()));
            values.put(KEY_ICON, info.getIcon());
            values.put(KEY_NUMDOSS, info.getNumDoss());
            values.put(KEY_CODCLI, info.getCodCli());

            // insert returns -1 when the row was not stored, and that case becomes false.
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

    /**
     * Inserts every item in one transaction. An exception rolls back the batch and returns false;
     * an empty list returns true.
     */
    public Boolean addListInfo(ArrayList<Info> infosList) {
        try {
            open();
            mDb.beginTransaction();
            ContentValues values = new ContentValues();
            for (Info info : infosList) {
                // A null id gives each row a new AUTOINCREMENT id, and clear() after the insert
                // keeps values from one item out of the next row.
                values.putNull(KEY_ID);
                values.put(KEY_TITRE, info.getTitre());
                values.put(KEY_DESCRIPTION, String.valueOf(info.getDescription()));
                values.put(KEY_ICON, info.getIcon());
                values.put(KEY_NUMDOSS, info.getNumDoss());
                values.put(KEY_CODCLI, info.getCodCli());
                mDb.insert(TABLE_NAME, null, values);
                values.clear();
            }
            mDb.setTransactionSuccessful();
            mDb.endTransaction();
            close();
        } catch (Exception e) {
            mDb.endTransaction();
            close();
            return false;
        }
        return true;
    }

    //----------------------------------------------------------------------------------------------
    public ArrayList<Info> getInfosListByNumDossAndCodCli(String numDoss, String codCli) {
        ArrayList<Info> infoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            open();
            cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_NUMDOSS + "=? and " + KEY_CODCLI + " =?",
                    new String[]{String.valueOf(numDoss), String.valueOf(codCli)});
            // Each pass rewinds to the first row and moves ind rows forward, so pass ind reads row
            // ind.
            for(int ind = 0; ind < cursor.getCount(); ind++){
                if (null!=cursor && cursor.moveToFirst()) {
                    cursor.move(ind);
                    Info info = new Info();
                    // id and icon both go through Integer.parseInt. An icon value that is not a
                    // decimal integer throws, the catch below handles it, and the read ends with
                    // the items gathered so far.
                    info.setId(Integer.parseInt(cursor.getString(0)));
                    info.setTitre(cursor.getString(1));
                    // Html.fromHtml turns the stored text into styled text; for example, a stored
                    // "<b>x</b>" comes back as x in bold.
                    info.setDescription(Html.fromHtml(cursor.getString(2)));
                    info.setIcon(Integer.parseInt(cursor.getString(3)));
                    info.setNumDoss(cursor.getString(4));
                    info.setCodCli(cursor.getString(5));
                    infoList.add(info);
                }
            }
            cursor.close();
            close();
            return infoList;
        } catch (Exception e) {
            // The error is logged, and the cursor and database are closed before the partial or
            // empty list is returned.
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return infoList;
    }

    //----------------------------------------------------------------------------------------------
    public void deleteInfosByNumDossAndCodeCli(String numDoss,String codeCli) {
        // Deletes all info rows for this numDoss and codCli. Errors are logged, and the caller
        // gets no result.
        try {
            open();
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NUMDOSS + "=? and " + KEY_CODCLI + " =?",
                    new Object[]{String.valueOf(numDoss), String.valueOf(codeCli)});
            close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            close();
        }
    }
}
