/*
 * Content provider used only for its onCreate hook, which passes the context to
 * QuicksilverPreferencesHelper.init when the provider is created; every data method is an inert
 * stub returning 0 or null.
 */
package com.didi.quicksilver;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;

public final class QuicksilverInitProvider extends ContentProvider {
    @Override
    public final int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final boolean onCreate() {
        // onCreate returns false on both paths; an exception from init is logged at priority 6 and
        // swallowed, so it never escapes provider creation.
        try {
            QuicksilverPreferencesHelper.init(getContext());
            return false;
        } catch (Exception e) {
            SystemUtils.log(6, "QuicksilverInitProvider", "Failed to auto initialize QuicksilverInitProvider", e);
            return false;
        }
    }

    @Override
    public final Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
