/*
 * Stores radio exam rows in a local SQLite table, using the mDb handle inherited from DAOBase.
 * TABLE_CREATE and TABLE_DROP give the schema to whatever builds the database. Writes copy each
 * Radio getter into its column. Reads copy columns back by position, 1 to 11, in the order
 * TABLE_CREATE declares them. Rows are looked up by numeroDossier or observ, each paired with
 * codCli.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.dmiLybia.model.Radio;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

/**
 * Data access for the radio table. Each method opens the DAOBase connection itself and closes it
 * before returning, also when it catches an error.
 */
public class RadioDAO extends DAOBase {

	// Column Table
	private static final String KEY_ID = "id";
	private static final String KEY_NUMEROEXAMEN = "numeroExamen";
	private static final String KEY_CODEEXAMEN = "codeExamen";
	private static final String KEY_DATEEXAMEN = "dateExamen";
	private static final String KEY_DESIGNATIONEXAMEN = "designationExamen";
	private static final String KEY_IDRES = "idres";
	private static final String KEY_MEDECIN = "medecin";
	private static final String KEY_OBSERV = "observ";
	private static final String KEY_COMPTERENDU = "compterendu";
	private static final String KEY_NUMERODOSSIER = "numeroDossier";
	private static final String KEY_WORDHTML = "wordHtml";
	private static final String KEY_CODCLI = "codCli";

	// Table name
	private static final String TABLE_NAME = "radio";

	/**
	 * Column order here fixes the cursor indexes the read methods use: id is 0, numeroExamen is 1,
	 * and so on up to codCli at 11. Adding or reordering a column shifts every one of them.
	 */
	public final static String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + KEY_ID + " integer PRIMARY KEY AUTOINCREMENT,"
			+ KEY_NUMEROEXAMEN + " TEXT, " + KEY_CODEEXAMEN + " TEXT, "
			+ KEY_DATEEXAMEN + " TEXT, " + KEY_DESIGNATIONEXAMEN + " TEXT, "
			+ KEY_IDRES + " TEXT, " + KEY_MEDECIN + " TEXT, " + KEY_OBSERV
			+ " TEXT, " + KEY_COMPTERENDU + " TEXT, " + KEY_NUMERODOSSIER
			+ " TEXT, " + KEY_WORDHTML + " TEXT, " + KEY_CODCLI + " TEXT)";

	public final static String TABLE_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME + ";";

	public RadioDAO(Context context) {
		super(context);
	}

	/**
	 * Puts id as null so AUTOINCREMENT assigns it. Returns false when insert reports -1 or
	 * anything throws, and true otherwise.
	 */
	public Boolean addRadio(Radio r) {
		try {

			open();
			ContentValues content = new ContentValues();
			content.putNull(KEY_ID);
			content.put(KEY_NUMEROEXAMEN, r.getNumeroExamen());
			content.put(KEY_CODEEXAMEN, r.getCodeExamen());
			content.put(KEY_DATEEXAMEN, r.getDateExamen());
			content.put(KEY_DESIGNATIONEXAMEN, r.getDesignationExamen());
			content.put(KEY_IDRES, r.getIdres());
			content.put(KEY_MEDECIN, r.getMedecin());
			content.put(KEY_OBSERV, r.getObserv());
			content.put(KEY_COMPTERENDU, r.getCompterendu());
			content.put(KEY_NUMERODOSSIER, r.getNumeroDossier());
			content.put(KEY_WORDHTML, r.getWordHtml());
			content.put(KEY_CODCLI, r.getCodCli());
			long bd_result = mDb.insert(TABLE_NAME, null, content);
			if (bd_result == -1) {
				close();
				return false;
			}
			close();
			return true;
		} catch (Exception e) {
			close();
			return false;
		}

	}

	/**
	 * Inserts the whole list in one transaction, reusing one ContentValues and clearing it after
	 * each row. An empty list commits nothing and returns true.
	 */
	public Boolean addListRadio(ArrayList<Radio> list) {
		try {
			open();
			mDb.beginTransaction();
			ContentValues content = new ContentValues();

			for (Radio r : list) {
				content.putNull(KEY_ID);
				content.put(KEY_NUMEROEXAMEN, r.getNumeroExamen());
				content.put(KEY_CODEEXAMEN, r.getCodeExamen());
				content.put(KEY_DATEEXAMEN, r.getDateExamen());
				content.put(KEY_DESIGNATIONEXAMEN, r.getDesignationExamen());
				content.put(KEY_IDRES, r.getIdres());
				content.put(KEY_MEDECIN, r.getMedecin());
				content.put(KEY_OBSERV, r.getObserv());
				content.put(KEY_COMPTERENDU, r.getCompterendu());
				content.put(KEY_NUMERODOSSIER, r.getNumeroDossier());
				content.put(KEY_WORDHTML, r.getWordHtml());
				content.put(KEY_CODCLI, r.getCodCli());
				// The insert result isn't checked, so a row that insert rejects with -1 doesn't
				// stop the loop. Only a thrown exception skips setTransactionSuccessful, and
				// endTransaction in the catch then undoes every row this call added.
				mDb.insert(TABLE_NAME, null, content);
				content.clear();

			}
			mDb.setTransactionSuccessful();
			mDb.endTransaction();
			this.close();
		} catch (Exception e) {
			mDb.endTransaction();
			close();
			return false;
		}
		return true;
	}

	/**
	 * Returns every row whose numeroDossier and codCli both match, or an empty list when none
	 * match. If an error is caught, it is logged and the rows read before it are still returned.
	 */
	public ArrayList<Radio> getAllRadioByNumDossAndCodCli(String numdoss,
			String codcli) {

		ArrayList<Radio> list = new ArrayList<Radio>();

		Cursor cursor = null;
		try {
			open();
			cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where "
					+ KEY_NUMERODOSSIER + "=? and " + KEY_CODCLI + " =?",
					new String[] { String.valueOf(numdoss), String.valueOf(codcli) });
			// Each pass rewinds with moveToFirst and then moves forward i rows, so pass 2 reads
			// the third row. With 0 rows the body never runs.
			for (int i = 0; i < cursor.getCount(); i++) {
				if (cursor != null && cursor.moveToFirst()) {
					cursor.move(i);
					Radio r = new Radio();
					r.setNumeroExamen(cursor.getString(1).toString());
					r.setCodeExamen(cursor.getString(2).toString());
					r.setDateExamen(cursor.getString(3).toString());
					r.setDesignationExamen(cursor.getString(4).toString());
					r.setIdres(cursor.getString(5).toString());
					r.setMedecin(cursor.getString(6).toString());
					r.setObserv(cursor.getString(7).toString());
					r.setCompterendu(cursor.getString(8).toString());
					r.setNumeroDossier(cursor.getString(9).toString());
					// wordHtml is the only column read without toString(). A NULL in any other
					// column makes toString() throw, which lands in the catch and returns the rows
					// read so far.
					r.setWordHtml(cursor.getString(10));
					r.setCodCli(cursor.getString(11).toString());
					list.add(r);
				}

			}
			cursor.close();
			this.close();
			return list;
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			if (cursor != null) {
				cursor.close();
			}
			this.close();
			return list;
		}

	}

	/**
	 * Each matching row overwrites the same Radio, so with several matches the last row read wins.
	 * With no match, the Radio stays as new Radio() left it. Nothing is caught here; once the
	 * query has run, the finally block still closes the cursor and the connection.
	 */
	public Radio getRadioByObservAndCodCli(String observ, String codcli) {
		Radio r = new Radio();
		open();
		Cursor cursor;
		cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where "
				+ KEY_OBSERV + "=? and " + KEY_CODCLI + " =?",
				new String[] { String.valueOf(observ), String.valueOf(codcli) });
		try {
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			r.setNumeroExamen(cursor.getString(1).toString());
			r.setCodeExamen(cursor.getString(2).toString());
			r.setDateExamen(cursor.getString(3).toString());
			r.setDesignationExamen(cursor.getString(4).toString());
			r.setIdres(cursor.getString(5).toString());
			r.setMedecin(cursor.getString(6).toString());
			r.setObserv(cursor.getString(7).toString());
			r.setCompterendu(cursor.getString(8).toString());
			r.setNumeroDossier(cursor.getString(9).toString());
			r.setWordHtml(cursor.getString(10).toString());
			r.setCodCli(cursor.getString(11).toString());
			cursor.moveToNext();
		}
		} finally {
		cursor.close();
		this.close();
		}
		return r;

	}

	/**
	 * Removes all rows with this numeroDossier and codCli. True only means the statement ran, not
	 * that any row existed.
	 */
	public Boolean deleteRadioByNumDossAndCodCli(String numdoss, String codcli) {
		try {
			open();
			mDb.execSQL("delete from " + TABLE_NAME + " where "
					+ KEY_NUMERODOSSIER + "=? and " + KEY_CODCLI + " =?",
					new Object[] { String.valueOf(numdoss), String.valueOf(codcli) });
			this.close();
			return true;
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			this.close();
			return false;
		}

	}
	
	/**
	 * Rewrites every column of the rows whose codeExamen and codCli equal the Radio's own values.
	 * Those two fields both locate the row and are written back unchanged.
	 */
	public Boolean updateRadioByCodeExamenAndCodCli(Radio radio) {
		
		try {
			open();

			ContentValues cv = new ContentValues();
			cv.put(KEY_NUMEROEXAMEN, radio.getNumeroExamen());
			cv.put(KEY_CODEEXAMEN, radio.getCodeExamen());
			cv.put(KEY_DATEEXAMEN, radio.getDateExamen());
			cv.put(KEY_DESIGNATIONEXAMEN, radio.getDesignationExamen());
			cv.put(KEY_IDRES, radio.getIdres());
			cv.put(KEY_MEDECIN, radio.getMedecin());
			cv.put(KEY_OBSERV, radio.getObserv());
			cv.put(KEY_COMPTERENDU, radio.getCompterendu());
			cv.put(KEY_NUMERODOSSIER, radio.getNumeroDossier());
			cv.put(KEY_WORDHTML, radio.getWordHtml());
			cv.put(KEY_CODCLI, radio.getCodCli());
			String whereClause = KEY_CODEEXAMEN + " = ?" + " and " + KEY_CODCLI + " = ?";
			String[] whereArgs = { radio.getCodeExamen(), radio.getCodCli() };
			
			long zc = mDb.update(TABLE_NAME, cv, whereClause, whereArgs);
			// Success means exactly one row changed. 0 matches returns false, and 2 matches also
			// returns false even though both rows were already updated.
			if ( zc != 1) {
				this.close();
				return false;
			}
			this.close();
			return true;

		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			this.close();
			return false;
		}

	}

	/**
	 * Same steps as deleteRadioByNumDossAndCodCli, matched on observ instead of numeroDossier.
	 */
	public Boolean deleteRadioByObservAndCodCli(String observ, String codcli) {
		try {
			open();
			mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_OBSERV
					+ "=? and " + KEY_CODCLI + " =?",
					new Object[] { String.valueOf(observ), String.valueOf(codcli) });
			this.close();
			return true;
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			this.close();
			return false;
		}

	}
}
