/*
 * Keeps one shared instance that opens a local SQLite database, stores a single token row there,
 * and reads a token back from content providers of a fixed list of packages. init must run before
 * the other methods, because it sets the context, database, token field and package list they
 * read. queryToken tries each listed package's "<package>.share" provider in order and returns the
 * first row whose _id is 1, or null.
 */
package com.didi.security.uuid.share;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.ArrayList;

public class ShareManager {
    private Context context;
    private SQLiteDatabase database;
    private ArrayList<String> providerPackages;
    private String token;

    // 静态内部类单例模式
    private static class SingletonInstance {
        /**
         * The holder class is loaded only on the first getInstance call, so the JVM creates the
         * instance lazily and exactly once.
         */
        private static final ShareManager instance = new ShareManager();
    }

    public static ShareManager getInstance() {
        return SingletonInstance.instance;
    }

    public final void init(Context appContext) {
        context = appContext;
        ShareDBHelper dbHelper = new ShareDBHelper(context.getApplicationContext());
        database = dbHelper.getWritableDatabase();
        token = WsgSecInfo.c(context);
        initProviderPackages();
    }

    public final SQLiteDatabase getDatabase() {
        return database;
    }

    public final void saveToken(String token) {
        // Before init the database is null, so saving is then a silent no-op.
        if (database == null){
            return;
        }
        try {
            ContentValues values = new ContentValues();
            // A fixed _id of 1 with CONFLICT_REPLACE keeps at most one row: a second save replaces
            // the first.
            values.put("_id", 1);
            values.put("data", token);
            database.insertWithOnConflict("token", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initProviderPackages(){
        providerPackages = new ArrayList<>();
        providerPackages.add("com.zenvinia.rider");
        providerPackages.add("com.zenvinia.driver");
    }

    public final String queryToken() {
        for (int i = 0; i < providerPackages.size(); i++) {
            String targetPackage = providerPackages.get(i);

            // A package name equal to the token field is skipped without querying its provider.
            if (targetPackage.equals(token)){
                continue;
            }

            String branchUrl = "content://" + targetPackage + ".share/";

            Cursor cursor = null;
            try {
                PackageManager pm = context.getPackageManager();
                ProviderInfo providerInfo = pm.resolveContentProvider(targetPackage + ".share", 0);
                // A provider signed differently from this app is skipped; if none resolves,
                // providerInfo is null and the query is still attempted.
                if (providerInfo != null && pm.checkSignatures(context.getPackageName(),
                        providerInfo.packageName) != PackageManager.SIGNATURE_MATCH) {
                    continue;
                }
                Uri uri = Uri.parse(branchUrl);
                cursor = context.getContentResolver().query(uri, null, null, null, null);

                int resultId;
                String data;
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        resultId = cursor.getInt(cursor.getColumnIndex("_id"));
                        data = cursor.getString(cursor.getColumnIndex("data"));
                        if (resultId == 1) {
                            // Closed here because returning skips the close below.
                            cursor.close();
                            return data;
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                // A failure for one package is printed and the loop moves on to the next.
                e.printStackTrace();
            }
        }
        return null;
    }
}
