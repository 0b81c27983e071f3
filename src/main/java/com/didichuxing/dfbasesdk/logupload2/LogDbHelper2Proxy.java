/*
 * Fronts the SQLite "logs" table of LogDbHelper2 for queued log records, with an in-memory map as
 * a fallback when a database insert fails. Each operation that changes or reads records (status
 * change, fail count, delete, fetch) acts on both stores by id string, so callers use the returned
 * id without knowing where the record lives. The fetch methods skip records marked as uploading.
 * Marking a batch with changeToUploadingStatus therefore keeps it out of later fetches until
 * resetUploadStatusAndIncreaseFailCount clears the mark or deleteIds removes it.
 */
package com.didichuxing.dfbasesdk.logupload2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.logupload.LogRecord;
import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LogDbHelper2Proxy {
    public final LogDbHelper2 dbHelper;
    /**
     * Keys are the id strings handed out by insert; insert keeps at most 10,000 entries.
     */
    public final HashMap localRecords = new HashMap();
    /**
     * Static, so in-memory ids keep counting across proxy instances in the process. Incremented
     * after each in-memory insert and never reset.
     */
    public static long nextLocalId = 9223372036854755807L;

    public void changeToUploadingStatus(List<Object> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        SQLiteDatabase db = dbHelper.a(true);
        if (null != db) {
            try {
                // The ids are joined straight into the SQL, so [3, 7] becomes "... WHERE _id IN
                // (3,7)". An id that is not a valid SQL literal makes the statement fail, and the
                // failure is logged while the in-memory marking below still runs.
                String sql =
                        "UPDATE "
                                + "logs"
                                + " SET "
                                + "upStatus"
                                + " = "
                                + LogRecord.UPLOAD_STATUS_ING
                                + " WHERE "
                                + "_id"
                                + " IN ("
                                + TextUtils.join(",", ids)
                                + ")";
                db.execSQL(sql);
            } catch (Exception e) {
                LogUtils.logStackTrace(e);
            }
        }
        for (Object id : ids) {
            try {
                // Map keys are strings, while the list may hold numbers.
                String sid = String.valueOf(id);
                if (localRecords.containsKey(sid)) {
                    LogDbHelper2.DbRecord rec = (LogDbHelper2.DbRecord) localRecords.get(sid);
                    rec.d = LogRecord.UPLOAD_STATUS_ING;
                }
            } catch (Throwable t) {
                t.toString();
            }
        }
    }

    /**
     * @param ids
     * @return
     */
    public int deleteIds(List<String> ids) {
        int deleteNum = 0;
        if (ids != null && !ids.isEmpty()) {
            // In-memory matches are counted first, then the same ids are deleted from the table.
            // The returned number is the sum of both.
            if (localRecords.size() > 0) {
                for (String id : ids) {
                    try {
                        if (localRecords.containsKey(id)) {
                            localRecords.remove(id);
                            deleteNum++;
                        }
                    } catch (Throwable t) {
                        t.toString();
                    }
                }
            }
            SQLiteDatabase db = dbHelper.a(true);
            if (null != db) {
                String selection = "_id" + " IN (" + TextUtils.join(",", ids) + ")";
                try {
                    deleteNum += db.delete("logs", selection, null);
                } catch (Exception e) {
                    LogUtils.logStackTrace(e);
                }
            }
        }
        return deleteNum;
    }

    public List<LogRecord> fetchRecordsByUrl(String url) {
        ArrayList<LogRecord> records = new ArrayList<>();
        if (!TextUtils.isEmpty(url)) {
            SQLiteDatabase db = dbHelper.a(false);
            if (null != db) {
                // Oldest first by _id, at most 15, skipping rows already marked as uploading.
                String sql = "select * from logs where upStatus !=? and url=? order by _id ASC limit 15";
                Cursor c =
                        db.rawQuery(
                                sql,
                                new String[]{
                                        String.valueOf(LogRecord.UPLOAD_STATUS_ING), url
                                });
                while (true) {
                    boolean hasData;
                    try {
                        // An exception from moveToNext is treated as the end of the rows, so the
                        // cursor is still closed.
                        hasData = c.moveToNext();
                    } catch (Exception e) {
                        LogUtils.logStackTrace(e);
                        hasData = false;
                    }
                    if (!hasData) {
                        c.close();
                        break;
                    }
                    long id = c.getLong(c.getColumnIndexOrThrow("_id"));
                    String content = c.getString(c.getColumnIndexOrThrow("content"));
                    long upStatus = c.getLong(c.getColumnIndexOrThrow("upStatus"));
                    long failCount = c.getLong(c.getColumnIndexOrThrow("failCount"));
                    LogRecord record = new LogRecord(String.valueOf(id), content, upStatus, failCount);
                    String recordUrl = c.getString(c.getColumnIndexOrThrow("url"));
                    String extras = c.getString(c.getColumnIndexOrThrow("extraParams"));
                    long ctime = c.getLong(c.getColumnIndexOrThrow("cTime"));
                    long utime = c.getLong(c.getColumnIndexOrThrow("uTime"));
                    record.url = recordUrl;
                    record.extras = extras;
                    record.ctime = ctime;
                    record.utime = utime;
                    records.add(record);
                }
            }
        }
        // Table rows come first and in-memory records only fill the batch up to 15. For example,
        // 12 rows leave room for at most 3 in-memory records. HashMap order decides which ones are
        // taken.
        if (records.size() >= 15) {
            return records;
        }
        // 数据库不足15条时，从内存中的记录补充
        for (Map.Entry<String, LogDbHelper2.DbRecord> entry : (Set<Map.Entry<String, LogDbHelper2.DbRecord>>) localRecords.entrySet()) {
            LogDbHelper2.DbRecord rec = entry.getValue();
            if (rec.d == LogRecord.UPLOAD_STATUS_ING) {
                continue;
            }
            String recUrl = rec.a;
            // Only an exact URL match is added to this batch.
            if (recUrl == null || !recUrl.equals(url)) {
                continue;
            }
            LogRecord record = new LogRecord(entry.getKey(), rec.b, rec.d, rec.e);
            record.url = recUrl;
            record.extras = rec.c;
            record.ctime = rec.f;
            record.utime = rec.g;
            records.add(record);
            if (records.size() >= 15) {
                break;
            }
        }
        return records;
    }

    public String getFirstRecordUrl() {
        // Any in-memory record not uploading wins over the table. HashMap order means it is not
        // necessarily the oldest.
        for (Map.Entry<String, LogDbHelper2.DbRecord> entry : (Set<Map.Entry<String, LogDbHelper2.DbRecord>>) localRecords.entrySet()) {
            LogDbHelper2.DbRecord rec = entry.getValue();
            if (rec.d != LogRecord.UPLOAD_STATUS_ING) {
                return rec.a;
            }
        }
        String url = null;
        SQLiteDatabase db = dbHelper.a(false);
        if (null != db) {
            // Oldest table row not marked as uploading; only its url column is read.
            String sql = "select * from logs where upStatus !=? order by _id ASC limit 1";
            Cursor c =
                    db.rawQuery(
                            sql,
                            new String[]{
                                    String.valueOf(LogRecord.UPLOAD_STATUS_ING)
                            });
            boolean hasData = false;
            try {
                hasData = c.moveToNext();
            } catch (Exception e) {
                LogUtils.logStackTrace(e);
            }
            // Runs at most once because of the break, acting as an if that tolerates a missing url
            // column.
            while (hasData) {
                try {
                    url = c.getString(c.getColumnIndexOrThrow("url"));
                } catch (Exception ignore) {
                }
                break;
            }
            c.close();
        }
        return url;
    }

    public long insert(LogDbHelper2.DbRecord rec) {
        // -1 is SQLiteDatabase.insert's failure value. It stays -1 if there is no database or the
        // insert throws.
        long lastPos = -1;
        SQLiteDatabase db = dbHelper.a(true);
        if (null != db) {
            ContentValues values = new ContentValues();
            values.put("url", rec.a);
            values.put("content", rec.b);
            values.put("extraParams", rec.c);
            // Creation and update times start equal.
            long now = System.currentTimeMillis();
            values.put("cTime", now);
            values.put("uTime", now);
            try {
                lastPos = db.insert("logs", null, values);
            } catch (Exception e) {
                LogUtils.logStackTrace(e);
            }
        }
        // On failure the record is kept in memory under the next local id, which is returned as
        // its id. Once 10,000 records are held in memory, -1 is returned and the record is kept
        // nowhere.
        if (-1 == lastPos && localRecords.size() < 10 * 1000) {
            lastPos = nextLocalId;
            rec.f = rec.g = System.currentTimeMillis();
            localRecords.put(String.valueOf(nextLocalId), rec);
            nextLocalId++;
        }
        return lastPos;
    }

    public void resetUploadStatusAndIncreaseFailCount(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        SQLiteDatabase db = dbHelper.a(true);
        if (null != db) {
            try {
                // Clears the uploading mark (status 0) and adds one to failCount for each listed
                // row, so the rows can be fetched again.
                String sql =
                        "UPDATE "
                                + "logs"
                                + " SET "
                                + "upStatus"
                                + " = "
                                + 0
                                + ", "
                                + "failCount"
                                + " = "
                                + "failCount"
                                + "+1" // sqlite不支持"+="语法
                                + " WHERE "
                                + "_id"
                                + " IN ("
                                + TextUtils.join(",", ids)
                                + ")";
                db.execSQL(sql);
            } catch (Exception e) {
                LogUtils.logStackTrace(e);
            }
        }
        for (Object id : ids) {
            try {
                // Looks up the id as given, so it matches only if it equals the string key from
                // insert.
                if (localRecords.containsKey(id)) {
                    LogDbHelper2.DbRecord rec = (LogDbHelper2.DbRecord) localRecords.get(id);
                    rec.d = 0;
                    rec.e++;
                }
            } catch (Throwable t) {
                t.toString();
            }
        }
    }

    public LogDbHelper2Proxy(LogDbHelper2 dbHelper) {
        this.dbHelper = dbHelper;
    }
}
