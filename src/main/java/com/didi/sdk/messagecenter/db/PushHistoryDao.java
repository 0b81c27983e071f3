package com.didi.sdk.messagecenter.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Reads and writes the push_history table of MessageCenterDB. */
public class PushHistoryDao {

    private final SQLiteOpenHelper helper;

    PushHistoryDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public void insert(PushHistory history) {
        ContentValues values = new ContentValues();
        values.put("message_id", history.messageId);
        values.put("title", history.title);
        values.put("content", history.content);
        values.put("push_type", history.pushType);
        values.put("time", history.time);
        helper.getWritableDatabase().insert(MessageCenterDB.TABLE, null, values);
    }

    public long countByMessageId(String messageId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + MessageCenterDB.TABLE + " WHERE message_id = ?",
                new String[]{messageId});
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
        }
    }
}
