/*
 * Opens the "ad" SQLite database at schema version 6 and manages its tables through registered
 * BaseModel objects. A static block puts ScreenAdNewModel in models, whose CREATE SQL runs on
 * first open. It also lists that model in a version-6 DbModifyRecord, so upgrading from any older
 * version drops and recreates that table. A downgrade drops every registered table and rebuilds
 * them through onCreate. Callers share one helper through getInstance.
 */
package com.didichuxing.publicservice.db.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.didichuxing.publicservice.db.model.ScreenAdNewModel;

import java.util.HashSet;

public class AdDbHelper extends SQLiteOpenHelper {
    public static AdDbHelper instance;
    public static final HashSet<BaseModel> models = new HashSet<>();

    /**
     * Builds the helper lazily under a class lock so concurrent first calls get one instance. It
     * keeps the application context, not the caller's. Later calls ignore their context argument.
     */
    public static AdDbHelper getInstance(Context context) {
        synchronized (AdDbHelper.class) {
            if (instance == null) {
                instance = new AdDbHelper(context.getApplicationContext(), "ad", null, 6);
            }
        }
        return instance;
    }

    // Tables that are recreated when upgrading to the given version
    public static final DbModifyRecord[] modifyRecords;

    static {
        DbModifyRecord record = new DbModifyRecord();
        record.tables = new HashSet<>();
        record.version = 6;
        record.tables.add(ScreenAdNewModel.getInstance());
        modifyRecords = new DbModifyRecord[]{record};
        models.add(ScreenAdNewModel.getInstance());
    }

    public AdDbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        for (BaseModel model : models) {
            sqLiteDatabase.execSQL(model.getCreateSql());
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // A set, so a table named by several matching records is recreated only once.
        HashSet<BaseModel> upgradeTables = new HashSet<>();
        DbModifyRecord[] modifyRecords = AdDbHelper.modifyRecords;
        if (modifyRecords.length > 0) {
            for (DbModifyRecord dbModifyRecord : modifyRecords) {
                // A record applies when oldVersion < version <= newVersion: going 5 to 6 or 3 to 6
                // picks the version-6 record, while 6 to 7 skips it.
                if (dbModifyRecord.version > oldVersion && dbModifyRecord.version <= newVersion) {
                    upgradeTables.addAll(dbModifyRecord.tables);
                }
            }
        }
        // Each table is dropped and recreated in its own transaction, so its rows are lost. A
        // failing table rolls back without undoing tables already rebuilt.
        for (BaseModel model : upgradeTables) {
            sqLiteDatabase.beginTransaction();
            try {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + model.tableName);
                sqLiteDatabase.execSQL(model.getCreateSql());
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // All drops share one transaction; onCreate then recreates every registered table empty.
        if (models.size() > 0) {
            sqLiteDatabase.beginTransaction();
            try {
                for (BaseModel t : models) {
                    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + t.tableName);
                }
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        }
        onCreate(sqLiteDatabase);
    }
}
