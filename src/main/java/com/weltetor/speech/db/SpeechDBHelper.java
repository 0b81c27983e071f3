/*
 * Opens the SQLite database that stores download progress, creating on first open a table with one
 * row per url and thread that holds a start offset and the bytes downloaded.
 */
package com.weltetor.speech.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SpeechDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "didi_speech_download.db";
    /**
     * SQLiteOpenHelper compares this with the stored version on open; raising it calls onUpgrade,
     * which leaves the schema as it is.
     */
    private static final int VERSION = 1;

    public static final String THREAD_TAB_NAME = "down_thread";
    public static final String FILE_TAB_NAME = "down_file";

    public SpeechDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    public static SQLiteOpenHelper getOpenHelper(Context context) {
        // Builds a new helper on each call rather than sharing one.
        return new SpeechDBHelper(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + THREAD_TAB_NAME + "("
                + "_id integer primary key autoincrement, "
                + "thread_id INTEGER, "
                + "start INTEGER, "
                + "downloaded_size INTEGER, "
                + "url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
