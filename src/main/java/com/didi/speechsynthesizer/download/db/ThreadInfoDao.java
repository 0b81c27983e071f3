package com.didi.speechsynthesizer.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** Stores the progress rows of the download threads, keyed by download tag and thread id. */
public class ThreadInfoDao extends AbstractDao<ThreadInfo> {

    private static final String TABLE = DBOpenHelper.TABLE_THREAD_INFO;
    private static final String TAG_AND_ID = DBOpenHelper.COLUMN_TAG + " = ? AND " + DBOpenHelper.COLUMN_ID + " = ?";

    public ThreadInfoDao(Context context) {
        super(context);
    }

    public void insert(ThreadInfo info) {
        ContentValues values = new ContentValues();
        values.put(DBOpenHelper.COLUMN_ID, info.getId());
        values.put(DBOpenHelper.COLUMN_TAG, info.getTag());
        values.put(DBOpenHelper.COLUMN_URI, info.getUri());
        values.put(DBOpenHelper.COLUMN_START, info.getStart());
        values.put(DBOpenHelper.COLUMN_END, info.getEnd());
        values.put(DBOpenHelper.COLUMN_FINISHED, info.getFinished());
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** Removes every thread row of the download. */
    public void delete(String tag) {
        getWritableDatabase().delete(TABLE, DBOpenHelper.COLUMN_TAG + " = ?", new String[]{tag});
    }

    public void update(String tag, int id, long finished) {
        ContentValues values = new ContentValues();
        values.put(DBOpenHelper.COLUMN_FINISHED, finished);
        getWritableDatabase().update(TABLE, values, TAG_AND_ID, new String[]{tag, String.valueOf(id)});
    }

    public boolean exists(String tag, int id) {
        Cursor cursor = getReadableDatabase().query(TABLE, null, TAG_AND_ID,
                new String[]{tag, String.valueOf(id)}, null, null, null);
        try {
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }

    public List<ThreadInfo> getThreadInfos(String tag) {
        return query(getReadableDatabase(), DBOpenHelper.COLUMN_TAG + " = ?", new String[]{tag});
    }

    public List<ThreadInfo> getThreadInfos() {
        return query(getReadableDatabase(), null, null);
    }

    private List<ThreadInfo> query(SQLiteDatabase db, String selection, String[] args) {
        List<ThreadInfo> infos = new ArrayList<>();
        Cursor cursor = db.query(TABLE, null, selection, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ThreadInfo info = new ThreadInfo();
                info.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DBOpenHelper.COLUMN_ID)));
                info.setTag(cursor.getString(cursor.getColumnIndexOrThrow(DBOpenHelper.COLUMN_TAG)));
                info.setUri(cursor.getString(cursor.getColumnIndexOrThrow(DBOpenHelper.COLUMN_URI)));
                info.setStart(cursor.getLong(cursor.getColumnIndexOrThrow(DBOpenHelper.COLUMN_START)));
                info.setEnd(cursor.getLong(cursor.getColumnIndexOrThrow(DBOpenHelper.COLUMN_END)));
                info.setFinished(cursor.getLong(cursor.getColumnIndexOrThrow(DBOpenHelper.COLUMN_FINISHED)));
                infos.add(info);
            }
        } finally {
            cursor.close();
        }
        return infos;
    }
}
