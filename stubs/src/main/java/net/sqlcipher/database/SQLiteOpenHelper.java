/*
 * Stand-in for SQLCipher's open helper (its native library, built for Android devices, can't load here): the
 * platform SQLite file under SQLCipher's name, not encrypted. Like SQLCipher it opens a file only with the key
 * that made it: the key's SHA-256 is kept in the file, and another key, or a file made without one, is
 * refused as SQLCipher refuses a file it can't read.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class SQLiteOpenHelper {
    private final Context context;
    private final String name;
    private final android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteDatabase opened;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this.context = context;
        this.name = name;
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onOpen(new SQLiteDatabase(db));
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        checkKey(password);
        if (opened == null) {
            opened = new SQLiteDatabase(helper.getWritableDatabase());
        }
        return opened;
    }

    public SQLiteDatabase getWritableDatabase(char[] password) {
        return getWritableDatabase(new String(password));
    }

    public SQLiteDatabase getReadableDatabase(String password) {
        return getWritableDatabase(password);
    }

    public SQLiteDatabase getReadableDatabase(char[] password) {
        return getWritableDatabase(password);
    }

    private void checkKey(String password) {
        File file = name == null ? null : context.getDatabasePath(name);
        if (file == null) {
            return;
        }
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        String hash = sha256(password);
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            String kept = null;
            boolean hasTables;
            try (Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null)) {
                hasTables = tables.getCount() > 0;
            }
            boolean keyed = false;
            try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = 'cipher_key'", null)) {
                keyed = c.getCount() > 0;
            }
            if (keyed) {
                try (Cursor c = db.rawQuery("SELECT hash FROM cipher_key", null)) {
                    kept = c.moveToFirst() ? c.getString(0) : null;
                }
            }
            if (hasTables && !hash.equals(kept)) {
                throw new SQLiteException("file is not a database: " + name);
            }
            if (!keyed) {
                db.execSQL("CREATE TABLE cipher_key (hash TEXT)");
                db.execSQL("INSERT INTO cipher_key (hash) VALUES (?)", new Object[]{hash});
            }
        } finally {
            db.close();
        }
    }

    private static String sha256(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
