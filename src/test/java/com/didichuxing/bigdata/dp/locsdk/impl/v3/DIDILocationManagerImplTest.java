package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.zenvinia.rider.HostShadows;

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

/** Location history job: on the app's start, the fixes of a location request also feed the business helper's history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class DIDILocationManagerImplTest {

    @Test
    public void requestedFixesBecomeHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GPSFLPUnifier.getInstance().stop(); // left running by earlier tests' requests
        // The location services of the contexts the SDK was made with (process-wide, it keeps the first ones).
        DIDILocationManager manager = DIDILocationManager.getInstance(app);
        shadowOf((LocationManager) DIDILocationManagerImpl.appContext.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        java.lang.reflect.Field f = GPSFLPUnifier.class.getDeclaredField("locationManager");
        f.setAccessible(true);
        LocationManager lm = (LocationManager) f.get(GPSFLPUnifier.getInstance());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        DIDILocationListener listener = new DIDILocationListener() {
            @Override public void onLocation(DIDILocation location) { }
            @Override public void onError(int errNo, ErrInfo errInfo) { }
            @Override public void onStatusUpdate(String reason, int model, String desc) { }
        };
        assertEquals(0, manager.requestLocationUpdates(listener));

        for (long time = 7001; time <= 7003; time++) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(39.9 + time / 1e6);
            l.setLongitude(116.3);
            l.setAccuracy(5f);
            l.setTime(time);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
            ShadowLooper.idleMainLooper();
        }
        manager.removeLocationUpdates(listener);
        DIDILocationManagerImpl.latestLocation = null; // process-wide last fix

        List<Long> times = new ArrayList<>();
        for (DIDILocation l : DIDILocBusinessHelper.getInstance().getLocationHistory(5)) {
            times.add(l.getTime());
        }
        assertEquals(List.of(7001L, 7002L, 7003L), times.subList(Math.max(0, times.size() - 3), times.size()));
    }
}
