/*
 * Opens the SQLite database for the download service and defines two tables: download_log holds
 * per-thread progress (url, thread id, bytes downloaded, file), and download_history holds
 * finished downloads with their finish time. Android calls onCreate on first open and onUpgrade
 * when DATABASE_VERSION rises.
 */
package com.didi.sdk.download.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.didi.sdk.download.service.OneDownLoadService;

public class DownloadDBHelper extends SQLiteOpenHelper {
    //数据库名称
    private static final String DATABASE_NAME = "didi_onedownload.db";
    //数据库版本
    private static final int DATABASE_VERSION = 1;
    //数据库下载记录组
    private static final String SQL_DOWNLOAD_CREATE = "CREATE TABLE IF NOT EXISTS download_log"
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, thread_id INTEGER, downloaded_size INTEGER, file TEXT)";
    //数据库下载历史
    private static final String SQL_DOWNLOAD_HISTORY = "CREATE TABLE IF NOT EXISTS download_history"
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, finish_time INTEGER, file TEXT)";

    public DownloadDBHelper(OneDownLoadService context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_DOWNLOAD_CREATE);
        db.execSQL(SQL_DOWNLOAD_HISTORY);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only download_log is dropped, so history rows survive an upgrade. The IF NOT EXISTS
        // clauses let onCreate rebuild the log table without failing on the existing history
        // table.
        db.execSQL("drop table if exists download_log");
        onCreate(db);
        onCreate(db);
    }
}
