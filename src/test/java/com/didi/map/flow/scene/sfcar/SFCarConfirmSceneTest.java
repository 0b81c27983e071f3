package com.didi.map.flow.scene.sfcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.presenter.MapFlowPresenter;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** Hitch confirm scene job: the presenter's switch pins start/end with a curve; a picked start is sent as search history (the picked poi), a picked end sends the order's end; after clear the curve is gone and picks send nothing. (Map engine stand-in, POI service on MockWebServer.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SFCarConfirmSceneTest {

    private static Object engine(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Class<?> t = m.getReturnType();
            if (t == boolean.class) return false;
            if (t == int.class) return 0;
            if (t == long.class) return 0L;
            if (t == float.class) return 0f;
            if (t == double.class) return 0d;
            return t.isInterface() ? engine(t) : null;
        });
    }

    private static RpcPoiBaseInfo poi(double lat, String name) {
        RpcPoiBaseInfo poi = new RpcPoiBaseInfo();
        poi.lat = lat;
        poi.lng = 120.0;
        poi.displayname = name;
        return poi;
    }

    private static void pick(int addressType, String name) {
        RpcPoi picked = new RpcPoi();
        picked.base_info = poi(31.0, name);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(
                new Intent("sdk_address_address_selected_action").putExtra("code", Activity.RESULT_OK)
                        .putExtra("addr", picked).putExtra("addressType", addressType));
    }

    private static int count(Map map, String tag) {
        List<?> group = map.getElementGroup(tag);
        return group == null ? 0 : group.size();
    }

    private static String next(MockWebServer server) throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        return request == null ? null : request.getPath();
    }

    @Test
    public void confirmSceneSendsPickedAddressesAsHistory() throws Exception {
        MockWebServer server = new MockWebServer(); // POI service
        for (int i = 0; i < 6; i++) server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class), null);
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setField(mapView, "map", map);
        ReflectionHelpers.setField(mapView, "mapVendor", MapVendor.DIDI);
        MapFlowPresenter presenter = new MapFlowPresenter(mapView);
        OrderConfirmSceneParam param = new OrderConfirmSceneParam();
        param.startEndMarkerModel = new StartEndMarkerModel(poi(30.1, "home"), 0, poi(30.2, "office"), 0);

        presenter.switch2SFCarConfirmScene(param);
        assertEquals(1, count(map, "marker_start"));
        assertEquals(1, count(map, "marker_end"));
        int withCurve = count(map, Map.DEFAULT_TAG);
        assertTrue(next(server).startsWith("/mapapi/getpickupadditioninfo"));

        pick(2, "gate");
        String history = next(server);
        assertTrue(history, history.startsWith("/mapapi/sendaddresshistory") && history.contains("displayname=gate"));
        pick(1, "mall");
        // the history and the new start's pickup info go out on different threads
        String first = next(server), second = next(server);
        history = first.startsWith("/mapapi/sendaddresshistory") ? first : second;
        assertTrue(history, history.startsWith("/mapapi/sendaddresshistory") && history.contains("displayname=office"));
        assertTrue((history == first ? second : first).startsWith("/mapapi/getpickupadditioninfo"));

        presenter.clear();
        assertEquals(withCurve - 1, count(map, Map.DEFAULT_TAG));
        pick(2, "late");
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("kf.poi.url");
        server.shutdown();
    }
}
