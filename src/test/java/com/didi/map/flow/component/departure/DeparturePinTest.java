package com.didi.map.flow.component.departure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.util.ContextUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import com.didi.loc.business.LocationHelper;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Departure pin job: a departure set before the pin is shown is stored as the pinned target and the map camera moves there once the pin is shown. (Map engine recorded, POI service on MockWebServer.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeparturePinTest {

    private final List<LatLng> cameraTargets = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T engine(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (a != null) {
                for (Object arg : a) {
                    if (arg instanceof CameraUpdate && ((CameraUpdate) arg).getParams().target != null) {
                        cameraTargets.add(((CameraUpdate) arg).getParams().target);
                    }
                }
            }
            Class<?> t = m.getReturnType();
            if (t == boolean.class) return false;
            if (t == int.class) return 0;
            if (t == long.class) return 0L;
            if (t == float.class) return 0f;
            if (t == double.class) return 0d;
            return t.isInterface() ? engine(t) : null;
        });
    }

    @After
    public void freshLocationHelper() {
        // the shared LocationHelper keeps this test's application and its last error (101, no permission here)
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
    }

    /** The start's location POI lookup (LocationHelper.locatePoi) places the entered pin at the station found. */
    @Test
    public void locatedPoiPlacesPin() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"rec_start_points\":[],\"rgeo_result\":[{\"base_info\":"
                + "{\"poi_id\":\"s1\",\"displayname\":\"North Gate\",\"lat\":30.26,\"lng\":120.17,\"city_id\":1}}]}"));
        server.start();
        System.setProperty("kf.mappoi.host", "http://localhost:" + server.getPort());
        ReflectionHelpers.setStaticField(DeparturePin.class, "firstStationSet", false);
        boolean allowed = ReflectionHelpers.getStaticField(LocationHelper.class, "poiAllowed");
        ReflectionHelpers.setStaticField(LocationHelper.class, "poiAllowed", true); // the one lookup of a process
        try {
            DepartureDB.reset();
            MainPageSceneParam param = new MainPageSceneParam();
            param.context = RuntimeEnvironment.getApplication();
            param.pinInfo = engine(IDeparturePinInfo.class);
            param.bizIdGetter = engine(IBizIdGetter.class);
            param.mapSceneParamListener = engine(IMapSceneParamListener.class);
            param.paddingGetter = () -> new Padding(0, 0, 0, 0);
            new DeparturePin(RuntimeEnvironment.getApplication(), new Map(engine(IMapDelegate.class), null)).enter(param);
            LocationHelper.getInstance(RuntimeEnvironment.getApplication()).locatePoi(new com.didi.loc.business.locatepoi.LocatePoiParam());
            Wait.until(() -> DepartureDB.getInstance().getPinLatLng() != null);
            assertEquals(new LatLng(30.26, 120.17), DepartureDB.getInstance().getPinLatLng());
        } finally {
            ReflectionHelpers.setStaticField(DeparturePin.class, "firstStationSet", false);
            ReflectionHelpers.setStaticField(LocationHelper.class, "poiAllowed", allowed);
            System.clearProperty("kf.mappoi.host");
            server.shutdown();
        }
    }

    @Test
    public void departureSetBeforeShowIsAppliedOnShow() throws Exception {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        MockWebServer server = new MockWebServer(); // reverse geocoding
        for (int i = 0; i < 20; i++) server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        DepartureDB.reset();
        Map map = new Map(engine(IMapDelegate.class), null);
        MainPageSceneParam param = new MainPageSceneParam();
        param.context = RuntimeEnvironment.getApplication();
        param.pinInfo = engine(IDeparturePinInfo.class);
        param.bizIdGetter = engine(IBizIdGetter.class);
        param.mapSceneParamListener = engine(IMapSceneParamListener.class);
        param.paddingGetter = () -> new Padding(0, 0, 0, 0);
        param.zoomLevel = 17f;
        DeparturePin pin = new DeparturePin(RuntimeEnvironment.getApplication(), map);
        pin.enter(param);

        LatLng target = new LatLng(30.25, 120.16);
        pin.setDepartureLocation(target, true, 17f, false, true, "gcj02");
        assertEquals(target, DepartureDB.getInstance().getPinLatLng());
        assertTrue(DepartureDB.getInstance().isPinned());
        assertTrue(cameraTargets.toString(), !cameraTargets.contains(target)); // not shown yet: queued

        pin.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cameraTargets.toString(), cameraTargets.contains(target));
        pin.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("kf.poi.url");
        server.shutdown();
    }
}
