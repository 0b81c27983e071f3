package com.didi.sdk.messagecenter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The message center's database: the history of received push messages. */
public final class MessageCenterDB extends SQLiteOpenHelper {

    static final String TABLE = "push_history";
    private static final String NAME = "message_center.db";
    private static volatile MessageCenterDB instance;

    private final PushHistoryDao pushHistoryDao;

    private MessageCenterDB(Context context) {
        super(context, NAME, null, 1);
        pushHistoryDao = new PushHistoryDao(this);
    }

    public static MessageCenterDB getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageCenterDB.class) {
                if (instance == null) {
                    instance = new MessageCenterDB(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public PushHistoryDao pushHistoryDao() {
        return pushHistoryDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, message_id TEXT, title TEXT, "
                + "content TEXT, push_type TEXT, time INTEGER)");
        db.execSQL("CREATE INDEX idx_push_history_message_id ON " + TABLE + " (message_id)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
