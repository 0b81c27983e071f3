/*
 * Keeps one string value in the local SQLite table tb_yhe and reads it back, using row id 1 as its
 * only slot. open() must run before any other method, because it builds the helper and sets the
 * writable database that every query uses; close() then releases it. putDuuidToDB inserts when row
 * 1 is missing and updates it otherwise, and getDuuidFromDB reads that same row.
 */
package com.didi.security.uuid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

public class DBUtils {
    public static final String KEY_ROWID_YHE = "_id";
    public static final String KEY_YHE = "yhe";

    public static class DatabaseHelper extends SQLiteOpenHelper {
        @Override
        public final void onCreate(SQLiteDatabase database) {
            // Runs only when the database file is first created; autoincrement means the first row
            // inserted into the empty table gets id 1.
            database.execSQL("create table tb_yhe (_id integer primary key autoincrement, yhe text not null);");
        }

        @Override
        public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            // Only logs the version change, so the table and its rows are left as they are.
            SystemUtils.log(Log.WARN, "DatabaseUtil", "Upgrading database from version " + oldVersion + " to " + newVersion, null);
        }

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }
    }

    public SQLiteDatabase database;
    public DatabaseHelper dbHelper;
    public final Context context;

    public DBUtils(Context context) {
        this.context = context;
    }

    public void close() {
        this.dbHelper.close();
    }

    public long createDuuid(String str) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_YHE, str);
        // By the SQLiteDatabase contract this returns the new row id, or -1 if the insert failed.
        return this.database.insert("tb_yhe", null, initialValues);
    }

    public boolean deleteDuuid(long rowId) {
        // True only when at least one row with that id was removed.
        return this.database.delete("tb_yhe", KEY_ROWID_YHE + "=" + rowId, null) > 0;
    }

    public Cursor fetchAllDuuid() {
        return this.database.query("tb_yhe", new String[]{KEY_ROWID_YHE, KEY_YHE}, null, null, null, null, null);
    }

    public Cursor fetchDuuid(long rowId) throws SQLException {
        // The cursor is moved to its first row before it is returned, so callers can read at once;
        // on no match it is empty and isAfterLast() is already true.
        Cursor mCursor = this.database.query(true, "tb_yhe", new String[]{KEY_ROWID_YHE, KEY_YHE}, KEY_ROWID_YHE + "=" + rowId, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public String getDuuidFromDB() {
        String data = null;
        Cursor cur = fetchDuuid(1L);
        if (cur != null) {
            // Stops at the first non-null value; for an absent row the loop body never runs and
            // null is returned.
            while (!cur.isAfterLast()) {
                data = cur.getString(cur.getColumnIndex(KEY_YHE));
                if (data != null) {
                    break;
                }
                cur.moveToNext();
            }
            cur.close();
        }
        return data;
    }

    public DBUtils open() throws SQLException {
        // Passing version 1 means onCreate runs only when this file does not exist yet.
        this.dbHelper = new DatabaseHelper(this.context, "bgm_database1", null, 1);
        this.database = this.dbHelper.getWritableDatabase();
        return this;
    }

    public void putDuuidToDB(String data) {
        Cursor cur = fetchDuuid(1L);
        // If row 1 is absent, an insert into the fresh table produces id 1; if it exists, its
        // value is overwritten.
        if (cur == null || !cur.moveToFirst() || cur.getCount() <= 0) {
            createDuuid(data);
        } else {
            updateDuuid(1, data);
        }
        cur.close();
    }

    public boolean updateDuuid(int rowId, String str) {
        ContentValues args = new ContentValues();
        args.put(KEY_YHE, str);
        return this.database.update("tb_yhe", args, KEY_ROWID_YHE + "=" + rowId, null) > 0;
    }
}
