/*
 * Defines the two-table SQLite schema at version 3 and hands it to greenDAO: one table of place
 * rows and one of per-city records. A caller opens the database through an OpenHelper subclass,
 * wraps it in a DaoMaster, then calls newSession to get the DAOs. OpenHelper creates both tables
 * when the database file is first created. DevOpenHelper answers any version change by dropping
 * both tables and creating them again, so all stored rows are lost. The constructor registers both
 * DAO classes, and their configs are then cloned into each session.
 */
package com.sdk.address.address.storage.auto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.didi.sdk.apm.SystemUtils;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The helpers pass this to the database open helper, which compares it with the version stored
     * in the file; raising it makes onUpgrade run, which in DevOpenHelper empties both tables.
     */
    public static final int SCHEMA_VERSION = 3;

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public final void onCreate(Database db) {
            SystemUtils.i(4, "greenDAO", "Creating tables for schema version 3", null);
            // Column order must match the ordinals 0 to 14 in PoiDataBaseEntityDao.Properties, the
            // parameter positions 1 to 15 in its bindValues and the cursor offsets in its
            // readEntity, so a column change means editing all four together; city_id and
            // address_type are NOT NULL because the entity holds them as ints that are always
            // bound.
            db.execSQL("CREATE TABLE " + "\"tbl_poi_data_base_entity\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"lat\" REAL," +
                    "\"lng\" REAL," +
                    "\"coordinate_type\" TEXT," +
                    "\"poi_id\" TEXT," +
                    "\"displayname\" TEXT," +
                    "\"fullname\" TEXT," +
                    "\"address\" TEXT," +
                    "\"addressAll\" TEXT," +
                    "\"city_id\" INTEGER NOT NULL ," +
                    "\"phone_num\" TEXT," +
                    "\"request_city_id\" INTEGER," +
                    "\"address_type\" INTEGER NOT NULL ," +
                    "\"city_name\" TEXT," +
                    "\"search_id\" TEXT);");
            // Here _id has no AUTOINCREMENT, and SingleCityDataEntityDao always binds it, so the
            // id comes from the entity rather than from SQLite.
            db.execSQL("CREATE TABLE " + "\"tbl_city_data_entity\" (" +
                    "\"_id\" INTEGER PRIMARY KEY NOT NULL ," +
                    "\"save_start_time\" INTEGER NOT NULL ," +
                    "\"save_end_time\" INTEGER NOT NULL ," +
                    "\"search_id\" TEXT);");
        }
    }

    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public final void onUpgrade(Database db, int oldVersion, int newVersion) {
            SystemUtils.i(4, "greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables", null);
            // IF EXISTS lets the drop succeed when a table was never created in the old file.
            db.execSQL("DROP TABLE " + "IF EXISTS " + "\"tbl_poi_data_base_entity\"");
            db.execSQL("DROP TABLE " + "IF EXISTS " + "\"tbl_city_data_entity\"");
            // After the drops, any upgrade, such as 2 to 3, ends with both tables present and
            // empty.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface so that both constructors
        // share one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering builds a DaoConfig for each DAO class in daoConfigMap, which DaoSession
        // looks up by class; a DAO left out here makes the session constructor fail.
        registerDaoClass(PoiDataBaseEntityDao.class);
        registerDaoClass(SingleCityDataEntityDao.class);
    }

    @Override
    public final DaoSession newSession() {
        // Session scope caches loaded entities by key, so within one session a key loaded twice
        // yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public final DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the scope, for example none to skip that cache.
        return new DaoSession(db, type, daoConfigMap);
    }

}
