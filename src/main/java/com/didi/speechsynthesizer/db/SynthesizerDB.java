/*
 * Stores one row per synthesis request in the SQLite table tts_data, with its time, a derived day
 * string, an error code and the text, and answers the queries the upload code makes. One shared
 * instance comes from getInstance, and openDb must be called before any insert, delete or query,
 * because each of them uses the database field set there. If opening fails, isClosed reports true,
 * and the upload code then skips the database. The nested helper creates the schema at version 2;
 * on upgrade it adds the text and day columns and fills day from each row's time.
 */
package com.didi.speechsynthesizer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.didi.speechsynthesizer.publicutility.TimeUtils;
import com.kwad.components.ad.splashscreen.monitor.d;

import java.util.Date;

public class SynthesizerDB {
    /**
     * Built once when the class loads, so the default day is the date at that moment; onUpgrade
     * then rewrites day for existing rows.
     */
    public static final String ADD_DAY_COLUMN_SQL = "ALTER TABLE  tts_data ADD  day varchar(50) default '" + TimeUtils.sdfDate.format(new Date()) + "'";
    public static final String KEY_DAY = "day";
    public static final String KEY_ERROR_NUM = "errorNum";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_TEXT = "text";
    public static final String KEY_TIME = "time";
    public static final String KEY_VOICE_NAME = "voiceName";
    public static volatile SynthesizerDB instance;
    public Context context;
    public SQLiteDatabase database;
    public DatabaseHelper dbHelper;
    public volatile boolean isClose;

    public class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS tts_data (_id INTEGER PRIMARY KEY AUTOINCREMENT,time integer,voiceName varchar(100),language varchar(20),errorNum varchar(20),text text,day varchar(50))");
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int version) {
            if (version > oldVersion) {
                db.execSQL("ALTER TABLE  tts_data ADD  text text default ''");
                db.execSQL(SynthesizerDB.ADD_DAY_COLUMN_SQL);
                // Each existing row gets its day recomputed from its stored time; the update
                // matches by time, so rows that share a time value are updated together.
                Cursor cursor = db.query("tts_data", new String[]{"time", "day"}, null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        ContentValues mContentValues = new ContentValues();
                        mContentValues.put("day", TimeUtils.sdfDate.format(Long.valueOf(cursor.getLong(0))));
                        db.update("tts_data", mContentValues, "time = ?", new String[]{String.valueOf(cursor.getLong(0))});
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
    }

    /**
     * Double-checked lazy creation: the volatile field lets the unlocked first check see a fully
     * built instance. The context from the first call is kept, and later contexts are ignored.
     */
    public static SynthesizerDB getInstance(Context context) {
        if (instance == null) {
            synchronized (SynthesizerDB.class) {
                if (instance == null) {
                    SynthesizerDB engine = new SynthesizerDB();
                    engine.isClose = false;
                    engine.context = context;
                    instance = engine;
                }
            }
        }
        return instance;
    }

    /**
     * Only drops the shared reference; the database is not closed here, since closing is done
     * separately by closeDb.
     */
    public static void releaseInstance() {
        if (instance != null) {
            synchronized (SynthesizerDB.class) {
                if (instance != null) {
                    instance = null;
                }
            }
        }
    }

    /**
     * voiceName and language are always stored as fixed values, and day is derived from the same
     * time as the time column.
     */
    public void addSynthesize(long time, int errorNum, String text) {
        ContentValues cValue = new ContentValues();
        cValue.put(KEY_VOICE_NAME, "chn");
        cValue.put(KEY_LANGUAGE, "df18");
        cValue.put(KEY_TIME, Long.valueOf(time));
        cValue.put(KEY_ERROR_NUM, "" + errorNum);
        cValue.put(KEY_TEXT, text);
        cValue.put(KEY_DAY, TimeUtils.sdfDate.format(new Date(time)));
        this.database.insert("tts_data", null, cValue);
    }

    public void closeDb() {
        if (this.dbHelper != null) {
            this.dbHelper.close();
            this.dbHelper = null;
        }
    }

    /**
     * Removes every row whose time is at or before the given millisecond value.
     */
    public void deletSynthesize(long time) {
        this.database.delete("tts_data", "time<= ?", new String[]{d.e(time, "")});
    }

    public boolean isClosed() {
        return this.isClose;
    }

    /**
     * Synchronized and guarded by dbHelper, so repeated calls open the file once; after closeDb, a
     * later call opens it again.
     */
    public synchronized void openDb() {
        if (this.dbHelper == null) {
            this.dbHelper = new DatabaseHelper(this.context, "SynthesizerDB.db", null, 2);
            try {
                this.database = this.dbHelper.getWritableDatabase();
            } catch (Exception e) {
                this.isClose = true;
            }
        }
    }

    public Cursor queryError(String errorNum, String day) {
        return this.database.query("tts_data", new String[]{KEY_TEXT, KEY_ERROR_NUM}, "errorNum = ? and day = ?", new String[]{errorNum, day}, null, null, null);
    }

    public Cursor querySynthesize(long startTime, long endTime) {
        // Both bounds are inclusive, and the values are passed as strings through the bind
        // arguments.
        return this.database.query("tts_data", new String[]{KEY_TIME, KEY_LANGUAGE, KEY_VOICE_NAME, KEY_ERROR_NUM}, "time <= ? and time >= ?", new String[]{String.valueOf(endTime), String.valueOf(startTime)}, null, null, null);
    }

    public int querySynthesizeByDay(String day) {
        Cursor cursor = this.database.query("tts_data", new String[]{KEY_TIME, KEY_LANGUAGE, KEY_VOICE_NAME, KEY_ERROR_NUM}, "day = ? ", new String[]{day}, null, null, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }
}
