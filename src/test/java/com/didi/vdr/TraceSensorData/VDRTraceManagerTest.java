package com.didi.vdr.TraceSensorData;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sensor trace job: a collection run keeps its daily time in the app's default preferences beside the app's own settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VDRTraceManagerTest {

    @Test
    public void firstRunOfTheDayKeepsTheAppsOwnSettings() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("home_city", "Hangzhou").commit();

        VDRTraceManager trace = VDRTraceManager.getInstance(app); // no time stored for today yet
        trace.start();
        trace.stop();

        assertEquals("Hangzhou", prefs.getString("home_city", null));
    }
}
