package com.didi.map.flow.scene.mainpage.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.component.departure.DepartureDB;
import com.didi.map.flow.component.departure.IDeparturePinInfo;
import com.didi.map.flow.component.departure.IMapSceneParamListener;
import com.didi.map.flow.presenter.MapFlowPresenter;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.model.Address;
import com.didi.map.model.DepartureAddress;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.zenvinia.sdk.util.ContextUtils;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import com.didi.loc.business.LocationHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** Car home scene job: picking a city on the city page moves the departure pin to that city; once an address in a city was picked, picking that same city again leaves the pin; after clear city picks are ignored. (Map engine stand-in, POI service on MockWebServer.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarMainPageSceneTest {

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

    private static Intent city(int id, double lat) {
        RpcCity city = new RpcCity();
        city.cityId = id;
        city.lat = lat;
        city.lng = 116.0;
        city.coordinate_type = "gcj02";
        return new Intent("sdk_address_city_selected_action").putExtra("city", city);
    }

    private static Intent address(int cityId, double lat) {
        RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.base_info.city_id = cityId;
        poi.base_info.lat = lat;
        poi.base_info.lng = 116.0;
        return new Intent("sdk_address_address_selected_action").putExtra("code", -1).putExtra("addr", poi);
    }

    @After
    public void freshLocationHelper() {
        // the shared LocationHelper keeps this test's application and its last error (101, no permission here)
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
    }

    @Test
    public void citySelectionMovesPinUnlessSameCity() throws Exception {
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
        param.pinInfo = stub(IDeparturePinInfo.class);
        param.bizIdGetter = stub(IBizIdGetter.class);
        param.carBitmapDescriptor = stub(ICarBitmapDescriptor.class);
        param.capacitiesGetter = (where, callback) -> { };
        param.mapSceneParamListener = stub(IMapSceneParamListener.class);
        param.paddingGetter = () -> new Padding(0, 0, 0, 0);

        presenter.switchToCarMainPage(param);
        send(city(1, 39.9));
        assertEquals(new LatLng(39.9, 116.0), DepartureDB.getInstance().getPinLatLng());

        send(address(2, 31.2)); // an address in city 2 was picked
        send(city(2, 31.0)); // same city: pin stays
        assertNotEquals(new LatLng(31.0, 116.0), DepartureDB.getInstance().getPinLatLng());
        send(city(3, 22.5));
        assertEquals(new LatLng(22.5, 116.0), DepartureDB.getInstance().getPinLatLng());

        presenter.clear();
        send(city(4, 30.0));
        assertNotEquals(new LatLng(30.0, 116.0), DepartureDB.getInstance().getPinLatLng());
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("kf.poi.url");
        server.shutdown();
    }

    @Test
    public void laterAddressIsNotOverwrittenByEarlierFencedOne() throws Exception {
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
        param.bizIdGetter = stub(IBizIdGetter.class);
        param.carBitmapDescriptor = stub(ICarBitmapDescriptor.class);
        List<LatLng> asked = new ArrayList<>();
        param.capacitiesGetter = (where, callback) -> asked.add(where);
        param.mapSceneParamListener = stub(IMapSceneParamListener.class);
        param.paddingGetter = () -> new Padding(0, 0, 0, 0);
        CarMainPageScene scene = (CarMainPageScene) presenter.switchToCarMainPage(param);

        Address a = new Address();
        a.latitude = 30.0;
        a.longitude = 116.0;
        DepartureAddress fenced = new DepartureAddress(a, false, false, "fenced");
        fenced.fenceInfo = new FenceInfo();
        fenced.fenceInfo.fenceId = "f1";
        fenced.fenceInfo.fenceBubbleDesc = "fence";
        Address b = new Address();
        b.latitude = 31.0;
        b.longitude = 116.0;
        DepartureAddress plain = new DepartureAddress(b, false, false, "plain");
        scene.onPinAddressChanged(fenced);
        scene.onPinAddressChanged(plain);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(new LatLng(31.0, 116.0), asked.get(asked.size() - 1));

        presenter.clear();
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("kf.poi.url");
        server.shutdown();
    }
}
