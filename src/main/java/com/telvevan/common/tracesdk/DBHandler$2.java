/*
 * Writes a batch of location records into the location table in one transaction. It holds the
 * handler's lock so that batches and the size check don't interleave. A row count of -1 skips the
 * whole batch, and at 30000 rows or more the table is dropped and recreated first, which discards
 * every stored row.
 */
package com.telvevan.common.tracesdk;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import java.util.ArrayList;

class DBHandler$2 implements Runnable {
    public final DBHandler handler;
    public final ArrayList records;

    public DBHandler$2(DBHandler dBHandler, ArrayList arrayList) {
        this.handler = dBHandler;
        this.records = arrayList;
    }

    @Override
    public final void run() {
        DBHandler dBHandler2 = this.handler;
        synchronized (dBHandler2) {
            if (dBHandler2.getRecordCount() != -1) {
                // The limit is checked before inserting, so the table can pass it by up to one
                // batch. For example, 29990 rows plus 50 records gives 30040, and the next batch
                // then clears the table.
                if (dBHandler2.getRecordCount() >= 30000) {
                    // Too many records: recreate the table
                    SQLiteDatabase sQLiteDatabase = dBHandler2.database;
                    sQLiteDatabase.execSQL("DROP TABLE IF EXISTS location");
                    sQLiteDatabase.execSQL("create table location(_id integer primary key autoincrement, ts long, type text not null, byte_data BLOB );");
                }
                // The rows commit only if setTransactionSuccessful is reached. An exception in the
                // loop is swallowed and the batch rolls back, but the insert listener has already
                // been notified for rows written before the failure.
                dBHandler2.database.beginTransaction();
                try {
                    for (Object record : this.records) {
                        DBHandler.DataWraper dataWraper = (DBHandler.DataWraper) record;
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("ts", Long.valueOf(dataWraper.timestamp));
                        contentValues.put("type", dataWraper.type);
                        contentValues.put("byte_data", dataWraper.data);
                        dBHandler2.database.insert("location", (String) null, contentValues);
                        dBHandler2.insertListener.onRecordInserted();
                    }
                    dBHandler2.database.setTransactionSuccessful();
                } catch (Exception unused) {
                } finally {
                    try {
                        // A full-disk error while ending the transaction is swallowed, so the lock
                        // is still released and the task ends quietly.
                        dBHandler2.database.endTransaction();
                    } catch (SQLiteFullException unused2) {
                    }
                }
            }
        }
    }
}
