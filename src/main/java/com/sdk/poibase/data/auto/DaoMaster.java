/*
 * Sets up the SQLite schema for two recommendation POI tables and hands out sessions bound to one
 * database. OpenHelper creates both tables on first open. DevOpenHelper handles any version change
 * by dropping both tables and recreating them, so stored rows are lost on upgrade. Sessions are
 * built from the DAO configs registered on this master, so both DAO classes must be registered
 * before newSession is called.
 */
package com.sdk.poibase.data.auto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.didi.sdk.apm.SystemUtils;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster
  extends AbstractDaoMaster
{
  public static abstract class OpenHelper
    extends DatabaseOpenHelper
  {
    public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
      super(context, name, factory, version);
    }
    
    @Override
    public final void onCreate(Database db)
    {
      SystemUtils.i(4, "greenDAO", "Creating tables for schema version 3", null);
      // The column order here must match bind indexes 1 to 10 and read offsets 0 to 9 in
      // PoiBaseLibDataBaseEntityForRecDao. This table is created only here, while the second
      // table's SQL lives in its own DAO.
      String createTableIntent =
        "CREATE TABLE "
        + ""
        + "\"tbl_poi_data_base_entity_for_rec\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"poi_id\" TEXT,\"displayname\" TEXT,\"address\" TEXT,\"city_id\" INTEGER NOT NULL ,\"save_time\" INTEGER NOT NULL ,\"user_id\" TEXT,\"address_type\" INTEGER NOT NULL ,\"city_name\" TEXT,\"poi_key\" TEXT);";
      db.execSQL(createTableIntent);
      // Passing false means no IF NOT EXISTS, so this call needs the table to be absent, as it is
      // on a fresh database or after onUpgrade's drops.
      PoiBaseLibDataBaseEntityForRecNewDao.createTable(db, false);
    }
  }
  
  public static class DevOpenHelper
    extends DaoMaster.OpenHelper
  {
    public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
      super(context, name, factory, version);
    }
    
    @Override
    public final void onUpgrade(Database db, int oldVersion, int newVersion)
    {
      SystemUtils.i(4, "greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables", null);
      // IF EXISTS lets the drop succeed even when the table was never created.
      db.execSQL("DROP TABLE " + "IF EXISTS " + "\"tbl_poi_data_base_entity_for_rec\"");
      db.execSQL("DROP TABLE " + "IF EXISTS " + "\"tbl_poi_data_base_entity_for_rec2\"");
      onCreate(db);
    }
  }
  
  public DaoMaster(Database db, int version)
  {
    super(db, version);
  }
  
  @Override
  public final DaoSession newSession()
  {
    // Default sessions use session-scoped identity, so within one session a given row id maps to
    // the same entity object.
    return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
  }
  
  @Override
  public final AbstractDaoSession newSession(IdentityScopeType t)
  {
    return new DaoSession(this.db, t, this.daoConfigMap);
  }

    /** Registers a DAO class with this master (open to the data manager, which adds its tables). */
    @Override
    public void registerDaoClass(Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>> daoClass) {
        super.registerDaoClass(daoClass);
    }
}
