package com.sdk.poibase.data.storage.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sdk.poibase.data.storage.favorites.FavoritePoiEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps FavoritePoiEntity to table "tbl_favorite_poi"; id (column _id) is the key. */
public class FavoritePoiEntityDao extends AbstractDao<FavoritePoiEntity, Long> {
    public static final String TABLENAME = "tbl_favorite_poi";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Poi_id = new Property(1, String.class, "poi_id", false, "poi_id");
        public static final Property Displayname = new Property(2, String.class, "displayname", false, "displayname");
        public static final Property Address = new Property(3, String.class, "address", false, "address");
        public static final Property City_id = new Property(4, int.class, "city_id", false, "city_id");
        public static final Property City_name = new Property(5, String.class, "city_name", false, "city_name");
        public static final Property Lat = new Property(6, double.class, "lat", false, "lat");
        public static final Property Lng = new Property(7, double.class, "lng", false, "lng");
        public static final Property SaveTime = new Property(8, long.class, "saveTime", false, "save_time");
        public static final Property User_id = new Property(9, String.class, "user_id", false, "user_id");
        public static final Property Lang = new Property(10, String.class, "lang", false, "lang");
        public static final Property Rpc_content = new Property(11, String.class, "rpc_content", false, "rpc_content");
    }

    public FavoritePoiEntityDao(DaoConfig config) {
        super(config);
    }

    public FavoritePoiEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tbl_favorite_poi\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"poi_id\" TEXT,\"displayname\" TEXT,\"address\" TEXT,\"city_id\" INTEGER NOT NULL,\"city_name\" TEXT,\"lat\" REAL NOT NULL,\"lng\" REAL NOT NULL,\"save_time\" INTEGER NOT NULL,\"user_id\" TEXT,\"lang\" TEXT,\"rpc_content\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tbl_favorite_poi\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoritePoiEntity entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.poi_id != null) {
            stmt.bindString(2, entity.poi_id);
        }
        if (entity.displayname != null) {
            stmt.bindString(3, entity.displayname);
        }
        if (entity.address != null) {
            stmt.bindString(4, entity.address);
        }
        stmt.bindLong(5, entity.city_id);
        if (entity.city_name != null) {
            stmt.bindString(6, entity.city_name);
        }
        stmt.bindDouble(7, entity.lat);
        stmt.bindDouble(8, entity.lng);
        stmt.bindLong(9, entity.saveTime);
        if (entity.user_id != null) {
            stmt.bindString(10, entity.user_id);
        }
        if (entity.lang != null) {
            stmt.bindString(11, entity.lang);
        }
        if (entity.rpc_content != null) {
            stmt.bindString(12, entity.rpc_content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoritePoiEntity entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.poi_id != null) {
            stmt.bindString(2, entity.poi_id);
        }
        if (entity.displayname != null) {
            stmt.bindString(3, entity.displayname);
        }
        if (entity.address != null) {
            stmt.bindString(4, entity.address);
        }
        stmt.bindLong(5, entity.city_id);
        if (entity.city_name != null) {
            stmt.bindString(6, entity.city_name);
        }
        stmt.bindDouble(7, entity.lat);
        stmt.bindDouble(8, entity.lng);
        stmt.bindLong(9, entity.saveTime);
        if (entity.user_id != null) {
            stmt.bindString(10, entity.user_id);
        }
        if (entity.lang != null) {
            stmt.bindString(11, entity.lang);
        }
        if (entity.rpc_content != null) {
            stmt.bindString(12, entity.rpc_content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public FavoritePoiEntity readEntity(Cursor cursor, int offset) {
        FavoritePoiEntity entity = new FavoritePoiEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FavoritePoiEntity entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.poi_id = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.displayname = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.address = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.city_id = cursor.getInt(offset + 4);
        entity.city_name = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.lat = cursor.getDouble(offset + 6);
        entity.lng = cursor.getDouble(offset + 7);
        entity.saveTime = cursor.getLong(offset + 8);
        entity.user_id = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.lang = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.rpc_content = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
    }

    @Override
    protected final Long updateKeyAfterInsert(FavoritePoiEntity entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(FavoritePoiEntity entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(FavoritePoiEntity entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
