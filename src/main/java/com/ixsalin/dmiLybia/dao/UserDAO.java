/*
 * Stores and reads users in the local user table. `getValues` turns a `User` into column values
 * for insert and update. `readUser` turns a row back into a `User` by column position, so both
 * must follow the table's column order. Each query goes through `getListUser`, with `getUser`
 * keeping the first match. Every method opens and closes the database itself.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

/**
 * Data access for the "user" table, one stored user per clinic. The clinic column is spelled
 * codeCli here. The booleans are written as 1/0 and read back with getInt, like the flags of
 * paramAndroid.
 */
public class UserDAO extends DAOBase {

    private static final String TABLE_NAME = "user";

    private static final String KEY_ID = "id";
    private static final String KEY_USERNAME = "userName";
    private static final String KEY_PASSWORD = "passWord";
    private static final String KEY_CODEMED = "codeMed";
    private static final String KEY_CODECLI = "codeCli";
    private static final String KEY_STATU = "statu";
    private static final String KEY_ACTIVE = "active";
    private static final String KEY_ISINF = "isInf";
    private static final String KEY_ISLOCAL = "islocal";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_ETAGE = "etage";
    private static final String KEY_CODEPIN = "codePin";
    private static final String KEY_ISBLOCKED = "isBlocked";
    private static final String KEY_DATEBLOCKAGE = "DateBlockage";

    public UserDAO(Context context) {
        super(context);
    }

    public Boolean addUser(User user) {

        try {
            this.open();

            ContentValues values = getValues(user);
            // `getValues` leaves the id out; it is added here as NULL, so any id set on the `User`
            // is never inserted.
            values.putNull(KEY_ID);

            // The -1 from insert is the only sign of a refused row, since insert does not throw
            // for it.
            if (mDb.insert(TABLE_NAME, null, values) == -1) {
                this.close();
                return false;
            }
            this.close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            this.close();
            return false;
        }
        return true;
    }

    /**
     * Returns the first user marked active, or an empty User (id 0) when there is none.
     */
    public User getUserActive() {
        // With no ordering in the query, "first" is whichever active row the database returns
        // first.
        return getUser("select * from " + TABLE_NAME + " where " + KEY_ACTIVE + " = ?", new String[]{"1"});
    }

    /**
     * Returns the user stored for the clinic, or an empty User (id 0) when there is none.
     */
    public User getUserByCodeCli(String codeCli) {
        return getUser("select * from " + TABLE_NAME + " where " + KEY_CODECLI + " = ?", new String[]{String.valueOf(codeCli)});
    }

    /**
     * Counts this clinic's rows, or 0 if the query fails.
     */
    public int getUserByCodCliCount(String codeCli) {

        int count = 0;
        Cursor cursor = null;
        try {
            this.open();
            cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_CODECLI + " = ?", new String[]{String.valueOf(codeCli)});
            // `getCount` needs no cursor movement, so the rows themselves are never read.
            count = cursor.getCount();
            cursor.close();
            this.close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            if (cursor != null) {
                cursor.close();
            }
            this.close();
        }
        return count;
    }

    public ArrayList<User> getAllUser() {
        return getListUser("select * from " + TABLE_NAME, null);
    }

    /**
     * Rewrites every column of the row with the user's id.
     */
    public void updateUser(User user) {
        try {
            this.open();
            // The id is not among the values, so the row keeps its id. A user whose id matches no
            // row changes nothing and raises no error.
            mDb.update(TABLE_NAME, getValues(user), KEY_ID + " = ?", new String[]{String.valueOf(user.getId())});
            this.close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            this.close();
        }
    }

    public void deleteUserByCodeCli(String codeCli) {
        try {
            this.open();
            mDb.delete(TABLE_NAME, KEY_CODECLI + " = ?", new String[]{String.valueOf(codeCli)});
            this.close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            this.close();
        }
    }

    public void deleteAllUser() {
        try {
            this.open();
            mDb.delete(TABLE_NAME, null, null);
            this.close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            this.close();
        }
    }

    /**
     * Callers get a `User` object even on no match or error, never null.
     */
    private User getUser(String sql, String[] args) {

        ArrayList<User> userArrayList = getListUser(sql, args);
        if (userArrayList.isEmpty()) {
            return new User();
        }
        return userArrayList.get(0);
    }

    private ArrayList<User> getListUser(String sql, String[] args) {

        ArrayList<User> userArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            this.open();
            cursor = mDb.rawQuery(sql, args);
            // An empty result leaves the cursor after the last row, so the list stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                userArrayList.add(readUser(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            this.close();
        } catch (Exception e) {
            // After an error the list holds the users read before it.
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            if (cursor != null) {
                cursor.close();
            }
            this.close();
        }
        return userArrayList;
    }

    /**
     * Reads the current row in the column order of the table, id at 0 up to DateBlockage at 13.
     */
    private User readUser(Cursor cursor) {

        User user = new User();
        user.setId(cursor.getInt(0));
        user.setUserName(cursor.getString(1));
        user.setPassWord(cursor.getString(2));
        user.setCodeMed(cursor.getString(3));
        user.setCodeCli(cursor.getString(4));
        user.setStatu(cursor.getString(5));
        // Any value above 0 counts as true, so 1 reads back as true and 0 as false.
        user.setActive(cursor.getInt(6) > 0);
        user.setIsInf(cursor.getInt(7) > 0);
        user.setIsLocal(cursor.getInt(8) > 0);
        user.setDescription(cursor.getString(9));
        user.setEtage(cursor.getString(10));
        user.setCodePin(cursor.getString(11));
        user.setBlocked(cursor.getInt(12) > 0);
        // The block date is a long, written and read as the same number.
        user.setDateBlockage(cursor.getLong(13));
        return user;
    }

    /**
     * Shared by `addUser` and `updateUser`. The id is left out so that neither can change a row's
     * id through these values.
     */
    private ContentValues getValues(User user) {

        ContentValues values = new ContentValues();
        values.put(KEY_USERNAME, user.getUserName());
        values.put(KEY_PASSWORD, user.getPassWord());
        values.put(KEY_CODEMED, user.getCodeMed());
        values.put(KEY_CODECLI, user.getCodeCli());
        values.put(KEY_STATU, user.getStatu());
        values.put(KEY_ACTIVE, user.getActive());
        values.put(KEY_ISINF, user.getIsInf());
        values.put(KEY_ISLOCAL, user.getIsLocal());
        values.put(KEY_DESCRIPTION, user.getDescription());
        values.put(KEY_ETAGE, user.getEtage());
        values.put(KEY_CODEPIN, user.getCodePin());
        values.put(KEY_ISBLOCKED, user.getBlocked());
        values.put(KEY_DATEBLOCKAGE, user.getDateBlockage());
        return values;
    }
}
