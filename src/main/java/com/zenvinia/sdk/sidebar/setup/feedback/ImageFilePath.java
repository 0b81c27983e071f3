/*
 * Resolves a picked Uri to a local file path by trying each Uri kind in turn. File Uris yield
 * their own path. Document Uris are split into a type and an id and mapped either to external
 * storage or to a MediaStore table. Plain content Uris are queried directly. Each provider lookup
 * goes through getDataColumn, which reads only the DATA column.
 */
package com.zenvinia.sdk.sidebar.setup.feedback;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri a picker returns into a file path the feedback upload can read.
 */
public class ImageFilePath {

    /**
     * File Uris give their path; document and content Uris are looked up in their provider. Null
     * when the Uri names no local file.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // A document id such as "primary:DCIM/a.jpg" splits into {"primary", "DCIM/a.jpg"}. An
            // id without a colon yields a single element.
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the primary volume is mapped, giving the external storage root plus
                // "/DCIM/a.jpg". Any other volume returns null.
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            // A media document id such as "image:42" names a table type and a row id. An id with
            // no colon falls through to null.
            if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri;
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Any type other than video or audio, including image, is looked up in the
                    // images table.
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                // Selects the single row whose _ID equals the id part, for example 42.
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
                        new String[]{split[1]});
            }
            return null;
        }
        // Checked only after the document branch, so document Uris never reach this generic query.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Returns the DATA value of the first row, or null when the cursor is null or empty, the
     * column is missing, or the query throws.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every return path, including the early returns inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
