package com.zenvinia.sdk.drn.turbo.module.lorretro;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** RN storage job: values a page stores by name and key are read back with their type, then removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFTurboStorageModuleTest {

    @Test
    public void storesReadsAndRemovesTypedValues() {
        // the React context the RN host hands to the module
        KFTurboStorageModule storage = new KFTurboStorageModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()) {});

        WritableMap put = params("trip_page", "last_city");
        put.putString("data", "Hangzhou");
        assertEquals(0, storage.setStorageSync(put).getInt("code"));
        WritableMap count = params("trip_page", "open_count");
        count.putDouble("data", 3);
        assertEquals(0, storage.setStorageSync(count).getInt("code"));

        assertEquals("Hangzhou", storage.getStorageSync(params("trip_page", "last_city")).getMap("data").getString("data"));
        assertEquals(3, storage.getStorageSync(params("trip_page", "open_count")).getMap("data").getInt("data"));

        assertEquals(0, storage.removeStorageSync(params("trip_page", "last_city")).getInt("code"));
        assertEquals("", storage.getStorageSync(params("trip_page", "last_city")).getMap("data").getString("data"));
        assertEquals(-1000, storage.getStorageSync(params(null, "last_city")).getInt("code"));
    }

    @Test
    public void timestampIsStoredWholeAndClearNeedsAName() {
        KFTurboStorageModule storage = new KFTurboStorageModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()) {});
        WritableMap put = params("trip_page", "last_open_ms");
        put.putDouble("data", 1700000000000d);
        storage.setStorageSync(put);

        assertEquals(1700000000000d, storage.getStorageSync(params("trip_page", "last_open_ms")).getMap("data").getDouble("data"), 0);
        assertEquals(-1000, storage.clearStorageSync(Arguments.createMap()).getInt("code"));
    }

    private static WritableMap params(String name, String key) {
        WritableMap map = Arguments.createMap();
        map.putString("name", name);
        map.putString("key", key);
        return map;
    }
}
