package com.didi.speechsynthesizer.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The download database: one row of progress per download thread (see {@link ThreadInfo}). */
public class DBOpenHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "speech_download.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE_THREAD_INFO = "thread_info";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TAG = "tag";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_START = "start";
    public static final String COLUMN_END = "end";
    public static final String COLUMN_FINISHED = "finished";

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_THREAD_INFO + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_ID + " INTEGER, "
                + COLUMN_TAG + " TEXT, "
                + COLUMN_URI + " TEXT, "
                + COLUMN_START + " INTEGER, "
                + COLUMN_END + " INTEGER, "
                + COLUMN_FINISHED + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_THREAD_INFO);
        onCreate(db);
    }
}
