package com.didichuxing.bigdata.dp.locsdk.impl.v3.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Location jump monitor job: an NLP fix far and fast away from the last GPS fix is reported once (with both points) and silences the monitor for the rest of the day; near or slow pairs are not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocMonitorManagerTest {

    @Test
    public void reportsOneNlpDriftPerDay() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json",
                "{\"toggles\":[{\"name\":\"ddlocsdk_monitor_switchs\",\"allow\":1,\"experiment\":{\"name\":\"e\","
                        + "\"params\":{\"loc_drift_nlp_percent\":100}}}]}").commit();
        Apollo.initialize(app);
        List<Event> early = ReflectionHelpers.getStaticField(OmegaSDK.class, "early");
        early.clear();

        LocMonitorManager monitor = new LocMonitorManager(app);
        assertFalse(monitor.isDriftNlpOmagedToday);
        monitor.updateCurrentLocation(fix("gps", 39.900, 116.400, 1_000_000L));
        monitor.updateCurrentLocation(fix("network", 39.901, 116.400, 1_005_000L)); // ~110 m: near
        monitor.updateCurrentLocation(fix("network", 39.950, 116.400, 1_600_000L)); // ~5.5 km in 600 s: slow
        assertEquals(0, drifts(early));

        monitor.updateCurrentLocation(fix("network", 39.950, 116.400, 1_030_000L)); // ~5.5 km in 30 s
        assertEquals(1, drifts(early));
        Event drift = early.stream().filter(e -> "map_locsdk_monitor_drift_nlp_bt".equals(e.getEventId())).findFirst().get();
        assertTrue(drift.toString(), drift.toString().contains("39.95"));
        assertTrue(monitor.isDriftNlpOmagedToday);

        monitor.updateCurrentLocation(fix("network", 40.100, 116.400, 1_031_000L));
        assertEquals(1, drifts(early));
        assertTrue(new LocMonitorManager(app).isDriftNlpOmagedToday);
    }

    private static long drifts(List<Event> events) {
        return events.stream().filter(e -> "map_locsdk_monitor_drift_nlp_bt".equals(e.getEventId())).count();
    }

    private static DIDILocation fix(String provider, double lat, double lng, long time) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        return DIDILocation.convert2DidiLocation(l, provider, DIDILocation.COORDINATE_TYPE_WGS84, time);
    }
}
