package com.didi.map.flow.scene.sfcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.map.flow.component.departure.DepartureDB;
import com.didi.map.flow.component.departure.IDepartureChangeListener;
import com.didi.map.flow.component.departure.IDeparturePinInfo;
import com.didi.map.flow.component.departure.IMapSceneParamListener;
import com.didi.map.flow.presenter.MapFlowPresenter;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.mainpage.car.ICarMainPageController;
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.zenvinia.sdk.util.ContextUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import com.didi.loc.business.LocationHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** Hitch home scene job: a departure picked on the address page moves the pin there (a new city is reported); a home/company request from a logged-out user is answered with null; after clear picks are ignored. (Map engine stand-in, POI service on MockWebServer.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SFCarMainPageSceneTest {

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Class<?> t = m.getReturnType();
            if (t == boolean.class) return false;
            if (t == int.class) return 0;
            if (t == long.class) return 0L;
            if (t == float.class) return 0f;
            if (t == double.class) return 0d;
            return t.isInterface() ? stub(t) : null;
        });
    }

    private static void send(Intent intent) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(intent);
    }

    private static Intent departure(double lat, int cityId) {
        RpcPoi picked = new RpcPoi();
        picked.base_info = new RpcPoiBaseInfo();
        picked.base_info.lat = lat;
        picked.base_info.lng = 120.0;
        picked.base_info.city_id = cityId;
        picked.base_info.coordinate_type = "gcj02";
        return new Intent("sdk_address_departure_selected_action").putExtra("code", Activity.RESULT_OK)
                .putExtra("addr", new DepartureAddress(picked, false, "picked"));
    }

    @Before
    public void freshBroadcastManager() {
        // the broadcast manager is one static instance: pages that earlier tests left open would take this test's picks
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    @After
    public void freshLocationHelper() {
        // the shared LocationHelper keeps this test's application and its last error (101, no permission here)
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
    }

    @Test
    public void pickedDepartureBecomesUserPinUntilCleared() throws Exception {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        MockWebServer server = new MockWebServer(); // reverse geocoding etc.
        for (int i = 0; i < 20; i++) server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        Map map = new Map(stub(IMapDelegate.class), null);
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setField(mapView, "map", map);
        MapFlowPresenter presenter = new MapFlowPresenter(mapView);
        MainPageSceneParam param = new MainPageSceneParam();
        param.context = RuntimeEnvironment.getApplication();
        param.pinInfo = stub(IDeparturePinInfo.class); // no passenger id: logged out
        param.carBitmapDescriptor = stub(ICarBitmapDescriptor.class);
        param.capacitiesGetter = (where, callback) -> { };
        param.mapSceneParamListener = stub(IMapSceneParamListener.class);
        param.paddingGetter = () -> new com.didi.common.map.model.Padding(0, 0, 0, 0);
        param.bizIdGetter = stub(com.didi.map.flow.scene.global.IBizIdGetter.class);
        List<Object> common = new ArrayList<>();
        param.homeAndCompanyAddressListener = common::add;
        List<DepartureAddress> cityChanged = new ArrayList<>();
        param.mDepartureCityChangedListener = new IDepartureChangeListener() {
            @Override public void onDepartureAddressChanged(DepartureAddress a) { }
            @Override public void onDepartureCityChanged(DepartureAddress a) { cityChanged.add(a); }
            @Override public void onStartDragging() { }
            @Override public void onFetchAddressFailed(DepartureAddress a) { }
            @Override public void onDepartureLoading(LatLng l, String s) { }
        };

        presenter.switch2SFCarMainPageScene(param);
        send(departure(31.5, 77));
        assertEquals(new LatLng(31.5, 120.0), DepartureDB.getInstance().getPinLatLng());
        assertEquals(1, cityChanged.size());

        send(new Intent("sdk_address_home_and_company_selected_action"));
        assertEquals(1, common.size());
        assertNull(common.get(0));

        presenter.clear();
        send(departure(32.5, 78));
        assertNotEquals(new LatLng(32.5, 120.0), DepartureDB.getInstance().getPinLatLng());
        assertEquals(1, cityChanged.size());
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("kf.poi.url");
        server.shutdown();
    }

    @Test
    public void locationFixAsksForNearbyCars() throws Exception {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        MockWebServer server = new MockWebServer();
        for (int i = 0; i < 20; i++) server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setField(mapView, "map", new Map(stub(IMapDelegate.class), null));
        MapFlowPresenter presenter = new MapFlowPresenter(mapView);
        MainPageSceneParam param = new MainPageSceneParam();
        param.context = RuntimeEnvironment.getApplication();
        param.pinInfo = stub(IDeparturePinInfo.class);
        param.carBitmapDescriptor = stub(ICarBitmapDescriptor.class);
        List<LatLng> asked = new ArrayList<>();
        param.capacitiesGetter = (where, callback) -> asked.add(where);
        param.mapSceneParamListener = stub(IMapSceneParamListener.class);
        param.paddingGetter = () -> new com.didi.common.map.model.Padding(0, 0, 0, 0);
        param.bizIdGetter = stub(com.didi.map.flow.scene.global.IBizIdGetter.class);

        ICarMainPageController scene = presenter.switch2SFCarMainPageScene(param);
        DIDILocation fix = new DIDILocation();
        ReflectionHelpers.setField(fix, "latitude", 31.5);
        ReflectionHelpers.setField(fix, "longitude", 120.0);
        scene.onLocationUpdate(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(asked.contains(new LatLng(31.5, 120.0)));

        presenter.clear();
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("kf.poi.url");
        server.shutdown();
    }
}
