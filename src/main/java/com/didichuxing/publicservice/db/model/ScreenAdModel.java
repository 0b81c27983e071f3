/*
 * Describes the "screen_ad" table and builds its CREATE statement, with an id key, a unique
 * content_id, URLs, time fields, a local path and an ad flag.
 */
package com.didichuxing.publicservice.db.model;

import android.provider.BaseColumns;

import com.didichuxing.publicservice.db.base.BaseModel;

public class ScreenAdModel extends BaseModel {

    public static class ScreenAdColumn implements BaseColumns {

    }

    public ScreenAdModel() {
        // getCreateSql and BaseModel.query both use this name.
        tableName = "screen_ad";
    }

    public static class SingletonHolder {
        public static final int value;

        static {
            value = 0;
            new ScreenAdModel().tableName = "screen_ad";
        }
    }

    public static void initHolder() {
        // Reading the field loads SingletonHolder, running its static block once.
        int singleton = SingletonHolder.value;
    }

    @Override
    public final String getCreateSql() {
        // IF NOT EXISTS makes a repeat run harmless. ON CONFLICT REPLACE on content_id means
        // inserting a second row with content_id 42 deletes the old row with that id rather than
        // failing.
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sb.append(tableName).append("(")
                .append(ScreenAdColumn._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("content_id").append(" INTEGER UNIQUE ON CONFLICT REPLACE,")
                .append("url").append(" TEXT,")
                .append("begin_time").append(" INTEGER,")
                .append("end_time").append(" INTEGER,")
                .append("last_show_time").append(" INTEGER,")
                .append("local_path").append(" TEXT,")
                .append("ad_url").append(" TEXT,")
                .append("clickContent").append(" TEXT,")
                .append("isAd").append(" INTEGER)")
                .append(";");
        return sb.toString();
    }

}
