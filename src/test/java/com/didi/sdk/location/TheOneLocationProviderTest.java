package com.didi.sdk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.didi.sdk.apm.AppStateMonitor;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Location provider job: once the app is in the background, a module's outstanding request is stopped after the report delay (5 s). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TheOneLocationProviderTest {

    @Test
    public void backgroundStopsOutstandingRequest() {
        Application app = RuntimeEnvironment.getApplication();
        com.didichuxing.bigdata.dp.locsdk.DIDILocationManager sdk =
                com.didichuxing.bigdata.dp.locsdk.DIDILocationManager.getInstance(app);
        shadowOf((Application) DIDILocationManagerImpl.appContext).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TheOneLocationProvider provider = new TheOneLocationProvider();
        provider.initialize(app, null, sdk);
        DIDILocationListener listener = new DIDILocationListener() {
            @Override public void onLocationChanged(DIDILocation location) { }
            @Override public void onError(int errNo, ErrInfo errInfo) { }
            @Override public void onStatusUpdate(String provider, int status, String extras) { }
        };
        assertEquals(0, provider.requestLocationUpdates(listener, "dache"));
        assertTrue(sdk.isRequesting());

        AppStateMonitor.instance.onActivityStarted(null);
        AppStateMonitor.instance.onActivityStopped(null); // the last page stops: background
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertFalse(sdk.isRequesting());
    }
}
