package com.zenvinia.sdk.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.didi.sdk.app.privacy.KFOkPrivacy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.launch.manager.UserStateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Location gating job: before the user consents a location request fails at once with error 1000; after consent it reaches the system and the fix comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class LocationHookTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshLocationSdk() {
        // the location SDK keeps the first application it saw; a real start has a fresh one
        ReflectionHelpers.setStaticField(DIDILocationManagerImpl.class, "instance", null);
    }

    @After
    public void resetUserState() {
        app.getSharedPreferences("sp_user_state", Context.MODE_PRIVATE).edit().clear().commit();
        UserStateService.INSTANCE.dealUserStateBlock(app);
        DIDILocationManagerImpl.latestLocation = null; // the fix it delivered stays the SDK's last known location
    }

    @Test
    public void blockedUntilConsentThenDelivered() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        UserStateService.INSTANCE.dealUserStateBlock(app); // app start, nothing agreed yet
        DIDILocationManager manager = DIDILocationManager.getInstance(app);
        List<String> heard = new ArrayList<>();
        DIDILocationListener listener = new DIDILocationListener() {
            @Override public void onLocation(DIDILocation location) { heard.add("fix " + Math.round(location.getLatitude() * 10) / 10.0); }
            @Override public void onError(int errNo, ErrInfo errInfo) { heard.add("error " + errNo); }
            @Override public void onStatusUpdate(String reason, int model, String desc) { }
        };

        assertEquals(0, LocationHook.requestLocationUpdateOnce(manager, listener, "framework"));
        assertEquals(List.of("error 1000"), heard);

        KFOkPrivacy.getInstance().pendingTasks.clear(); // tasks left by other tests' starts
        KFOkPrivacy.getInstance().onSigned(true); // the user agrees in the privacy dialog
        assertEquals(0, LocationHook.requestLocationUpdateOnce(manager, listener, "framework"));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle(); // (the app converts the GPS fix to its map coordinates)
        assertEquals(List.of("error 1000", "fix 30.2"), heard);
    }

    @Test
    public void continuousRequestWithoutOptionDoesNotCrash() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        UserStateService.INSTANCE.dealUserStateBlock(app);
        KFOkPrivacy.getInstance().pendingTasks.clear();
        KFOkPrivacy.getInstance().onSigned(true); // the user agrees in the privacy dialog
        DIDILocationManager manager = DIDILocationManager.getInstance(app);
        List<String> heard = new ArrayList<>();
        DIDILocationListener listener = new DIDILocationListener() {
            @Override public void onLocation(DIDILocation location) { heard.add("fix"); }
            @Override public void onError(int errNo, ErrInfo errInfo) { heard.add("error " + errNo); }
            @Override public void onStatusUpdate(String reason, int model, String desc) { }
        };

        LocationHook.requestLocationUpdates(manager, listener, null); // a caller that names no option
        LocationHook.removeLocationUpdates(manager, listener);
    }
}
