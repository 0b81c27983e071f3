package com.didi.map.flow.scene.order.confirm.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.presenter.MapFlowPresenter;
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor;
import com.didi.map.flow.scene.order.confirm.IConfirmController;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.address.AddressResult;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Any-car confirm job (presenter's switch2AnyCarOrderConfirmScene), minibus type: start/end are pinned and style 3 forced; a picked end moves its pin; clear removes the pins, restores the style and ignores later picks. (Map engine stand-in. The any-car type can't enter in this build: req46/tests-c.md.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnyCarV2OrderConfirmSceneTest {

    private final List<Integer> styles = new ArrayList<>();
    private final DIDILocationManager locationManager = DIDILocationManager.getInstance(RuntimeEnvironment.getApplication());
    private final String productId = locationManager.getProductId();
    private final boolean netUnion = locationManager.isBusinessNetUnion();

    @After
    public void restoreLocationManager() {
        // entering the confirm scene sets the shared location manager's product id and net union
        locationManager.setProductId(productId);
        locationManager.setBusinessNetUnion(netUnion);
    }

    private Object engine(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getName().equals("setMapStyle")) styles.add((Integer) a[0]);
            Class<?> t = m.getReturnType();
            if (t == boolean.class) return false;
            if (t == int.class) return m.getName().equals("getMapStyle") ? 5 : 0;
            if (t == long.class) return 0L;
            if (t == float.class) return 0f;
            if (t == double.class) return 0d;
            if (t == MapVendor.class) return MapVendor.DIDI;
            return t.isInterface() ? engine(t) : null;
        });
    }

    private static RpcPoiBaseInfo poi(double lat) {
        RpcPoiBaseInfo poi = new RpcPoiBaseInfo();
        poi.lat = lat;
        poi.lng = 120.0;
        poi.displayname = "p" + lat;
        return poi;
    }

    private static void pickEnd(double lat) {
        AddressResult result = new AddressResult();
        result.address = new RpcPoi();
        result.address.base_info = poi(lat);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(
                new Intent("sdk_address_minibus_selected_action").putExtra("address_type", 2).putExtra("address_result", result));
    }

    private static TreeSet<Double> pins(Map map) {
        TreeSet<Double> lats = new TreeSet<>();
        List<?> group = map.getElementGroup(Map.DEFAULT_TAG);
        if (group != null) {
            for (Object e : group) if (e instanceof Marker) lats.add(((Marker) e).getPosition().latitude);
        }
        return lats;
    }

    @Test
    public void miniBusConfirmPinsStartEndAndFollowsPickedEndUntilCleared() {
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class), null);
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setField(mapView, "map", map);
        ReflectionHelpers.setField(mapView, "mapVendor", MapVendor.DIDI);
        MapFlowPresenter presenter = new MapFlowPresenter(mapView);
        OrderConfirmParam param = new OrderConfirmParam();
        param.setOrderConfirmType(OrderConfirmType.MINI_BUS);
        param.setOrderConfirmAnyCarParamGetter(() -> {
            // as KFConfirmMapSceneImpl builds it
            OrderConfirmSceneParam p = new OrderConfirmSceneParam(poi(30.1), 0, poi(30.9), 0,
                    () -> new Padding(0, 0, 0, 0), null, null, null, null, null, 10000, true);
            p.carBitmapDescriptor = (ICarBitmapDescriptor) engine(ICarBitmapDescriptor.class);
            p.isDisableCarSliding = true;
            return p;
        });

        IConfirmController scene = presenter.switch2AnyCarOrderConfirmScene(param);
        ShadowLooper.idleMainLooper();
        assertEquals(OrderConfirmType.MINI_BUS, scene.getCurrentOrderConfirmType());
        assertTrue(pins(map).toString(), pins(map).contains(30.1) && pins(map).contains(30.9));
        assertEquals(Integer.valueOf(3), styles.get(styles.size() - 1));
        assertFalse(scene.isExpendState()); // any-car call: dropped for the minibus type

        pickEnd(31.2);
        assertTrue(pins(map).toString(), pins(map).contains(31.2) && !pins(map).contains(30.9));

        presenter.clear();
        assertTrue(pins(map).toString(), pins(map).isEmpty());
        assertEquals(Integer.valueOf(5), styles.get(styles.size() - 1)); // the style the map had
        pickEnd(31.5);
        assertTrue(pins(map).toString(), pins(map).isEmpty());
    }
}
