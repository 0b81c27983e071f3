/*
 * Exposes a set of SQLite tables through an Android ContentProvider, so that callers address each
 * table by a path under one authority. A static UriMatcher maps each path to an int code, and
 * getTableName turns that code into a table name from DIDISQLiteOpenHelper. The query, insert,
 * bulkInsert, delete and update methods all resolve the table this way and then run the matching
 * SQLiteDatabase call on the helper, which onCreate builds. Each write path except query catches a
 * database that cannot be opened and returns a neutral value instead of throwing.
 */
package com.zenvinia.sdk.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.sdk.app.delegate.DIDIApplicationDelegate;

/**
 * 内容提供者
 */

public class DIDIContentProvider extends ContentProvider {

    /**
     * Built from the host app's package name, so each app embedding the SDK gets its own
     * authority. The static initializer reads DIDIApplicationDelegate.getAppContext(), so that
     * context must already be set when this class is first loaded.
     */
    public static final String authority = DIDIApplicationDelegate.getAppContext().getPackageName() + ".com.zenvinia.sdk"
            + ".contentprovider" + (!TextUtils.isEmpty("") ? "." : "");

    private static final int ADDRESS_CAN_RECURGING = 1;
    private static final int RED_DOT = 2;
    private static final int ADDRESS = 3;
    private static final int CORNER_ICON = 4;
    private static final int DEFAULT_TAB_SORT = 5;
    private static final int TABLE_ADDR = 6;
    private static final int HOT_ADDRESS = 7;
    private static final int SIDE_BAR_RED_DOT = 8;
    private static final int SIDE_BAR_NEWS = 9;
    private static final int START_UP_RED_DOT = 10;
    private static final int SECOND_TAB_SELECTION = 11;
    private static final int SUDO_RED_DOT = 12;
    private static final int QR_CODE_TIP_SHOWED_STATUS = 13;
    private static final int SIDE_BAR_RED_LABEL = 14;
    /**
     * Shared by the provider and by any caller of getTableName, and filled once in the static
     * block below.
     */
    public static final UriMatcher uriMatcher;

    static {

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI(authority, "city_detail", ADDRESS_CAN_RECURGING);

        uriMatcher.addURI(authority, "red_dot", RED_DOT);

        uriMatcher.addURI(authority, "address", ADDRESS);
        uriMatcher.addURI(authority, "corner_icon", CORNER_ICON);
        uriMatcher.addURI(authority, "default_tab_sort", DEFAULT_TAB_SORT);
        // The path "address" is registered a second time here under another code, but ADDRESS and
        // TABLE_ADDR both resolve to the address table, so the result is the same either way.
        uriMatcher.addURI(authority, "address", TABLE_ADDR);
        uriMatcher.addURI(authority, "hot_address", HOT_ADDRESS);
        uriMatcher.addURI(authority, "side_bar_red_dot", SIDE_BAR_RED_DOT);
        uriMatcher.addURI(authority, "side_bar_news", SIDE_BAR_NEWS);
        uriMatcher.addURI(authority, "start_up_red_dot", START_UP_RED_DOT);
        uriMatcher.addURI(authority, "second_tab_selection", SECOND_TAB_SELECTION);
        uriMatcher.addURI(authority, "sudo_red_dot", SUDO_RED_DOT);

        uriMatcher.addURI(authority, "qr_code_tips_showed", QR_CODE_TIP_SHOWED_STATUS);

        uriMatcher.addURI(authority, "side_bar_red_label", SIDE_BAR_RED_LABEL);

    }

    public DIDISQLiteOpenHelper dbHelper;

    /**
     * Returns null for a null uri and an empty string for a uri that matches no registered path.
     * Otherwise it returns the table name tied to that path's code.
     */
    public static String getTableName(Uri uri) {
        if (uri == null) {
            return null;
        }

        switch (uriMatcher.match(uri)) {
            case ADDRESS_CAN_RECURGING:
                return DIDISQLiteOpenHelper.DATABASE_TABLE_CITY_DETAIL;
            case ADDRESS://地址表
                return DIDISQLiteOpenHelper.DATABASE_TABLE_ADDRESS;
            case RED_DOT:
                return DIDISQLiteOpenHelper.DATABASE_TABLE_RED_DOT;
            case CORNER_ICON:
                return DIDISQLiteOpenHelper.DATABASE_TABLE_CORNER_ICON;

            case DEFAULT_TAB_SORT:
                return DIDISQLiteOpenHelper.DATABASE_TABLE_DEFAULT_TAB_SORT;

            case TABLE_ADDR:
                return DIDISQLiteOpenHelper.DATABASE_TABLE_ADDRESS;
            case HOT_ADDRESS:
                return DIDISQLiteOpenHelper.DATABASE_TABLE_HOT_ADDRESS;

            case SIDE_BAR_RED_DOT:
                return DIDISQLiteOpenHelper.DATABASE_TABLE_SIDE_BAR_RED_DOT;

            case SIDE_BAR_NEWS:
                return DIDISQLiteOpenHelper.DATABASE_TABLE_SIDE_BAR_NEWS;

            case SIDE_BAR_RED_LABEL:
                return DIDISQLiteOpenHelper.DATABASE_TABLE_SIDE_BAR_RED_LABEL;

            case START_UP_RED_DOT:
                return DIDISQLiteOpenHelper.DATABASE_TABLE_START_UP_RED_DOT;

            case SECOND_TAB_SELECTION:
                return DIDISQLiteOpenHelper.DATABASE_TABLE_SECOND_TAB_SELECTION;

            case SUDO_RED_DOT:
                return DIDISQLiteOpenHelper.DATABASE_TABLE_SUDO_RED_DOT;

            case QR_CODE_TIP_SHOWED_STATUS:
                return DIDISQLiteOpenHelper.DATABASE_TABLE_QR_CODE_TIP_SHOWED_STATUS;
            default:
                return "";
        }
    }

    @Override
    public final boolean onCreate() {
        // The helper is only constructed here. The database file itself is opened on the first
        // getReadableDatabase or getWritableDatabase call.
        dbHelper = new DIDISQLiteOpenHelper(getContext(), DIDISQLiteOpenHelper.DATABASE_NAME, null,
                DIDISQLiteOpenHelper.DATABASE_VERSION);
        return true;
    }

    @Nullable
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // groupBy and having are always passed as null, so callers can only filter and sort.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String tableName = getTableName(uri);
        return db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    @Nullable
    public final String getType(Uri uri) {
        // No MIME types are published for any path.
        return null;
    }

    @Nullable
    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        // On success this method returns the caller's own uri unchanged, not one with the new row
        // id appended. For example, if db.insert yields row 5, the caller still gets the uri it
        // passed in.
        SQLiteDatabase db;
        String tableName = getTableName(uri);
        try {
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteCantOpenDatabaseException e) {
            db = null;
        }
        long id = -1;
        if (db != null) {
            id = db.insert(tableName, null, values);
        }
        // db.insert returns -1 on failure, and id stays -1 when the database could not be opened.
        // Either case gives the caller null.
        if (id < 0) {
            uri = null;
        }

        return uri;
    }

    @Override
    public final synchronized int bulkInsert(Uri uri, ContentValues[] values) {
        String tableName = getTableName(uri);
        SystemUtils.i(Log.INFO, "DIDIContentProvider", "Batch updateOrInsert data to flash DB. table:" + tableName, null);

        SQLiteDatabase db;
        try {
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteCantOpenDatabaseException e) {
            // Returns 0 when the database cannot be opened, but -1 for null values or a null table
            // name.
            return 0;
        }

        if (null == values || tableName == null || db == null) {
            return -1;
        }

        int length = values.length;
        int ret = -1;
        try {

            db.beginTransaction();
            try {
                for (int i = 0; i < length; ++i) {
                    if (values[i] == null) {
                        continue;
                    }
                    // A failing row is logged and skipped, and the transaction is still committed
                    // with the other rows.
                    try {
                        db.insert(tableName, null, values[i]);
                    } catch (SQLException ex) {
                        SystemUtils.i(Log.ERROR, "DIDIContentProvider", "Insert data to client fail!", ex);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // The result counts every array slot, including null entries and rows that failed. For
            // example, 3 values with one null and one failing insert returns 3 while writing 1
            // row. It stays -1 only if the transaction itself throws.
            ret = length;
        } catch (SQLException ex) {
            SystemUtils.i(Log.ERROR, "DIDIContentProvider", "BulkUpdate fail! table: " + tableName, ex);
        }
        return ret;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {

        SQLiteDatabase db;
        String tableName = getTableName(uri);
        try {
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteCantOpenDatabaseException e) {
            // Reports zero deleted rows when the database cannot be opened. Otherwise it returns
            // the row count from SQLiteDatabase.delete.
            return 0;
        }
        int delete = db.delete(tableName, selection, selectionArgs);

        return delete;

    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        SQLiteDatabase db;
        try {
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteCantOpenDatabaseException e) {
            return 0;
        }
        String tableName = getTableName(uri);
        // Returns the number of rows changed. Like delete, it returns 0 when the database could
        // not be opened.
        int update = db.update(tableName, values, selection, selectionArgs);

        return update;

    }

}
