/*
 * Stores collected location and sensor records as typed byte blobs in one SQLite table and hands
 * them back in batches for upload. Callers set a Handler and then call open(), which opens the
 * database on that handler's thread. Until the open succeeds, ready stays false, so inserts are
 * dropped, polls return null and counts return -1. Writes are posted to the handler and run under
 * the instance's monitor, which pollRecords, deleteSensorRange and countRecords also hold, so a
 * poll's select and delete cannot interleave with an insert. Inserts and polls notify
 * innerListener, which records a start time, asks the upload manager to check and forwards to an
 * optional outside listener; buildTraceData turns polled records into one serialized TraceData
 * message.
 */
package com.telvevan.common.tracesdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.CellInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.EnvInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.ExtraLocInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.GoogleFLPInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.GpsInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.SensorDataInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.SensorDesInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.TraceData;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.WifiInfo;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.Iterator;

public class DBHandler {
    @SuppressLint("StaticFieldLeak")
    private static volatile DBHandler instance;
    private Context context;
    /**
     * Thread on which open, single inserts and batch inserts run. While it is null those calls
     * post nothing and silently do nothing, so setHandler must come before open.
     */
    private Handler handler;
    private DBHelper dbHelper;
    private SQLiteDatabase database;
    private DBListener dbListener;
    /**
     * Every insert and poll notifies this listener. It adds SDK-side work on onDataReady, and
     * otherwise only forwards to dbListener when one is set.
     */
    private DBListener innerListener = new DBListener() {

        @Override
        public final void onDataReady() {
            // Records a start time on the first data-ready event, then lets the upload manager
            // decide whether enough is stored to upload.
            DBHandler.this.ensureStartTime();
            UploadManager.getInstance(DBHandler.this.context).checkUpload();

            if (DBHandler.this.dbListener != null) {
                DBHandler.this.dbListener.onDataReady();
            }
        }

        @Override
        public final void onRecordAdded() {
            if (DBHandler.this.dbListener != null) {
                DBHandler.this.dbListener.onRecordAdded();
            }

        }

        @Override
        public final void onRecordsRemoved() {
            if (DBHandler.this.dbListener != null) {
                DBHandler.this.dbListener.onRecordsRemoved();
            }

        }
    };
    /**
     * Set true only after a database object is obtained; nothing here resets it, so a successful
     * open happens once per process.
     */
    private volatile boolean ready = false;
    private DBOpenListener openListener;

    private DBHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The context from the first call wins; contexts passed later are ignored.
     */
    static DBHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (DBHandler.class) {
                if (instance == null) {
                    instance = new DBHandler(context);
                }
            }
        }

        return instance;
    }

    /**
     * Asynchronous: success is visible only through ready, and failure only through the open
     * listener, not through a return value.
     */
    final void open() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DBHandler.this.openDatabase();
                }
            });
        }
    }

    private void openDatabase() {
        try {
            // Repeated open calls after a success do nothing.
            if (!ready) {
                dbHelper = new DBHelper(context);
                database = dbHelper.getReadableDatabase();
                ready = true;
            }
        } catch (Throwable e) {
            // Without write-storage permission the failure is treated as final: the listener is
            // told, and no delete-and-retry happens, so the existing file is kept.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (openListener != null) {
                    openListener.onOpenFailed();
                }

                OmegaSDK.trackEvent("track_db_lack_permission");
                return;
            }

            // Delete the database file and try to open a fresh one
            try {
                // Deleting the file makes the helper's onCreate build an empty table on the retry,
                // so every stored record is lost; only one retry is made.
                dbHelper.deleteDb(context);
                database = dbHelper.getReadableDatabase();
                ready = true;
            } catch (Throwable ex) {
                if (openListener != null) {
                    openListener.onOpenFailed();
                }

                OmegaSDK.trackEvent("track_db_recreate_fail");
            }

        }
    }

    final void setDBListener(DBListener listener) {
        dbListener = listener;
    }

    final void setOpenListener(DBOpenListener listener) {
        openListener = listener;
    }

    final void insertWifi(byte[] data) {
        insertData("WIFI", data);
    }

    final void insertCell(byte[] data) {
        insertData("CELL", data);
    }

    final void insertGps(byte[] data) {
        insertData("GPS", data);
    }

    final void insertEnv(byte[] data) {
        insertData("ENV", data);
    }

    final void insertSensorDes(byte[] data) {
        insertData("SENSORDES", data);
    }

    final void insertSensorData(byte[] data) {
        insertData("SENSORDATA", data);
    }

    /**
     * Removes and returns up to count of the newest records, newest first. Returns null when the
     * database is not open, and an empty list if the cursor is null or the query throws. Example:
     * with rows of ts 5, 9 and 9 and a count of 2, both ts 9 rows come back, the higher rowid
     * first, and only those two are deleted.
     */
    final synchronized ArrayList<DataWraper> pollRecords(int count) {
        if (!ready) {
            return null;
        }
        ArrayList<DataWraper> result = new ArrayList<>();
        try {

            // count is concatenated straight into the SQL. A negative LIMIT in SQLite means no
            // limit, which would read and delete the whole table.
            String sql = "select * from location order by ts DESC, rowid DESC limit " + String.valueOf(count);

            Cursor cursor = database.rawQuery(sql, null);

            if (cursor == null) {
                return result;
            }

            int keyIndex = cursor.getColumnIndex("ts");
            int typeIndex = cursor.getColumnIndex("type");
            int dataIndex = cursor.getColumnIndex("byte_data");

            try {
                while (cursor.moveToNext()) {//moveToNext是游标下移，直接下移一行，循环至没有数据的时候moveToNext就会返回flase
                    DataWraper dw = new DataWraper();

                    dw.timestamp = cursor.getLong(keyIndex);
                    dw.type = cursor.getString(typeIndex);
                    dw.data = cursor.getBlob(dataIndex);

                    result.add(dw);
                }
            } catch (SQLiteCantOpenDatabaseException e) {

            }

            cursor.close();

            // Uses the same order and limit as the select, with rowid (the _id column) breaking ts
            // ties, so it targets the rows just read. Holding the monitor keeps posted inserts
            // from landing between the two statements.
            String deletesql = "delete from location where rowid in (select rowid from location order by ts DESC, rowid DESC LIMIT " + count + ");";

            database.execSQL(deletesql);
            // Fired once per poll, even when the limit matched no rows.
            innerListener.onRecordsRemoved();
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Deletes only sensor-description and sensor-data rows whose ts lies in the inclusive range
     * start..end; rows of other types in that window stay. Unlike pollRecords, SQL errors are not
     * caught here and reach the caller.
     */
    final synchronized void deleteSensorRange(long start, long end) {
        if (!ready) {
            return;
        }

        String deletesql = "delete from location where type in ('SENSORDES','SENSORDATA') AND ts >= " + start + " AND ts <= " + end;
        database.execSQL(deletesql);

        innerListener.onRecordsRemoved();
    }

    /**
     * Puts each record into the TraceData list that matches its type string, then serializes the
     * message. A record that fails to parse is skipped on its own, and an unrecognised type is
     * dropped. Returns null only if building or encoding throws.
     */
    final byte[] buildTraceData(ArrayList<DataWraper> results) {
        TraceData.Builder builder = new TraceData.Builder();
        Wire wire = new Wire();
        // Every list is created up front, so each one exists even when the batch holds no record
        // of its type; an empty input still builds a message.
        builder.cell_list = new ArrayList<>();
        builder.wifi_list = new ArrayList<>();
        builder.gps_list = new ArrayList<>();
        builder.extra_loc_list = new ArrayList<>();
        builder.env_list = new ArrayList<>();
        builder.sensor_des_list = new ArrayList<>();
        builder.sensor_data_list = new ArrayList<>();
        builder.google_flp_list = new ArrayList<>();

        for (DataWraper record : results) {
            try {
                if (record.type.equals("CELL")) {
                    CellInfo cellInfo = wire.parseFrom(record.data, CellInfo.class);
                    builder.cell_list.add(cellInfo);
                } else if (record.type.equals("WIFI")) {
                    WifiInfo wifiInfo = wire.parseFrom(record.data, WifiInfo.class);
                    builder.wifi_list.add(wifiInfo);
                } else if (record.type.equals("GPS")) {
                    GpsInfo gpsInfo = wire.parseFrom(record.data, GpsInfo.class);
                    builder.gps_list.add(gpsInfo);
                } else if (record.type.equals("EXTRA")) {
                    ExtraLocInfo extraLocInfo = wire.parseFrom(record.data, ExtraLocInfo.class);
                    builder.extra_loc_list.add(extraLocInfo);
                } else if (record.type.equals("ENV")) {
                    EnvInfo envInfo = wire.parseFrom(record.data, EnvInfo.class);
                    builder.env_list.add(envInfo);
                } else if (record.type.equals("SENSORDES")) {
                    SensorDesInfo sensorDesInfo = wire.parseFrom(record.data,
                            SensorDesInfo.class);
                    builder.sensor_des_list.add(sensorDesInfo);
                } else if (record.type.equals("SENSORDATA")) {
                    SensorDataInfo sensorDataInfo = wire.parseFrom(record.data,
                            SensorDataInfo.class);
                    builder.sensor_data_list.add(sensorDataInfo);
                } else if (record.type.equals("GOOGLEFLP")) {
                    GoogleFLPInfo googleFLPInfo = wire.parseFrom(record.data, GoogleFLPInfo.class);
                    builder.google_flp_list.add(googleFLPInfo);
                }
            } catch (Throwable e) {
            }
        }

        try {
            TraceData traceData = builder.build();
            return traceData.toByteArray();
        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * Writes caller-built records with their own timestamps, unlike insertData, which stamps the
     * current time. ready is checked when the task is posted and again when it runs, since
     * countRecords returns -1 if the database is not open.
     */
    final void batchInsert(final ArrayList<DataWraper> data) {
        if (handler != null && ready) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (DBHandler.this) {
                        if (DBHandler.this.countRecords() == -1) {
                            return;
                        }

                        // Size cap: at 30000 or more rows, the table is dropped and recreated
                        // empty before this batch goes in, so all older unuploaded records are
                        // lost.
                        if (DBHandler.this.countRecords() >= 30000) {
                            DBHandler.this.dbHelper.recreateTable(DBHandler.this.database);
                        }

                        // One transaction covers the whole batch. If anything in the loop throws,
                        // setTransactionSuccessful is skipped and endTransaction rolls back every
                        // row of this batch.
                        DBHandler.this.database.beginTransaction();

                        try {
                            Iterator iterator = data.iterator();

                            while (iterator.hasNext()) {
                                DataWraper entry = (DataWraper) iterator.next();
                                ContentValues values = new ContentValues();
                                values.put("ts", entry.timestamp);
                                values.put("type", entry.type);
                                values.put("byte_data", entry.data);
                                DBHandler.this.database.insert("location", null, values);
                                // Fired for each row inside the transaction, so listeners hear of
                                // rows that a later rollback can still discard.
                                DBHandler.this.innerListener.onRecordAdded();
                            }

                            DBHandler.this.database.setTransactionSuccessful();
                        } catch (Exception e) {
                        } finally {
                            try {
                                // A full disk during commit is swallowed; the batch is then not
                                // stored and the caller is not told.
                                DBHandler.this.database.endTransaction();
                            } catch (SQLiteFullException e) {
                            }

                        }

                    }
                }
            });
        }
    }

    /**
     * Shared path for the insertX methods. Null data, an unset handler or an unopened database
     * drop the call at once. The timestamp is taken when the task runs on the handler thread, not
     * when insertX was called.
     */
    private void insertData(final String type, final byte[] data) {
        if (handler != null && ready && data != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (DBHandler.this) {
                        long recordCounts = DBHandler.this.countRecords();
                        if (recordCounts == -1) {
                            return;
                        }

                        // Same 30000-row cap as batchInsert, so reaching it discards every stored
                        // record before this one is written.
                        if (recordCounts >= 30000) {
                            DBHandler.this.dbHelper.recreateTable(DBHandler.this.database);
                        }

                        LogHelper.debug("insertData type=" + type);

                        long now = System.currentTimeMillis();
                        ContentValues values = new ContentValues();
                        values.put("ts", now);
                        values.put("type", type);
                        values.put("byte_data", data);
                        DBHandler.this.database.insert("location", null, values);
                        // Each single insert raises onDataReady, which may start an upload check;
                        // batchInsert raises only onRecordAdded.
                        DBHandler.this.innerListener.onDataReady();
                    }
                }
            });
        }
    }

    /**
     * Returns the row count, or -1 when the database is not open or the query throws. Both insert
     * paths treat -1 as a reason to skip the write.
     */
    final synchronized long countRecords() {
        if (!ready) {
            return -1L;
        }

        try {
            SQLiteStatement stmt = database.compileStatement("select count(*) from location");
            if (stmt == null) {
                return -1L;
            }
            try {
                return stmt.simpleQueryForLong();
            } finally {
                stmt.close();
            }
        } catch (Exception e) {
            return -1L;
        }
    }

    /**
     * A start time of zero means none has been set yet, so this sets it once and keeps it while it
     * is nonzero.
     */
    final void ensureStartTime() {
        if (TraceManager.getInstance(context).getStartTime() == 0L) {
            TraceManager.getInstance(context).setStartTime(System.currentTimeMillis());
        }

    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }


    /**
     * Callbacks run on the thread that did the work: the handler thread for inserts, and the
     * caller's thread for pollRecords and deleteSensorRange.
     */
    public interface DBListener {
        void onDataReady();

        void onRecordAdded();

        void onRecordsRemoved();
    }

    public interface DBOpenListener {
        void onOpenFailed();
    }

    /**
     * This is a non-static inner class, so each instance is bound to a DBHandler, and code outside
     * must create one through an instance.
     */
    public final class DataWraper {
        public long timestamp;
        public String type;
        public byte[] data;
    }
}
