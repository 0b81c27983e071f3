package com.didi.loc.business;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.loc.business.locatepoi.LocatePoiParam;
import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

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
}
