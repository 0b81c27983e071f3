/*
 * Maps PoiBaseLibDataBaseEntityForRec objects to rows of tbl_poi_data_base_entity_for_rec and
 * back. Writes go through bindValues, which fills statement parameters 1 to 10 in the table's
 * column order. Reads go through readEntity, which takes columns offset+0 to offset+9 in that same
 * order. The row id is the key: it stays null until an insert, after which updateKeyAfterInsert
 * stores the generated value on the entity. Properties describes the same ten columns for building
 * queries.
 */
package com.sdk.poibase.data.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sdk.poibase.data.PoiBaseLibDataBaseEntityForRec;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PoiBaseLibDataBaseEntityForRecDao
  extends AbstractDao<PoiBaseLibDataBaseEntityForRec, Long>
{
  /**
   * The table with this name is created by DaoMaster.OpenHelper.onCreate, not by this class.
   */
  public static final String TABLENAME = "tbl_poi_data_base_entity_for_rec";
  
  public PoiBaseLibDataBaseEntityForRecDao(DaoConfig config, AbstractDaoSession daoSession)
  {
    super(config, daoSession);
  }
  
  @Override
  public final void bindValues(SQLiteStatement stmt, PoiBaseLibDataBaseEntityForRec entity)
  {
    // Clearing first sets every parameter to NULL. A null string field or a null rowId is then
    // written as NULL, not as a value left over from the previous entity bound to a reused
    // statement.
    stmt.clearBindings();
    Long rowId = entity.rowId;
    // With no rowId bound, the AUTOINCREMENT _id column assigns one on insert.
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
    // Primitive fields are bound unconditionally, matching their NOT NULL columns, and an unset
    // int or long is written as 0.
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
    String poiKey = entity.poiKey;
    if (poiKey != null) {
      stmt.bindString(10, poiKey);
    }
  }
  
  @Override
  public final void bindValues(DatabaseStatement stmt, PoiBaseLibDataBaseEntityForRec entity)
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
    String poiKey = entity.poiKey;
    if (poiKey != null) {
      stmt.bindString(10, poiKey);
    }
  }
  
  @Override
  public final Long getKey(PoiBaseLibDataBaseEntityForRec entity)
  {
    // A null entity gives a null key, and so does an entity that has not been inserted yet.
    if (entity != null) {
      return entity.rowId;
    }
    return null;
  }
  
  @Override
  public final boolean hasKey(PoiBaseLibDataBaseEntityForRec entity)
  {
    // Unlike getKey, this method does not accept a null entity.
    return entity.rowId != null;
  }
  
  @Override
  public final boolean isEntityUpdateable()
  {
    // Reports that entity objects may be changed in place, as updateKeyAfterInsert and the
    // in-place readEntity do.
    return true;
  }
  
  @Override
  public final PoiBaseLibDataBaseEntityForRec readEntity(Cursor cursor, int offset)
  {
    // Column i of the row is read at cursor index offset + i; with offset 0, _id is at 0 and
    // poi_key at 9. The string and id columns are null-checked, while the NOT NULL integer columns
    // are read directly.
    Long rowId;
    String poiId;
    String displayName;
    String address;
    int cityId;
    long saveTime;
    String userId;
    int addressType;
    String cityName;
    String poiKey;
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
      poiKey = null;
    } else {
      poiKey = cursor.getString(i);
    }
    // The int constructor builds the object for cursor reads, and every field is then set from the
    // values read above.
    PoiBaseLibDataBaseEntityForRec entity = new PoiBaseLibDataBaseEntityForRec(0);
    entity.rowId = rowId;
    entity.poiId = poiId;
    entity.displayName = displayName;
    entity.address = address;
    entity.cityId = cityId;
    entity.saveTime = saveTime;
    entity.userId = userId;
    entity.addressType = addressType;
    entity.cityName = cityName;
    entity.poiKey = poiKey;
    return entity;
  }
  
  @Override
  public final void readEntity(Cursor cursor, PoiBaseLibDataBaseEntityForRec entity, int offset)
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
      entity.poiKey = null;
    } else {
      entity.poiKey = cursor.getString(i);
    }
  }
  
  @Override
  public final Long readKey(Cursor cursor, int offset)
  {
    // Reads only the _id column at offset, and a NULL there gives a null key.
    if (cursor.isNull(offset)) {
      return null;
    }
    return Long.valueOf(cursor.getLong(offset));
  }
  
  @Override
  public final Long updateKeyAfterInsert(PoiBaseLibDataBaseEntityForRec entity, long rowId)
  {
    // Storing the generated id makes hasKey true afterwards, so later update or delete calls on
    // this object find its row.
    entity.rowId = Long.valueOf(rowId);
    return Long.valueOf(rowId);
  }
  
  /**
   * Each Property pairs an ordinal with a Java type, a property name, a primary-key flag and the
   * column name. The ordinal equals the column's index in the table and in readEntity, and only Id
   * is flagged as the key.
   */
  public static class Properties
  {
    public static final Property AddressType = new Property(7, Integer.TYPE, "addressType", false, "address_type");
    public static final Property Address;
    public static final Property City_id;
    
    public static final Property City_name = new Property(8, String.class, "city_name", false, "city_name");
    public static final Property Displayname = new Property(2, String.class, "displayname", false, "displayname");
    public static final Property Id;
    public static final Property Poi_id;
    public static final Property Poi_key = new Property(9, String.class, "poi_key", false, "poi_key");
    public static final Property SaveTime;
    
    public static final Property User_id = new Property(6, String.class, "user_id", false, "user_id");
    
    /**
     * The static block assigns the remaining five properties, and across both groups the ordinals
     * 0 to 9 are each used exactly once.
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
