package com.didichuxing.bigdata.dp.locsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.didichuxing.bigdata.dp.locsdk.impl.v3.GPSFLPUnifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

/** Location business helper job: after init, valid GPS fixes are kept as history (newest last); clearCache stops collecting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DIDILocBusinessHelperTest {

    private static void fix(LocationManager lm, double lat, double lng, long time) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5f);
        l.setTime(time);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // updates were asked at a 1 s interval
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        ShadowLooper.idleMainLooper();
    }

    /** The location service the SDK listens to (it keeps the first application it was given). */
    private static LocationManager systemGps(Application app) throws Exception {
        GPSFLPUnifier.getInstance().init(app);
        java.lang.reflect.Field f = GPSFLPUnifier.class.getDeclaredField("locationManager");
        f.setAccessible(true);
        LocationManager lm = (LocationManager) f.get(GPSFLPUnifier.getInstance());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return lm;
    }

    private static List<Long> times(List<DIDILocation> list) {
        List<Long> t = new ArrayList<>();
        for (DIDILocation l : list) t.add(l.getTime());
        return t;
    }

    @Test
    public void validFixesBecomeHistoryUntilCacheIsCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DIDILocBusinessHelper helper = DIDILocBusinessHelper.getInstance();
        helper.init(app);
        LocationManager lm = systemGps(app);
        GPSFLPUnifier.getInstance().triggerLocate();

        fix(lm, 39.9, 116.3, 1000L);
        fix(lm, 0, 0, 2000L); // invalid (0,0): not kept
        fix(lm, 39.91, 116.31, 3000L);
        fix(lm, 39.92, 116.32, 4000L);

        assertEquals(List.of(1000L, 3000L, 4000L), times(helper.getLocationHistory(3))); // newest last
        assertEquals(List.of(3000L, 4000L), times(helper.getLocationHistory(2)));

        helper.clearCache();
        fix(lm, 39.93, 116.33, 5000L);
        assertEquals(List.of(1000L, 3000L, 4000L), times(helper.getLocationHistory(3)));
        GPSFLPUnifier.getInstance().stop();
    }

    @Test
    public void historyKeepsOnlyTheNewestTwenty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DIDILocBusinessHelper helper = DIDILocBusinessHelper.getInstance();
        helper.init(app);
        LocationManager lm = systemGps(app);
        GPSFLPUnifier.getInstance().triggerLocate();

        List<Long> sent = new ArrayList<>();
        for (int i = 1; i <= 21; i++) {
            fix(lm, 39.9 + i / 1000.0, 116.3, 100_000L + i);
            sent.add(100_000L + i);
        }
        assertEquals(sent.subList(1, 21), times(helper.getLocationHistory(100))); // the first of 21 is evicted
        helper.clearCache();
        GPSFLPUnifier.getInstance().stop();
    }
}
