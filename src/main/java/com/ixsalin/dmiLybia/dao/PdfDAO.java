/*
 * Stores PDF content keyed by request number and clinic code in a local SQLite table named pdf,
 * and maps rows to Pdf objects. Records are inserted one at a time or in a single transaction.
 * They are read back either by request number and clinic or by clinic alone, and deleted by
 * request number and clinic. Each method opens the DAOBase connection and closes it on both its
 * success and failure paths. The readers take columns by position, in the order set in
 * TABLE_CREATE.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.dmiLybia.model.Pdf;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

public class PdfDAO extends DAOBase {

    private static final String TABLE_NAME = "pdf";

    private static final String KEY_ID = "id";

    private static final String KEY_NUMDEMANDE = "numDemande";

    private static final String KEY_PDF = "pdf";

    private static final String KEY_CODCLI = "codCli";

    /**
     * Column positions used by the readers: id is 0, numDemande 1, pdf 2 and codCli 3.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(id integer PRIMARY KEY AUTOINCREMENT,numDemande TEXT, pdf TEXT, codCli TEXT)";

    public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    public PdfDAO(Context context) {
        super(context);
    }

    /**
     * Returns false if SQLite rejects the row (result -1) or an exception is thrown.
     */
    public Boolean addPdf(Pdf pdf) {

        try {
            //Open the database
            this.open();

            ContentValues values = new ContentValues();
            // A null id leaves AUTOINCREMENT to choose the key.
            values.putNull(KEY_ID);
            values.put(KEY_NUMDEMANDE, pdf.getNumDemande());
            values.put(KEY_PDF, pdf.getPdf());
            values.put(KEY_CODCLI, pdf.getCodCli());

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
     * All inserts share one transaction. If any step throws, endTransaction without
     * setTransactionSuccessful discards the rows already inserted, and false is returned.
     */
    public Boolean addListPdf(ArrayList<Pdf> pdfArrayList) {
        try {
            this.open();
            mDb.beginTransaction();

            ContentValues values = new ContentValues();
            for (Pdf pdf : pdfArrayList) {
                values.putNull(KEY_ID);
                values.put(KEY_NUMDEMANDE, pdf.getNumDemande());
                values.put(KEY_PDF, pdf.getPdf());
                values.put(KEY_CODCLI, pdf.getCodCli());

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
     * Returns all PDFs for the request and clinic, or an empty list if none match or an error is
     * logged.
     */
    public ArrayList<Pdf> getAllPdfByNumDemandeAndCodCli(String numDemande, String codCli) {

        ArrayList<Pdf> pdfArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            //Open the database
            this.open();


            cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_NUMDEMANDE + "=?" + " and " + KEY_CODCLI +" =?", new String[]{String.valueOf(numDemande), String.valueOf(codCli)});
            // Pass i rewinds to the first row and moves i rows ahead, so with two matches passes 0
            // and 1 read rows 0 and 1.
            for (int i = 0; i < cursor.getCount(); i++) {

                if (cursor != null && cursor.moveToFirst()) {

                    cursor.move(i);
                    Pdf pdf = new Pdf();

                    pdf.setNumDemande(cursor.getString(1));
                    pdf.setPdf(cursor.getString(2));
                    pdf.setCodCli(cursor.getString(3));
                    // Ajout du pdf à la liste
                    pdfArrayList.add(pdf);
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

        return pdfArrayList;
    }

    /**
     * Uses the same reading scheme as the method above but filters by clinic only, so it returns
     * every stored PDF for that clinic.
     */
    public ArrayList<Pdf> getAllPdfByCodCli(String codCli) {

        ArrayList<Pdf> pdfArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            //Open the database
            this.open();


            cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_CODCLI +" =?", new String[]{String.valueOf(codCli)});
            for (int i = 0; i < cursor.getCount(); i++) {

                if (cursor != null && cursor.moveToFirst()) {

                    cursor.move(i);
                    Pdf pdf = new Pdf();

                    pdf.setNumDemande(cursor.getString(1));
                    pdf.setPdf(cursor.getString(2));
                    // codCli is read from column 3 of the row, not taken from the argument.
                    pdf.setCodCli(cursor.getString(3));
                    // Ajout du pdf à la liste
                    pdfArrayList.add(pdf);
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

        return pdfArrayList;
    }

    /**
     * True only means the statement ran. execSQL gives no count, so a request with no stored PDF
     * also returns true.
     */
    public Boolean deletePdfByNumDemandeAndCodCli(String numDemande, String codCli) {

        try {
            this.open();
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NUMDEMANDE + "=?" + " and " + KEY_CODCLI +" =?", new Object[]{String.valueOf(numDemande), String.valueOf(codCli)});
            this.close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            this.close();
            return false;
        }
        return true;
    }
}
