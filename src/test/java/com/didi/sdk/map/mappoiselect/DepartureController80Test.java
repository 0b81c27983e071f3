package com.didi.sdk.map.mappoiselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Pickup-point pin job: as DeparturePin runs it, the started controller asked for the departure at a map point (or moved to one on the map) looks it up at the POI service and tells its listener the place found there. (Map engine in-memory stand-in, POI service on MockWebServer.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DepartureController80Test {

    private final List<String> heard = new ArrayList<>();

    private MockWebServer server;
    private Map map;

    private String reply = "{\"errno\":0,\"search_id\":\"s1\",\"city_id\":1,%s\"rgeo_result\":[{\"base_info\":"
            + "{\"poi_id\":\"p1\",\"displayname\":\"West Gate\",\"address\":\"Road 1\",\"lat\":39.9,\"lng\":116.4,\"city_id\":1,\"city_name\":\"BJ\"}}]}";
    private String station = "";

    private DepartureController startedController() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() { // the forced move is also followed by the map's stable report, which asks again
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(String.format(reply, station));
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        com.didi.sdk.util.DefaultPreferences.init(page.getApplication()); // the request interceptors read the device id
        MapView mapView = new MapView(page);
        mapView.setMapVendor(MapVendor.DIDI);
        map = mapView.getMap();
        DepartureController controller = new DepartureController(new IDepartureParamModel() {
            public Context getContext() { return page; }
            public Map getMap() { return map; }
            public int getBizId() { return 260; }
            public String getAcckey() { return "ak"; }
            public String getPhone() { return ""; }
            public String getToken() { return "tk"; }
            public String getPassengerId() { return "1"; }
            public long getDepartureTime() { return 0; }
        });
        controller.setEnabled(true);
        controller.addDepartureAddressChangedListener(new DepartureController.OnDepartureAddressChangedListener() {
            public void onStartDragging() { }
            public void onDepartureLoading(LatLng latLng, String coordinateType) { }
            public void onDepartureAddressChanged(DepartureAddress address) {
                heard.add(address.getDisplayName() + (address.getStationV2Info() != null ? ":" + address.getStationV2Info().topTitle : ""));
            }
            public void onFetchAddressFailed(LatLng latLng) { heard.add("failed"); }
        });
        controller.start();
        return controller;
    }

    private void awaitHeard() throws Exception {
        Wait.until(() -> !heard.isEmpty()); // the reply is handed to the main thread
        assertFalse("nothing heard", heard.isEmpty());
    }

    private void awaitPlaceAsked() throws Exception {
        awaitHeard();
        assertEquals("West Gate", heard.get(0));
        String asked = server.takeRequest().getPath();
        assertTrue(asked, asked.startsWith("/mapapi/poiinfo"));
    }

    @Test
    public void forcedTaskReportsPlaceFromPoiService() throws Exception {
        DepartureController controller = startedController();
        controller.forcePerformTask(true, null, new LatLng(39.9, 116.4), 17f, new Padding(0, 0, 0, 0));
        awaitPlaceAsked();
        controller.stop();
    }

    /** The map engine tells the pin when the camera stands still after a move; the pin then asks for the place under it. */
    @Test
    public void cameraMoveAsksForPlaceUnderPin() throws Exception {
        DepartureController controller = startedController();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.9, 116.4), 17f));
        awaitPlaceAsked();
        controller.stop();
    }

    /** An airport pick: the station card the service sends comes with the departure. */
    @Test
    public void stationCardComesWithDeparture() throws Exception {
        station = "\"station_info_v2\":{\"top_title\":\"Terminal 2\"},";
        DepartureController controller = startedController();
        controller.forcePerformTask(true, null, new LatLng(39.9, 116.4), 17f, new Padding(0, 0, 0, 0));
        awaitHeard();
        assertEquals("West Gate:Terminal 2", heard.get(0));
        controller.stop();
    }

    /** A failed lookup of the pin's place is told to the listener. */
    @Test
    public void failedLookupIsTold() throws Exception {
        reply = "{\"errno\":1%s}";
        DepartureController controller = startedController();
        controller.forcePerformTask(true, null, new LatLng(39.9, 116.4), 17f, new Padding(0, 0, 0, 0));
        awaitHeard();
        assertEquals("failed", heard.get(0));
        controller.stop();
    }

    /** A pick from the recommended points: the lookup carries the pick's search id under req_search_id. */
    @Test
    public void pickedPointsSearchIdIsSent() throws Exception {
        DepartureController controller = startedController();
        RpcPoi picked = new RpcPoi();
        picked.base_info = new RpcPoiBaseInfo();
        picked.searchId = "s7";
        DepartureLocationStore.getInstance().setSelectedPoi(picked);
        DepartureLocationStore.getInstance().setRequestSrcType("rec_poi");
        controller.forcePerformTask(true, null, new LatLng(39.9, 116.4), 17f, new Padding(0, 0, 0, 0));
        awaitHeard();
        StringBuilder sent = new StringBuilder(); // the start asks too
        for (RecordedRequest asked; (asked = server.takeRequest(1, TimeUnit.SECONDS)) != null; ) {
            sent.append(URLDecoder.decode(asked.getPath(), "UTF-8")).append('\n');
        }
        assertTrue(sent.toString(), sent.toString().contains("\"req_search_id\":\"s7\""));
        controller.stop();
    }

    @Before
    @After
    public void freshStore() {
        DepartureLocationStore.getInstance().clear(); // the shared store keeps the last departure
        DepartureController80.resetEnableMapStable(); // static: set by the first camera change
        System.clearProperty("kf.poi.url");
        if (server != null) {
            try {
                server.shutdown();
            } catch (java.io.IOException ignored) {
            }
            server = null;
        }
    }
}
