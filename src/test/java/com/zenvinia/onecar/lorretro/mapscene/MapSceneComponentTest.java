package com.zenvinia.onecar.lorretro.mapscene;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.ICollisionMarkerDelegate;
import com.didi.map.flow.MapFlowView;
import com.didi.sdk.address.address.entity.Address;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.util.ContextUtils;
import com.zenvinia.travel.psnger.TravelParams;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Map scene job on the waiting-for-reply page (1005): the page's map scene switches the shared map to the wait scene, pinning the current order's start and end; pages without a map scene get no presenter. (Map engine is a stand-in; POI service on MockWebServer.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapSceneComponentTest {

    private static Object engine(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Class<?> t = m.getReturnType();
            if (t == CollisionMarker.class) return new CollisionMarker((ICollisionMarkerDelegate) engine(ICollisionMarkerDelegate.class));
            if (t == boolean.class) return false;
            if (t == int.class) return 0;
            if (t == long.class) return 0L;
            if (t == float.class) return 0f;
            if (t == double.class) return 0d;
            return t.isInterface() ? engine(t) : null;
        });
    }

    private static Address address(double lat, String name) {
        Address address = new Address();
        address.latitude = lat;
        address.longitude = 120.0;
        address.displayName = name;
        return address;
    }

    private MockWebServer server;

    @Test
    public void waitPagePinsOrderStartAndEnd() throws Exception {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        TravelParams travel = new TravelParams(); // the app's startup sets up the travel SDK
        travel.setApplication(RuntimeEnvironment.getApplication());
        TravelSDK.init(travel);
        server = new MockWebServer(); // pickup pictures / park lines
        for (int i = 0; i < 6; i++) server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        CarOrder order = new CarOrder();
        order.oid = "o-5";
        order.startAddress = address(30.1, "Start");
        order.endAddress = address(30.2, "End");
        DDTravelOrderStore.setCurrentOrder(order);

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFlowView mapFlow = new MapFlowView(page);
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class), null);
        ReflectionHelpers.setField(mapFlow.getMapView(), "map", map);
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, map, null, mapFlow, null, null, null, null, null);
        BusinessContextManager.getInstance().setCurBusinessContext(business);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();

        MapSceneComponent scene = new MapSceneComponent();
        assertNull(scene.onCreatePresenter(ComponentParams.create(business, "lorretro", 1040).setActivity(page), group));
        ComponentParams params = ComponentParams.create(business, "lorretro", 1005).setActivity(page);
        BaseMapScenePresenter presenter = scene.onCreatePresenter(params, group);
        presenter.setView(scene.onCreateView(params, null));
        group.addPresenter(presenter);
        shadowOf(Looper.getMainLooper()).idle();

        List<Double> pinned = map.getElementGroup(Map.DEFAULT_TAG).stream().filter(e -> e instanceof Marker)
                .map(e -> ((Marker) e).getPosition().latitude).collect(Collectors.toList());
        assertTrue(pinned.toString(), pinned.contains(30.1) && pinned.contains(30.2));
        group.removePresenter(presenter);
        mapFlow.getPresenter().clear();
    }

    @After
    public void restore() throws Exception {
        DDTravelOrderStore.setCurrentOrder(null);
        BusinessContextManager.getInstance().setCurBusinessContext(null);
        System.clearProperty("kf.poi.url");
        if (server != null) server.shutdown();
    }
}
