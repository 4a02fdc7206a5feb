/*
 * Keeps hospitalisation details (weight, height, blood group, reason) per dossier in a local
 * SQLite table and maps them to MotifHospitalisation objects. Rows are written in bulk, then read
 * back or removed by dossier number. Each method opens the DAOBase connection and closes it before
 * returning. The dossier number is stored in a plain TEXT column named id, which is not a key, so
 * several rows may share one dossier and the reader returns them all.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.dmiLybia.model.MotifHospitalisation;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

public class MotifHospitalisationDAO  extends DAOBase{

    private static final String TABLE_NAME = "motifHospitalisation";

    /**
     * The dossier number is kept in the column named id.
     */
    private static final String KEY_NUMDOSS = "id";

    private static final String KEY_POIDS = "poids";

    private static final String KEY_TAILLE = "taille";

    private static final String KEY_GRPSANGUIN = "grpSanguin";

    private static final String KEY_MOTIF = "motif";

    /**
     * There is no primary key here. Columns 0 to 4 are id, poids, taille, grpSanguin and motif,
     * which is the order the reader uses.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(id TEXT, poids TEXT, taille TEXT, grpSanguin TEXT, motif TEXT)";

    public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    public MotifHospitalisationDAO(Context context) {
        super(context);
    }

    /**
     * Inserts the list in one transaction. An exception rolls back every insert made so far and
     * returns false, while an empty list returns true with nothing written.
     */
    public Boolean addListMotifHosp(ArrayList<MotifHospitalisation> motifHospitalisationArrayList) {
        try {
            this.open();
            mDb.beginTransaction();

            ContentValues values = new ContentValues();
            for (MotifHospitalisation motifHospitalisation : motifHospitalisationArrayList) {
                values.put(KEY_NUMDOSS, motifHospitalisation.getNumdoss());
                values.put(KEY_POIDS, motifHospitalisation.getPoid());
                values.put(KEY_TAILLE, motifHospitalisation.getTaille());
                values.put(KEY_GRPSANGUIN, motifHospitalisation.getgroupeSang());
                values.put(KEY_MOTIF, motifHospitalisation.getMotifhospitalisation());

                mDb.insert(TABLE_NAME, null, values);
                // Clearing the reused ContentValues stops one entry's values from carrying over to
                // the next.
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
     * Returns all rows for the dossier, or an empty list when none match or an error is logged.
     */
    public ArrayList<MotifHospitalisation> getMotifHospByNumDoss(String numDoss) {

        ArrayList<MotifHospitalisation> motifHospitalisationArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            //Open the database
            this.open();


            cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_NUMDOSS + " =?", new String[]{String.valueOf(numDoss)});
            // Rewinding with moveToFirst and then moving i rows places the cursor on row i for
            // each pass; two matches give passes 0 and 1 reading rows 0 and 1.
            for (int i = 0; i < cursor.getCount(); i++) {

                if (cursor != null && cursor.moveToFirst()) {

                    cursor.move(i);
                    MotifHospitalisation motifHospitalisation = new MotifHospitalisation();

                    // Reading starts at column 0 because, unlike the tables with an id key, that
                    // column holds the dossier number.
                    motifHospitalisation.setNumdoss(cursor.getString(0));
                    motifHospitalisation.setPoid(cursor.getString(1));
                    motifHospitalisation.setTaille(cursor.getString(2));
                    motifHospitalisation.setgroupeSang(cursor.getString(3));
                    motifHospitalisation.setMotifhospitalisation(cursor.getString(4));
                    // Ajout du motif à la liste
                    motifHospitalisationArrayList.add(motifHospitalisation);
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

        return motifHospitalisationArrayList;
    }

    /**
     * Failures are only logged. With no return value, the caller cannot tell whether the delete
     * ran.
     */
    public void deleteMotifHospByNumDoss(String numDoss)
    {
        try {

            this.open();
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NUMDOSS + " =?", new Object[]{String.valueOf(numDoss)});
            this.close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            this.close();

        }
    }
}
