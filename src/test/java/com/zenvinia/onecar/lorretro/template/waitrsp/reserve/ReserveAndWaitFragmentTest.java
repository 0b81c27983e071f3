package com.zenvinia.onecar.lorretro.template.waitrsp.reserve;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.ICollisionMarkerDelegate;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.map.ILocation;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.wait.DiversionGuide;
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Reserve-and-wait page job: the reservation wait page shows the waiting part with the wait info's title; when the order times out the title follows the tips and the cancel button turns into "back home". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class ReserveAndWaitFragmentTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedInstance;
    private Object savedCreator;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() { // the page's status / card requests
            @Override public MockResponse dispatch(RecordedRequest request) { return new MockResponse().setBody("{\"errno\":0}"); }
        });
        server.start();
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
        field("instance").set(LorreTroBaseService.Companion, savedInstance);
        field("creator").set(LorreTroBaseService.Companion, savedCreator);
        System.clearProperty("kf.rider.api.host");
        DDTravelOrderStore.setCurrentOrder(null);
        server.shutdown();
        home.pause().stop().destroy(); // the page's presenters leave the app-wide event publisher
    }

    @Test
    public void waitInfoAndTimeoutTips() throws Exception {
        CarOrder order = new CarOrder();
        order.oid = "o-96";
        order.status = 7;
        order.substatus = 7001;
        order.isShortBook = true; // short-time reservation
        DDTravelOrderStore.setCurrentOrder(order);
        ReserveAndWaitFragment page = open(new Bundle());
        View root = page.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_waiting).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layout_releasing).getVisibility());

        PredictManageInfo info = new PredictManageInfo();
        info.parse(new JSONObject("{\"title\":\"Finding a car for 10:30\",\"sub_title\":\"We keep looking\"}"));
        BaseEventPublisher.getPublisher().publish("event_update_predict_manager", info);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Finding a car for 10:30", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("We keep looking", ((TextView) root.findViewById(R.id.tv_sub_title)).getText().toString());

        DiversionGuide.TipsInfo tips = new DiversionGuide.TipsInfo();
        tips.title = "No car yet";
        tips.subTitle = "Try again later";
        BaseEventPublisher.getPublisher().publish("event_order_timeout_tips", tips);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No car yet", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(page.getString(R.string.wait_rsp_back_home), ((TextView) root.findViewById(R.id.tv_cancel)).getText().toString());
    }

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

    private static ActivityController<MainActivity> home;

    private static ReserveAndWaitFragment open(Bundle args) {
        home = Robolectric.buildActivity(MainActivity.class).setup(); // pages live in MainActivity
        BusinessContext business = new BusinessContext();
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class), null); // stand-in map engine
        ILocation location = (ILocation) engine(ILocation.class); // the home page's my-location layer
        business.assemble(home.get(), null, map, null, null, null, null, location, null, null);
        ReserveAndWaitFragment page = new ReserveAndWaitFragment();
        args.putString("extra_base_current_sid", "flash"); // the business the order page belongs to, as recovery hands it
        page.setArguments(args); // the navigation hands every page its arguments
        page.setBusinessContext(business); // as the page navigation hands it over
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
