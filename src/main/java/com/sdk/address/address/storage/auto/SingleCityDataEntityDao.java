/*
 * Converts SingleCityDataEntity objects to and from rows of the four-column tbl_city_data_entity:
 * id, two save times and a search id. Unlike the poi DAO, it binds and reads id, saveStartTime and
 * saveEndTime as plain longs without null checks, so the entity always supplies the _id rather
 * than SQLite. DaoSession assigns the daoSession field after the constructor has run.
 */
package com.sdk.address.address.storage.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sdk.address.address.storage.SingleCityDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tbl_city_data_entity".
 */
public class SingleCityDataEntityDao extends AbstractDao<SingleCityDataEntity, Long> {

    public static final String TABLENAME = "tbl_city_data_entity";

    /**
     * Properties of entity SingleCityDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Save_start_time = new Property(1, long.class, "save_start_time", false, "save_start_time");
        public final static Property Save_end_time = new Property(2, long.class, "save_end_time", false, "save_end_time");
        public final static Property Search_id = new Property(3, String.class, "search_id", false, "search_id");
    }

    /**
     * Stays null until DaoSession assigns it, right after construction.
     */
    public DaoSession daoSession;


    public SingleCityDataEntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SingleCityDataEntity entity) {
        // Clearing first keeps search_id NULL when it is null, rather than keeping the previous
        // entity's value in the reused statement.
        stmt.clearBindings();
        // The id is bound on every write, so the row's _id is whatever the entity holds.
        stmt.bindLong(1, entity.id);
        stmt.bindLong(2, entity.saveStartTime);
        stmt.bindLong(3, entity.saveEndTime);
 
        String search_id = entity.search_id;
        if (search_id != null) {
            stmt.bindString(4, search_id);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, SingleCityDataEntity entity) {
        stmt.clearBindings();
        // This overload targets the plain Android statement and must keep the same parameter
        // positions as the one above.
        stmt.bindLong(1, entity.id);
        stmt.bindLong(2, entity.saveStartTime);
        stmt.bindLong(3, entity.saveEndTime);
 
        String search_id = entity.search_id;
        if (search_id != null) {
            stmt.bindString(4, search_id);
        }
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // There is no null check, since _id is declared NOT NULL in the schema.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public final SingleCityDataEntity readEntity(Cursor cursor, int offset) {
        SingleCityDataEntity entity = new SingleCityDataEntity();
        entity.id = cursor.getLong(offset + 0);
        entity.saveStartTime = cursor.getLong(offset + 1);
        entity.saveEndTime = cursor.getLong(offset + 2);
        // search_id is the only column that can be NULL, so it is the only one read back as null.
        entity.search_id = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        return entity;
    }
     
    @Override
    public final void readEntity(Cursor cursor, SingleCityDataEntity entity, int offset) {
        // This in-place refresh must use the same offsets as the readEntity above.
        entity.id = cursor.getLong(offset + 0);
        entity.saveStartTime = cursor.getLong(offset + 1);
        entity.saveEndTime = cursor.getLong(offset + 2);
        entity.search_id = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
     }
    
    @Override
    public final Long updateKeyAfterInsert(SingleCityDataEntity entity, long rowId) {
        // Since _id is an INTEGER PRIMARY KEY, the row id SQLite reports is the id that was bound,
        // so this writes back the same value.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public final Long getKey(SingleCityDataEntity entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public final boolean hasKey(SingleCityDataEntity entity) {
        // Any caller that asks whether an entity has a key, such as the base class's save, gets
        // this exception, so callers must choose between insert and update themselves.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public final void attachEntity(SingleCityDataEntity entity) {
        // Only calls the base class.
        super.attachEntity(entity);
    }
    
}
