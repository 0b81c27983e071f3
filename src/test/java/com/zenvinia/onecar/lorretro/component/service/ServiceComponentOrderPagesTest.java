package com.zenvinia.onecar.lorretro.component.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.base.ComponentLoader;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.IPageSwitcher;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.component.base.ComponentFactory;
import com.zenvinia.onecar.lorretro.component.service.manager.OrderServiceManager;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.template.endservice.EndServiceFragment;
import com.zenvinia.onecar.lorretro.template.onservice.OnServiceFragment;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.TravelParams;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.event.DiDiEventManager;
import com.zenvinia.travel.psnger.model.event.DiDiDefaultEvent;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Order lifecycle jobs, waiting (1005) and trip/end (1010): the "service" component opens the in-trip page when a driver takes the order, and the end page when the trip ends. (Server on MockWebServer.) */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class ServiceComponentOrderPagesTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedInstance;
    private Object savedCreator;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // done by the app's start tasks
        TravelParams travel = new TravelParams(); // the app's startup sets up the travel SDK
        travel.setApplication(RuntimeEnvironment.getApplication());
        TravelSDK.init(travel);
        System.setProperty("kf.rider.api.host", server.url("/").toString());
        // the request service is a singleton that fixes its host when first built: build it in this test
        savedInstance = field("instance").get(LorreTroBaseService.Companion);
        savedCreator = field("creator").get(LorreTroBaseService.Companion);
        Constructor<LorreTroBaseService> ctor = LorreTroBaseService.class.getDeclaredConstructor(Context.class);
        ctor.setAccessible(true);
        field("instance").set(LorreTroBaseService.Companion, null);
        field("creator").set(LorreTroBaseService.Companion, (Function1<Context, LorreTroBaseService>) c -> {
            try {
                return ctor.newInstance(c);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        OrderServiceManager.stopAndUnregisterPush();
        OrderServiceManager.INSTANCE.setOrderService(null);
        field("instance").set(LorreTroBaseService.Companion, savedInstance);
        field("creator").set(LorreTroBaseService.Companion, savedCreator);
        System.clearProperty("kf.rider.api.host");
        DDTravelOrderStore.setCurrentOrder(null);
        server.shutdown();
    }

    @Test
    public void driverTakesOrderOpensInTripPage() {
        CarOrder order = order(7, 7001); // waiting for a driver
        List<Object[]> opened = runPage(1005, order, 4, 4001);
        assertEquals(1, opened.size());
        assertEquals(OnServiceFragment.class, opened.get(0)[0]);
    }

    @Test
    public void tripEndOpensEndPage() {
        CarOrder order = order(4, 4006); // in trip
        List<Object[]> opened = runPage(1010, order, 3, 3001);
        assertEquals(1, opened.size());
        assertEquals(EndServiceFragment.class, opened.get(0)[0]);
    }

    private static CarOrder order(int status, int substatus) {
        CarOrder order = new CarOrder();
        order.oid = "o-63";
        order.status = status;
        order.substatus = substatus;
        order.orderState = new DTSDKOrderStatus();
        order.orderState.oid = order.oid;
        order.orderState.status = status;
        order.orderState.subStatus = substatus;
        DDTravelOrderStore.setCurrentOrder(order);
        return order;
    }

    /** Builds the page's "service" component, then lets the order reach the new status; returns the pages opened. */
    private static List<Object[]> runPage(int scene, CarOrder order, int status, int substatus) {
        ComponentLoader.init(); // as the app start does
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        IComponent<?, ?> service = ComponentFactory.getInstance().create("king_flower", "service");
        ComponentParams params = ComponentParams.create(business, "king_flower", scene).setActivity(activity).setFragment(page);
        params.extras.putAll(ComponentFactory.getInstance().buildArguments("king_flower", "service"));
        service.init(params, null);
        List<Object[]> opened = new ArrayList<>();
        IPageSwitcher pages = (IPageSwitcher) Proxy.newProxyInstance(IPageSwitcher.class.getClassLoader(),
                new Class<?>[]{IPageSwitcher.class}, (p, m, a) -> {
                    if (m.getName().equals("switchTo")) opened.add(a);
                    return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(activity, new Bundle()) {};
        group.setPageSwitcher(pages);
        group.onViewCreated();
        group.addPresenter(service.getPresenter());
        try {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(opened.isEmpty());
            order.status = order.orderState.status = status;
            order.substatus = order.orderState.subStatus = substatus;
            DiDiEventManager.getInstance().publish("event_order_state_change", new DiDiDefaultEvent());
            shadowOf(Looper.getMainLooper()).idle();
            return opened;
        } finally {
            group.removePresenter(service.getPresenter());
        }
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
