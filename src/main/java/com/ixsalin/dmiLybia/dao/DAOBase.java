/*
 * Gives each DAO its own DatabaseHandler for clinisyss.db at version 36. open() stores the handle
 * it gets in mDb for subclasses, and close() closes it, printing errors instead of throwing them.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class DAOBase {
	protected static final int VERSION = 36;

	protected static final String NOM = "clinisyss.db";

	protected SQLiteDatabase mDb = null;

	protected DatabaseHandler mHandler = null;

	public DAOBase(Context pContext) {
		this.mHandler = new DatabaseHandler(pContext, NOM, null, VERSION);
	}

	public SQLiteDatabase open() {
		mDb = mHandler.getWritableDatabase();
		return mDb;
	}

	public void close() {
		try {
			mDb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SQLiteDatabase getDb() {
		return mDb;
	}
}
