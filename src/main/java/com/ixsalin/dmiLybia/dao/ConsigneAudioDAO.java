/*
 * Keeps records of an audio file name and its data, with user, date, state and listener fields,
 * per file number and client code, in a local SQLite table. Rows are inserted one at a time or as
 * a transactional batch. Reads return every record for a numDoss and codCli pair, newest first,
 * and the delete removes that whole set. As in the other tables, reads map columns by position.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.dmiLybia.model.ConsigneAudio;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

/**
 * Data access for the consigneAudio table. Each public method opens and closes the database itself,
 * also when it catches an error.
 */
public class ConsigneAudioDAO extends DAOBase {

    private static final String TABLE_NAME = "consigneAudio";

    /**
     * Their order in TABLE_CREATE gives indices 0 to 8, which
     * getAllConsigneAudioByNumDossAndCodCli reads by position.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_USERNAME = "userName";
    private static final String KEY_DATECONSIGNE = "dateConsigne";
    private static final String KEY_AUDIOFILENAME = "audioFileName";
    private static final String KEY_AUDIOFILEDATA = "audioFileData";
    private static final String KEY_ETAT = "etat";
    private static final String KEY_USERECOUTE = "userEcoute";
    private static final String KEY_NUMDOSS = "numDoss";
    private static final String KEY_CODCLI = "codCli";


    /**
     * audioFileData is declared TEXT like the other columns; only id is an integer key.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            KEY_ID + " integer PRIMARY KEY AUTOINCREMENT," +
            KEY_USERNAME + " TEXT, " +
            KEY_DATECONSIGNE + " TEXT, " +
            KEY_AUDIOFILENAME + " TEXT, " +
            KEY_AUDIOFILEDATA + " TEXT, " +
            KEY_ETAT + " TEXT, " +
            KEY_USERECOUTE + " TEXT, " +
            KEY_NUMDOSS + " TEXT, " +
            KEY_CODCLI + " TEXT" + ")";

    public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";


    public ConsigneAudioDAO(Context pContext) {
        super(pContext);
    }

    public Boolean addConsigneAudio(ConsigneAudio pConsigne) {

        try {
            open();
            ContentValues lVal = new ContentValues();
            // A null key lets SQLite assign the next AUTOINCREMENT id, which the read order below
            // relies on.
            lVal.putNull(KEY_ID);
            lVal.put(KEY_USERNAME, pConsigne.getUserName());
            lVal.put(KEY_DATECONSIGNE, pConsigne.getDateConsigne());
            lVal.put(KEY_AUDIOFILENAME, pConsigne.getAudioFileName());
            lVal.put(KEY_AUDIOFILEDATA, pConsigne.getAudioFileData());
            lVal.put(KEY_ETAT, pConsigne.getEtat());
            lVal.put(KEY_USERECOUTE, pConsigne.getUserEcoute());
            lVal.put(KEY_NUMDOSS, pConsigne.getNumDoss());
            lVal.put(KEY_CODCLI, pConsigne.getCodCli());
            // A refused row gives -1 instead of an exception; the method closes the database and
            // returns false.
            if (mDb.insert(TABLE_NAME, null, lVal) == -1) {
                close();
                return false;
            }
            close();
            return true;
        } catch (Exception ex) {
            // Caught errors are logged through MessageLog, then the database is closed and false
            // returned.
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
            close();
            return false;
        }
    }

    /**
     * Inserts the whole list in one transaction and returns true once it commits; an empty list
     * still returns true.
     */
    public Boolean addListConsigne(ArrayList<ConsigneAudio> pListConsigne) {
        try {
            open();
            ContentValues lVal = new ContentValues();
            mDb.beginTransaction();
            for (ConsigneAudio lConsigne : pListConsigne) {

                lVal.putNull(KEY_ID);
                lVal.put(KEY_USERNAME, lConsigne.getUserName());
                lVal.put(KEY_DATECONSIGNE, lConsigne.getDateConsigne());
                lVal.put(KEY_AUDIOFILENAME, lConsigne.getAudioFileName());
                lVal.put(KEY_AUDIOFILEDATA, lConsigne.getAudioFileData());
                lVal.put(KEY_ETAT, lConsigne.getEtat());
                lVal.put(KEY_USERECOUTE, lConsigne.getUserEcoute());
                lVal.put(KEY_NUMDOSS, lConsigne.getNumDoss());
                lVal.put(KEY_CODCLI, lConsigne.getCodCli());
                // The insert result is not checked, so a refused row is left out without stopping
                // the batch. clear() then empties the shared ContentValues for the next record.
                mDb.insert(TABLE_NAME, null, lVal);
                lVal.clear();
            }
            // Without this call, endTransaction would roll back every insert of the batch, which
            // is also what the catch does.
            mDb.setTransactionSuccessful();
            mDb.endTransaction();
            close();
        } catch (Exception ex) {
            mDb.endTransaction();
            close();
            return false;
        }
        return true;
    }

    /**
     * Results come newest first because AUTOINCREMENT ids only grow: ids 4, 7 and 9 come back as
     * 9, 7, 4. On an error it logs it and returns the records read so far.
     */
    public ArrayList<ConsigneAudio> getAllConsigneAudioByNumDossAndCodCli(String pNumDoss, String pCodCli) {

        ArrayList<ConsigneAudio> listConsigne = new ArrayList<ConsigneAudio>();
        ConsigneAudio lConsigne = null;
        Cursor cursor = null;
        try {
            open();
            cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_NUMDOSS + "=? " +
                    "and " + KEY_CODCLI + " =? order by " + KEY_ID + " desc ",
                    new String[]{String.valueOf(pNumDoss), String.valueOf(pCodCli)});
            // Each pass rewinds to the first row and moves forward i rows, so pass i reads row i.
            for (int i = 0; i < cursor.getCount(); i++) {
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.move(i);
                    lConsigne = new ConsigneAudio();
                    // The integer key is read with getString and kept as text on the
                    // ConsigneAudio.
                    lConsigne.setId(cursor.getString(0));
                    lConsigne.setUserName(cursor.getString(1));
                    lConsigne.setDateConsigne(cursor.getString(2));
                    lConsigne.setAudioFileName(cursor.getString(3));
                    lConsigne.setAudioFileData(cursor.getString(4));
                    lConsigne.setEtat(cursor.getString(5));
                    lConsigne.setUserEcoute(cursor.getString(6));
                    lConsigne.setNumDoss(cursor.getString(7));
                    lConsigne.setCodCli(cursor.getString(8));

                    listConsigne.add(lConsigne);
                }
            }
            cursor.close();
            close();
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return listConsigne;
    }

    /**
     * Removes every record for the pair and returns true even when none matched; false means an
     * exception was caught and logged.
     */
    public Boolean deleteConsigneAudioByNumDossAndCodCli(String pNumDoss, String pCodCli) {
        try {
            open();
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NUMDOSS + "=? " +
                    "and " + KEY_CODCLI + " =?",
                    new Object[]{String.valueOf(pNumDoss), String.valueOf(pCodCli)});
            close();
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
            close();
            return false;
        }
        return true;
    }
}
