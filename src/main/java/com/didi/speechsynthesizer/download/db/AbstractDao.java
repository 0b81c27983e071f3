/*
 * Base for data-access classes. Each instance owns one DBOpenHelper built from the given context.
 * It hands out that helper's readable or writable SQLiteDatabase until close releases it.
 */
package com.didi.speechsynthesizer.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class AbstractDao<T> {
    public final DBOpenHelper dbHelper;

    public AbstractDao(Context context) {
        this.dbHelper = new DBOpenHelper(context);
    }

    public void close() {
        this.dbHelper.close();
    }

    public SQLiteDatabase getReadableDatabase() {
        return this.dbHelper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return this.dbHelper.getWritableDatabase();
    }
}
