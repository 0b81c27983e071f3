package com.didichuxing.bigdata.dp.locsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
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

/** Location updates SDK job: a fix from the phone reaches the listener in GCJ-02, becomes the last location, and stops after removal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DIDILocationManagerTest {

    @Test
    public void systemFixReachesTheListenerUntilRemoved() {
        DIDILocationManager manager = DIDILocationManager.getInstance(RuntimeEnvironment.getApplication());
        Context context = DIDILocationManagerImpl.appContext; // the SDK keeps the first application it saw
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<DIDILocation> fixes = new ArrayList<>();
        DIDILocationListener listener = new DIDILocationListener() {
            @Override public void onLocation(DIDILocation location) { fixes.add(location); }
            @Override public void onError(int errNo, ErrInfo errInfo) { throw new AssertionError(errInfo.getErrMsg()); }
            @Override public void onStatusUpdate(String name, int status, String desc) { }
        };
        assertEquals(0, manager.requestLocationUpdates(listener, manager.getDefaultLocationUpdateOption()));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        LocationManager system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, fixes.size());
        assertNotEquals(39.9087, fixes.get(0).getLatitude(), 1e-5);
        assertEquals(39.9087, fixes.get(0).getLatitude(), 0.01);
        assertSame(fixes.get(0), manager.getLastKnownLocation());
        assertEquals(0, manager.removeLocationUpdates(listener));
        shadowOf(system).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
    }
}
