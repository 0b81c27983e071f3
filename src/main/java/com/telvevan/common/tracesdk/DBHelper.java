/*
 * Creates and versions the single location table that DBHandler writes to, in the file
 * location_info.db. Any version change, upgrade or downgrade, drops the table and rebuilds it
 * empty, and recreateTable does the same on demand.
 */
package com.telvevan.common.tracesdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    public DBHelper(Context context) {
        super(context, "location_info.db", null, 2);
    }

    public void onCreate(SQLiteDatabase db) {
        // Because _id is an integer primary key, it is the rowid alias that DBHandler uses for
        // tie-breaking and deletes.
        String sql = "create table location(_id integer primary key autoincrement, ts long, type text not null, byte_data BLOB );";
        db.execSQL(sql);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS location";
        db.execSQL(sql);
        onCreate(db);
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS location";
        db.execSQL(sql);
        onCreate(db);
    }

    final void recreateTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS location";
        db.execSQL(sql);
        onCreate(db);
    }

    public final void deleteDb(Context context) {
        // After this, the next getReadableDatabase call creates a fresh file and runs onCreate.
        context.deleteDatabase("location_info.db");
    }
}
