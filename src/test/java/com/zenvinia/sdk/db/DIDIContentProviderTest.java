package com.zenvinia.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zenvinia.sdk.app.delegate.DIDIApplicationDelegate;
import com.zenvinia.sdk.component.search.city.db.DIDIDbTables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** City DB provider job: rows written through the resolver to the provider's tables are read, updated and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DIDIContentProviderTest {

    @Test
    public void storesCityDetailAndSideBarRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field appContext = DIDIApplicationDelegate.class.getDeclaredField("appContext"); // set by attachBaseContext
        appContext.setAccessible(true);
        appContext.set(null, app);
        Robolectric.setupContentProvider(DIDIContentProvider.class, DIDIContentProvider.authority);
        ContentResolver resolver = app.getContentResolver();

        Uri city = Uri.parse(DIDIDbTables.BASE_URI + "/city_detail");
        ContentValues hz = new ContentValues();
        hz.put("city_id", 5);
        hz.put("city_name", "Hangzhou");
        hz.put("open_didi", 1);
        assertEquals(city, resolver.insert(city, hz));
        assertNull(resolver.insert(city, hz)); // city_id is the key: a second row for it is refused

        ContentValues closed = new ContentValues();
        closed.put("open_didi", 0);
        assertEquals(1, resolver.update(city, closed, "city_id=?", new String[]{"5"}));
        try (Cursor c = resolver.query(city, new String[]{"city_name", "open_didi"}, "city_id=?", new String[]{"5"}, null)) {
            c.moveToFirst();
            assertEquals(1, c.getCount());
            assertEquals("Hangzhou", c.getString(0));
            assertEquals(0, c.getInt(1));
        }

        // the side-bar table the sidebar reads, filled in one batch
        Uri news = DIDIDbTables.SideBarNewsColumn.SIDE_BAR_NEWS_URI;
        ContentValues[] rows = new ContentValues[3];
        for (int i = 0; i < 2; i++) {
            rows[i] = new ContentValues();
            rows[i].put("id", 100 + i);
            rows[i].put("is_clicked", 0);
        }
        assertEquals(3, resolver.bulkInsert(news, rows));
        assertEquals(1, resolver.delete(news, "id=?", new String[]{"100"}));
        try (Cursor c = resolver.query(news, new String[]{"id"}, null, null, null)) {
            c.moveToFirst();
            assertEquals(1, c.getCount());
            assertEquals(101, c.getLong(0));
        }
    }
}
