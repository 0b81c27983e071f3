package com.sdk.poibase.data.storage.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sdk.poibase.data.storage.PoiBaseLibDataBaseEntityForRecNew;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps PoiBaseLibDataBaseEntityForRecNew to table "tbl_poi_data_base_entity_for_rec_new"; id (column _id) is the key. */
public class PoiBaseLibDataBaseEntityForRecNewDao extends AbstractDao<PoiBaseLibDataBaseEntityForRecNew, Long> {
    public static final String TABLENAME = "tbl_poi_data_base_entity_for_rec_new";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Poi_id = new Property(1, String.class, "poi_id", false, "poi_id");
        public static final Property Displayname = new Property(2, String.class, "displayname", false, "displayname");
        public static final Property Address = new Property(3, String.class, "address", false, "address");
        public static final Property City_id = new Property(4, int.class, "city_id", false, "city_id");
        public static final Property SaveTime = new Property(5, long.class, "saveTime", false, "save_time");
        public static final Property User_id = new Property(6, String.class, "user_id", false, "user_id");
        public static final Property AddressType = new Property(7, int.class, "addressType", false, "address_type");
        public static final Property City_name = new Property(8, String.class, "city_name", false, "city_name");
        public static final Property Business_id = new Property(9, String.class, "business_id", false, "business_id");
        public static final Property Rec_id = new Property(10, String.class, "rec_id", false, "rec_id");
        public static final Property Status = new Property(11, int.class, "status", false, "status");
        public static final Property Lang = new Property(12, String.class, "lang", false, "lang");
        public static final Property Rpc_content = new Property(13, String.class, "rpc_content", false, "rpc_content");
    }

    public PoiBaseLibDataBaseEntityForRecNewDao(DaoConfig config) {
        super(config);
    }

    public PoiBaseLibDataBaseEntityForRecNewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tbl_poi_data_base_entity_for_rec_new\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"poi_id\" TEXT,\"displayname\" TEXT,\"address\" TEXT,\"city_id\" INTEGER NOT NULL,\"save_time\" INTEGER NOT NULL,\"user_id\" TEXT,\"address_type\" INTEGER NOT NULL,\"city_name\" TEXT,\"business_id\" TEXT,\"rec_id\" TEXT,\"status\" INTEGER NOT NULL,\"lang\" TEXT,\"rpc_content\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tbl_poi_data_base_entity_for_rec_new\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PoiBaseLibDataBaseEntityForRecNew entity) {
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
        stmt.bindLong(6, entity.saveTime);
        if (entity.user_id != null) {
            stmt.bindString(7, entity.user_id);
        }
        stmt.bindLong(8, entity.addressType);
        if (entity.city_name != null) {
            stmt.bindString(9, entity.city_name);
        }
        if (entity.business_id != null) {
            stmt.bindString(10, entity.business_id);
        }
        if (entity.rec_id != null) {
            stmt.bindString(11, entity.rec_id);
        }
        stmt.bindLong(12, entity.status);
        if (entity.lang != null) {
            stmt.bindString(13, entity.lang);
        }
        if (entity.rpc_content != null) {
            stmt.bindString(14, entity.rpc_content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PoiBaseLibDataBaseEntityForRecNew entity) {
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
        stmt.bindLong(6, entity.saveTime);
        if (entity.user_id != null) {
            stmt.bindString(7, entity.user_id);
        }
        stmt.bindLong(8, entity.addressType);
        if (entity.city_name != null) {
            stmt.bindString(9, entity.city_name);
        }
        if (entity.business_id != null) {
            stmt.bindString(10, entity.business_id);
        }
        if (entity.rec_id != null) {
            stmt.bindString(11, entity.rec_id);
        }
        stmt.bindLong(12, entity.status);
        if (entity.lang != null) {
            stmt.bindString(13, entity.lang);
        }
        if (entity.rpc_content != null) {
            stmt.bindString(14, entity.rpc_content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public PoiBaseLibDataBaseEntityForRecNew readEntity(Cursor cursor, int offset) {
        PoiBaseLibDataBaseEntityForRecNew entity = new PoiBaseLibDataBaseEntityForRecNew();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PoiBaseLibDataBaseEntityForRecNew entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.poi_id = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.displayname = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.address = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.city_id = cursor.getInt(offset + 4);
        entity.saveTime = cursor.getLong(offset + 5);
        entity.user_id = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.addressType = cursor.getInt(offset + 7);
        entity.city_name = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.business_id = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.rec_id = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.status = cursor.getInt(offset + 11);
        entity.lang = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.rpc_content = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
    }

    @Override
    protected final Long updateKeyAfterInsert(PoiBaseLibDataBaseEntityForRecNew entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(PoiBaseLibDataBaseEntityForRecNew entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(PoiBaseLibDataBaseEntityForRecNew entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
