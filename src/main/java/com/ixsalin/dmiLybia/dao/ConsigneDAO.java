/*
 * Maps Consigne objects to and from a SQLite table of TEXT columns keyed by an autoincrement
 * idCons, and selects or deletes rows by the pair numeroDossier and codCli. Inserts go through
 * ContentValues, either one row at a time or as a batch inside one transaction. Reads rebuild
 * Consigne objects from cursor columns by position, so they depend on the column order in
 * TABLE_CREATE. Each method works between open() and close(), both inherited from DAOBase.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsalin.dmiLybia.model.Consigne;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

/**
 * Stores Consigne rows in the consigne table. Every method opens the shared database and closes
 * it again before returning, also when it catches an error.
 */
public class ConsigneDAO extends DAOBase {
	private static final String TABLE_NAME = "consigne";
	private static final String KEY_IDCONS = "idCons";
	private static final String KEY_CODEEXAMEN = "codeExamen";
	private static final String KEY_CODEMEDECIN = "codeMedecin";
	private static final String KEY_CODEINF = "codeinf";
	private static final String KEY_DATE = "date";
	private static final String KEY_DATEDELETE = "dateDelete";
	private static final String KEY_DATEREALISATION = "dateRealisation";
	private static final String KEY_DATETACHE = "datetache";
	private static final String KEY_DETAILS = "details";
	private static final String KEY_ETAT = "etat";
	private static final String KEY_HEURTACHE = "heurtache";
	private static final String KEY_ID = "id";
	private static final String KEY_LISTCODE = "listCode";
	private static final String KEY_NOMMED = "nomMed";
	private static final String KEY_NUMERODOSSIER = "numeroDossier";
	private static final String KEY_OBSERVATION = "observation";
	private static final String KEY_TYPE = "type";
	private static final String KEY_USERCREATE = "userCreate";
	private static final String KEY_USERDELETE = "userDelete";
	private static final String KEY_USERREALISE = "userRealise";
	private static final String KEY_CODCLI = "codCli";

	/**
	 * Every column except idCons is TEXT. Cursor positions follow this order: 0 is idCons, 14 is
	 * numeroDossier and 20 is codCli.
	 */
	public final static String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + "("
            + KEY_IDCONS
            + " integer PRIMARY KEY AUTOINCREMENT,"
            + KEY_CODEEXAMEN
            + " TEXT, "
            + KEY_CODEMEDECIN
            + " TEXT, "
            + KEY_CODEINF
            + " TEXT, "
            + KEY_DATE
            + " TEXT, "
            + KEY_DATEDELETE
            + " TEXT, "
            + KEY_DATEREALISATION
            + " TEXT, "
            + KEY_DATETACHE
            + " TEXT, "
            + KEY_DETAILS
            + " TEXT, "
            + KEY_ETAT
            + " TEXT, "
            + KEY_HEURTACHE
            + " TEXT, "
            + KEY_ID
            + " TEXT, "
            + KEY_LISTCODE
            + " TEXT, "
            + KEY_NOMMED
            + " TEXT, "
            + KEY_NUMERODOSSIER
            + " TEXT, "
            + KEY_OBSERVATION
            + " TEXT, "
            + KEY_TYPE
            + " TEXT, "
            + KEY_USERCREATE
            + " TEXT, "
            + KEY_USERDELETE
            + " TEXT, "
            + KEY_USERREALISE
            + " TEXT, "
            + KEY_CODCLI
            + " TEXT"
            + ")";

    public final static String TABLE_DROP = "DROP TABLE IF EXISTS "
            + TABLE_NAME + ";";
	
    public ConsigneDAO(Context context) {
		super(context);
	}

	/**
	 * Returns false when insert reports -1 or when any step, open() included, throws; in that case
	 * the exception is logged through MessageLog first.
	 */
	public Boolean addConsigne(Consigne consigne) {
		try {
			open();
            ContentValues values = new ContentValues();
            // NULL in the INTEGER PRIMARY KEY column makes SQLite assign the next autoincrement
            // value, so idCons is always generated here; getId() fills the separate TEXT column
            // id.
            values.putNull(KEY_IDCONS);
            values.put(KEY_CODEEXAMEN, consigne.getCodeExamen());
            values.put(KEY_CODEMEDECIN, consigne.getCodeMedecin());
            values.put(KEY_CODEINF, consigne.getCodeinf());
            values.put(KEY_DATE, consigne.getDate());
            values.put(KEY_DATEDELETE, consigne.getDateDelete());
            values.put(KEY_DATEREALISATION, consigne.getDateRealisation());
            values.put(KEY_DATETACHE, consigne.getDatetache());
            values.put(KEY_DETAILS, consigne.getDetails());
            values.put(KEY_ETAT, consigne.getEtat());
            values.put(KEY_HEURTACHE, consigne.getHeurtache());
            values.put(KEY_ID, consigne.getId());
            values.put(KEY_LISTCODE, consigne.getListCode());
            values.put(KEY_NOMMED, consigne.getNomMed());
            values.put(KEY_NUMERODOSSIER, consigne.getNumeroDossier());
            values.put(KEY_OBSERVATION, consigne.getObservation());
            values.put(KEY_TYPE, consigne.getType());
            values.put(KEY_USERCREATE, consigne.getUserCreate());
            values.put(KEY_USERDELETE, consigne.getUserDelete());
            values.put(KEY_USERREALISE, consigne.getUserRealise());
            values.put(KEY_CODCLI, consigne.getCodCli());

            long insert = mDb.insert(TABLE_NAME, null,
                    values);
            // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be written,
            // so that case needs its own close and false result.
            if (insert == -1) {
				close();
				return false;
			}
			close();
			return true;
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			close();
			return false;
		}
	}
	
	/**
	 * Inserts the whole list in one transaction, so the batch commits once rather than once per
	 * row. The value each insert returns is not checked, so a rejected row does not stop the loop.
	 * An empty list commits nothing and returns true.
	 */
	public Boolean addListConsigne(ArrayList<Consigne> consigne) {
		try {
			open();
	    	SQLiteDatabase db=mDb;
	    	db.beginTransaction();
	    	ContentValues values = new ContentValues();
	    	for(Consigne consigne1 : consigne){
	            values.putNull(KEY_IDCONS);
	            values.put(KEY_CODEEXAMEN, consigne1.getCodeExamen());
	            values.put(KEY_CODEMEDECIN, consigne1.getCodeMedecin());
	            values.put(KEY_CODEINF, consigne1.getCodeinf());
	            values.put(KEY_DATE, consigne1.getDate());
	            values.put(KEY_DATEDELETE, consigne1.getDateDelete());
	            values.put(KEY_DATEREALISATION, consigne1.getDateRealisation());
	            values.put(KEY_DATETACHE, consigne1.getDatetache());
	            values.put(KEY_DETAILS, consigne1.getDetails());
	            values.put(KEY_ETAT, consigne1.getEtat());
	            values.put(KEY_HEURTACHE, consigne1.getHeurtache());
	            values.put(KEY_ID, consigne1.getId());
	            values.put(KEY_LISTCODE, consigne1.getListCode());
	            values.put(KEY_NOMMED, consigne1.getNomMed());
	            values.put(KEY_NUMERODOSSIER, consigne1.getNumeroDossier());
	            values.put(KEY_OBSERVATION, consigne1.getObservation());
	            values.put(KEY_TYPE, consigne1.getType());
	            values.put(KEY_USERCREATE, consigne1.getUserCreate());
	            values.put(KEY_USERDELETE, consigne1.getUserDelete());
	            values.put(KEY_USERREALISE, consigne1.getUserRealise());
	            values.put(KEY_CODCLI, consigne1.getCodCli());

	            db.insert(TABLE_NAME,
	                    null, values);
	            // Empties the reused ContentValues before the next element fills it again.
	            values.clear();
	    	}

	    	// Marking the transaction successful before endTransaction is what commits the
	    	// inserts; without it endTransaction rolls them back.
	    	db.setTransactionSuccessful();
	    	db.endTransaction();
			close();			
		} 
		catch (Exception e) {
			// Ending the transaction without setTransactionSuccessful rolls back the inserts
			// already made in the loop, so none of the batch is stored.
			mDb.endTransaction();
			close();			
			return false;
		}
			return true;		
	}
	
	/**
	 * Returns the rows for the dossier and client, highest idCons first. Returns an empty list
	 * when nothing matches, and after a logged error it returns the rows read before the failure.
	 */
	public ArrayList<Consigne> getAllConsigneByNumDossAndCodCli(String numdoss,String codCli ){
		ArrayList<Consigne> listeconsigne= new ArrayList<Consigne>();
		Consigne consigne;
		Cursor cur = null;
		try {
			open();
			// Both values are bound as ? arguments. String.valueOf turns a null argument into the
			// text "null", which matches only rows holding that literal text.
			cur = mDb.rawQuery("select * from "+ TABLE_NAME +" where " +KEY_NUMERODOSSIER+"=? and " +KEY_CODCLI+" =? order by "+KEY_IDCONS+" desc ", new String[]{String.valueOf(numdoss), String.valueOf(codCli)});
			// Logs the same query with the values written inline, for debug output only; the query
			// that runs is the bound one above.
			MessageLog.MessageDebug(new Exception().getStackTrace(),  "select * from "+ TABLE_NAME +" where " +KEY_NUMERODOSSIER+"='"+numdoss+"' and " +KEY_CODCLI+" ='"+ codCli +"' order by "+KEY_IDCONS+" desc ");
			
			// Each pass goes to row 0 and then i rows forward, landing on row i; for example, i =
			// 2 moves from row 0 to row 2. With no matches getCount() is 0 and the loop never
			// runs.
			for(int i=0;i<cur.getCount();i++)
			{
			    if (cur != null && cur.moveToFirst()) {
				    cur.move(i);
				    consigne=new Consigne();
				    // Columns are read by position: 1 is codeExamen, 4 to 12 run from date to
				    // listCode, and 14 to 20 run from numeroDossier to codCli. Positions 0, 2, 3
				    // and 13 are not copied, so those fields keep a new Consigne's values.
				    consigne.setCodeExamen(cur.getString(1));
				    consigne.setDate(cur.getString(4));
				    consigne.setDateDelete(cur.getString(5));
				    consigne.setDateRealisation(cur.getString(6));
				    consigne.setDatetache(cur.getString(7)); 
				    consigne.setDetails(cur.getString(8));
				    consigne.setEtat(cur.getString(9));
				    consigne.setHeurtache(cur.getString(10));
				    consigne.setId(cur.getString(11));
				    consigne.setListCode(cur.getString(12));
				    consigne.setNumeroDossier(cur.getString(14));
				    consigne.setObservation(cur.getString(15));
				    consigne.setType(cur.getString(16));
				    consigne.setUserCreate(cur.getString(17));
				    consigne.setUserDelete(cur.getString(18));
				    consigne.setUserRealise(cur.getString(19));
				    consigne.setCodCli(cur.getString(20));
				    listeconsigne.add(consigne);
				}	
			}		    
			cur.close();
		    close();
			return listeconsigne;
		}
		catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			if (cur != null) cur.close();
			close();
			return listeconsigne;
		}
	}	
	/**
	 * Returns true even when no row matched, because execSQL gives no row count; it returns false
	 * only after a caught and logged exception.
	 */
	public Boolean deleteConsigneByNumDossAndCodCli(String numdoss,String codCli) {
		try{
			open();
			mDb.execSQL("delete from "+ TABLE_NAME +" where " +KEY_NUMERODOSSIER+"=? and " +KEY_CODCLI+" =?", new Object[]{String.valueOf(numdoss), String.valueOf(codCli)});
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
