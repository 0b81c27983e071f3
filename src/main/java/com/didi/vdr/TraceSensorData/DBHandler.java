/*
 * Buffers trace payloads (GPS, sensor, tunnel-flag and slope-status bytes) in one SQLite table and
 * hands them back in batches for upload. Writes go through insertRecord or insertBatch, which post
 * their work to the Handler given by setHandler. fetchAndDelete takes the newest rows out, and
 * buildTraceInfo parses them by type into one serialized TraceInfo. Row reads, counts and writes
 * all run under the DBHandler monitor, so a fetch and its matching delete cannot interleave with
 * an insert. Each single-record insert runs the internal listener, which stamps the earliest
 * insert time and asks UploadManager to upload.
 */
package com.didi.vdr.TraceSensorData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;

import com.didi.vdr.TraceInfoProtoBuf.GPSTraceInfo;
import com.didi.vdr.TraceInfoProtoBuf.SensorDataInfo;
import com.didi.vdr.TraceInfoProtoBuf.SlopeDataInfo;
import com.didi.vdr.TraceInfoProtoBuf.TraceInfo;
import com.didi.vdr.TraceInfoProtoBuf.TunnelDataInfo;
import com.squareup.wire.Wire;

import java.util.ArrayList;

class DBHandler {

    /**
     * Volatile so the double-checked locking in getInstance never exposes a half-built instance to
     * another thread.
     */
    private volatile static DBHandler instance;
    private DBHelper dbHelper;
    private Context context;
    private SQLiteDatabase database;
    /**
     * Thread that runs every write; while it is null, save and insert calls drop their data
     * without storing it.
     */
    private Handler handler;

    private DBHandler(Context context) {
        // Keeps the application context so the long-lived singleton does not hold a shorter-lived
        // one.
        this.context = context.getApplicationContext();
        dbHelper = new DBHelper(this.context);
        database = dbHelper.getReadableDatabase();
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    static DBHandler getInstance(Context context) {
        if (null == instance) {
            synchronized (DBHandler.class) {
                if (null == instance) {
                    instance = new DBHandler(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each save method tags the payload with the type string that buildTraceInfo matches on; the
     * row timestamp is taken later, when the posted task runs.
     */
    final void saveGps(byte[] gpsTraceInfo) {
        insertRecord("GPS", gpsTraceInfo);
    }

    final void saveSensor(byte[] sensorTrace) {
        insertRecord("SENSOR", sensorTrace);
    }

    public final void saveTunnelFlag(byte[] tunnelFlag) {
        insertRecord("TUNNEL_FLAG", tunnelFlag);
    }

    public final void saveSlopeStatus(byte[] slopeStatus) {
        insertRecord("SLOPE_STATUS", slopeStatus);
    }

    // 获取一定量的数据,同时删除获取到的数据记录
    final synchronized ArrayList<DataWrapper> fetchAndDelete(int num) {
        // Reads up to num of the newest rows and then deletes those same rows, returning them
        // newest first; the synchronized method keeps inserts out in between.
        ArrayList<DataWrapper> dataWrappers = new ArrayList<>();
        // rowid breaks ties between equal timestamps, so the select and the later delete pick the
        // same rows. Example: rows (ts 100, rowid 1), (100, 2), (90, 3) with num 2 give rowid 2
        // then rowid 1.
        String query = "select * from " + DBHelper.TABLE_NAME + " order by ts DESC, rowid DESC limit " + String.valueOf(num);
        Cursor cursor = this.database.rawQuery(query, null);
        // A null cursor returns the empty list and skips the delete.
        if (cursor == null) {
            return dataWrappers;
        }
        int tsColumn = cursor.getColumnIndex(DBHelper.COLUMN_TS);
        int typeColumn = cursor.getColumnIndex(DBHelper.COLUMN_TYPE);
        int byteColumn = cursor.getColumnIndex(DBHelper.COLUMN_BYTES);
        // If the database cannot be opened mid-read, the rows read so far are still returned.
        try {
            while (cursor.moveToNext()) {
                DataWrapper dataWrapper = new DataWrapper();
                dataWrapper.timestamp = cursor.getLong(tsColumn);
                dataWrapper.type = cursor.getString(typeColumn);
                dataWrapper.data = cursor.getBlob(byteColumn);
                dataWrappers.add(dataWrapper);
            }
        } catch (SQLiteCantOpenDatabaseException ignore) {
        }
        cursor.close();
        //批量删除
        String delSql = "delete from " + DBHelper.TABLE_NAME + " where rowid in (select " +
                "rowid from " + DBHelper.TABLE_NAME + " order by " + DBHelper.COLUMN_TS + " DESC, rowid DESC LIMIT " + num + ");";
        // The subquery repeats the select's order and limit, so it removes exactly the rows just
        // read; with num 0 nothing is read or deleted.
        database.execSQL(delSql);
        // Fires once per fetch, not once per deleted row.
        dbListener.onDataDeleted();
        return dataWrappers;
    }

    /**
     * Parses each row's blob with Wire according to its type string and collects the results into
     * the matching list of one TraceInfo, then serializes it.
     */
    final byte[] buildTraceInfo(ArrayList<DataWrapper> dataWrappers) {
        TraceInfo.Builder builder = new TraceInfo.Builder();
        Wire wire = new Wire();

        // All four lists are set up front, so an empty input still yields a TraceInfo with four
        // empty lists.
        builder.mGpsTraceList = new ArrayList<>();
        builder.mSensorDataInfoList = new ArrayList<>();
        builder.mTunnelDataInfoList = new ArrayList<>();
        builder.mSlopeDataInfoList = new ArrayList<>();
        // Entries keep the input order within each list; a type other than the four known strings
        // is skipped.
        for (DataWrapper dataWrapper : dataWrappers) {
            // A blob that fails to parse, or a null type, throws inside this try and that row is
            // dropped without stopping the loop.
            try {
                if (dataWrapper.type.equals("GPS")) {
                    GPSTraceInfo gpsTraceInfo = wire.parseFrom(dataWrapper.data, GPSTraceInfo.class);
                    builder.mGpsTraceList.add(gpsTraceInfo);
                } else if (dataWrapper.type.equals("SENSOR")) {
                    SensorDataInfo sensorDataInfo = wire.parseFrom(dataWrapper.data, SensorDataInfo.class);
                    builder.mSensorDataInfoList.add(sensorDataInfo);
                } else if (dataWrapper.type.equals("TUNNEL_FLAG")) {
                    TunnelDataInfo tunnelDataInfo = wire.parseFrom(dataWrapper.data, TunnelDataInfo.class);
                    builder.mTunnelDataInfoList.add(tunnelDataInfo);
                } else if (dataWrapper.type.equals("SLOPE_STATUS")) {
                    SlopeDataInfo slopeDataInfo = wire.parseFrom(dataWrapper.data, SlopeDataInfo.class);
                    builder.mSlopeDataInfoList.add(slopeDataInfo);
                }
            } catch (Throwable ignore) {
            }
        }
        return builder.build().toByteArray();
    }

    /**
     * Stores rows with their own timestamps in one transaction on the handler thread; nothing is
     * stored if no handler is set.
     */
    final void insertBatch(final ArrayList<DataWrapper> dataWrappers) {
        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (DBHandler.this) {
                        long currentTableRecords = countRecords();
                        // -1 means the count failed, so the batch is dropped. At 60000 rows or
                        // more the table is dropped and recreated, discarding every buffered row
                        // before the new ones go in.
                        if (currentTableRecords == -1L) {
                            return;
                        } else if (currentTableRecords >= 6 * 10000L) {
                            dbHelper.recreateTable(database);
                        }
                        // 批量插入
                        database.beginTransaction();
                        // Any exception skips setTransactionSuccessful, so endTransaction rolls
                        // back the whole batch rather than keeping part of it.
                        try {
                            ContentValues contentValues;
                            for (DataWrapper dataWrapper : dataWrappers) {
                                contentValues = new ContentValues();
                                contentValues.put(DBHelper.COLUMN_TS, dataWrapper.timestamp);
                                contentValues.put(DBHelper.COLUMN_TYPE, dataWrapper.type);
                                contentValues.put(DBHelper.COLUMN_BYTES, dataWrapper.data);
                                database.insert(DBHelper.TABLE_NAME, null, contentValues);
                                // Notifies per row as each insert runs, ahead of the commit.
                                dbListener.onDataInserted();
                            }
                            database.setTransactionSuccessful();
                        } catch (Exception ignore) {
                        } finally {
                            // Ending the transaction on a full disk throws SQLiteFullException,
                            // which is swallowed here.
                            try {
                                database.endTransaction();
                            } catch (SQLiteFullException ignore) {
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores one payload on the handler thread with the same count check as insertBatch; the
     * listener runs after every call, not after a threshold count.
     */
    private void insertRecord(final String type, final byte[] bytes) {
        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (DBHandler.this) {
                        long currentTableRecords = countRecords();
                        if (currentTableRecords == -1L) {
                            return;
                        } else if (currentTableRecords >= 6 * 10000L) {
                            dbHelper.recreateTable(database);
                        }
                        // Timestamp is when the task runs on the handler thread, not when the save
                        // method was called.
                        long timestamp = System.currentTimeMillis();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(DBHelper.COLUMN_TS, timestamp);
                        contentValues.put(DBHelper.COLUMN_TYPE, type);
                        contentValues.put(DBHelper.COLUMN_BYTES, bytes);
                        database.insert(DBHelper.TABLE_NAME, null, contentValues);
                        // Each stored record therefore sets the start time if unset and requests
                        // an upload.
                        dbListener.onThresholdReached();
                    }
                }
            });
        }
    }

    /**
     * Row count via count(*); any failure (for example a missing table) yields -1, which the
     * insert tasks treat as a reason to skip writing. Reentrant, so callers already holding the
     * monitor can use it.
     */
    final synchronized long countRecords() {
        long result = -1L;
        try {
            String query = "select count(*) from " + DBHelper.TABLE_NAME;
            SQLiteStatement statement = this.database
                    .compileStatement(query);
            if (statement != null) {
                try {
                    result = statement.simpleQueryForLong();
                } finally {
                    statement.close();
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Records the time of the first insert only: the stored value is overwritten just while it is
     * still 0.
     */
    final void ensureStartTime() {
        long startTimeMs = VDRTraceManager.getInstance(context).getEarliestInsertTime();
        if (startTimeMs == 0) {
            VDRTraceManager.getInstance(context).setEarliestInsertTime(System.currentTimeMillis());
        }
    }

    /**
     * Notifications about buffered-data changes.
     */
    public interface DBListener {
        void onThresholdReached();

        void onDataInserted();

        void onDataDeleted();
    }

    /**
     * Internal listener the insert and fetch paths call; it does its own work first and then
     * forwards to listener.
     */
    private DBListener dbListener = new DBListener() {
        @Override
        public void onThresholdReached() {
            ensureStartTime();
            UploadManager.getInstance(context).upload();
            if (null != listener) {
                listener.onThresholdReached();
            }
        }

        @Override
        public void onDataInserted() {
            if (null != listener) {
                listener.onDataInserted();
            }
        }

        @Override
        public void onDataDeleted() {
            if (null != listener) {
                listener.onDataDeleted();
            }
        }
    };

    /**
     * Outer listener; each callback is forwarded only when it is non-null.
     */
    private DBListener listener;

    /**
     * One stored row: its ts value, type string and raw payload bytes. Non-static, so instances
     * belong to a DBHandler.
     */
    public final class DataWrapper {
        public long timestamp;
        public String type;
        public byte[] data;
    }

    /**
     * Must be called before any save or insert, or those calls store nothing.
     */
    public final void setHandler(Handler handler) {
        this.handler = handler;
    }
}
