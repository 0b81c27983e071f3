package com.telvevan.common.tracesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.squareup.wire.Wire;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Location trace job: a started GPS monitor stores a good passive fix as a GPS record in the trace DB and drops inaccurate fixes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GpsMonitorTest {

    @After
    public void tearDown() {
        if (GpsMonitor.sInstance != null) {
            GpsMonitor.sInstance.stop();
        }
    }

    private static Location fix(double latitude, float accuracy, float speed) {
        Location l = new Location("gps");
        l.setLatitude(latitude);
        l.setLongitude(116.4);
        l.setAccuracy(accuracy);
        l.setSpeed(speed);
        l.setTime(1234L);
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    public void goodFixIsStoredAsGpsRecordAndInaccurateOneIsNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        DBHandler db = DBHandler.getInstance(app);
        db.setHandler(new Handler(Looper.getMainLooper()));
        db.open();
        shadowOf(Looper.getMainLooper()).idle();

        GpsMonitor.getInstance(app).start();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        final List<Location> delivered = new ArrayList<>();
        lm.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0L, 0f, delivered::add, Looper.getMainLooper());
        shadowOf(lm).simulateLocation(fix(39.8, 30f, 5f));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        shadowOf(lm).simulateLocation(fix(39.9, 8f, 5f));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("both fixes reached the passive provider", 2, delivered.size());
        ArrayList<DBHandler.DataWraper> rows = db.pollRecords(10);
        assertEquals("only the accurate fix is stored", 1, rows.size());
        assertEquals("GPS", rows.get(0).type);
        LocInfoProtoBuf.GpsInfo stored = new Wire().parseFrom(rows.get(0).data, LocInfoProtoBuf.GpsInfo.class);
        assertEquals(Integer.valueOf(1), stored.coordinate_type);
        assertEquals(5f, stored.speed, 0.001f);
        assertEquals(Long.valueOf(1234L), stored.gps_ts);
        // stored in GCJ-02, which in Beijing lies about 150 m north and 500 m east of the WGS84 input
        assertEquals(39.9014, stored.latitude, 0.0005);
        assertEquals(116.406, stored.longitude, 0.002);
    }
}
