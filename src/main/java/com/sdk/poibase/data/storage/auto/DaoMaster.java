/*
 * greenDAO entry point for the local POI database, fixed at schema version 3. It registers the
 * three DAO classes and hands out DaoSession objects over one shared Database. OpenHelper creates
 * all three tables on first open. DevOpenHelper drops and recreates them on any version change, so
 * stored recommendations and favorites are erased on upgrade. Adding an entity means touching
 * createAllTables, dropAllTables, the constructor and DaoSession together.
 */
package com.sdk.poibase.data.storage.auto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.didi.sdk.apm.SystemUtils;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Changing this number makes existing databases go through onUpgrade; with DevOpenHelper that
     * deletes all stored rows.
     */
    public static final int SCHEMA_VERSION = 3;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        PoiBaseLibDataBaseEntityForRecDao.createTable(db, ifNotExists);
        PoiBaseLibDataBaseEntityForRecNewDao.createTable(db, ifNotExists);
        FavoritePoiEntityDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        PoiBaseLibDataBaseEntityForRecDao.dropTable(db, ifExists);
        PoiBaseLibDataBaseEntityForRecNewDao.dropTable(db, ifExists);
        FavoritePoiEntityDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Each call opens a writable database and builds a new DaoMaster and session; nothing here
        // closes them.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registered class becomes an entry in daoConfigMap, which DaoSession reads by class. A
     * DAO left out here makes that lookup return null and the session constructor throw.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PoiBaseLibDataBaseEntityForRecDao.class);
        registerDaoClass(PoiBaseLibDataBaseEntityForRecNewDao.class);
        registerDaoClass(FavoritePoiEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session identity scope caches loaded entities per session, so the same key yields
        // the same object within one session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            SystemUtils.log(android.util.Log.INFO, "greenDAO", "Creating tables for schema version " + SCHEMA_VERSION, null);
            // Passes false because onCreate runs only on a database that has no tables yet.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade!
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            SystemUtils.log(android.util.Log.INFO, "greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables", null);
            // ifExists true keeps the drop from failing when an older schema lacks one of the
            // tables; onCreate then rebuilds all three empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
