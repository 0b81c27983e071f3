/*
 * Maps PoiBaseLibDataBaseEntityForRecNew objects to rows of tbl_poi_data_base_entity_for_rec2, a
 * sixteen-column table. Its first nine columns match the older recommendation table, and seven
 * more follow, among them rpc_content, the JSON that PoiBaseLibDataUtil parses into RpcPoi.
 * createTable builds the table. For writes, bindValues fills parameters 1 to 16 in column order;
 * for reads, readEntity takes columns offset+0 to offset+15 in the same order. The _id row id is
 * the key: it is null until an insert and is then set by updateKeyAfterInsert.
 */
package com.sdk.poibase.data.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sdk.poibase.data.PoiBaseLibDataBaseEntityForRecNew;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PoiBaseLibDataBaseEntityForRecNewDao
  extends AbstractDao<PoiBaseLibDataBaseEntityForRecNew, Long>
{
  /**
   * DaoMaster's onUpgrade drops the table by this same name before recreating it.
   */
  public static final String TABLENAME = "tbl_poi_data_base_entity_for_rec2";
  
  public PoiBaseLibDataBaseEntityForRecNewDao(DaoConfig config, AbstractDaoSession daoSession)
  {
    super(config, daoSession);
  }
  
  /**
   * DaoMaster.OpenHelper.onCreate calls this with ifNotExists false, so there the statement fails
   * if the table already exists. Passing true adds IF NOT EXISTS, which makes a repeat call do
   * nothing. The column order in this SQL fixes the indexes used by bindValues, readEntity and
   * Properties, so a column added here needs matching changes in all three.
   */
  public static void createTable(Database db, boolean ifNotExists)
  {
    String constraint;
    if (ifNotExists) {
      constraint = "IF NOT EXISTS ";
    } else {
      constraint = "";
    }
    db.execSQL(
      "CREATE TABLE "
      + constraint
      + "\"tbl_poi_data_base_entity_for_rec2\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"poi_id\" TEXT,\"displayname\" TEXT,\"address\" TEXT,\"city_id\" INTEGER NOT NULL ,\"save_time\" INTEGER NOT NULL ,\"user_id\" TEXT,\"address_type\" INTEGER NOT NULL ,\"city_name\" TEXT,\"business_id\" TEXT,\"rec_id\" TEXT,\"status\" INTEGER NOT NULL ,\"lang\" TEXT,\"rpc_content\" TEXT,\"param1\" INTEGER NOT NULL ,\"param2\" TEXT);");
  }
  
  @Override
  public final void bindValues(SQLiteStatement stmt, PoiBaseLibDataBaseEntityForRecNew entity)
  {
    // Clearing first makes every parameter NULL, so a null string or null rowId is stored as NULL
    // instead of a value left from an entity bound earlier on a reused statement.
    stmt.clearBindings();
    Long rowId = entity.rowId;
    // Leaving the id unbound lets the AUTOINCREMENT _id column assign one on insert.
    if (rowId != null) {
      stmt.bindLong(1, rowId.longValue());
    }
    String poiId = entity.poiId;
    if (poiId != null) {
      stmt.bindString(2, poiId);
    }
    String displayName = entity.displayName;
    if (displayName != null) {
      stmt.bindString(3, displayName);
    }
    String address = entity.address;
    if (address != null) {
      stmt.bindString(4, address);
    }
    // cityId, saveTime, addressType, status and param1 are primitives bound without checks to NOT
    // NULL columns, and an unset one is stored as 0.
    stmt.bindLong(5, entity.cityId);
    stmt.bindLong(6, entity.saveTime);
    
    String userId = entity.userId;
    if (userId != null) {
      stmt.bindString(7, userId);
    }
    stmt.bindLong(8, entity.addressType);
    
    String cityName = entity.cityName;
    if (cityName != null) {
      stmt.bindString(9, cityName);
    }
    String businessId = entity.businessId;
    if (businessId != null) {
      stmt.bindString(10, businessId);
    }
    String recId = entity.recId;
    if (recId != null) {
      stmt.bindString(11, recId);
    }
    stmt.bindLong(12, entity.status);
    
    String lang = entity.lang;
    if (lang != null) {
      stmt.bindString(13, lang);
    }
    // The string is stored as given and is parsed only when PoiBaseLibDataUtil reads it back.
    // There, a parse failure stops the conversion of the remaining rows.
    String rpcContent = entity.rpcContent;
    if (rpcContent != null) {
      stmt.bindString(14, rpcContent);
    }
    stmt.bindLong(15, entity.param1);
    
    String param2 = entity.param2;
    if (param2 != null) {
      stmt.bindString(16, param2);
    }
  }
  
  @Override
  public final void bindValues(DatabaseStatement stmt, PoiBaseLibDataBaseEntityForRecNew entity)
  {
    stmt.clearBindings();
    Long rowId = entity.rowId;
    if (rowId != null) {
      stmt.bindLong(1, rowId.longValue());
    }
    String poiId = entity.poiId;
    if (poiId != null) {
      stmt.bindString(2, poiId);
    }
    String displayName = entity.displayName;
    if (displayName != null) {
      stmt.bindString(3, displayName);
    }
    String address = entity.address;
    if (address != null) {
      stmt.bindString(4, address);
    }
    stmt.bindLong(5, entity.cityId);
    stmt.bindLong(6, entity.saveTime);
    
    String userId = entity.userId;
    if (userId != null) {
      stmt.bindString(7, userId);
    }
    stmt.bindLong(8, entity.addressType);
    
    String cityName = entity.cityName;
    if (cityName != null) {
      stmt.bindString(9, cityName);
    }
    String businessId = entity.businessId;
    if (businessId != null) {
      stmt.bindString(10, businessId);
    }
    String recId = entity.recId;
    if (recId != null) {
      stmt.bindString(11, recId);
    }
    stmt.bindLong(12, entity.status);
    
    String lang = entity.lang;
    if (lang != null) {
      stmt.bindString(13, lang);
    }
    String rpcContent = entity.rpcContent;
    if (rpcContent != null) {
      stmt.bindString(14, rpcContent);
    }
    stmt.bindLong(15, entity.param1);
    
    String param2 = entity.param2;
    if (param2 != null) {
      stmt.bindString(16, param2);
    }
  }
  
  @Override
  public final Long getKey(PoiBaseLibDataBaseEntityForRecNew entity)
  {
    // Gives null for a null entity and for one that was never inserted.
    if (entity != null) {
      return entity.rowId;
    }
    return null;
  }
  
  @Override
  public final boolean hasKey(PoiBaseLibDataBaseEntityForRecNew entity)
  {
    // The entity must not be null here, unlike in getKey.
    return entity.rowId != null;
  }
  
  @Override
  public final boolean isEntityUpdateable()
  {
    // Reports that entities may be changed in place, as updateKeyAfterInsert and the in-place
    // readEntity do.
    return true;
  }
  
  @Override
  public final PoiBaseLibDataBaseEntityForRecNew readEntity(Cursor cursor, int offset)
  {
    // Column i of the table is read at cursor index offset + i; with offset 0, _id is at 0,
    // rpc_content at 13 and param2 at 15. Nullable columns are checked with isNull, while the five
    // NOT NULL integer columns are read directly.
    Long rowId;
    String poiId;
    String displayName;
    String address;
    int cityId;
    long saveTime;
    String userId;
    int addressType;
    String cityName;
    String businessId;
    String recId;
    int status;
    String lang;
    String rpcContent;
    int param1;
    String param2;
    if (cursor.isNull(offset)) {
      rowId = null;
    } else {
      rowId = Long.valueOf(cursor.getLong(offset));
    }
    int i = offset + 1;
    if (cursor.isNull(i)) {
      poiId = null;
    } else {
      poiId = cursor.getString(i);
    }
    i = offset + 2;
    if (cursor.isNull(i)) {
      displayName = null;
    } else {
      displayName = cursor.getString(i);
    }
    i = offset + 3;
    if (cursor.isNull(i)) {
      address = null;
    } else {
      address = cursor.getString(i);
    }
    cityId = cursor.getInt(offset + 4);
    saveTime = cursor.getLong(offset + 5);
    
    i = offset + 6;
    if (cursor.isNull(i)) {
      userId = null;
    } else {
      userId = cursor.getString(i);
    }
    addressType = cursor.getInt(offset + 7);
    
    i = offset + 8;
    if (cursor.isNull(i)) {
      cityName = null;
    } else {
      cityName = cursor.getString(i);
    }
    i = offset + 9;
    if (cursor.isNull(i)) {
      businessId = null;
    } else {
      businessId = cursor.getString(i);
    }
    i = offset + 10;
    if (cursor.isNull(i)) {
      recId = null;
    } else {
      recId = cursor.getString(i);
    }
    // status sits between the string columns rec_id and lang, so its index 11 must stay in step
    // with the CREATE TABLE order.
    status = cursor.getInt(offset + 11);
    i = offset + 12;
    if (cursor.isNull(i)) {
      lang = null;
    } else {
      lang = cursor.getString(i);
    }
    i = offset + 13;
    if (cursor.isNull(i)) {
      rpcContent = null;
    } else {
      rpcContent = cursor.getString(i);
    }
    param1 = cursor.getInt(offset + 14);
    i = offset + 15;
    if (cursor.isNull(i)) {
      param2 = null;
    } else {
      param2 = cursor.getString(i);
    }
    // The int constructor builds the object for cursor reads, and every field is then set from the
    // values read above.
    PoiBaseLibDataBaseEntityForRecNew entity = new PoiBaseLibDataBaseEntityForRecNew(0);
    entity.rowId = rowId;
    entity.poiId = poiId;
    entity.displayName = displayName;
    entity.address = address;
    entity.cityId = cityId;
    entity.saveTime = saveTime;
    entity.userId = userId;
    entity.addressType = addressType;
    entity.cityName = cityName;
    entity.businessId = businessId;
    entity.recId = recId;
    entity.status = status;
    entity.lang = lang;
    entity.rpcContent = rpcContent;
    entity.param1 = param1;
    entity.param2 = param2;
    return entity;
  }
  
  @Override
  public final void readEntity(Cursor cursor, PoiBaseLibDataBaseEntityForRecNew entity, int offset)
  {
    if (cursor.isNull(offset)) {
      entity.rowId = null;
    } else {
      entity.rowId = Long.valueOf(cursor.getLong(offset));
    }
    
    int i = offset + 1;
    if (cursor.isNull(i)) {
      entity.poiId = null;
    } else {
      entity.poiId = cursor.getString(i);
    }
    
    i = offset + 2;
    if (cursor.isNull(i)) {
      entity.displayName = null;
    } else {
      entity.displayName = cursor.getString(i);
    }
    
    i = offset + 3;
    if (cursor.isNull(i)) {
      entity.address = null;
    } else {
      entity.address = cursor.getString(i);
    }
    
    entity.cityId = cursor.getInt(offset + 4);
    entity.saveTime = cursor.getLong(offset + 5);
    i = offset + 6;
    if (cursor.isNull(i)) {
      entity.userId = null;
    } else {
      entity.userId = cursor.getString(i);
    }
    entity.addressType = cursor.getInt(offset + 7);
    i = offset + 8;
    if (cursor.isNull(i)) {
      entity.cityName = null;
    } else {
      entity.cityName = cursor.getString(i);
    }
    i = offset + 9;
    if (cursor.isNull(i)) {
      entity.businessId = null;
    } else {
      entity.businessId = cursor.getString(i);
    }
    i = offset + 10;
    if (cursor.isNull(i)) {
      entity.recId = null;
    } else {
      entity.recId = cursor.getString(i);
    }
    entity.status = cursor.getInt(offset + 11);
    i = offset + 12;
    if (cursor.isNull(i)) {
      entity.lang = null;
    } else {
      entity.lang = cursor.getString(i);
    }
    i = offset + 13;
    if (cursor.isNull(i)) {
      entity.rpcContent = null;
    } else {
      entity.rpcContent = cursor.getString(i);
    }
    entity.param1 = cursor.getInt(offset + 14);
    i = offset + 15;
    if (cursor.isNull(i)) {
      entity.param2 = null;
    } else {
      entity.param2 = cursor.getString(i);
    }
  }
  
  @Override
  public final Long readKey(Cursor cursor, int offset)
  {
    // Reads only _id at offset, and a NULL there gives a null key.
    if (cursor.isNull(offset)) {
      return null;
    }
    return Long.valueOf(cursor.getLong(offset));
  }
  
  @Override
  public final Long updateKeyAfterInsert(PoiBaseLibDataBaseEntityForRecNew entity, long rowId)
  {
    // Storing the generated id on the entity makes hasKey true, so later updates or deletes of
    // this object address its row.
    entity.rowId = Long.valueOf(rowId);
    return Long.valueOf(rowId);
  }
  
  /**
   * Each Property holds the column's ordinal, which equals its index in readEntity and its place
   * in the CREATE TABLE order. It also holds the Java type, a property name, the primary-key flag
   * (set only on Id) and the column name.
   */
  public static class Properties
  {
    public static final Property AddressType = new Property(7, Integer.TYPE, "addressType", false, "address_type");
    public static final Property Address;
    public static final Property Business_id = new Property(9, String.class, "business_id", false, "business_id");
    public static final Property City_id;
    
    public static final Property City_name = new Property(8, String.class, "city_name", false, "city_name");
    public static final Property Displayname = new Property(2, String.class, "displayname", false, "displayname");
    public static final Property Id;
    public static final Property Lang = new Property(12, String.class, "lang", false, "lang");
    
    public static final Property Param1 = new Property(14, Integer.TYPE, "param1", false, "param1");
    
    public static final Property Param2 = new Property(15, String.class, "param2", false, "param2");
    public static final Property Poi_id;
    
    public static final Property Rec_id = new Property(10, String.class, "rec_id", false, "rec_id");
    
    public static final Property Rpc_content = new Property(13, String.class, "rpc_content", false, "rpc_content");
    
    public static final Property SaveTime;
    
    public static final Property Status = new Property(11, Integer.TYPE, "status", false, "status");
    
    public static final Property User_id = new Property(6, String.class, "user_id", false, "user_id");
    
    /**
     * The static block sets the five remaining properties, and together with the ones initialized
     * above, the ordinals 0 to 15 are each used exactly once.
     */
    static
    {
      Id = new Property(0, Long.class, "id", true, "_id");
      Poi_id = new Property(1, String.class, "poi_id", false, "poi_id");
      Address = new Property(3, String.class, "address", false, "address");
      Class<Integer> intType = Integer.TYPE;
      City_id = new Property(4, intType, "city_id", false, "city_id");
      SaveTime = new Property(5, Long.TYPE, "saveTime", false, "save_time");
    }
  }
}
