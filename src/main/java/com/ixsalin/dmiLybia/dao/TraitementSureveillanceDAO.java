/*
 * Keeps treatment-monitoring rows in a local SQLite table, using the mDb handle from DAOBase, with
 * lookups keyed on numdoss and codCli. Writes copy TraitementSureveillance getters into columns.
 * List reads copy columns 1 to 13 back by position, in TABLE_CREATE order. Other reads return the
 * distinct designations with codeType '0', and the date of the first or last inserted row, overall
 * or for one designation, where first and last follow id order. String results start as the empty
 * string and stay so when nothing matches or an error is caught before a row is read.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.dmiLybia.model.TraitementSureveillance;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

/**
 * Data access for the traitementsureveillance table. Each call opens its own connection and closes
 * it before returning, also when it catches an error.
 */
public class TraitementSureveillanceDAO extends DAOBase {

	// Column Table
	private static final String KEY_ID = "id";
	private static final String KEY_CODEPOSOLOGIE = "codePosologie";
	private static final String KEY_CODETYPE = "codeType";
	private static final String KEY_DATE = "date";
	private static final String KEY_DESIGNATION = "designation"; 
	private static final String KEY_HEUREPRISE = "heurePrise";
	private static final String KEY_HEUREREALISATION = "heureRealisation";
	private static final String KEY_NUMTRAITEMENT = "numTraitement";
	private static final String KEY_ORDRE = "ordre";
	private static final String KEY_QUANTITE = "quantite";
	private static final String KEY_RETOURN = "retourn";
	private static final String KEY_ROW = "row";
	private static final String KEY_NUMDOSS = "numdoss";
	private static final String KEY_CODCLI = "codCli"; 
	

	// Table name
	private static final String TABLE_NAME = "traitementsureveillance";

	/**
	 * Column order sets the read indexes: id is 0, codePosologie is 1, and so on up to codCli at
	 * 13. Inserting or moving a column shifts every getString index below.
	 */
	public final static String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + KEY_ID + " integer PRIMARY KEY AUTOINCREMENT,"
			+ KEY_CODEPOSOLOGIE + " TEXT, " + KEY_CODETYPE + " TEXT, "
			+ KEY_DATE + " TEXT, " + KEY_DESIGNATION + " TEXT, " + KEY_HEUREPRISE
			+ " TEXT, " + KEY_HEUREREALISATION + " TEXT, " + KEY_NUMTRAITEMENT
			+ " TEXT, " + KEY_ORDRE + " TEXT, " + KEY_QUANTITE + " TEXT, "
			+ KEY_RETOURN + " TEXT, " + KEY_ROW + " TEXT, " + KEY_NUMDOSS + " TEXT, "
			+ KEY_CODCLI + " TEXT)";

	public final static String TABLE_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME + ";";

	public TraitementSureveillanceDAO(Context context) {
		super(context);
	}

	/**
	 * Passes a null id so AUTOINCREMENT supplies it. Returns false when insert gives -1 or an
	 * exception is caught.
	 */
	public Boolean addTraitementSureveillance(TraitementSureveillance ts) {
		try {

			open();
			ContentValues content = new ContentValues();
			content.putNull(KEY_ID);
			content.put(KEY_CODEPOSOLOGIE, ts.getCodePosologie());
			content.put(KEY_CODETYPE, ts.getCodeType());
			content.put(KEY_DATE, ts.getDate());
			content.put(KEY_DESIGNATION, ts.getDesignation());
			content.put(KEY_HEUREPRISE, ts.getHeurePrise());
			content.put(KEY_HEUREREALISATION, ts.getHeureRealisation());
			content.put(KEY_NUMTRAITEMENT, ts.getNumTraitement());
			content.put(KEY_ORDRE, ts.getOrdre());
			content.put(KEY_QUANTITE, ts.getQuantite());
			content.put(KEY_RETOURN, ts.getRetourn());
			content.put(KEY_ROW, ts.getRow());
			content.put(KEY_NUMDOSS, ts.getNumDoss());
			content.put(KEY_CODCLI, ts.getCodCli());

			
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
	 * Inserts all rows inside one transaction, with a single ContentValues that is cleared after
	 * each insert. Unlike the single-row add, the per-row insert results aren't checked. A thrown
	 * exception ends the transaction without setTransactionSuccessful, which undoes every row this
	 * call added.
	 */
	public Boolean addListTraitementSureveillance(ArrayList<TraitementSureveillance> list) {
		try {
			open();
			mDb.beginTransaction();
			ContentValues content = new ContentValues();

			for (TraitementSureveillance ts : list) {
				content.putNull(KEY_ID);
				content.put(KEY_CODEPOSOLOGIE, ts.getCodePosologie());
				content.put(KEY_CODETYPE, ts.getCodeType());
				content.put(KEY_DATE, ts.getDate());
				content.put(KEY_DESIGNATION, ts.getDesignation());
				content.put(KEY_HEUREPRISE, ts.getHeurePrise());
				content.put(KEY_HEUREREALISATION, ts.getHeureRealisation());
				content.put(KEY_NUMTRAITEMENT, ts.getNumTraitement());
				content.put(KEY_ORDRE, ts.getOrdre());
				content.put(KEY_QUANTITE, ts.getQuantite());
				content.put(KEY_RETOURN, ts.getRetourn());
				content.put(KEY_ROW, ts.getRow());
				content.put(KEY_NUMDOSS, ts.getNumDoss());
				content.put(KEY_CODCLI, ts.getCodCli());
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
	 * Returns all rows for the numdoss and codCli pair, or an empty list when none match. Values
	 * are stored as getString returns them, with no toString() call.
	 */
	public ArrayList<TraitementSureveillance> getAllTraitementSureveillanceByNumDossAndCodCli(String numdoss,
			String codcli) {

		ArrayList<TraitementSureveillance> list = new ArrayList<TraitementSureveillance>();

		Cursor cursor = null;
		try {
			open();
			cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where "
					+ KEY_NUMDOSS + "=? and " + KEY_CODCLI + " =?",
					new String[] { String.valueOf(numdoss), String.valueOf(codcli) });
			// moveToFirst then move(i) lands on row i on each pass. For example, with 3 rows the
			// passes read positions 0, 1 and 2.
			for (int i = 0; i < cursor.getCount(); i++) {
				if (cursor != null && cursor.moveToFirst()) {
					cursor.move(i);
					TraitementSureveillance ts = new TraitementSureveillance();
					ts.setCodePosologie(cursor.getString(1));
					ts.setCodeType(cursor.getString(2));
					ts.setDate(cursor.getString(3));
					ts.setDesignation(cursor.getString(4));
					ts.setHeurePrise(cursor.getString(5));
					ts.setHeureRealisation(cursor.getString(6));
					ts.setNumTraitement(cursor.getString(7));
					ts.setOrdre(cursor.getString(8));
					ts.setQuantite(cursor.getString(9));
					ts.setRetourn(cursor.getString(10));
					ts.setRow(cursor.getString(11));
					ts.setNumDoss(cursor.getString(12));
					ts.setCodCli(cursor.getString(13));
					
					list.add(ts);
				}

			}
			cursor.close();
			this.close();
			return list;
		} catch (Exception e) {
			// After logging, the rows collected before the error are returned rather than an empty
			// list.
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			if (cursor != null) {
				cursor.close();
			}
			this.close();
			return list;
		}

	}
	/**
	 * Uses the same row mapping as the method above, narrowed to one designation. The bind array
	 * runs numdoss, codcli, designation to match the placeholder order in the SQL, which differs
	 * from the parameter order.
	 */
	public ArrayList<TraitementSureveillance> getAllTraitementSureveillanceByDesignationAndNumDossAndCodCli(String designation,
			String numdoss, String codcli) {

		ArrayList<TraitementSureveillance> list = new ArrayList<TraitementSureveillance>();

		Cursor cursor = null;
		try {
			open();
			cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where "
					+ KEY_NUMDOSS + "=? and " + KEY_CODCLI
					+ " =? and " + KEY_DESIGNATION + " =?",
					new String[] { String.valueOf(numdoss), String.valueOf(codcli), String.valueOf(designation) });
			for (int i = 0; i < cursor.getCount(); i++) {
				if (cursor != null && cursor.moveToFirst()) {
					cursor.move(i);
					TraitementSureveillance ts = new TraitementSureveillance();
					ts.setCodePosologie(cursor.getString(1));
					ts.setCodeType(cursor.getString(2));
					ts.setDate(cursor.getString(3));
					ts.setDesignation(cursor.getString(4));
					ts.setHeurePrise(cursor.getString(5));
					ts.setHeureRealisation(cursor.getString(6));
					ts.setNumTraitement(cursor.getString(7));
					ts.setOrdre(cursor.getString(8));
					ts.setQuantite(cursor.getString(9));
					ts.setRetourn(cursor.getString(10));
					ts.setRow(cursor.getString(11));
					ts.setNumDoss(cursor.getString(12));
					ts.setCodCli(cursor.getString(13));
					
					list.add(ts);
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
	 * Lists each designation once among rows whose codeType is the text '0' for this numdoss and
	 * codCli. No ORDER BY is given, so callers get no guaranteed order.
	 */
	public ArrayList<String> getAllDistinctPosologieByNumDossAndCodCli(String numdoss,
			String codcli) {

		ArrayList<String> list = new ArrayList<String>();

		Cursor cursor = null;
		try {
			open();
			cursor = mDb.rawQuery("select distinct("+KEY_DESIGNATION+") from " + TABLE_NAME + " where "
					+ KEY_NUMDOSS + "=? and " + KEY_CODCLI
					+ " =? and "+ KEY_CODETYPE+" ='0'",
					new String[] { String.valueOf(numdoss), String.valueOf(codcli) });
			for (int i = 0; i < cursor.getCount(); i++) {
				if (cursor != null && cursor.moveToFirst()) {
					cursor.move(i);
					// Column 0 is the only column the DISTINCT query selects.
					list.add(cursor.getString(0));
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
	 * Returns the date of the row with the lowest id for this pair, that is the first one
	 * inserted, which is not necessarily the smallest date value. Returns the empty string when no
	 * row matches.
	 */
	public String getMinDateByNumDossAndCodCli(String numdoss, String codcli) {
		String min="";
		Cursor cursor = null;
		try {
			open();
			cursor = mDb.rawQuery("select "+KEY_DATE+" from " + TABLE_NAME + " where "
					+ KEY_NUMDOSS + "=? and " + KEY_CODCLI
					+ " =?  ORDER BY "+KEY_ID+" asc  limit 1 ",
					new String[] { String.valueOf(numdoss), String.valueOf(codcli) });
			min="";
			// LIMIT 1 caps the cursor at one row, so this loop runs once or not at all.
			for (int i = 0; i < cursor.getCount(); i++) {
				if (cursor != null && cursor.moveToFirst()) {
					cursor.move(i);
					min=cursor.getString(0);
				}

			}
			cursor.close();
			this.close();
			return min;
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			if (cursor != null) {
				cursor.close();
			}
			this.close();
			return min;
		}

	}

	/**
	 * Mirrors getMinDateByNumDossAndCodCli but orders id descending, so it yields the date of the
	 * most recently inserted row for the pair.
	 */
	public String getMaxDateByNumDossAndCodCli(String numdoss, String codcli) {
		String max="";
		Cursor cursor = null;
		try {
			open();
			cursor = mDb.rawQuery("select "+KEY_DATE+" from " + TABLE_NAME + " where "
					+ KEY_NUMDOSS + "=? and " + KEY_CODCLI
					+ " =?  ORDER BY "+KEY_ID+" desc  limit 1 ",
					new String[] { String.valueOf(numdoss), String.valueOf(codcli) });
			max="";
			for (int i = 0; i < cursor.getCount(); i++) {
				if (cursor != null && cursor.moveToFirst()) {
					cursor.move(i);
					max=cursor.getString(0);
				}

			}
			cursor.close();
			this.close();
			return max;
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			if (cursor != null) {
				cursor.close();
			}
			this.close();
			return max;
		}

	}
	/**
	 * Works like getMinDateByNumDossAndCodCli, limited to one designation. The binds run
	 * designation, numdoss, codcli, matching the order of the three placeholders.
	 */
	public String getMinDateByPosologieAndNumDossAndCodCli(String designation,String numdoss, String codcli) {
		String min="";
		Cursor cursor = null;
		try {
			open();
			cursor = mDb.rawQuery("select "+KEY_DATE+" from " + TABLE_NAME + " where "
					+ KEY_DESIGNATION + "=? and " + KEY_NUMDOSS + "=? and  " + KEY_CODCLI
					+ " =?  ORDER BY "+KEY_ID+" asc  limit 1 ",
					new String[] { String.valueOf(designation), String.valueOf(numdoss), String.valueOf(codcli) });
			for (int i = 0; i < cursor.getCount(); i++) {
				if (cursor != null && cursor.moveToFirst()) {
					cursor.move(i);
					min=cursor.getString(0);
				}

			}
			cursor.close();
			this.close();
			return min;
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			if (cursor != null) {
				cursor.close();
			}
			this.close();
			return min;
		}

	}

	/**
	 * Gives the date of the highest-id row for this designation, numdoss and codCli, or the empty
	 * string if none exists.
	 */
	public String getMaxDateByPosologieAndNumDossAndCodCli(String designation,String numdoss, String codcli) {
		String max="";
		Cursor cursor = null;
		try {
			open();
			cursor = mDb.rawQuery("select "+KEY_DATE+" from " + TABLE_NAME + " where "
					+ KEY_DESIGNATION + "=? and " + KEY_NUMDOSS + "=? and  " + KEY_CODCLI
					+ " =?  ORDER BY "+KEY_ID+" desc  limit 1 ",
					new String[] { String.valueOf(designation), String.valueOf(numdoss), String.valueOf(codcli) });
			for (int i = 0; i < cursor.getCount(); i++) {
				if (cursor != null && cursor.moveToFirst()) {
					cursor.move(i);
					max=cursor.getString(0);
				}

			}
			cursor.close();
			this.close();
			return max;
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			if (cursor != null) {
				cursor.close();
			}
			this.close();
			return max;
		}

	}

	/**
	 * Removes every row of the numdoss and codCli pair, and true only says the statement ran.
	 * Errors here go to printStackTrace, not to MessageLog as in the read methods.
	 */
	public Boolean deleteTraitementSureveillanceByNumDossAndCodCli(String dossierNum,String codeCli) {
		try {
			open();
			mDb.execSQL("delete from " +TABLE_NAME+  " where "+KEY_NUMDOSS+"=? and "+KEY_CODCLI+" =?",
					new Object[] { String.valueOf(dossierNum), String.valueOf(codeCli) });
			this.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			this.close();
			return false;
		}

	}
}
