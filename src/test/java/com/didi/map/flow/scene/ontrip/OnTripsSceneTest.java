package com.didi.map.flow.scene.ontrip;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.ICollisionMarkerDelegate;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.presenter.MapFlowPresenter;
import com.didi.map.flow.scene.ontrip.param.OnTripBusinessType;
import com.didi.map.flow.scene.ontrip.param.OnTripParam;
import com.didi.map.flow.scene.ontrip.param.OnTripSceneBaseParam;
import com.didi.map.flow.scene.ontrip.param.OnTripSceneParam;
import com.didi.map.flow.scene.ontrip.param.SyncTripParam;
import com.didi.map.flow.scene.ontrip.param.SyncTripParamKt;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.zenvinia.sdk.util.ContextUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Show-trip-route job: the presenter's switch2OnTripScene with the car type and a param getter, as the on-service map scene calls it, builds the car component (route chooser, car sliding, sync trip, pushes) and follows the map's gestures until the presenter clears it. (Map engine recorded.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnTripsSceneTest {

    private final List<String> calls = new ArrayList<>();

    private Object engine(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            calls.add(m.getName());
            Class<?> t = m.getReturnType();
            if (t == CollisionMarker.class) {
                return new CollisionMarker((ICollisionMarkerDelegate) engine(ICollisionMarkerDelegate.class));
            }
            if (t == boolean.class) return false;
            if (t == int.class) return 0;
            if (t == long.class) return 0L;
            if (t == float.class) return 0f;
            if (t == double.class) return 0d;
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

    @Test
    public void carTripEntersAndLeavesTheMap() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        if (com.didiglobal.rabbit.Rabbit.instance.config == null) {
            com.didiglobal.rabbit.Rabbit.instance.init(new com.didiglobal.rabbit.bridge.RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class), null);
        MapView mapView = new MapView(page);
        ReflectionHelpers.setField(mapView, "map", map);
        MapFlowPresenter presenter = new MapFlowPresenter(mapView);
        OnTripParam param = new OnTripParam();
        param.setOnTripBusinessType(OnTripBusinessType.ON_TRIP_CAR);
        OnTripSceneParam sceneParam = new OnTripSceneParam();
        sceneParam.setActivity(page);
        sceneParam.setMap(map);
        sceneParam.setOnTripSceneBaseParam(new OnTripSceneBaseParam());
        sceneParam.setStartEndMarkerModel(new StartEndMarkerModel(poi(30.1), 0, poi(30.2), 0));
        com.didi.map.flow.scene.ontrip.param.CarSlidingParam sliding = new com.didi.map.flow.scene.ontrip.param.CarSlidingParam();
        sliding.setBitmap(new com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor() { // the ride's car icon, as the on-service page gives it
            @Override public com.didi.common.map.model.BitmapDescriptor a() { return com.didi.common.map.model.BitmapDescriptorFactory.fromResource(page, com.didi.map.flow.R.drawable.wait_order_arrow); }
            @Override public com.didi.common.map.model.BitmapDescriptor b() { return a(); }
        });
        sceneParam.setCarSlidingParam(sliding);
        param.setOnTripSceneParamGetter(() -> sceneParam);

        presenter.switch2OnTripScene(param);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.toString(), calls.contains("addOnMapGestureListener")); // follows the user's map gestures
        calls.clear();
        presenter.clear();
        assertTrue(calls.toString(), calls.contains("removeOnMapGestureListener")); // leaving lets go of the map
    }

    @Test
    public void syncTripFlagsReachTheSyncTripInfo() {
        OnTripSceneParam sceneParam = new OnTripSceneParam();
        SyncTripParam sync = new SyncTripParam();
        sync.setUseCollisionInfoWindow(true); // non-default flag set by the caller
        sceneParam.setSyncTripParam(sync);
        assertTrue(SyncTripParamKt.change2SyncTripCommonInitInfo(sceneParam, true, false).isUseCollisionInfoWindow());
    }
}
