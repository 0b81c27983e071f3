package com.zenvinia.sdk.db;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * Stands in for the missing guarded content-resolver calls com.zenvinia.sdk.db.ContentResolverWrapper:
 * the app's own provider tables are read and cleaned through these, and a failing provider gives
 * "nothing" (null cursor, 0 rows) instead of an exception.
 */
public final class ContentResolverWrapper {
    private static final String TAG = "ContentResolverWrapper";

    private ContentResolverWrapper() {
    }

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        try {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (RuntimeException e) {
            Log.w(TAG, "query failed: " + uri, e);
            return null;
        }
    }

    public static int delete(ContentResolver resolver, Uri uri, String where, String[] selectionArgs) {
        try {
            return resolver.delete(uri, where, selectionArgs);
        } catch (RuntimeException e) {
            Log.w(TAG, "delete failed: " + uri, e);
            return 0;
        }
    }
}
