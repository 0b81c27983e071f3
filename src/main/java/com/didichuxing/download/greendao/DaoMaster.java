/*
 * Sets up the greenDAO schema, version 1, for the single download-record table and hands out
 * sessions over it. A DaoMaster wraps an open Database and registers DownloadDbInfoDao, and each
 * session it creates gets its own copy of that DAO's config. OpenHelper creates the table when the
 * database file is first made. On a version change, DevOpenHelper drops the table and creates it
 * again, so stored rows are lost.
 */
package com.didichuxing.download.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.didichuxing.upgrade.util.UpLogger;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster
{
    @Override
    public AbstractDaoSession newSession()
    {
        return newDefaultSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type)
    {
        return newScopedSession(type);
    }

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists)
    {
        // false is passed whatever ifNotExists holds; onCreate reaches this only for a freshly
        // created database.
        DownloadDbInfoDao.createTable(db, false);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists)
    {
        DownloadDbInfoDao.dropTable(db, true);
    }

    public DaoMaster(Database db)
    {
        // Schema version 1, the same number OpenHelper passes to DatabaseOpenHelper.
        super(db, 1);
        // Registration fills daoConfigMap. DaoSession looks up DownloadDbInfoDao's config there,
        // so without it session creation fails.
        registerDaoClass(DownloadDbInfoDao.class);
    }

    public final DaoSession newDefaultSession()
    {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    private DaoSession newScopedSession(IdentityScopeType type)
    {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link DatabaseOpenHelper#onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper
    {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
        {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(Database db)
        {
            UpLogger.log("UpgradeSDK_Dao", "Creating tables for schema version 1");
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper
    {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
        {
            super(context, name, null);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion)
        {
            UpLogger.log("UpgradeSDK_Dao", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
