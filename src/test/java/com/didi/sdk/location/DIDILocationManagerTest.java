package com.didi.sdk.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Location SDK facade job: after init, a module's request gets the next fix once and it becomes the last location. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DIDILocationManagerTest {

    @Test
    public void moduleRequestGetsOneFix() {
        DIDILocationManager.getInstance().init2(RuntimeEnvironment.getApplication());
        Context context = DIDILocationManagerImpl.appContext; // the SDK keeps the first application it saw
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<DIDILocation> fixes = new ArrayList<>();
        DIDILocationListener listener = new DIDILocationListener() {
            @Override public void onLocationChanged(DIDILocation location) { fixes.add(location); }
            @Override public void onError(int errNo, ErrInfo errInfo) { throw new AssertionError(errInfo.getErrMsg()); }
            @Override public void onStatusUpdate(String provider, int status, String extras) { }
        };
        assertEquals(0, DIDILocationManager.getInstance().requestLocationUpdates(listener, "dache"));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8584);
        fix.setLongitude(2.2945);
        fix.setTime(System.currentTimeMillis());
        LocationManager system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(system).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, fixes.size());
        assertEquals(48.8584, fixes.get(0).getLatitude(), 1e-9);
        assertEquals(2.2945, DIDILocationManager.getInstance().getLocation().getLongitude(), 1e-9);
    }

    @Test
    public void phoneNumberKeepsAppId() {
        DIDILocationManager.getInstance().init2(RuntimeEnvironment.getApplication());
        DIDILocationManager.getInstance().setAppId("rider");
        DIDILocationManager.getInstance().setPhoneNum("13800000000");
        assertEquals("rider", DIDILocationManagerImpl.a); // the app id that the location requests send
    }
}
