/*
 * Base for table descriptions: a subclass sets tableName and supplies the CREATE statement that
 * AdDbHelper runs, and query reads rows from that table.
 */
package com.didichuxing.publicservice.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;

public abstract class BaseModel {
    public String tableName;

    public abstract String getCreateSql();

    /**
     * Runs a SELECT on tableName through the helper's readable database. A null or empty sortOrder
     * falls back to _id ascending. With no projection map, column names pass through unchecked. An
     * SQLiteException is logged at priority 6 and the method returns null, so callers must
     * null-check the cursor and close it.
     */
    public final Cursor query(String[] projection, String selection,
            String[] selectionArgs, String sortOrder, AdDbHelper db) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(tableName);
        qb.setProjectionMap(null);
        String orderBy;
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = BaseColumns._ID + " ASC";
        } else {
            orderBy = sortOrder;
        }
        Cursor c = null;
        try {
            c = qb.query(db.getReadableDatabase(), projection, selection,
                    selectionArgs, null, null, orderBy);
        } catch (SQLiteException e) {
            SystemUtils.log(6, "AdDbHelper", getClass().getSimpleName() + ".query exception", null);
        }
        return c;
    }
}
