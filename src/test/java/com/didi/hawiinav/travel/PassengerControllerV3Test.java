package com.didi.hawiinav.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteResV2;
import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.map.synctrip.sdk.DidiSyncTripManager;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.syncv2.TravelControllerV2;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.DidiPassengerNavigationerV2;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.NavFactory;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Passenger route controller job: a sync trip built on the in-trip page gets PassengerControllerV3 by name from NavCreater, and the trip's route reply becomes the controller's plan (id and decoded points). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassengerControllerV3Test {

    private Map<Integer, NavFactory> factories;
    private final Map<Integer, NavFactory> saved = new HashMap<>();

    @Before
    public void noFactories() throws Exception {
        ReflectionHelpers.callStaticMethod(NavCreater.class, "loadNavigationWrapper"); // the engine registers its factory once
        Field f = NavCreater.class.getDeclaredField("factories"); // other tests may register one
        f.setAccessible(true);
        factories = (Map<Integer, NavFactory>) f.get(null);
        saved.putAll(factories);
        factories.clear();
    }

    @After
    public void restoreFactories() {
        factories.clear();
        factories.putAll(saved);
    }

    @Test
    public void syncTripNavigatesThroughThePassengerController() throws Exception {
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = new MapView(page);
        mapView.setMapVendor(MapVendor.DIDI);
        DidiSyncTripManager trip = new DidiSyncTripManager(page, mapView.getMap(), new SyncTripCommonInitInfo("13800000000"));

        Field f = DidiSyncTripManager.class.getDeclaredField("travelControllerV2");
        f.setAccessible(true);
        DidiPassengerNavigationerV2 navigationer = ((TravelControllerV2) f.get(trip)).sctxPassenger.navigationer;
        assertTrue(navigationer.passengerController instanceof PassengerControllerV3);
        assertEquals(0L, navigationer.getCurrentNaviRouteId()); // no route planned yet

        RouteDetail route = new RouteDetail.Builder().routeId(7L).eta(5)
                .routePoints(new DiffGeoPoints.Builder().base(new DoublePoint.Builder().lat(3990000f).lng(11640000f).build())
                        .dlats(Collections.singletonList(20000)).dlngs(Collections.singletonList(0)).build()).build();
        assertTrue(navigationer.setRouteData(new MapPassengeOrderRouteResV2.Builder().curRouteId(7L)
                .RouteDetailList(Collections.singletonList(route)).build(), false));
        NavigationPlanDescriptor plan = navigationer.currentRoute;
        assertEquals("7", plan.getRouteId());
        assertEquals(2, plan.getRoutePoints().size());
        assertEquals(39.902, plan.getRoutePoints().get(1).latitude, 1e-6);
        assertEquals(116.4, plan.getRoutePoints().get(1).longitude, 1e-6);
    }
}
