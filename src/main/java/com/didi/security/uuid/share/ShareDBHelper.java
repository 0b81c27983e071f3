package com.didi.security.uuid.share;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database behind the shared device token: one table "token" whose row _id 1 holds the token that
 * the sibling apps read through the share provider.
 */
public class ShareDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "security_share.db";

    private static final int DB_VERSION = 1;

    public ShareDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists token (_id integer primary key, data text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
