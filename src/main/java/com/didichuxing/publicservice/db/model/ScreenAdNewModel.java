package com.didichuxing.publicservice.db.model;

import android.provider.BaseColumns;

import com.didichuxing.publicservice.db.base.BaseModel;

/** Table of launch resources kept on the device: one row per resource, its JSON and its time window. */
public class ScreenAdNewModel extends BaseModel {
    public static final String RES_NAME = "res_name";
    public static final String CONTENT = "content";
    public static final String BEGIN_TIME = "begin_time";
    public static final String END_TIME = "end_time";

    private static final ScreenAdNewModel INSTANCE = new ScreenAdNewModel();

    private ScreenAdNewModel() {
        tableName = "screen_ad_new";
    }

    public static ScreenAdNewModel getInstance() {
        return INSTANCE;
    }

    @Override
    public String getCreateSql() {
        return "CREATE TABLE IF NOT EXISTS " + tableName + "(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + RES_NAME + " TEXT," + CONTENT + " TEXT," + BEGIN_TIME + " INTEGER," + END_TIME + " INTEGER);";
    }
}
