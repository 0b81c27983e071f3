package com.didi.quicksilver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** Quicksilver auto-init job: the provider's start initializes the helper, which then records accesses and writes files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuicksilverInitProviderTest {

    @Test
    public void providerStartInitializesRecordsAndFiles() {
        Robolectric.setupContentProvider(QuicksilverInitProvider.class);
        assertTrue(QuicksilverPreferencesHelper.initialized);

        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = QuicksilverPreferencesHelper.getSharedPreferences(app, "qs_test", 0, false);
        assertTrue(prefs.edit().putString("k", "v").commit());
        assertEquals("v", prefs.getString("k", null));
        assertEquals(1L, QuicksilverPreferencesHelper.recordsPreferences.getLong("count_qs_test", 0L));
        assertTrue(new File(app.getDataDir(), "shared_prefs/qs_test.xml").exists());
        // the same instance comes back for the same name
        assertTrue(prefs == QuicksilverPreferencesHelper.getSharedPreferences(app, "qs_test", 0, true));
    }
}
