/*
 * Converts PoiDataBaseEntity objects to and from rows of tbl_poi_data_base_entity for greenDAO. On
 * writes, bindValues fills statement parameters 1 to 15 from the entity's fields. On reads,
 * readEntity fills the fields from cursor columns that start at a given offset. The key methods
 * let the base class track the autoincrement _id. Nullable fields that are null are left unbound
 * so their column stays NULL, and a NULL column is read back as null, while city_id and
 * addressType are always written and read as ints. The one query method lists rows by
 * request_city_id; its query is built on the first call and shared by all threads.
 */
package com.sdk.address.address.storage.auto;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sdk.address.address.storage.PoiDataBaseEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tbl_poi_data_base_entity".
 */
public class PoiDataBaseEntityDao extends AbstractDao<PoiDataBaseEntity, Long> {

    /**
     * Must equal the table name used in DaoMaster's CREATE TABLE and DROP TABLE statements.
     */
    public static final String TABLENAME = "tbl_poi_data_base_entity";

    /**
     * Properties of entity PoiDataBaseEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, and the last is the SQL column name;
         * QueryBuilder conditions use these constants, so the positions must follow the CREATE
         * TABLE order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Lat = new Property(1, Double.class, "lat", false, "lat");
        public final static Property Lng = new Property(2, Double.class, "lng", false, "lng");
        public final static Property Coordinate_type = new Property(3, String.class, "coordinate_type", false, "coordinate_type");
        public final static Property Poi_id = new Property(4, String.class, "poi_id", false, "poi_id");
        public final static Property Displayname = new Property(5, String.class, "displayname", false, "displayname");
        public final static Property Fullname = new Property(6, String.class, "fullname", false, "fullname");
        public final static Property Address = new Property(7, String.class, "address", false, "address");
        public final static Property AddressAll = new Property(8, String.class, "addressAll", false, "addressAll");
        public final static Property City_id = new Property(9, int.class, "city_id", false, "city_id");
        public final static Property Phone_num = new Property(10, String.class, "phone_num", false, "phone_num");
        public final static Property Request_city_id = new Property(11, Long.class, "request_city_id", false, "request_city_id");
        /**
         * The property name addressType differs from the column name address_type: QueryBuilder
         * uses this constant, but raw SQL must use address_type.
         */
        public final static Property AddressType = new Property(12, int.class, "addressType", false, "address_type");
        public final static Property City_name = new Property(13, String.class, "city_name", false, "city_name");
        public final static Property SearchId = new Property(14, String.class, "searchId", false, "search_id");
    }


    public PoiDataBaseEntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PoiDataBaseEntity entity) {
        // Cached statements are reused for each entity, so clearing first makes every null field
        // below stay NULL rather than keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.id;
        // A null id leaves parameter 1 NULL, so on insert the AUTOINCREMENT _id column gets a
        // fresh row id from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Double lat = entity.lat;
        if (lat != null) {
            stmt.bindDouble(2, lat);
        }
 
        Double lng = entity.lng;
        if (lng != null) {
            stmt.bindDouble(3, lng);
        }
 
        String coordinate_type = entity.coordinate_type;
        if (coordinate_type != null) {
            stmt.bindString(4, coordinate_type);
        }
 
        String poi_id = entity.poi_id;
        if (poi_id != null) {
            stmt.bindString(5, poi_id);
        }
 
        String displayname = entity.displayname;
        if (displayname != null) {
            stmt.bindString(6, displayname);
        }
 
        String fullname = entity.fullname;
        if (fullname != null) {
            stmt.bindString(7, fullname);
        }
 
        String address = entity.address;
        if (address != null) {
            stmt.bindString(8, address);
        }
 
        String addressAll = entity.addressAll;
        if (addressAll != null) {
            stmt.bindString(9, addressAll);
        }
        // city_id is a primitive int bound without a check, so a value never set is stored as 0,
        // which satisfies NOT NULL.
        stmt.bindLong(10, entity.city_id);
 
        String phone_num = entity.phone_num;
        if (phone_num != null) {
            stmt.bindString(11, phone_num);
        }
 
        Long request_city_id = entity.request_city_id;
        if (request_city_id != null) {
            stmt.bindLong(12, request_city_id);
        }
        // The same applies to addressType: it is always bound, and 0 when never set.
        stmt.bindLong(13, entity.addressType);
 
        String city_name = entity.city_name;
        if (city_name != null) {
            stmt.bindString(14, city_name);
        }
 
        String searchId = entity.searchId;
        if (searchId != null) {
            stmt.bindString(15, searchId);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PoiDataBaseEntity entity) {
        // This overload does the same for the plain Android statement, so any change to one
        // overload must be copied to the other.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Double lat = entity.lat;
        if (lat != null) {
            stmt.bindDouble(2, lat);
        }
 
        Double lng = entity.lng;
        if (lng != null) {
            stmt.bindDouble(3, lng);
        }
 
        String coordinate_type = entity.coordinate_type;
        if (coordinate_type != null) {
            stmt.bindString(4, coordinate_type);
        }
 
        String poi_id = entity.poi_id;
        if (poi_id != null) {
            stmt.bindString(5, poi_id);
        }
 
        String displayname = entity.displayname;
        if (displayname != null) {
            stmt.bindString(6, displayname);
        }
 
        String fullname = entity.fullname;
        if (fullname != null) {
            stmt.bindString(7, fullname);
        }
 
        String address = entity.address;
        if (address != null) {
            stmt.bindString(8, address);
        }
 
        String addressAll = entity.addressAll;
        if (addressAll != null) {
            stmt.bindString(9, addressAll);
        }
        stmt.bindLong(10, entity.city_id);
 
        String phone_num = entity.phone_num;
        if (phone_num != null) {
            stmt.bindString(11, phone_num);
        }
 
        Long request_city_id = entity.request_city_id;
        if (request_city_id != null) {
            stmt.bindLong(12, request_city_id);
        }
        stmt.bindLong(13, entity.addressType);
 
        String city_name = entity.city_name;
        if (city_name != null) {
            stmt.bindString(14, city_name);
        }
 
        String searchId = entity.searchId;
        if (searchId != null) {
            stmt.bindString(15, searchId);
        }
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id column is NULL, which matches the entity's Long id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public final PoiDataBaseEntity readEntity(Cursor cursor, int offset) {
        // Every mapped field is overwritten below, whatever the constructor set.
        PoiDataBaseEntity entity = new PoiDataBaseEntity(0);
        // The offset is the cursor column of this entity's first field: with offset 0, lat comes
        // from column 1; with offset 3, lat comes from column 4.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.lat = cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1);
        entity.lng = cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2);
        entity.coordinate_type = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.poi_id = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.displayname = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.fullname = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.address = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.addressAll = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        // There is no isNull check here because city_id is NOT NULL in the schema; the same holds
        // for address_type below.
        entity.city_id = cursor.getInt(offset + 9);
        entity.phone_num = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.request_city_id = cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
        entity.addressType = cursor.getInt(offset + 12);
        entity.city_name = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.searchId = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        return entity;
    }
     
    @Override
    public final void readEntity(Cursor cursor, PoiDataBaseEntity entity, int offset) {
        // This overload refreshes an existing object in place with the same offsets as the one
        // above, and the two must stay in step.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.lat = cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1);
        entity.lng = cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2);
        entity.coordinate_type = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.poi_id = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.displayname = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.fullname = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.address = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.addressAll = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.city_id = cursor.getInt(offset + 9);
        entity.phone_num = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.request_city_id = cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
        entity.addressType = cursor.getInt(offset + 12);
        entity.city_name = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.searchId = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
     }
    
    @Override
    public final Long updateKeyAfterInsert(PoiDataBaseEntity entity, long rowId) {
        // Stores the row id that SQLite assigned so later updates and deletes can find the row;
        // the first insert into an empty table sets id to 1.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public final Long getKey(PoiDataBaseEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public final boolean hasKey(PoiDataBaseEntity entity) {
        // The base class's save uses this test: an entity with an id is updated, and one without
        // an id is inserted.
        return entity.id != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Stays null until the first call; it is guarded by the monitor of this DAO.
     */
    private Query<PoiDataBaseEntity> singleCityDataEntity_PoiDataBaseEntityListQuery;

    /**
     * Resolves the poi list of a SingleCityDataEntity: the rows whose request_city_id is the given
     * city id. The query is built once and the id is bound as its parameter.
     */
    public List<PoiDataBaseEntity> _querySingleCityDataEntity_PoiDataBaseEntityList(Long request_city_id) {
        // Synchronizing makes sure that two threads on their first call together build only one
        // shared query.
        synchronized (this) {
            if (singleCityDataEntity_PoiDataBaseEntityListQuery == null) {
                QueryBuilder<PoiDataBaseEntity> queryBuilder = queryBuilder();
                // The null here is only a placeholder for parameter 0, and setParameter replaces
                // it on each call.
                queryBuilder.where(Properties.Request_city_id.eq(null));
                singleCityDataEntity_PoiDataBaseEntityListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy, so one thread setting the parameter
        // cannot change another thread's query.
        Query<PoiDataBaseEntity> query = singleCityDataEntity_PoiDataBaseEntityListQuery.forCurrentThread();
        // A null id binds NULL, and since an SQL "= NULL" test is never true, the list then comes
        // back empty.
        query.setParameter(0, request_city_id);
        return query.list();
    }

}
