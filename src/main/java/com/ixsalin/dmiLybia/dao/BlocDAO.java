/*
 * Stores operating-block records in a local SQLite table and rebuilds them as Bloc objects through
 * Android's ContentValues and Cursor APIs. Callers use TABLE_CREATE and TABLE_DROP to build or
 * remove the table. The add methods copy every Bloc field into one row: the single form reports
 * the insert result, and the list form wraps all inserts in one transaction. Reads and deletes
 * select rows by the pair numeroDossier and codCli. Reads map columns back by position, so the
 * column order in TABLE_CREATE and the getString indices must stay in step.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.dmiLybia.model.Bloc;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

/**
 * Data access for the bloc table. Every public method opens the database itself and closes it
 * before returning, also when it catches an error.
 */
public class BlocDAO extends DAOBase {

    private static final String TABLE_NAME = "bloc";

    /**
     * The order in which these names appear in TABLE_CREATE fixes the cursor positions 0 to 19
     * that getAllBlocByNumDossAndCodCli reads by index.
     */
    private static final String KEY_IDBLOC = "idBloc";
    private static final String KEY_ACTE = "acte";
    private static final String KEY_CHIRURGIEN = "chirurgien";
    private static final String KEY_CODEACTE = "codeActe";
    private static final String KEY_CODEEXAMEN = "codeExamen";
    private static final String KEY_CODEMEDECINREANIMATEUR = "codeMedecinReanimateur";
    private static final String KEY_CODEMEDECINCHIRURGI = "codeMedecinchirurgi";
    private static final String KEY_CODEMEDECINCHIRURGIEN = "codeMedecinchirurgien";
    private static final String KEY_DATEACTE = "dateacte";
    private static final String KEY_ETATRESERVATIONBLOC = "etatReservationBloc";
    private static final String KEY_HASANESTH = "hasAnesth";
    private static final String KEY_HASPOST = "hasPost";
    private static final String KEY_HASPRE = "hasPre";
    private static final String KEY_HEUREDEBUT = "heureDebut";
    private static final String KEY_HEUREFIN = "heureFin";
    private static final String KEY_ID = "id";
    private static final String KEY_KC = "kc";
    private static final String KEY_NOMREANIMATEUR = "nomReanimateur";
    private static final String KEY_NUMERODOSSIER = "numeroDossier";
    private static final String KEY_CODCLI = "codCli";


    /**
     * Every column except idBloc is TEXT, so each value comes back as a string. IF NOT EXISTS
     * leaves an existing table and its rows untouched.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            KEY_IDBLOC + " integer PRIMARY KEY AUTOINCREMENT," +
            KEY_ACTE + " TEXT, " +
            KEY_CHIRURGIEN + " TEXT, " +
            KEY_CODEACTE + " TEXT, " +
            KEY_CODEEXAMEN + " TEXT, " +
            KEY_CODEMEDECINREANIMATEUR + " TEXT, " +
            KEY_CODEMEDECINCHIRURGI + " TEXT, " +
            KEY_CODEMEDECINCHIRURGIEN + " TEXT, " +
            KEY_DATEACTE + " TEXT, " +
            KEY_ETATRESERVATIONBLOC + " TEXT, " +
            KEY_HASANESTH + " TEXT, " +
            KEY_HASPOST + " TEXT, " +
            KEY_HASPRE + " TEXT, " +
            KEY_HEUREDEBUT + " TEXT, " +
            KEY_HEUREFIN + " TEXT, " +
            KEY_ID + " TEXT, " +
            KEY_KC + " TEXT, " +
            KEY_NOMREANIMATEUR + " TEXT, " +
            KEY_NUMERODOSSIER + " TEXT, " +
            KEY_CODCLI + " TEXT" + ")";

    /**
     * Running this and then TABLE_CREATE gives an empty table with the same layout.
     */
    public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";


    /**
     * Only hands the context to DAOBase; each method below opens and closes the database for its
     * own call.
     */
    public BlocDAO(Context pContext) {
        super(pContext);
    }


    /**
     * @param pBloc : Le bloc à insérer
     * @return : Cette méthode retourne une valeur binaire qui est vrai si la fonction est bien exécutée
     */
    public Boolean addBloc(Bloc pBloc) {

        try {
            open();
            ContentValues lVal = new ContentValues();
            // A null key lets SQLite assign the next AUTOINCREMENT value, so no idBloc is taken
            // from the Bloc.
            lVal.putNull(KEY_IDBLOC);
            lVal.put(KEY_ACTE, pBloc.getActe());
            lVal.put(KEY_CHIRURGIEN, pBloc.getChirurgien());
            lVal.put(KEY_CODEACTE, pBloc.getCodeActe());
            lVal.put(KEY_CODEEXAMEN, pBloc.getCodeExamen());
            lVal.put(KEY_CODEMEDECINREANIMATEUR, pBloc.getCodeMedecinReanimateur());
            lVal.put(KEY_CODEMEDECINCHIRURGI, pBloc.getCodeMedecinchirurgi());
            lVal.put(KEY_CODEMEDECINCHIRURGIEN, pBloc.getCodeMedecinchirurgien());
            lVal.put(KEY_DATEACTE, pBloc.getDateacte());
            lVal.put(KEY_ETATRESERVATIONBLOC, pBloc.getEtatReservationBloc());
            lVal.put(KEY_HASANESTH, pBloc.getHasAnesth());
            lVal.put(KEY_HASPOST, pBloc.getHasPost());
            lVal.put(KEY_HASPRE, pBloc.getHasPre());
            lVal.put(KEY_HEUREDEBUT, pBloc.getHeureDebut());
            lVal.put(KEY_HEUREFIN, pBloc.getHeureFin());
            lVal.put(KEY_ID, pBloc.getId());
            lVal.put(KEY_KC, pBloc.getKc());
            lVal.put(KEY_NOMREANIMATEUR, pBloc.getNomReanimateur());
            lVal.put(KEY_NUMERODOSSIER, pBloc.getNumeroDossier());
            lVal.put(KEY_CODCLI, pBloc.getCodCli());
            // insert reports a refused row by returning -1 rather than throwing, so both this
            // branch and the catch close the database and return false.
            if (mDb.insert(TABLE_NAME, null, lVal) == -1) {
                close();
                return false;
            }
            close();
            return true;
        } catch (Exception ex) {
            close();
            return false;
        }
    }

    /**
     * Inserts every bloc inside one transaction and returns true once it commits; an empty list
     * commits nothing and still returns true.
     */
    public Boolean addListBloc(ArrayList<Bloc> pListBloc) {
        try {
            open();
            // One ContentValues is reused for every bloc; the clear() after each insert keeps
            // values from one bloc out of the next row.
            ContentValues lVal = new ContentValues();
            mDb.beginTransaction();
            for (Bloc lBloc : pListBloc) {

                lVal.putNull(KEY_IDBLOC);
                lVal.put(KEY_ACTE, lBloc.getActe());
                lVal.put(KEY_CHIRURGIEN, lBloc.getChirurgien());
                lVal.put(KEY_CODEACTE, lBloc.getCodeActe());
                lVal.put(KEY_CODEEXAMEN, lBloc.getCodeExamen());
                lVal.put(KEY_CODEMEDECINREANIMATEUR, lBloc.getCodeMedecinReanimateur());
                lVal.put(KEY_CODEMEDECINCHIRURGI, lBloc.getCodeMedecinchirurgi());
                lVal.put(KEY_CODEMEDECINCHIRURGIEN, lBloc.getCodeMedecinchirurgien());
                lVal.put(KEY_DATEACTE, lBloc.getDateacte());
                lVal.put(KEY_ETATRESERVATIONBLOC, lBloc.getEtatReservationBloc());
                lVal.put(KEY_HASANESTH, lBloc.getHasAnesth());
                lVal.put(KEY_HASPOST, lBloc.getHasPost());
                lVal.put(KEY_HASPRE, lBloc.getHasPre());
                lVal.put(KEY_HEUREDEBUT, lBloc.getHeureDebut());
                lVal.put(KEY_HEUREFIN, lBloc.getHeureFin());
                lVal.put(KEY_ID, lBloc.getId());
                lVal.put(KEY_KC, lBloc.getKc());
                lVal.put(KEY_NOMREANIMATEUR, lBloc.getNomReanimateur());
                lVal.put(KEY_NUMERODOSSIER, lBloc.getNumeroDossier());
                lVal.put(KEY_CODCLI, lBloc.getCodCli());
                // The result of insert is not checked here, so a row SQLite refuses is left out
                // while the others still commit and the method returns true.
                mDb.insert(TABLE_NAME, null, lVal);
                lVal.clear();
            }
            // Inserts become permanent only when the transaction is marked successful before
            // endTransaction. If an exception skips this line, the endTransaction in the catch
            // rolls back the whole batch.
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
     * Returns the blocs whose etatReservationBloc is 'V' for one file number and client code. On
     * an error it logs it and returns the rows built so far, which may be an empty list.
     */
    public ArrayList<Bloc> getAllBlocByNumDossAndCodCli(String numDoss, String codCli) {

        ArrayList<Bloc> listBloc = new ArrayList<Bloc>();
        Bloc lBloc = null;
        Cursor cursor = null;
        try {
            open();
            // Arguments are bound through ? placeholders. String.valueOf turns a null argument
            // into the text "null", which matches only rows holding that literal.
            cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_ETATRESERVATIONBLOC + "='V' " +
                            "and " + KEY_NUMERODOSSIER + "=? " +
                            "and " + KEY_CODCLI + " =?",
                    new String[]{String.valueOf(numDoss), String.valueOf(codCli)});
            // Each pass rewinds to the first row and then moves forward i rows, so pass i reads
            // row i. With a count of 3, the passes land on rows 0, 1 and 2.
            for (int i = 0; i < cursor.getCount(); i++) {
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.move(i);
                    lBloc = new Bloc();
                    // Indices follow TABLE_CREATE: 0 is idBloc and is not read, and 1 to 19 are
                    // the text columns. A null column makes toString() throw, which sends control
                    // to the catch with the list holding only the earlier rows.
                    lBloc.setActe(cursor.getString(1).toString());
                    lBloc.setChirurgien(cursor.getString(2).toString());
                    lBloc.setCodeActe(cursor.getString(3).toString());
                    lBloc.setCodeExamen(cursor.getString(4).toString());
                    lBloc.setCodeMedecinReanimateur(cursor.getString(5).toString());
                    lBloc.setCodeMedecinchirurgi(cursor.getString(6).toString());
                    lBloc.setCodeMedecinchirurgien(cursor.getString(7).toString());
                    lBloc.setDateacte(cursor.getString(8).toString());
                    lBloc.setEtatReservationBloc(cursor.getString(9).toString());
                    lBloc.setHasAnesth(cursor.getString(10).toString());
                    lBloc.setHasPost(cursor.getString(11).toString());
                    lBloc.setHasPre(cursor.getString(12).toString());
                    lBloc.setHeureDebut(cursor.getString(13).toString());
                    lBloc.setHeureFin(cursor.getString(14).toString());
                    lBloc.setId(cursor.getString(15).toString());
                    lBloc.setKc(cursor.getString(16).toString());
                    lBloc.setNomReanimateur(cursor.getString(17).toString());
                    lBloc.setNumeroDossier(cursor.getString(18).toString());
                    lBloc.setCodCli(cursor.getString(19).toString());
                    listBloc.add(lBloc);
                }
            }
            // The cursor and the database are closed here on the normal path and again in the
            // catch, so both are released whether the loop finishes or throws.
            cursor.close();
            close();
        } catch (Exception ex) {
            if (cursor != null) {
                cursor.close();
            }
            close();
            // A stack trace taken here, pointing at this method, is handed to MessageLog together
            // with the caught exception.
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return listBloc;
    }


    /**
     * Deletes every bloc row for the file number and client code, whatever its
     * etatReservationBloc. It returns true even when nothing matched, and false only when an
     * exception is caught and logged.
     */
    public Boolean deleteBlocByNumDossAndCodCli(String pNumDoss, String pCodCli) {
        try {
            open();
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NUMERODOSSIER + "=? " +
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
