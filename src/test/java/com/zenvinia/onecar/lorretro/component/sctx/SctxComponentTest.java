package com.zenvinia.onecar.lorretro.component.sctx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.travel.PassengerController;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.NavFactory;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.didi.sdk.address.address.entity.Address;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentLoader;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.component.base.ComponentFactory;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.util.ContextUtils;
import com.zenvinia.travel.psnger.common.push.PushManager;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.HashMap;

/** Driver position sync job: the in-trip page's "sxtx" component listens for driver-location pushes while shown; the driver's arrival and the realtime fare push write the bubble on the car marker. (Map and navigation engines are stand-ins.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SctxComponentTest {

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

    private static Address address(double lat, String name) {
        Address address = new Address();
        address.latitude = lat;
        address.longitude = 120.0;
        address.displayName = name;
        return address;
    }

    private static String bubble(Marker car, int id) {
        View view = car.getInfoWindowAdapter().getInfoWindow(car, null)[0];
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    {
        ReflectionHelpers.callStaticMethod(NavCreater.class, "loadNavigationWrapper"); // the engine registers its factory once
    }

    private final java.util.Map<Integer, NavFactory> navFactories = ReflectionHelpers.getStaticField(NavCreater.class, "factories");
    private final java.util.Map<Integer, NavFactory> savedNavFactories = new HashMap<>(navFactories);

    @After
    public void tearDown() {
        navFactories.clear();
        navFactories.putAll(savedNavFactories);
        DDTravelOrderStore.setCurrentOrder(null);
        PushManager.unregisterDriversLocationListener();
        PushManager.unregisterDriversMigrationRoutesListener();
    }

    @Test
    public void driverArrivalAndFarePushWriteCarBubble() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        CarOrder order = new CarOrder();
        order.oid = "o-77";
        order.status = 4;
        order.substatus = 4003; // driver arrived
        order.startAddress = address(30.1, "Start");
        order.endAddress = address(30.2, "End");
        DDTravelOrderStore.setCurrentOrder(order);
        navFactories.clear(); // the navigation engine (a stand-in here) registers its passenger controller
        NavCreater.register(NavigationWrapperUtil.logLevel, new NavFactory() {
            @Override
            public NavigationWrapper createNavigationWrapper(android.content.Context c) {
                return null;
            }

            @Override
            public PassengerController createPassengerController(android.content.Context c) {
                return (PassengerController) engine(PassengerController.class);
            }
        });
        ComponentLoader.init(); // as the app start does
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class), null);
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, map, null, null, null, null, null, null, null);
        IComponent<?, ?> sctx = ComponentFactory.getInstance().create("lorretro", "sxtx"); // OnServiceFragment.createView
        sctx.init(ComponentParams.create(business, "lorretro", 1010).setActivity(page), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(sctx.getPresenter());
        try {
            assertNotNull(ReflectionHelpers.getStaticField(PushManager.class, "driversLocationListener"));
            Marker car = map.addMarker("CAR_SLIDING_MARKER_TAG", new MarkerOptions().position(new LatLng(30.15, 120.0)));

            BaseEventPublisher.getPublisher().publish("event_onservice_driver_arrive");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page.getString(R.string.sctx_info_window_driver_arrive), bubble(car, R.id.tv_left));

            order.substatus = 4006; // in trip
            OrderRealtimePriceCount price = new OrderRealtimePriceCount();
            price.mapFee = new OrderRealtimePriceCount.MapFee();
            price.mapFee.feeFormat = "%s yuan";
            price.mapFee.feeValue = "23.5";
            BaseEventPublisher.getPublisher().publish("event_realtime_time_price_count", price);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("23.5 yuan", bubble(car, R.id.tv_right));
        } finally {
            group.removePresenter(sctx.getPresenter());
        }
        assertNull(ReflectionHelpers.getStaticField(PushManager.class, "driversLocationListener"));
    }
}
