package com.didi.loc.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared location job: listeners share one location request, get each fix, and hear a timeout after 10 s without one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationHelperTest {

    @Test
    public void fixesReachListenersAndSilenceTimesOut() {
        Application app = RuntimeEnvironment.getApplication();
        LocationHelper helper = LocationHelper.getInstance(app);
        DIDILocationManager.getInstance(app);
        Application context = (Application) DIDILocationManagerImpl.appContext; // the SDK keeps the first application it saw
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> events = new ArrayList<>();
        LocationHelper.LocationListener listener = new LocationHelper.LocationListener() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onLocationError(String provider, int error, String extras) { }
            @Override public void onLocationChanged(DIDILocation location) { events.add("fix " + Math.round(location.getLatitude())); }
            @Override public void onStatusChanged(int status, ErrInfo errInfo) { events.add("status " + status); }
        };
        assertEquals(0, helper.registerListener(listener));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertEquals(List.of("start", "fix 30", "status 1000"), events);
        helper.unregisterListener(listener);
    }
}
