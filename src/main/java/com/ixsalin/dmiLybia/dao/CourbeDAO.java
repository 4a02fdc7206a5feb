/*
 * Maps Courbe objects to and from a SQLite table whose rows are selected and deleted by the pair
 * numdoss and codCli. addCourbe and addListCourbe copy the getters into ContentValues, the list
 * version inside one transaction. The reader rebuilds objects from cursor columns by position.
 * Each method opens the database through DAOBase and closes it before returning. On error the
 * methods return false, or a list holding the rows read so far.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsalin.dmiLybia.model.Courbe;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

public class CourbeDAO extends DAOBase {
	private static final String TABLE_NAME = "courbe";
	private static final String KEY_ID = "id";
	private static final String KEY_CODEPOSOLOGIE = "codePosologie";
	private static final String KEY_HEUREPRISE = "heurePrise";
	private static final String KEY_COLOR = "color";
	private static final String KEY_DATEHEUREPRISE = "dateHeurePrise";
	private static final String KEY_DESIGNATION = "designation";
	private static final String KEY_QUANTITE = "quantite";
	private static final String KEY_SEUILMAX = "seuilMax";
	private static final String KEY_SEUILMIN = "seuilMin";
	private static final String KEY_UNITE = "unite";
	private static final String KEY_HEUREDEBUT = "heureDebut";
	private static final String KEY_NUMDOSS = "numdoss";
	private static final String KEY_CODCLI = "codCli";

	/**
	 * Position 0 is the autoincrement id and positions 1 to 12 follow the KEY_ order above; the
	 * reader below depends on exactly this order.
	 */
	public final static String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + "("
            + KEY_ID
            + " integer PRIMARY KEY AUTOINCREMENT,"
            + KEY_CODEPOSOLOGIE
            + " TEXT, "
            + KEY_HEUREPRISE
            + " TEXT, "
            + KEY_COLOR
            + " TEXT, "
            + KEY_DATEHEUREPRISE
            + " TEXT, "
            + KEY_DESIGNATION
            + " TEXT, "
            + KEY_QUANTITE
            + " TEXT, "
            + KEY_SEUILMAX
            + " TEXT, "
            + KEY_SEUILMIN
            + " TEXT, "
            + KEY_UNITE
            + " TEXT, "
            + KEY_HEUREDEBUT
            + " TEXT, "
            + KEY_NUMDOSS
            + " TEXT, "
            + KEY_CODCLI
            + " TEXT"
            + ")";

    public final static String TABLE_DROP = "DROP TABLE IF EXISTS "
            + TABLE_NAME + ";";

    public CourbeDAO(Context context) {
		super(context);
	}

	/**
	 * Returns false when insert reports -1 or when anything throws; unlike the reader and the
	 * delete, errors here are not logged.
	 */
	public Boolean addCourbe(Courbe courbe) {
		try {
			open();
            ContentValues values = new ContentValues();
            // NULL in the INTEGER PRIMARY KEY column lets SQLite pick the next id.
            values.putNull(KEY_ID);
            values.put(KEY_CODEPOSOLOGIE, courbe.getCodePosologie());
            values.put(KEY_HEUREPRISE, courbe.getHeurePrise());
            values.put(KEY_COLOR, courbe.getColor());
            values.put(KEY_DATEHEUREPRISE, courbe.getDateHeurePrise());
            values.put(KEY_DESIGNATION, courbe.getDesignation());
            values.put(KEY_QUANTITE, courbe.getQuantite());
            values.put(KEY_SEUILMAX, courbe.getSeuilMax());
            values.put(KEY_SEUILMIN, courbe.getSeuilMin());
            values.put(KEY_UNITE, courbe.getUnite());
            values.put(KEY_HEUREDEBUT, courbe.getHeureDebut());
            values.put(KEY_NUMDOSS, courbe.getNumdoss());
            values.put(KEY_CODCLI, courbe.getCodeCli());

            long insert = mDb.insert(TABLE_NAME, null,
                    values);
            if (insert == -1) {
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
	 * All inserts share one transaction, which setTransactionSuccessful and endTransaction commit.
	 * An exception in the loop ends the transaction uncommitted, so none of the batch is stored.
	 * An insert that only returns -1 does not stop the loop, and an empty list returns true.
	 */
	public Boolean addListCourbe(ArrayList<Courbe> courbe) {
		try {
			open();
	    	SQLiteDatabase db=mDb;
	    	db.beginTransaction();
	    	ContentValues values = new ContentValues();
	    	for(Courbe courbe1 : courbe){
	            values.putNull(KEY_ID);
	            values.put(KEY_CODEPOSOLOGIE, courbe1.getCodePosologie());
	            values.put(KEY_HEUREPRISE, courbe1.getHeurePrise());
	            values.put(KEY_COLOR, courbe1.getColor());
	            values.put(KEY_DATEHEUREPRISE, courbe1.getDateHeurePrise());
	            values.put(KEY_DESIGNATION, courbe1.getDesignation());
	            values.put(KEY_QUANTITE, courbe1.getQuantite());
	            values.put(KEY_SEUILMAX, courbe1.getSeuilMax());
	            values.put(KEY_SEUILMIN, courbe1.getSeuilMin());
	            values.put(KEY_UNITE, courbe1.getUnite());
	            values.put(KEY_HEUREDEBUT, courbe1.getHeureDebut());
	            values.put(KEY_NUMDOSS, courbe1.getNumdoss());
	            values.put(KEY_CODCLI, courbe1.getCodeCli());

	            db.insert(TABLE_NAME,
	                    null, values);
	            // Empties the shared ContentValues before the next element is copied in.
	            values.clear();
	    	}

	    	db.setTransactionSuccessful();
	    	db.endTransaction();
			close();			
		} 
		catch (Exception e) {
			mDb.endTransaction();
			close();			
			return false;
		}
			return true;		
	}
	
	/**
	 * Returns the rows for the pair in whatever order SQLite yields them, since the query has no
	 * ORDER BY. After a logged error it returns the rows read so far.
	 */
	public ArrayList<Courbe> getAllCourbeByNumDossAndCodCli(String numdoss,String codCli){
		ArrayList<Courbe> listecourbe= new ArrayList<Courbe>();
		Courbe courbe;
		Cursor cur = null;
		try {
			open();
			// Both values are bound as arguments; String.valueOf turns a null one into the text
			// "null".
			cur = mDb.rawQuery("select * from "+ TABLE_NAME +" where " +KEY_NUMDOSS+"=? and " +KEY_CODCLI+" =?", new String[]{String.valueOf(numdoss), String.valueOf(codCli)});
			
			// For pass i the cursor goes to row 0 and then i rows ahead, so i = 3 reads the fourth
			// row. No matches means getCount() is 0 and the list stays empty.
			for(int i=0;i<cur.getCount();i++)
			{
			    if (cur != null && cur.moveToFirst()) {
				    cur.move(i);
				    courbe=new Courbe();
				    // Positions 1 to 12 map one to one onto these setters in TABLE_CREATE order;
				    // the id at position 0 is not copied.
				    courbe.setCodePosologie(cur.getString(1));
				    courbe.setHeurePrise(cur.getString(2));
				    courbe.setColor(cur.getString(3));
				    courbe.setDateHeurePrise(cur.getString(4));
				    courbe.setDesignation(cur.getString(5)); 
				    courbe.setQuantite(cur.getString(6));
				    courbe.setSeuilMax(cur.getString(7));
				    courbe.setSeuilMin(cur.getString(8));
				    courbe.setUnite(cur.getString(9));
				    courbe.setHeureDebut(cur.getString(10));
				    courbe.setNumdoss(cur.getString(11));
				    courbe.setCodeCli(cur.getString(12));
				    listecourbe.add(courbe);
				}	
			}		    
			cur.close();
		    close();
			return listecourbe;
		}
		catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			if (cur != null) {
				cur.close();
			}
			close();
			return listecourbe;
		}
	}	
	/**
	 * Returns true whether or not any row matched; it returns false only after a logged exception.
	 */
	public Boolean deleteCourbeByNumDossAndCodCli(String numdoss,String codCli) {
		try{
			open();
			mDb.execSQL("delete from "+ TABLE_NAME +" where " +KEY_NUMDOSS+"=? and " +KEY_CODCLI+" =?", new Object[]{String.valueOf(numdoss), String.valueOf(codCli)});
  			close();
  			return true;
		}
		catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			close();
			return false;
		}
	}	
}
