/*
 * Defines a local SQLite schema of eighteen tables, with every non-key column typed TEXT, and
 * builds or migrates it from the two SQLiteOpenHelper callbacks. The framework calls onCreate when
 * the database is first created and onUpgrade when the stored version is lower than the one given
 * to the constructor. It runs each callback inside a transaction and records the new version only
 * if the callback returns normally. Both callbacks spell out their own copies of the same CREATE
 * TABLE IF NOT EXISTS statements, so a column change has to be made in each, and also in
 * DossierDAO.TABLE_CREATE for dossier.
 */
package com.ixsalin.dmiLybia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Passes its arguments straight to SQLiteOpenHelper. The version given here is what the
     * framework compares with the stored one to choose between onCreate and onUpgrade, so raising
     * it is what makes onUpgrade run on an existing database.
     */
    public DatabaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Builds one statement per table and runs them all at the end. No foreign keys are declared
     * anywhere and no rows are inserted, so every table starts empty and tables relate only
     * through shared text columns.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE_CLINIQUE;
        // clinique is the only table keyed by a TEXT id that rows supply themselves, so a second
        // insert with an idCli already present fails on the primary-key constraint instead of
        // receiving a new id.
        CREATE_TABLE_CLINIQUE = "CREATE TABLE IF NOT EXISTS " + "clinique" + "(" + "idCli" + " TEXT PRIMARY KEY,"
                + "nomCli" + " TEXT, " +
                "codCli" + " TEXT, " +
                "urlCli" + " TEXT, " +
                "urlLocalCli" + " TEXT" + ")";

        String CREATE_TABLE_USER;
        // An integer PRIMARY KEY column aliases the rowid, so an insert with a null id gets the
        // next number, and AUTOINCREMENT keeps numbers of deleted rows from being handed out
        // again. The last three columns are the ones onUpgrade appends to a version-35 user table,
        // so both paths end with the same column order.
        CREATE_TABLE_USER = "CREATE TABLE IF NOT EXISTS " + "user" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                + "userName" + " TEXT, " +
                "passWord" + " TEXT, " +
                "codeMed" + " TEXT, " +
                "codeCli" + " TEXT, " +
                "statu" + " TEXT, " +
                "active" + " TEXT, " +
                "isInf" + " TEXT, " +
                "islocal" + " TEXT, " +
                "description" + " TEXT, " +
                "etage" + " TEXT, " +
                "codePin" + " TEXT , " +
                "isBlocked" + " TEXT , " +
                "DateBlockage" + " TEXT " + ")";

        String CREATE_TABLE_CLIENT;
        // Most tables carry both a clinic code and a dossier number, but the spelling varies:
        // numDoss, numdoss or numeroDossier, and codCli, codeCli or codeclinique. A lookup across
        // tables must use each table's own names.
        CREATE_TABLE_CLIENT = "CREATE TABLE IF NOT EXISTS " + "client" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                + "numDoss" + " TEXT, " +
                "numChambre" + " TEXT, " +
                "nomClient" + " TEXT, " +
                "medecin" + " TEXT, " +
                "datNai" + " TEXT, " +
                "photos" + " TEXT, " +
                "identifiant" + " TEXT, " +
                "nature" + " TEXT, " +
                "sexe" + " TEXT, " +
                "libNat" + " TEXT, " +
                "adrCli" + " TEXT, " +
                "numTel" + " TEXT, " +
                "service" + " TEXT, " +
                "etage" + " TEXT, " +
                "codCli" + " TEXT" + ")";

        String CREATE_TABLE_HISTORIQUE;
        // historique shares numDemande and codCli with pdf. Nothing makes either column unique, so
        // one request number can appear in several rows of each table.
        CREATE_TABLE_HISTORIQUE = "CREATE TABLE IF NOT EXISTS " + "historique" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                + "nom" + " TEXT, " +
                "date" + " TEXT, " +
                "numDoss" + " TEXT, " +
                "identifiant" + " TEXT, " +
                "numDemande" + " TEXT, " +
                "observ" + " TEXT, " +
                "codCli" + " TEXT" + ")";
        String CREATE_TABLE_DOSSIER;
        // The column order id, titre, description, icon, numDoss, codCli must stay as it is.
        // DossierDAO reads select * results by position 0 to 5 and parses positions 0 and 3 as
        // integers, so inserting or reordering a column shifts every read.
        CREATE_TABLE_DOSSIER = "CREATE TABLE IF NOT EXISTS " + "dossier" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                + "titre" + " TEXT, " +
                "description" + " TEXT, " +
                "icon" + " TEXT, " +
                "numDoss" + " TEXT, " +
                "codCli" + " TEXT" + ")";

        String CREATE_TABLE_INFO;
        // info has exactly the same columns as dossier but is a separate table, so rows written to
        // one never appear in queries on the other.
        CREATE_TABLE_INFO = "CREATE TABLE IF NOT EXISTS " + "info" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                + "titre" + " TEXT, " +
                "description" + " TEXT, " +
                "icon" + " TEXT, " +
                "numDoss" + " TEXT, " +
                "codCli" + " TEXT" + ")";

        String CREATE_TABLE_COURBE;
        // quantite, seuilMax and seuilMin have TEXT affinity, so SQL comparisons and ORDER BY on
        // them compare strings. For example, '10' sorts before '9', so numeric work has to cast or
        // happen after reading.
        CREATE_TABLE_COURBE = "CREATE TABLE IF NOT EXISTS " + "courbe" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                + "codePosologie" + " TEXT, " +
                "heurePrise" + " TEXT, " +
                "color" + " TEXT, " +
                "dateHeurePrise" + " TEXT, " +
                "designation" + " TEXT, " +
                "quantite" + " TEXT, " +
                "seuilMax" + " TEXT, " +
                "seuilMin" + " TEXT, " +
                "unite" + " TEXT, " +
                "heureDebut" + " TEXT, " +
                "numdoss" + " TEXT, " +
                "codCli" + " TEXT" + ")";

        String CREATE_TABLE_LABO;
        // labo ties rows to a dossier through numeroDossier. Its request column is codeDemande, a
        // different name from the numDemande used by pdf and historique.
        CREATE_TABLE_LABO = "CREATE TABLE IF NOT EXISTS " + "labo" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                + "numAdmission" + " TEXT, " +
                "medecinTraitant" + " TEXT, " +
                "dateRealisation" + " TEXT, " +
                "numeroDossier" + " TEXT, " +
                "codeDemande" + " TEXT, " +
                "contenuePDF" + " TEXT, " +
                "codCli" + " TEXT" + ")";
        String CREATE_TABLE_PDF;
        CREATE_TABLE_PDF = "CREATE TABLE IF NOT EXISTS " + "pdf" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                + "numDemande" + " TEXT, " +
                "pdf" + " TEXT, " +
                "codCli" + " TEXT" + ")";
        String CREATE_TABLE_RADIO;
        CREATE_TABLE_RADIO = "CREATE TABLE IF NOT EXISTS " + "radio" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                + "numeroExamen" + " TEXT, " +
                "codeExamen" + " TEXT, " +
                "dateExamen" + " TEXT, " +
                "designationExamen" + " TEXT, " +
                "idres" + " TEXT, " +
                "medecin" + " TEXT, " +
                "observ" + " TEXT, " +
                "compterendu" + " TEXT, " +
                "numeroDossier" + " TEXT, " +
                "wordHtml" + " TEXT, " +
                "codCli" + " TEXT" + ")";

        String CREATE_TABLE_BLOC;
        // idBloc is the generated key. The separate id column is plain TEXT that is neither unique
        // nor a key, so two rows may hold the same id value.
        CREATE_TABLE_BLOC = "CREATE TABLE IF NOT EXISTS " + "bloc" + "(" + "idBloc" + " integer PRIMARY KEY AUTOINCREMENT,"
                + "acte" + " TEXT, " +
                "chirurgien" + " TEXT, " +
                "codeActe" + " TEXT, " +
                "codeExamen" + " TEXT, " +
                "codeMedecinReanimateur" + " TEXT, " +
                "codeMedecinchirurgi" + " TEXT, " +
                "codeMedecinchirurgien" + " TEXT, " +
                "dateacte" + " TEXT, " +
                "etatReservationBloc" + " TEXT, " +
                "hasAnesth" + " TEXT, " +
                "hasPost" + " TEXT, " +
                "hasPre" + " TEXT, " +
                "heureDebut" + " TEXT, " +
                "heureFin" + " TEXT, " +
                "id" + " TEXT, " +
                "kc" + " TEXT, " +
                "nomReanimateur" + " TEXT, " +
                "numeroDossier" + " TEXT, " +
                "codCli" + " TEXT" + ")";

        String CREATE_TABLE_CONSIGNE;
        // consigne follows the same split as bloc: idCons is generated, while id is an ordinary
        // TEXT column that can repeat.
        CREATE_TABLE_CONSIGNE = "CREATE TABLE IF NOT EXISTS " + "consigne" + "(" + "idCons" + " integer PRIMARY KEY AUTOINCREMENT,"
                + "codeExamen" + " TEXT, " +
                "codeMedecin" + " TEXT, " +
                "codeinf" + " TEXT, " +
                "date" + " TEXT, " +
                "dateDelete" + " TEXT, " +
                "dateRealisation" + " TEXT, " +
                "datetache" + " TEXT, " +
                "details" + " TEXT, " +
                "etat" + " TEXT, " +
                "heurtache" + " TEXT, " +
                "id" + " TEXT, " +
                "listCode" + " TEXT, " +
                "nomMed" + " TEXT, " +
                "numeroDossier" + " TEXT, " +
                "observation" + " TEXT, " +
                "type" + " TEXT, " +
                "userCreate" + " TEXT, " +
                "userDelete" + " TEXT, " +
                "userRealise" + " TEXT, " +
                "codCli" + " TEXT" + ")";

        String CREATE_TABLE_TS;
        // This table shares most columns with feuilleRS, including codePosologie, numTraitement,
        // ordre, retourn and row. feuilleRS keeps its own rows, though, and spells its dossier
        // column numDoss rather than numdoss.
        CREATE_TABLE_TS = "CREATE TABLE IF NOT EXISTS " + "traitementsureveillance" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                + "codePosologie" + " TEXT, " +
                "codeType" + " TEXT, " +
                "date" + " TEXT, " +
                "designation" + " TEXT, " +
                "heurePrise" + " TEXT, " +
                "heureRealisation" + " TEXT, " +
                "numTraitement" + " TEXT, " +
                "ordre" + " TEXT, " +
                "quantite" + " TEXT, " +
                "retourn" + " TEXT, " +
                "row" + " TEXT, " +
                "numdoss" + " TEXT, " +
                "codCli" + " TEXT" + ")";
        String CREATE_TABLE_PRAMETRAGE;
        // The clinic column is spelled codeCli here, as in user, not codCli.
        CREATE_TABLE_PRAMETRAGE = "CREATE TABLE IF NOT EXISTS " + "prametrage" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                + "userName" + " TEXT, " +
                "etage" + " TEXT, " +
                "addedBy" + " TEXT, " +
                "codeCli" + " TEXT" + ")";
        String CREATE_TABLE_FEUILLESOIN;
        // id is plain TEXT with no PRIMARY KEY, so rows are identified only by SQLite's hidden
        // rowid. Duplicate or null id values are accepted, and an insert that leaves id out stores
        // NULL rather than a generated number.
        CREATE_TABLE_FEUILLESOIN = "CREATE TABLE IF NOT EXISTS " + "feuillesoin" + "(" + "id" + " TEXT,"
                + "dateFeuille" + " TEXT, " +
                "nature" + " TEXT, " +
                "numeroDossier" + " TEXT, " +
                "codCli" + " TEXT" + ")";

        String PARAM_ANDROID;
        PARAM_ANDROID = "CREATE TABLE IF NOT EXISTS " + "paramAndroid" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                + "code" + " TEXT, " +
                "valeur" + " TEXT, " +
                "description" + " TEXT, " +
                "codeclinique" + " TEXT" + ")";

        String CREATE_TABLE_FRS;
        // feuilleRS has no clinic column at all, so its rows can be filtered by dossier but not by
        // clinic. Its thresholds are spelled seuil_Max and seuil_Min, unlike seuilMax and seuilMin
        // in courbe.
        CREATE_TABLE_FRS = "CREATE TABLE IF NOT EXISTS " + "feuilleRS" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                + "codePosologie" + " TEXT, " +
                "codeType" + " TEXT, " +
                "color" + " TEXT, " +
                "consigne" + " TEXT, " +
                "date" + " TEXT, " +
                "designation" + " TEXT, " +
                "dispositionPSE" + " TEXT, " +
                "heurePrise" + " TEXT, " +
                "heureRealisation" + " TEXT, " +
                "mask" + " TEXT, " +
                "nature" + " TEXT, " +
                "numDoss" + " TEXT, " +
                "numTraitement" + " TEXT, " +
                "observation" + " TEXT, " +
                "ordre" + " TEXT, " +
                "quantite" + " TEXT, " +
                "retourn" + " TEXT, " +
                "row" + " TEXT, " +
                "seuil_Max" + " TEXT, " +
                "seuil_Min" + " TEXT, " +
                "sommeSortie" + " TEXT, " +
                "titre" + " TEXT, " +
                "type" + " TEXT, " +
                "voie" + " TEXT, " +
                "nBjourTraitement" + " TEXT, " +
                "lastUpdate" + " TEXT, " +
                "dateArret" + " TEXT, " +
                "heureArret" + " TEXT" + ")";

        String CREATE_TABLE_MotifHospi;
        // Like feuillesoin, motifHospitalisation has an unkeyed TEXT id. It also has no clinic or
        // dossier column, so id is the only value that can link a row to anything else.
        CREATE_TABLE_MotifHospi = "CREATE TABLE IF NOT EXISTS " + "motifHospitalisation" + "(" + "id" + " TEXT,"
                + "poids" + " TEXT, " +
                "taille" + " TEXT, " +
                "grpSanguin" + " TEXT, " +
                "motif" + " TEXT" + ")";
        // create tables
        db.execSQL(CREATE_TABLE_CLINIQUE);
        // The tables are created in this fixed order. An exception from any statement aborts
        // onCreate, and the helper's transaction rolls back the tables already made, clinique
        // included.
        db.execSQL(CREATE_TABLE_USER);
        db.execSQL(CREATE_TABLE_CLIENT);
        db.execSQL(CREATE_TABLE_HISTORIQUE);
        db.execSQL(CREATE_TABLE_DOSSIER);
        db.execSQL(CREATE_TABLE_INFO);
        db.execSQL(CREATE_TABLE_COURBE);
        db.execSQL(CREATE_TABLE_LABO);
        db.execSQL(CREATE_TABLE_PDF);
        db.execSQL(CREATE_TABLE_RADIO);
        db.execSQL(CREATE_TABLE_BLOC);
        db.execSQL(CREATE_TABLE_CONSIGNE);
        db.execSQL(CREATE_TABLE_TS);
        db.execSQL(CREATE_TABLE_PRAMETRAGE);
        db.execSQL(CREATE_TABLE_FEUILLESOIN);
        db.execSQL(PARAM_ANDROID);
        db.execSQL(CREATE_TABLE_FRS);
        db.execSQL(CREATE_TABLE_MotifHospi);
    }

    /**
     * Branches on oldVersion only and never reads newVersion, so the same steps run whatever
     * version the constructor was given. A failing statement rolls back the whole upgrade and
     * leaves the old version stored, so the upgrade is tried again on the next open.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String PARAM_ANDROID;
        String CREATE_TABLE_CLINIQUE;
        // The clinique statement is built before the branch but runs only in the else branch,
        // after the old clinique table has been dropped.
        CREATE_TABLE_CLINIQUE = "CREATE TABLE IF NOT EXISTS " + "clinique" + "(" + "idCli" + " TEXT PRIMARY KEY,"
                + "nomCli" + " TEXT, " +
                "codCli" + " TEXT, " +
                "urlCli" + " TEXT, " +
                "urlLocalCli" + " TEXT" + ")";
        // Only an exact oldVersion of 35 takes the in-place path, which keeps every row. For
        // example, upgrading from 35 runs just the three ALTER statements, while upgrading from 34
        // or from 36 goes through the else branch.
        if (oldVersion == 35) {
            // version 35 only lacks the PIN and blocking columns of the user table
            db.execSQL("ALTER TABLE " + "user add COLUMN codePin  TEXT  ");
            db.execSQL("ALTER TABLE " + "user add COLUMN isBlocked  TEXT  ");
            db.execSQL("ALTER TABLE " + "user add COLUMN DateBlockage  TEXT  ");
        } else {
            // Every oldVersion other than 35 lands here. clinique, user, client, historique and
            // dossier are dropped and rebuilt empty, losing their rows. The other thirteen tables
            // are only created if missing.
            String DROP_TABLE_CLINIQUE;
            DROP_TABLE_CLINIQUE = "DROP TABLE IF EXISTS " + "clinique" + ";";
            db.execSQL(DROP_TABLE_CLINIQUE);
            String COL_users;
            // This user layout must match the one in onCreate, PIN and blocking columns included,
            // so a rebuilt table equals a freshly created one.
            COL_users = "CREATE TABLE IF NOT EXISTS " + "user" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                    + "userName" + " TEXT, " +
                    "passWord" + " TEXT, " +
                    "codeMed" + " TEXT, " +
                    "codeCli" + " TEXT, " +
                    "statu" + " TEXT, " +
                    "active" + " TEXT, " +
                    "isInf" + " TEXT, " +
                    "islocal" + " TEXT, " +
                    "description" + " TEXT, " +
                    "etage" + " TEXT, " +
                    "codePin" + " TEXT , " +
                    "isBlocked" + " TEXT , " +
                    "DateBlockage" + " TEXT " + ")";
            // This runs after the DROP above, so IF NOT EXISTS never skips it.
            db.execSQL(CREATE_TABLE_CLINIQUE);
            String DROP_TABLE_USER;
            DROP_TABLE_USER = "DROP TABLE IF EXISTS " + "user" + ";";
            // The drop has to come before the CREATE IF NOT EXISTS. In the reverse order the old
            // user table would survive with its old columns and rows.
            db.execSQL(DROP_TABLE_USER);
            db.execSQL(COL_users);

            String DROP_TABLE_CLIENT;
            // client, historique and dossier repeat the same drop-then-create pair, each rebuilt
            // empty with the current columns.
            DROP_TABLE_CLIENT = "DROP TABLE IF EXISTS " + "client" + ";";
            db.execSQL(DROP_TABLE_CLIENT);
            String TABLE_CLIENT;
            TABLE_CLIENT = "CREATE TABLE IF NOT EXISTS " + "client" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                    + "numDoss" + " TEXT, " +
                    "numChambre" + " TEXT, " +
                    "nomClient" + " TEXT, " +
                    "medecin" + " TEXT, " +
                    "datNai" + " TEXT, " +
                    "photos" + " TEXT, " +
                    "identifiant" + " TEXT, " +
                    "nature" + " TEXT, " +
                    "sexe" + " TEXT, " +
                    "libNat" + " TEXT, " +
                    "adrCli" + " TEXT, " +
                    "numTel" + " TEXT, " +
                    "service" + " TEXT, " +
                    "etage" + " TEXT, " +
                    "codCli" + " TEXT" + ")";
            db.execSQL(TABLE_CLIENT);
            String DROP_TABLE_HISTORIQUE;
            DROP_TABLE_HISTORIQUE = "DROP TABLE IF EXISTS " + "historique" + ";";
            db.execSQL(DROP_TABLE_HISTORIQUE);
            String TABLE_HISTORIQUE;
            TABLE_HISTORIQUE = "CREATE TABLE IF NOT EXISTS " + "historique" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                    + "nom" + " TEXT, " +
                    "date" + " TEXT, " +
                    "numDoss" + " TEXT, " +
                    "identifiant" + " TEXT, " +
                    "numDemande" + " TEXT, " +
                    "observ" + " TEXT, " +
                    "codCli" + " TEXT" + ")";
            db.execSQL(TABLE_HISTORIQUE);
            String DROP_TABLE_DOSSIER;
            DROP_TABLE_DOSSIER = "DROP TABLE IF EXISTS " + "dossier" + ";";
            db.execSQL(DROP_TABLE_DOSSIER);
            String TABLE_DOSSIER;
            TABLE_DOSSIER = "CREATE TABLE IF NOT EXISTS " + "dossier" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                    + "titre" + " TEXT, " +
                    "description" + " TEXT, " +
                    "icon" + " TEXT, " +
                    "numDoss" + " TEXT, " +
                    "codCli" + " TEXT" + ")";
            db.execSQL(TABLE_DOSSIER);
            // From info onward, only CREATE TABLE IF NOT EXISTS runs. A table that already exists
            // keeps its rows and its old columns, so a column added to one of these tables in
            // onCreate reaches an upgraded database only if that table was absent.
            String TABLE_INFO;
            TABLE_INFO = "CREATE TABLE IF NOT EXISTS " + "info" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                    + "titre" + " TEXT, " +
                    "description" + " TEXT, " +
                    "icon" + " TEXT, " +
                    "numDoss" + " TEXT, " +
                    "codCli" + " TEXT" + ")";
            db.execSQL(TABLE_INFO);
            String TABLE_COURBE;
            TABLE_COURBE = "CREATE TABLE IF NOT EXISTS " + "courbe" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                    + "codePosologie" + " TEXT, " +
                    "heurePrise" + " TEXT, " +
                    "color" + " TEXT, " +
                    "dateHeurePrise" + " TEXT, " +
                    "designation" + " TEXT, " +
                    "quantite" + " TEXT, " +
                    "seuilMax" + " TEXT, " +
                    "seuilMin" + " TEXT, " +
                    "unite" + " TEXT, " +
                    "heureDebut" + " TEXT, " +
                    "numdoss" + " TEXT, " +
                    "codCli" + " TEXT" + ")";
            db.execSQL(TABLE_COURBE);
            String CREATE_TABLE_LABO;
            CREATE_TABLE_LABO = "CREATE TABLE IF NOT EXISTS " + "labo" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                    + "numAdmission" + " TEXT, " +
                    "medecinTraitant" + " TEXT, " +
                    "dateRealisation" + " TEXT, " +
                    "numeroDossier" + " TEXT, " +
                    "codeDemande" + " TEXT, " +
                    "contenuePDF" + " TEXT, " +
                    "codCli" + " TEXT" + ")";
            db.execSQL(CREATE_TABLE_LABO);
            String CREATE_TABLE_PDF;
            CREATE_TABLE_PDF = "CREATE TABLE IF NOT EXISTS " + "pdf" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                    + "numDemande" + " TEXT, " +
                    "pdf" + " TEXT, " +
                    "codCli" + " TEXT" + ")";
            db.execSQL(CREATE_TABLE_PDF);
            String CREATE_TABLE_RADIO;
            CREATE_TABLE_RADIO = "CREATE TABLE IF NOT EXISTS " + "radio" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                    + "numeroExamen" + " TEXT, " +
                    "codeExamen" + " TEXT, " +
                    "dateExamen" + " TEXT, " +
                    "designationExamen" + " TEXT, " +
                    "idres" + " TEXT, " +
                    "medecin" + " TEXT, " +
                    "observ" + " TEXT, " +
                    "compterendu" + " TEXT, " +
                    "numeroDossier" + " TEXT, " +
                    "wordHtml" + " TEXT, " +
                    "codCli" + " TEXT" + ")";
            db.execSQL(CREATE_TABLE_RADIO);
            String CREATE_TABLE_BLOC;
            CREATE_TABLE_BLOC = "CREATE TABLE IF NOT EXISTS " + "bloc" + "(" + "idBloc" + " integer PRIMARY KEY AUTOINCREMENT,"
                    + "acte" + " TEXT, " +
                    "chirurgien" + " TEXT, " +
                    "codeActe" + " TEXT, " +
                    "codeExamen" + " TEXT, " +
                    "codeMedecinReanimateur" + " TEXT, " +
                    "codeMedecinchirurgi" + " TEXT, " +
                    "codeMedecinchirurgien" + " TEXT, " +
                    "dateacte" + " TEXT, " +
                    "etatReservationBloc" + " TEXT, " +
                    "hasAnesth" + " TEXT, " +
                    "hasPost" + " TEXT, " +
                    "hasPre" + " TEXT, " +
                    "heureDebut" + " TEXT, " +
                    "heureFin" + " TEXT, " +
                    "id" + " TEXT, " +
                    "kc" + " TEXT, " +
                    "nomReanimateur" + " TEXT, " +
                    "numeroDossier" + " TEXT, " +
                    "codCli" + " TEXT" + ")";
            db.execSQL(CREATE_TABLE_BLOC);
            String CREATE_TABLE_CONSIGNE;
            CREATE_TABLE_CONSIGNE = "CREATE TABLE IF NOT EXISTS " + "consigne" + "(" + "idCons" + " integer PRIMARY KEY AUTOINCREMENT,"
                    + "codeExamen" + " TEXT, " +
                    "codeMedecin" + " TEXT, " +
                    "codeinf" + " TEXT, " +
                    "date" + " TEXT, " +
                    "dateDelete" + " TEXT, " +
                    "dateRealisation" + " TEXT, " +
                    "datetache" + " TEXT, " +
                    "details" + " TEXT, " +
                    "etat" + " TEXT, " +
                    "heurtache" + " TEXT, " +
                    "id" + " TEXT, " +
                    "listCode" + " TEXT, " +
                    "nomMed" + " TEXT, " +
                    "numeroDossier" + " TEXT, " +
                    "observation" + " TEXT, " +
                    "type" + " TEXT, " +
                    "userCreate" + " TEXT, " +
                    "userDelete" + " TEXT, " +
                    "userRealise" + " TEXT, " +
                    "codCli" + " TEXT" + ")";
            db.execSQL(CREATE_TABLE_CONSIGNE);
            String CREATE_TABLE_TS;
            CREATE_TABLE_TS = "CREATE TABLE IF NOT EXISTS " + "traitementsureveillance" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                    + "codePosologie" + " TEXT, " +
                    "codeType" + " TEXT, " +
                    "date" + " TEXT, " +
                    "designation" + " TEXT, " +
                    "heurePrise" + " TEXT, " +
                    "heureRealisation" + " TEXT, " +
                    "numTraitement" + " TEXT, " +
                    "ordre" + " TEXT, " +
                    "quantite" + " TEXT, " +
                    "retourn" + " TEXT, " +
                    "row" + " TEXT, " +
                    "numdoss" + " TEXT, " +
                    "codCli" + " TEXT" + ")";
            db.execSQL(CREATE_TABLE_TS);
            String CREATE_TABLE_PRAMETRAGE;
            CREATE_TABLE_PRAMETRAGE = "CREATE TABLE IF NOT EXISTS " + "prametrage" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                    + "userName" + " TEXT, " +
                    "etage" + " TEXT, " +
                    "addedBy" + " TEXT, " +
                    "codeCli" + " TEXT" + ")";
            db.execSQL(CREATE_TABLE_PRAMETRAGE);
            String CREATE_TABLE_FEUILLESOIN;
            CREATE_TABLE_FEUILLESOIN = "CREATE TABLE IF NOT EXISTS " + "feuillesoin" + "(" + "id" + " TEXT,"
                    + "dateFeuille" + " TEXT, " +
                    "nature" + " TEXT, " +
                    "numeroDossier" + " TEXT, " +
                    "codCli" + " TEXT" + ")";
            db.execSQL(CREATE_TABLE_FEUILLESOIN);

            PARAM_ANDROID = "CREATE TABLE IF NOT EXISTS " + "paramAndroid" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                    + "code" + " TEXT, " +
                    "valeur" + " TEXT, " +
                    "description" + " TEXT, " +
                    "codeclinique" + " TEXT" + ")";
            db.execSQL(PARAM_ANDROID);

            String CREATE_TABLE_FRS;
            CREATE_TABLE_FRS = "CREATE TABLE IF NOT EXISTS " + "feuilleRS" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                    + "codePosologie" + " TEXT, " +
                    "codeType" + " TEXT, " +
                    "color" + " TEXT, " +
                    "consigne" + " TEXT, " +
                    "date" + " TEXT, " +
                    "designation" + " TEXT, " +
                    "dispositionPSE" + " TEXT, " +
                    "heurePrise" + " TEXT, " +
                    "heureRealisation" + " TEXT, " +
                    "mask" + " TEXT, " +
                    "nature" + " TEXT, " +
                    "numDoss" + " TEXT, " +
                    "numTraitement" + " TEXT, " +
                    "observation" + " TEXT, " +
                    "ordre" + " TEXT, " +
                    "quantite" + " TEXT, " +
                    "retourn" + " TEXT, " +
                    "row" + " TEXT, " +
                    "seuil_Max" + " TEXT, " +
                    "seuil_Min" + " TEXT, " +
                    "sommeSortie" + " TEXT, " +
                    "titre" + " TEXT, " +
                    "type" + " TEXT, " +
                    "voie" + " TEXT, " +
                    "nBjourTraitement" + " TEXT, " +
                    "lastUpdate" + " TEXT, " +
                    "dateArret" + " TEXT, " +
                    "heureArret" + " TEXT" + ")";
            db.execSQL(CREATE_TABLE_FRS);
            String CREATE_TABLE_MotifHospi;
            CREATE_TABLE_MotifHospi = "CREATE TABLE IF NOT EXISTS " + "motifHospitalisation" + "(" + "id" + " TEXT,"
                    + "poids" + " TEXT, " +
                    "taille" + " TEXT, " +
                    "grpSanguin" + " TEXT, " +
                    "motif" + " TEXT" + ")";
            // After the else path all eighteen tables exist. The version-35 path creates none, so
            // a table missing from a version-35 database stays missing.
            db.execSQL(CREATE_TABLE_MotifHospi);
        }
    }
}
