/*
 * Writes a batch of buffered trace records into the vdrtrace SQLite table in one transaction,
 * holding the DBHandler's monitor for the whole write. When the stored row count has reached
 * 60000, the table is dropped and recreated empty before inserting, which caps its size instead of
 * letting it grow. If getCount returns -1, the task writes nothing.
 */
package com.didi.vdr.TraceSensorData;

import android.content.ContentValues;
import android.database.sqlite.SQLiteFullException;

import java.util.ArrayList;
import java.util.Iterator;

class BatchInsertTask implements Runnable {

    public final DBHandler dbHandler;
    public final ArrayList<DBHandler.DataWrapper> wrappers;

    public BatchInsertTask(DBHandler dbHandler, ArrayList<DBHandler.DataWrapper> wrappers) {
        this.dbHandler = dbHandler;
        this.wrappers = wrappers;
    }

    @Override
    public final void run() {
        synchronized (dbHandler) {
            if (dbHandler.getCount() != -1) {
                // For example, with 60000 stored rows the whole history is discarded, and this
                // batch becomes the table's only content.
                if (dbHandler.getCount() >= 60000) {
                    dbHandler.database.execSQL("DROP TABLE IF EXISTS vdrtrace");
                    dbHandler.database.execSQL("create table vdrtrace" +
                            "(_id integer primary key autoincrement, ts long, type text not null, " +
                            "byte_data BLOB ) ;");
                }
                // One transaction covers the whole list. Any exception inside skips
                // setTransactionSuccessful, so endTransaction rolls back every row of this batch.
                dbHandler.database.beginTransaction();
                try {
                    for (Iterator<DBHandler.DataWrapper> iterator = wrappers.iterator(); iterator.hasNext();) {
                        DBHandler.DataWrapper wrapper = iterator.next();
                        ContentValues values = new ContentValues();
                        values.put("ts", wrapper.timestamp);
                        values.put("type", wrapper.type);
                        values.put("byte_data", wrapper.data);
                        dbHandler.database.insert("vdrtrace", null, values);
                        DBHandler owner = ((UploadCheckListener)dbHandler.listener).dbHandler;
                    }
                    dbHandler.database.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    // A full disk reported by endTransaction is swallowed, so the task ends
                    // quietly.
                    try {
                        dbHandler.database.endTransaction();
                    } catch (SQLiteFullException e) {
                    }
                }
            }
        }

    }
}
