/*
 * Reads and writes download progress rows keyed by url and thread id through a single shared
 * instance. Each method opens the database through a fresh helper, does its work and closes the
 * database before returning; the synchronized methods lock on the instance so they do not
 * interleave. insertData stores the initial sizes, update rewrites one thread's size, getByUrl
 * reads the sizes back as a map, and delete clears a url's rows.
 */
package com.weltetor.speech.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class SpeechDBUtils {

    public static SpeechDBUtils getInstance() {
        return DBHolder.instance;
    }

    public int getVersion(Context context) {
        // Stays -1 when the table has no rows. Ordering by version ascending and moving to the
        // last row picks the largest: stored 1, 3, 2 sort to 1, 2, 3 and 3 is returned.
        int version = -1;
        SQLiteDatabase db = SpeechDBHelper.getOpenHelper(context).getWritableDatabase();
        Cursor cursor = db.query(SpeechDBHelper.FILE_TAB_NAME, new String[]{"version"}, null, null, null, null, "version");
        if (null != cursor) {
            if (cursor.moveToLast()) {
                version = cursor.getInt(cursor.getColumnIndex("version"));
            }
        }
        db.close();
        return version;
    }

    // 查看下载信息
    public synchronized Map<Integer, Integer> getByUrl(Context context, String url) {
        // Maps thread_id to downloaded_size for every row of this url; it stays empty when no row
        // matches, and if two rows share a thread_id the one read later wins.
        Map<Integer, Integer> data = new HashMap<>();
        SQLiteDatabase db = SpeechDBHelper.getOpenHelper(context).getWritableDatabase();
        Cursor cursor = db.query(SpeechDBHelper.THREAD_TAB_NAME, null, "url = ?", new String[]{url}, null, null, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                int idThreadIndex = cursor.getColumnIndex("thread_id");
                int idDownloadSizeIndex = cursor.getColumnIndex("downloaded_size");
                do {
                    int threadId = cursor.getInt(idThreadIndex);
                    int downloadSize = cursor.getInt(idDownloadSizeIndex);

                    data.put(threadId, downloadSize);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();
        return data;
    }

    // 保存下载状态
    public synchronized void insertData(Context context, String url, Map<Integer, Integer> initData) {
        SQLiteDatabase db = SpeechDBHelper.getOpenHelper(context).getWritableDatabase();
        // All inserts share one transaction, so an exception on any row leaves none of them
        // stored; an empty map commits nothing.
        db.beginTransaction();
        try {
            for (Map.Entry<Integer, Integer> entry : initData.entrySet()) {
                ContentValues values = new ContentValues();
                values.put("url", url);
                values.put("thread_id", entry.getKey());
                values.put("downloaded_size", entry.getValue());
                db.insert(SpeechDBHelper.THREAD_TAB_NAME, "", values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    // 更新进度
    public synchronized int update(Context context, String url, int threadId, long downloadSize) {
        SQLiteDatabase db = SpeechDBHelper.getOpenHelper(context).getWritableDatabase();
        // Holds the number of rows matched on url and thread_id, so 0 tells the caller no progress
        // row exists for that pair.
        int result = 0;
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("downloaded_size", downloadSize);
            result = db.update(SpeechDBHelper.THREAD_TAB_NAME, values,
                    "url = ? AND thread_id = ?", new String[]{url, String.valueOf(threadId)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
        return result;
    }

    // 删除在数据库中的下载信息
    public synchronized void delete(Context context, String url) {
        SQLiteDatabase db = SpeechDBHelper.getOpenHelper(context).getWritableDatabase();
        db.beginTransaction();
        try {
            // Removes the rows of every thread for this url at once.
            db.delete(SpeechDBHelper.THREAD_TAB_NAME, "url = ?", new String[]{url});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * The instance is built when DBHolder is first initialized, normally by the first getInstance
     * call, and JVM class initialization makes that happen once.
     */
    public static final class DBHolder {
        public static final SpeechDBUtils instance = new SpeechDBUtils();
    }
}
