package com.sdk.address.address.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sdk.address.R;

import com.didi.drouter.api.DRouter;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Minibus stations deep link job: OneTravel://minibus/showStations, routed by DRouter as a link opens it, opens MiniBusShowDepartureAndDestinationActivity, which asks the POI service (MockWebServer) for the token's stations and shows the pickup station it answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniBusShowDepartureAndDestinationActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() {
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // the request interceptors read the device id
        com.zenvinia.sdk.util.ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.poi.url");
        server.shutdown();
    }

    @Test
    public void showsTheAnsweredPickupStation() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"start_station_info\":{\"rec_point\":{\"base_info\":"
                + "{\"poi_id\":\"s1\",\"displayname\":\"North Gate\",\"lat\":30.1,\"lng\":120.1}}}}"));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        Application app = RuntimeEnvironment.getApplication();
        DRouter.build("OneTravel://minibus/showStations?from_lat=30.1&from_lng=120.1&to_lat=30.2&to_lng=120.2&mapinfo_cache_token=t1&caller_id=minibus").start(app);
        Intent open = shadowOf(app).getNextStartedActivity();

        MiniBusShowDepartureAndDestinationActivity page = Robolectric.buildActivity(MiniBusShowDepartureAndDestinationActivity.class, open).setup().get();
        TextView pickup = page.findViewById(R.id.bottom_layout_poi_des);
        Wait.until(() -> "North Gate".contentEquals(pickup.getText()));
        assertEquals("North Gate", pickup.getText().toString()); // the link gave no name: the answered station's
        assertEquals("/mapapi/getminibus_stationinfo", server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS).getPath().split("\\?")[0]);
    }

    @Test
    public void aLinkWithoutCoordinatesStillAsksForTheStations() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        Application app = RuntimeEnvironment.getApplication();
        DRouter.build("OneTravel://minibus/showStations?mapinfo_cache_token=t1&caller_id=minibus").start(app);
        Intent open = shadowOf(app).getNextStartedActivity();

        MiniBusShowDepartureAndDestinationActivity page = Robolectric.buildActivity(MiniBusShowDepartureAndDestinationActivity.class, open).setup().get();
        assertFalse(page.isFinishing()); // the coordinates are optional: the token still opens the page
        assertEquals("/mapapi/getminibus_stationinfo", server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS).getPath().split("\\?")[0]);
    }
}
