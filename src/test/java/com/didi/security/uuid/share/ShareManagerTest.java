package com.didi.security.uuid.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Device token store job: the token is kept in the shared table (one row), and a token shared by the sibling app is read back from its provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareManagerTest {

    /** Stands in for the sibling app's share provider, which lives in the other APK. */
    public static class SiblingProvider extends ContentProvider {
        static String shared;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "data"});
            cursor.addRow(new Object[]{2, "not-the-token-row"});
            if (shared != null) cursor.addRow(new Object[]{1, shared});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void tokenIsStoredOnceAndSiblingTokenIsRead() {
        ShareManager share = ShareManager.getInstance();
        share.init(RuntimeEnvironment.getApplication());

        share.saveToken("dt-1");
        share.saveToken("dt-2");
        try (Cursor rows = share.getDatabase().query("token", null, null, null, null, null, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("dt-2", rows.getString(rows.getColumnIndexOrThrow("data")));
        }

        Robolectric.buildContentProvider(SiblingProvider.class).create("com.zenvinia.driver.share");
        SiblingProvider.shared = null;
        assertNull(share.queryToken());
        SiblingProvider.shared = "driver-token";
        assertEquals("driver-token", share.queryToken());
    }
}
