/*
 * Maps Dossier objects to and from rows of the dossier table. It provides single and batch
 * inserts, an update keyed by the generated id, two lookups by dossier number and clinic code, and
 * a delete by the same pair. Reads take columns by position from select *, so they depend on the
 * column order in TABLE_CREATE and DatabaseHandler. Exceptions raised inside each try block are
 * caught and turned into a false result, an empty or partial result, or a log call.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.dmiLybia.model.Dossier;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

/**
 * Reads and writes the dossier table through the connection inherited from DAOBase, opened at the
 * start of each method and closed before it returns, also when it catches an error.
 */
public class DossierDAO extends DAOBase {

    // Table name
    private static final String TABLE_NAME = "dossier";

    // Table columns
    private static final String KEY_ID = "id";
    private static final String KEY_TITRE = "titre";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_ICON = "icon";
    private static final String KEY_NUMDOSS = "numDoss";
    private static final String KEY_CODCLI = "codCli";

    /**
     * Matches DatabaseHandler's dossier layout column for column. Positions 0 to 5 here are the
     * indexes the getters read.
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                    + KEY_ID + " " + "integer PRIMARY KEY AUTOINCREMENT,"
                    + KEY_TITRE + " " + "TEXT, " +
                    KEY_DESCRIPTION + " " + "TEXT, " +
                    KEY_ICON + " " + "TEXT, " +
                    KEY_NUMDOSS + " " + "TEXT, " +
                    KEY_CODCLI + " " + "TEXT" + ")";

    public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";


    public DossierDAO(Context pContext) {
        super(pContext);
    }

    /**
     * The id is set to null so SQLite assigns the next autoincrement value, and the Dossier's own
     * id is ignored. insert reports a rejected row as -1 instead of throwing, hence the check.
     */
    public Boolean addDossier(Dossier user) {
        try {
            this.open();
            ContentValues values = new ContentValues();
            values.putNull(KEY_ID);
            values.put(KEY_TITRE, user.getTitre());
            values.put(KEY_DESCRIPTION, user.getDescription());
            values.put(KEY_ICON, user.getIcon());
            values.put(KEY_NUMDOSS, user.getNumDoss());
            values.put(KEY_CODCLI, user.getCodCli());
            long _id = mDb.insert(TABLE_NAME, null, values);
            if (_id == -1) {
                this.close();
                return false;
            } else {
                this.close();
                return true;
            }
        } catch (Exception e) {
            this.close();
            return false;
        }
    }

    /**
     * All rows share one transaction, and it commits only because setTransactionSuccessful
     * precedes endTransaction. An exception mid-loop skips that call and rolls back every row.
     * insert's -1 is not checked, so a rejected row neither stops the loop nor changes the result.
     * An empty list returns true.
     */
    public Boolean addListDossier(ArrayList<Dossier> userArray) {
        try {
            this.open();
            mDb.beginTransaction();
            ContentValues values = new ContentValues();

            for (Dossier user : userArray) {
                values.putNull(KEY_ID);
                values.put(KEY_TITRE, user.getTitre());
                values.put(KEY_DESCRIPTION, user.getDescription());
                values.put(KEY_ICON, user.getIcon());
                values.put(KEY_NUMDOSS, user.getNumDoss());
                values.put(KEY_CODCLI, user.getCodCli());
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
     * All five non-key columns are written, so a null field in the Dossier stores NULL. Because id
     * is the primary key, at most one row can match: 1 gives true, and 0 (unknown id) gives false.
     */
    public Boolean updateDossierById(Dossier user) {
        try {
            this.open();
            ContentValues values = new ContentValues();

            values.put(KEY_TITRE, user.getTitre());
            values.put(KEY_DESCRIPTION, user.getDescription());
            values.put(KEY_ICON, user.getIcon());
            values.put(KEY_NUMDOSS, user.getNumDoss());
            values.put(KEY_CODCLI, user.getCodCli());
            int i = mDb.update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{String.valueOf(user.getId())});
            if (i == 1) {
                this.close();
                return true;
            } else {
                this.close();
                return false;
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            this.close();
            return false;
        }
    }

    public ArrayList<Dossier> getDossiersListByNumDossAndCodCli(String numdoss, String codCli) {
        ArrayList<Dossier> listDossier = new ArrayList<Dossier>();
        Cursor cursor = null;

        try {
            this.open();
            // String.valueOf on a null String yields the text "null", so a null argument matches
            // only rows holding that text, never SQL NULL.
            cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_NUMDOSS + "=? and "

                    + KEY_CODCLI + " =?", new String[]{String.valueOf(numdoss), String.valueOf(codCli)});
            // moveToFirst followed by move(i) is a relative step from row 0, so it lands on row i.
            // For example, with 3 rows, i = 2 reads the third row.
            for (int i = 0; i < cursor.getCount(); i++) {
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.move(i);
                    Dossier model = new Dossier();
                    model.setId(Integer.parseInt(cursor.getString(0)));
                    model.setTitre(cursor.getString(1));
                    model.setDescription(cursor.getString(2));
                    // A null or non-numeric icon throws NumberFormatException. The catch below
                    // then returns only the rows read before it.
                    model.setIcon(Integer.parseInt(cursor.getString(3)));
                    model.setNumDoss(cursor.getString(4));
                    model.setCodCli(cursor.getString(5));

                    listDossier.add(model);
                }
            }
            cursor.close();
            this.close();
            return listDossier;
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            if (cursor != null) {
                cursor.close();
            }
            this.close();
            return listDossier;
        }
    }

    public Dossier getDossiersListByNumDossAndCodCliAndTitre(String numdoss, String codCli, String titre) {
        Dossier model = new Dossier();
        Cursor cursor = null;

        try {
            this.open();
            cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_NUMDOSS + "=? and " +
                    KEY_TITRE + "=? and "
                    + KEY_CODCLI + " =?", new String[]{String.valueOf(numdoss), String.valueOf(titre), String.valueOf(codCli)});
            // One Dossier is overwritten on each match, so with several matches the last row wins.
            // With none, the empty Dossier is returned, never null. The bind values follow the
            // placeholder order numdoss, titre, codCli, not the parameter order.
            for (int i = 0; i < cursor.getCount(); i++) {
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.move(i);

                    model.setId(Integer.parseInt(cursor.getString(0)));
                    model.setTitre(cursor.getString(1));
                    model.setDescription(cursor.getString(2));
                    model.setIcon(Integer.parseInt(cursor.getString(3)));
                    model.setNumDoss(cursor.getString(4));
                    model.setCodCli(cursor.getString(5));


                }
            }
            cursor.close();
            this.close();
            return model;
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            if (cursor != null) {
                cursor.close();
            }
            this.close();
            return model;
        }
    }

    public void deleteDossiersByNumDossAndCodeCli(String numdoss, String codCli) {
        try {
            this.open();
            // Removes every row for the pair. Because the method is void, a failure is only logged
            // and the caller cannot tell what was deleted.
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NUMDOSS + "=? and " +
                    KEY_CODCLI + " =?", new Object[]{String.valueOf(numdoss), String.valueOf(codCli)});
            this.close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            this.close();
        }
    }
}
