/*
 * Opens the trace database and defines its single table: an autoincrement id, a ts timestamp, a
 * required type text and a byte_data blob. Any version change, upgrade or downgrade, drops the
 * table and recreates it empty, and recreateTable does the same on demand.
 */
package com.didi.vdr.TraceSensorData;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "vdr_trace_data.db";
    private static final int VERSION = 2;
    static final String TABLE_NAME = "vdrtrace";
    static final String COLUMN_TS = "ts";
    static final String COLUMN_TYPE = "type";
    static final String COLUMN_BYTES = "byte_data";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // _id as integer primary key aliases rowid, which DBHandler's ordering and deletes rely
        // on.
        String createTable = "create table " + TABLE_NAME + "(_id integer primary key autoincrement, " + COLUMN_TS + " long, " + COLUMN_TYPE + " text not null, " + COLUMN_BYTES + " BLOB ) ;";
        sqLiteDatabase.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * DBHandler calls this under its monitor once the row count reaches 60000.
     */
    final void recreateTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }
}
