package com.zenvinia.sdk.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.loc.business.LocationHelper;
import com.didi.sdk.location.DIDILocationInitializer;
import com.didi.sdk.location.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.launch.manager.UserStateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Home map job: on the main screen the map comes up; once the user consents and a fix arrives, the reset button brings the camera back from wherever the map was moved to the fix, and hides. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class HomeMapTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshLocationSdk() {
        // the location SDK, its facade and the home-page location helper keep the first application they saw; a real start has fresh ones
        ReflectionHelpers.setStaticField(DIDILocationManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(DIDILocationManager.class, "instance", null);
        DIDILocationInitializer.init(app); // as the app's start does
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
    }

    @After
    public void resetUserState() {
        app.getSharedPreferences("sp_user_state", Context.MODE_PRIVATE).edit().clear().commit();
        UserStateService.INSTANCE.dealUserStateBlock(app);
    }

    @Test
    public void resetBringsCameraBackToFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog"))
                .requireDialog().findViewById(R.id.privacy_policy_btn_right).performClick(); // the user consents
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        MapFragment map = (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.home_map_fragment);
        assertTrue(map.isMapReady());
        map.getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(39.9, 116.4))); // the user drags the map away
        View reset = map.getView().findViewById(R.id.reset_btn);
        reset.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        LatLng target = map.getMap().getCameraPosition().target;
        assertEquals(30.25, target.latitude, 0.01); // (the app's map coordinates are offset from GPS by a few hundred metres)
        assertEquals(120.5, target.longitude, 0.01);
        assertEquals(View.GONE, reset.getVisibility());
    }
}
