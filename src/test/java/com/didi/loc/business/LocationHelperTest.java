package com.didi.loc.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.didi.loc.business.locatepoi.LocatePoiParam;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Location POI job: the home page's location-and-POI lookup goes to the map POI host (kf.mappoi.host) with the device's signals. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class LocationHelperTest {

    @Test
    public void lookupReachesPoiHost() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":1203}"));
        server.start();
        System.setProperty("kf.mappoi.host", server.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null); // the helper keeps the first application it saw
        try {
            LocationHelper helper = LocationHelper.getInstance(app);
            LocatePoiParam param = new LocatePoiParam();
            param.uid = "u-7";
            helper.locatePoi(param);
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/mapapi/locationandpoiinfo", request.getRequestUrl().encodedPath());
            assertEquals(String.valueOf(request.getBodySize()), request.getRequestUrl().queryParameter("len"));
        } finally {
            System.clearProperty("kf.mappoi.host");
            ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
            server.shutdown();
        }
    }

    @Test
    public void listenerLeavingOnAFixLeavesTheFixToTheOthers() {
        Application app = RuntimeEnvironment.getApplication();
        // the location SDK and the helper keep the first application they saw; a real start has fresh ones
        ReflectionHelpers.setStaticField(DIDILocationManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(DIDILocationManager.class, "instance", null);
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationHelper helper = LocationHelper.getInstance(app);
        List<DIDILocation> fixes = new ArrayList<>();
        LocationHelper.LocationListener once = new LocationHelper.LocationListener() {
            @Override public void onLocationUpdate(DIDILocation location) { helper.unregisterListener(this); }
        };
        LocationHelper.LocationListener keeps = new LocationHelper.LocationListener() {
            @Override public void onLocationUpdate(DIDILocation location) { fixes.add(location); }
        };
        try {
            helper.registerListener(once);
            helper.registerListener(keeps);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.9);
            fix.setLongitude(116.4);
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, fixes.size());
        } finally {
            helper.unregisterListener(keeps);
            ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
        }
    }
}
