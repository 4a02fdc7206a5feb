/*
 * Reads and writes the local clinic table through the database handle `mDb` from `DAOBase`. Each
 * method opens the database, does its work and closes it again, on error as well. All reads go
 * through `getListClinique`, which builds `Clinique` objects from columns by position. The
 * favourite and other lists split the clinics by a subquery on the user table.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

/**
 * Data access for the "clinique" table. The favourite clinics are the ones with a stored user
 * (user.codeCli); the table itself has no favourite column.
 */
public class CliniqueDAO extends DAOBase {

    private static final String TABLE_NAME = "clinique";

    private static final String KEY_IDCLI = "idCli";
    private static final String KEY_NOMCLI = "nomCli";
    private static final String KEY_CODCLI = "codCli";
    private static final String KEY_URLCLI = "urlCli";
    private static final String KEY_URLLOCALCLI = "urlLocalCli";

    /**
     * idCli is TEXT, so it is cast to sort 10 after 9.
     */
    private static final String ORDER_BY = " order by CAST(" + KEY_IDCLI + " AS INTEGER)";

    public CliniqueDAO(Context context) {
        super(context);
    }

    /**
     * Inserts the list in one transaction. A row refused by the database (same idCli) is skipped.
     */
    public Boolean addListClinique(ArrayList<Clinique> cliniqueArrayList) {

        try {
            this.open();
            mDb.beginTransaction();

            // One `ContentValues` is reused and cleared after each insert, so no value from one
            // clinic leaks into the next.
            ContentValues values = new ContentValues();
            for (Clinique clinique : cliniqueArrayList) {
                // The id is written as text, which is why `ORDER_BY` casts it.
                values.put(KEY_IDCLI, String.valueOf(clinique.getIdCli()));
                values.put(KEY_NOMCLI, clinique.getNomCli());
                values.put(KEY_CODCLI, clinique.getCodCli());
                values.put(KEY_URLCLI, clinique.getUrlCli());
                values.put(KEY_URLLOCALCLI, clinique.getUrlLocalCli());

                // `SQLiteDatabase.insert` reports a failed row by returning -1 rather than
                // throwing, so the loop goes on with the next clinic.
                mDb.insert(TABLE_NAME, null, values);
                values.clear();
            }

            // The rows are committed only because the transaction is marked successful before
            // `endTransaction`. An exception skips this and goes to the catch. There,
            // `endTransaction` without that mark rolls back the whole list and the method returns
            // false.
            mDb.setTransactionSuccessful();
            mDb.endTransaction();
            this.close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            mDb.endTransaction();
            this.close();
            return false;
        }
        return true;
    }

    /**
     * Returns an empty Clinique when no clinic has this code.
     */
    public Clinique getCliniqueByCodeCli(String codCli) {

        ArrayList<Clinique> cliniqueArrayList = getListClinique("select * from " + TABLE_NAME + " where " + KEY_CODCLI + " = ?", new String[]{String.valueOf(codCli)});
        if (cliniqueArrayList.isEmpty()) {
            return new Clinique();
        }
        // When several rows share the code, the first one the query returns is used.
        return cliniqueArrayList.get(0);
    }

    public ArrayList<Clinique> getAllClinique() {
        return getListClinique("select * from " + TABLE_NAME + ORDER_BY, null);
    }

    /**
     * The clinics that have a user stored.
     */
    public ArrayList<Clinique> getCliniqueFavorie() {
        return getListClinique("select * from " + TABLE_NAME + " where " + KEY_CODCLI + " in (select codeCli from user)" + ORDER_BY, null);
    }

    /**
     * The clinics without a stored user.
     */
    public ArrayList<Clinique> getOtherClinique() {
        // The "is not null" filter matters: in SQL, `NOT IN` against a list holding a NULL matches
        // no row. A single user without a clinic code would otherwise empty this list.
        return getListClinique("select * from " + TABLE_NAME + " where " + KEY_CODCLI + " not in (select codeCli from user where codeCli is not null)" + ORDER_BY, null);
    }

    public void deleteAllClinique() {
        try {
            this.open();
            mDb.delete(TABLE_NAME, null, null);
            this.close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            this.close();
        }
    }

    private ArrayList<Clinique> getListClinique(String sql, String[] args) {

        ArrayList<Clinique> cliniqueArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            this.open();
            cursor = mDb.rawQuery(sql, args);
            // On an empty result `moveToFirst` leaves the cursor after the last row, so the loop
            // is skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Columns are read by position 0 to 4, so this relies on "select *" returning
                // `idCli`, `nomCli`, `codCli`, `urlCli`, `urlLocalCli` in that order.
                cliniqueArrayList.add(new Clinique(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)));
                cursor.moveToNext();
            }
            cursor.close();
            this.close();
        } catch (Exception e) {
            // An error partway through returns the clinics read so far, not an empty list.
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            if (cursor != null) {
                cursor.close();
            }
            this.close();
        }
        return cliniqueArrayList;
    }
}
