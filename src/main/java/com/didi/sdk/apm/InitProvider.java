/*
 * Starts the APM service when the platform creates this content provider, passing it the
 * provider's context. Any exception from that startup is logged, not rethrown. The provider serves
 * no data: queries, types and inserts return null, and deletes and updates report zero rows.
 */
package com.didi.sdk.apm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

final public class InitProvider extends ContentProvider {


    @Override
    public final boolean onCreate() {
        // Catching Exception means a failed APM start cannot abort provider creation. The failure
        // is only logged under the ApmInitProvider tag.
        try {
            ApmServiceManager.getInstance().init(getContext()).start();
        } catch (Exception e) {
            Log.e("ApmInitProvider", "Failed to auto initialize InitProvider", e);
        }
        return false;
    }

    @Override
    public final Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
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
    public final int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
