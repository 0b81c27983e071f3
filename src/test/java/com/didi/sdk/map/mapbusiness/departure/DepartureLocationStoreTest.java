package com.didi.sdk.map.mapbusiness.departure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mapbusiness.departure.extra.DepartureParam;
import com.didi.sdk.map.mapbusiness.reverselocation.ReverseResult;
import com.didi.sdk.store.FetchCallback;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Departure reverse-geocoding job: the departure store asks the POI service (kf.poi.url, MockWebServer) for the place at a map point and hands the reply to its caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DepartureLocationStoreTest {

    @Test
    public void reverseLookupAsksPoiService() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"cityid\":\"1\",\"city\":\"BJ\"}"));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        try {
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            com.didi.sdk.util.DefaultPreferences.init(page.getApplication()); // the request interceptors read the device id
            DepartureParam param = new DepartureParam();
            param.context = page;
            param.bizId = 260;
            List<String> heard = new ArrayList<>();
            DepartureLocationStore.getInstance().requestReverseLocation(param, new LatLng(39.9, 116.4), null,
                    new FetchCallback<ReverseResult>() {
                        @Override public void onSuccess(ReverseResult result) { heard.add(result.city); }
                        @Override public void onFail(int errorCode) { heard.add("failed"); }
                    });
            Wait.until(() -> !heard.isEmpty()); // the reply is handed to the main thread
            assertEquals("[BJ]", heard.toString());
            String asked = server.takeRequest(1, TimeUnit.SECONDS).getPath();
            assertTrue(asked, asked.startsWith("/poiservice/reversegeotop") && asked.contains("from_lat=39.9"));
        } finally {
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }
}
