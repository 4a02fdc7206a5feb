/*
 * Keeps patient records for a client code in a local SQLite table and rebuilds them as Client or
 * Service objects. Each method opens the database, works through ContentValues inserts,
 * bound-argument queries or deletes, and closes it before returning. Inserts copy Client fields
 * into columns, and the list form does so inside one transaction. Reads rebuild objects by column
 * position, so they depend on the order fixed in TABLE_CREATE. Records are selected by codCli
 * alone or together with numDoss, and getAllServiceByCodCli derives distinct service and floor
 * pairs from those same rows.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.dmiLybia.model.Client;
import com.ixsalin.dmiLybia.model.Service;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

/**
 * Data access for the client table. Each public method opens the database and closes it itself,
 * also when it catches an error.
 */
public class ClientDAO extends DAOBase {

    private static final String TABLE_NAME = "client";

    /**
     * The order of these names in TABLE_CREATE gives the cursor positions 0 (id) to 15 (codCli)
     * that the index-based reads below rely on.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_NUMDOSS = "numDoss";
    private static final String KEY_NUMCHAMBRE = "numChambre";
    private static final String KEY_NOMCLIENT = "nomClient";
    private static final String KEY_MEDECIN = "medecin";
    private static final String KEY_DATNAI = "datNai";
    private static final String KEY_PHOTOS = "photos";
    private static final String KEY_IDENTIFIANT = "identifiant";
    private static final String KEY_NATURE = "nature";
    private static final String KEY_SEXE = "sexe";
    private static final String KEY_LIBNAT = "libNat";
    private static final String KEY_ADRCLI = "adrCli";
    private static final String KEY_NUMTEL = "numTel";
    private static final String KEY_SERVICE = "service";
    private static final String KEY_ETAGE = "etage";
    private static final String KEY_CODCLI = "codCli";

    /**
     * All columns except the integer key are TEXT. IF NOT EXISTS leaves an existing table and its
     * rows as they are.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            KEY_ID + " integer PRIMARY KEY AUTOINCREMENT," +
            KEY_NUMDOSS + " TEXT, " +
            KEY_NUMCHAMBRE + " TEXT, " +
            KEY_NOMCLIENT + " TEXT, " +
            KEY_MEDECIN + " TEXT, " +
            KEY_DATNAI + " TEXT, " +
            KEY_PHOTOS + " TEXT, " +
            KEY_IDENTIFIANT + " TEXT, " +
            KEY_NATURE + " TEXT, " +
            KEY_SEXE + " TEXT, " +
            KEY_LIBNAT + " TEXT, " +
            KEY_ADRCLI + " TEXT, " +
            KEY_NUMTEL + " TEXT, " +
            KEY_SERVICE + " TEXT, " +
            KEY_ETAGE + " TEXT, " +
            KEY_CODCLI + " TEXT" + ")";

    public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    /**
     * Only passes the context to DAOBase; the database is opened per call by each method, not
     * here.
     */
    public ClientDAO(Context pContext) {
        super(pContext);
    }


    /**
     * @param pClient : Le client à insérer
     * @return : Cette méthode retourne une valeur binaire qui est vrai si la fonction est bien exécutée
     */
    public Boolean addClient(Client pClient) {

        try {
            open();
            ContentValues lVal = new ContentValues();
            // A null key makes SQLite assign the id, so whatever id pClient holds is not written.
            lVal.putNull(KEY_ID);
            lVal.put(KEY_NUMDOSS, pClient.getNumDoss());
            lVal.put(KEY_NUMCHAMBRE, pClient.getNumChambre());
            lVal.put(KEY_NOMCLIENT, pClient.getNomClient());
            lVal.put(KEY_MEDECIN, pClient.getMedecin());
            lVal.put(KEY_DATNAI, pClient.getDatNai());
            lVal.put(KEY_PHOTOS, pClient.getPhotos());
            lVal.put(KEY_IDENTIFIANT, pClient.getIdentifiant());
            lVal.put(KEY_NATURE, pClient.getNature());
            lVal.put(KEY_SEXE, pClient.getSexe());
            lVal.put(KEY_LIBNAT, pClient.getLibNat());
            lVal.put(KEY_ADRCLI, pClient.getAdrCli());
            lVal.put(KEY_NUMTEL, pClient.getNumTel());
            lVal.put(KEY_SERVICE, pClient.getService());
            lVal.put(KEY_ETAGE, pClient.getEtage());
            lVal.put(KEY_CODCLI, pClient.getCodCli());

            // insert signals a refused row with -1 rather than an exception, so both this branch
            // and the catch close the database and return false.
            if (mDb.insert(TABLE_NAME, null, lVal) == -1) {
                close();
                return false;
            }
            close();
            return true;
        } catch (Exception ex) {
            close();
            return false;
        }
    }

    /**
     * Inserts all clients in one transaction and returns true after the commit; an empty list
     * still returns true.
     */
    public Boolean addListClient(ArrayList<Client> pListClient) {
        try {
            open();
            ContentValues lVal = new ContentValues();
            mDb.beginTransaction();
            for (Client lClient : pListClient) {

                // The same ContentValues serves every client, and the clear() after each insert
                // stops values carrying over to the next row.
                lVal.putNull(KEY_ID);
                lVal.put(KEY_NUMDOSS, lClient.getNumDoss());
                lVal.put(KEY_NUMCHAMBRE, lClient.getNumChambre());
                lVal.put(KEY_NOMCLIENT, lClient.getNomClient());
                lVal.put(KEY_MEDECIN, lClient.getMedecin());
                lVal.put(KEY_DATNAI, lClient.getDatNai());
                lVal.put(KEY_PHOTOS, lClient.getPhotos());
                lVal.put(KEY_IDENTIFIANT, lClient.getIdentifiant());
                lVal.put(KEY_NATURE, lClient.getNature());
                lVal.put(KEY_SEXE, lClient.getSexe());
                // Unlike addClient, this stores libNat, adrCli and numTel as empty strings
                // whatever the Client objects hold.
                lVal.put(KEY_LIBNAT, "");
                lVal.put(KEY_ADRCLI, "");
                lVal.put(KEY_NUMTEL, "");
                lVal.put(KEY_SERVICE, lClient.getService());
                lVal.put(KEY_ETAGE, lClient.getEtage());
                lVal.put(KEY_CODCLI, lClient.getCodCli());
                // The -1 result is ignored, so a refused row is left out while the other rows
                // still commit.
                mDb.insert(TABLE_NAME, null, lVal);
                lVal.clear();
            }
            // Marking the transaction successful before endTransaction makes the batch permanent.
            // An exception before this point leads to the endTransaction in the catch, which rolls
            // back every insert.
            mDb.setTransactionSuccessful();
            mDb.endTransaction();
            close();
        } catch (Exception ex) {
            mDb.endTransaction();
            close();
            return false;
        }
        return true;
    }

    /**
     * Returns one Client for numDoss and codCli. Each matching row is written into the same
     * object, so with two matches the second row's values remain. With no match the newly built
     * Client comes back unfilled. There is no catch here, so a query error or a non-numeric id
     * propagates to the caller.
     */
    public Client getClientByNumDossAndCodCli(String numDoss, String codCli) {

        Client lClient = new Client();

        open();

        Cursor cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_NUMDOSS + "=? and " + KEY_CODCLI + " =?",
                new String[]{String.valueOf(numDoss), String.valueOf(codCli)});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // getString yields the integer key as text, and Integer.valueOf parses it back.
            lClient.setId(Integer.valueOf(cursor.getString(0)));
            lClient.setNumDoss(cursor.getString(1));
            lClient.setNumChambre(cursor.getString(2));
            lClient.setNomClient(cursor.getString(3));
            lClient.setMedecin(cursor.getString(4));
            lClient.setDatNai(cursor.getString(5));
            lClient.setPhotos(cursor.getString(6));
            lClient.setIdentifiant(cursor.getString(7));
            lClient.setNature(cursor.getString(8));
            lClient.setSexe(cursor.getString(9));
            lClient.setLibNat(cursor.getString(10));
            lClient.setAdrCli(cursor.getString(11));
            lClient.setNumTel(cursor.getString(12));
            lClient.setService(cursor.getString(13));
            lClient.setEtage(cursor.getString(14));
            lClient.setCodCli(cursor.getString(15));

            cursor.moveToNext();
        }
        cursor.close();
        close();
        return lClient;
    }

    /**
     * Returns every client stored under codCli. On an error it logs it and returns the clients
     * built so far.
     */
    public ArrayList<Client> getAllClientByCodCli(String codCli) {

        ArrayList<Client> listClient = new ArrayList<Client>();
        Client lClient = null;
        Cursor cursor = null;
        try {
            open();
            cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_CODCLI + "=?",
                    new String[]{String.valueOf(codCli)});
            // Each pass rewinds to the first row and moves i rows forward, so pass i reads row i.
            for (int i = 0; i < cursor.getCount(); i++) {
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.move(i);
                    lClient = new Client();
                    // Column 0 (id) and column 12 (numTel) are not copied, so those Client fields
                    // keep whatever a new Client holds.
                    lClient.setNumDoss(cursor.getString(1));
                    lClient.setNumChambre(cursor.getString(2));
                    lClient.setNomClient(cursor.getString(3));
                    lClient.setMedecin(cursor.getString(4));
                    lClient.setDatNai(cursor.getString(5));
                    lClient.setPhotos(cursor.getString(6));
                    lClient.setIdentifiant(cursor.getString(7));
                    lClient.setNature(cursor.getString(8));
                    lClient.setSexe(cursor.getString(9));
                    lClient.setLibNat(cursor.getString(10));
                    lClient.setAdrCli(cursor.getString(11));
                    lClient.setService(cursor.getString(13));
                    lClient.setEtage(cursor.getString(14));
                    lClient.setCodCli(cursor.getString(15));
                    listClient.add(lClient);
                }
            }
            cursor.close();
            close();
        } catch (Exception ex) {
            if (cursor != null) {
                cursor.close();
            }
            close();
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return listClient;
    }

    /**
     * Lists the service and floor pairs for a client code, sorted by service. DISTINCT applies to
     * the whole selected row, not only to the parenthesised service, so rows (A,1), (A,2), (A,1)
     * give two entries: A/1 and A/2. On an error it returns the entries built so far without
     * logging.
     */
    public ArrayList<Service> getAllServiceByCodCli(String codCli) {

        ArrayList<Service> liste = new ArrayList<Service>();
        Service lService = null;
        Cursor cursor = null;
        try {
            open();
            cursor = mDb.rawQuery("select  distinct(" + KEY_SERVICE + ") as " +
                            KEY_SERVICE + "," + KEY_ETAGE + " from " + TABLE_NAME + " where " + KEY_CODCLI + "=? " +
                            "ORDER BY " + KEY_SERVICE,
                    new String[]{String.valueOf(codCli)});

            for (int i = 0; i < cursor.getCount(); i++) {
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.move(i);
                    lService = new Service();
                    // Indices 0 and 1 refer to the two selected columns, service and etage, not to
                    // table positions.
                    lService.setService(cursor.getString(0));
                    lService.setEtage(cursor.getString(1));
                    liste.add(lService);
                }
            }
            cursor.close();
            close();
            return liste;
        } catch (Exception ex) {
            if (cursor != null) {
                cursor.close();
            }
            close();
            return liste;
        }
    }

    /**
     * Returns true only if at least one row with that codCli was removed. Zero deleted rows gives
     * false, just like a caught exception.
     */
    public Boolean deleteClientByCodCli(String pCodCli) {

        try {
            open();
            int lNumDeletedRows = mDb.delete(TABLE_NAME, KEY_CODCLI + " = ?",
                    new String[]{String.valueOf(pCodCli)});

            if (lNumDeletedRows == 0) {
                close();
                return false;
            } else {
                close();
                return true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            close();
            return false;
        }
    }

    /**
     * Returns true even when no row matched, and false only when an exception is caught and
     * logged.
     */
    public Boolean deleteClientByNumDossAndCodCli(String pNumDoss, String pCodCli) {
        try {
            open();
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NUMDOSS + "=? " +
                    "and " + KEY_CODCLI + " =?",
                    new Object[]{String.valueOf(pNumDoss), String.valueOf(pCodCli)});
            close();
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
            close();
            return false;
        }
        return true;
    }
}
