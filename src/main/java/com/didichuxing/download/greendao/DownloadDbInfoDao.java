package com.didichuxing.download.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps DownloadDbInfo to table "DOWNLOAD_DB_INFO"; id (column _id) is the key. */
public class DownloadDbInfoDao extends AbstractDao<DownloadDbInfo, Long>
{
    public static final String TABLENAME = "DOWNLOAD_DB_INFO";

    public static class Properties
    {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property ThreadId = new Property(1, int.class, "threadId", false, "THREAD_ID");
        public static final Property Url = new Property(2, String.class, "url", false, "URL");
        public static final Property Start = new Property(3, long.class, "start", false, "START");
        public static final Property End = new Property(4, long.class, "end", false, "END");
        public static final Property Progress = new Property(5, long.class, "progress", false, "PROGRESS");
        public static final Property FileSize = new Property(6, long.class, "fileSize", false, "FILE_SIZE");
        public static final Property Extra = new Property(7, long.class, "extra", false, "EXTRA");
    }

    public DownloadDbInfoDao(DaoConfig config)
    {
        super(config);
    }

    public DownloadDbInfoDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists)
    {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_DB_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"THREAD_ID\" INTEGER NOT NULL,\"URL\" TEXT,\"START\" INTEGER NOT NULL,\"END\" INTEGER NOT NULL,\"PROGRESS\" INTEGER NOT NULL,\"FILE_SIZE\" INTEGER NOT NULL,\"EXTRA\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists)
    {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_DB_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadDbInfo entity)
    {
        stmt.clearBindings();
        if (entity.id != null)
        {
            stmt.bindLong(1, entity.id);
        }
        stmt.bindLong(2, entity.threadId);
        if (entity.url != null)
        {
            stmt.bindString(3, entity.url);
        }
        stmt.bindLong(4, entity.start);
        stmt.bindLong(5, entity.end);
        stmt.bindLong(6, entity.progress);
        stmt.bindLong(7, entity.fileSize);
        stmt.bindLong(8, entity.extra);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadDbInfo entity)
    {
        stmt.clearBindings();
        if (entity.id != null)
        {
            stmt.bindLong(1, entity.id);
        }
        stmt.bindLong(2, entity.threadId);
        if (entity.url != null)
        {
            stmt.bindString(3, entity.url);
        }
        stmt.bindLong(4, entity.start);
        stmt.bindLong(5, entity.end);
        stmt.bindLong(6, entity.progress);
        stmt.bindLong(7, entity.fileSize);
        stmt.bindLong(8, entity.extra);
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DownloadDbInfo readEntity(Cursor cursor, int offset)
    {
        DownloadDbInfo entity = new DownloadDbInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadDbInfo entity, int offset)
    {
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.threadId = cursor.getInt(offset + 1);
        entity.url = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.start = cursor.getLong(offset + 3);
        entity.end = cursor.getLong(offset + 4);
        entity.progress = cursor.getLong(offset + 5);
        entity.fileSize = cursor.getLong(offset + 6);
        entity.extra = cursor.getLong(offset + 7);
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadDbInfo entity, long rowId)
    {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(DownloadDbInfo entity)
    {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(DownloadDbInfo entity)
    {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }
}
