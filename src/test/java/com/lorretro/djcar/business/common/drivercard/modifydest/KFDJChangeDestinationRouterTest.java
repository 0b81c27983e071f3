package com.lorretro.djcar.business.common.drivercard.modifydest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.didi.travel.sdk.core.DTOrderStore;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import android.content.Context;

import com.didi.unifylogin.store.LoginStore;
import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.lorretro.djcar.business.inservice.page.KFDJInServiceFragment;
import com.lorretro.djcar.business.inservice.page.KFDJInServiceInteractor;
import com.sdk.address.address.AddressResult;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.zenvinia.rider.Wait;
import okhttp3.mockwebserver.Dispatcher;
import org.robolectric.RuntimeEnvironment;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextHelper;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.OneNavigation;
import com.zenvinia.sdk.recover.common.OrderRecoveryManager;
import com.zenvinia.sdk.recover.common.RecoveryBizTag;
import org.robolectric.Robolectric;
import com.lorretro.djcar.common.net.KFDJRetrofitClient;
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService;
import com.lorretro.pubmodule.foundation.network.KFPubRetrofitManager;
import com.lorretro.djcar.common.net.interfaces.KFDJMapApi;
import com.lorretro.djcar.common.net.interfaces.KFDJPostTripApi;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.Wait;
import com.lorretro.djcar.R;
import com.lorretro.pubmodule.common.net.interfaces.KFPubApi;
import com.lorretro.pubmodule.common.net.repository.KFPubApiRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import sun.misc.Unsafe;

/** DJ change destination job: on the in-trip page the change-destination link opens the place picker; the picked place is checked with the map POI service (kf.mappoi.host) against the trip's start, and a blocking answer (code 1003) shows its dialog. The page's driver card shows the avatar and call icon at their size; a touch on call asks for the call number. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFDJChangeDestinationRouterTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedApi;
    private Object savedMap;
    private final Context loginContext = LoginStore.getContext();
    private BusinessContextHelper helper;
    private final BusinessContext saved = BusinessContextManager.getInstance().getCurBusinessContext();
    private final boolean homeReady = OneNavigation.INSTANCE.getMultiHomeReady();
    private final List<String> navigated = new ArrayList<>();
    private final OneNavigation.INavigateListener listener = (result, des) -> navigated.add(des);

    @Before
    public void setUp() throws Exception {
        server.start();
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        System.setProperty("kf.service.api.host", server.url("/").toString());
        System.setProperty("kf.mappoi.host", server.url("/map/").toString());
        // the DJ client is built once and kept: give it one for this test's host, as KFDJRetrofitClient builds it
        savedApi = setLazy(KFDJRetrofitClient.class, "postTripApiLazy", djClient(server.url("/").toString(), KFDJPostTripApi.class));
        // the map client is built on first use from kf.mappoi.host; if an earlier test built it, give it this test's host
        Field map = KFDJRetrofitClient.class.getDeclaredField("mapApiLazy");
        map.setAccessible(true);
        if (((kotlin.Lazy<?>) map.get(null)).isInitialized()) {
            savedMap = setLazy(KFDJRetrofitClient.class, "mapApiLazy", djClient(server.url("/map/").toString(), KFDJMapApi.class));
        }
    }

    @After
    public void tearDown() throws Exception {
        setLazy(KFDJRetrofitClient.class, "postTripApiLazy", savedApi);
        if (savedMap != null) setLazy(KFDJRetrofitClient.class, "mapApiLazy", savedMap);
        System.clearProperty("kf.service.api.host");
        System.clearProperty("kf.mappoi.host");
        DTOrderStore.INSTANCE.clearOrderData("dj-o-17");
        DTOrderStore.INSTANCE.putUniqueId(null, "KF_WYC");
        server.shutdown();
        LoginStore.getInstance().setTicket(null);
        LoginStore.setContext(loginContext);
        OneNavigation.unRegisterNavigateListener(listener);
        OneNavigation.INSTANCE.setMultiHomeReady(homeReady);
        if (helper != null) {
            OneNavigation.popBackRoot(null); // leave the page, so its nodes are detached
            shadowOf(Looper.getMainLooper()).idle();
            helper.onDestroy();
        }
        BusinessContextManager.getInstance().setCurBusinessContext(saved);
    }

    @Test
    public void pickedDestinationIsCheckedAndBlocked() throws Exception {
        LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
        LoginStore.getInstance().setTicket("tk-17");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = new BusinessContextHelper(home, home, null, null);
        helper.init(); // as the home page does once its map is up
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
        OneNavigation.registerNavigateListener(listener);
        List<RecordedRequest> checks = new java.util.concurrent.CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/pOrderStatus")) { // on the trip
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_id\":\"dj-o-17\",\"status\":4,"
                            + "\"sub_status\":4006,\"interval_time\":60,\"new_order_id\":\"\"}}");
                }
                if (path.endsWith("/pOrderDetail")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"basic_data\":{\"order_info\":{\"order_id\":\"dj-o-17\","
                            + "\"status\":4,\"sub_status\":4006,\"from_name\":\"Home\",\"from_lat\":39.9,\"from_lng\":116.3}}}}");
                }
                if (path.equals("/map/mapapi/checkorderpois")) {
                    checks.add(request);
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"code\":1003,\"title\":\"Place not reachable\","
                            + "\"msg\":\"Pick another\",\"confirm_button\":\"Repick\"}}");
                }
                return new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{}}");
            }
        });
        OrderRecoveryManager.recoveryOrder(RecoveryBizTag.BIZ_TAG_DJC, "dj-o-17", null);
        Fragment page = Wait.until(() -> home.getSupportFragmentManager().getFragments().stream()
                    .filter(x -> x instanceof KFDJInServiceFragment).findFirst().orElse(null), p -> p != null && KFDJOrderService.Companion.currentPsgDetailModel(null) != null);

        // the driver card's change-destination link, then the picker's answer
        ((KFDJInServiceInteractor) ((KFDJInServiceFragment) page).getListener()).birdCall("kfhxztravel://dj/bird/change/destination", null);
        RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.base_info.displayname = "Airport";
        poi.base_info.poi_id = "p-9";
        poi.base_info.lat = 40.08;
        poi.base_info.lng = 116.58;
        AddressResult picked = new AddressResult();
        picked.address = poi;
        page.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("ExtraAddressResult", picked));
        Wait.until(() -> home.getSupportFragmentManager().findFragmentByTag("interceptDialog") != null);

        assertTrue(navigated.toString(), navigated.get(0).contains("kfhxztravel://dj/inservice"));
        assertEquals(1, checks.size());
        assertEquals("Home", checks.get(0).getRequestUrl().queryParameter("start_displayname"));
        assertEquals("Airport", checks.get(0).getRequestUrl().queryParameter("end_displayname"));
        assertEquals("p-9", checks.get(0).getRequestUrl().queryParameter("end_poi_id"));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("interceptDialog") != null);
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void driverCardShowsAvatarAndCallIconAndCalls() throws Exception {
        Object savedPub = swap(KFPubApiRepository.class, "service", djClient(server.url("/").toString(), KFPubApi.class));
        try {
            LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
            LoginStore.getInstance().setTicket("tk-17");
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            helper = new BusinessContextHelper(home, home, null, null);
            helper.init(); // as the home page does once its map is up
            shadowOf(Looper.getMainLooper()).idle();
            OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
            Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
            List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
            server.setDispatcher(new Dispatcher() {
                @Override public MockResponse dispatch(RecordedRequest request) {
                    String path = request.getRequestUrl().encodedPath();
                    if (path.endsWith(".png")) {
                        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
                    }
                    if (path.endsWith("/pOrderStatus")) { // on the trip
                        return new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_id\":\"dj-o-17\",\"status\":4,"
                                + "\"sub_status\":4006,\"interval_time\":60,\"new_order_id\":\"\"}}");
                    }
                    if (path.endsWith("/pOrderDetail")) {
                        String u = server.url("/").toString();
                        return new MockResponse().setBody("{\"errno\":0,\"data\":{\"basic_data\":{\"order_info\":{\"order_id\":\"dj-o-17\","
                                + "\"status\":4,\"sub_status\":4006},\"driver_info\":{\"avatar\":\"" + u + "avatar.png\",\"driver_card\":{\"title\":\"A12345\"}}},"
                                + "\"entry_data\":{\"kf_button_detail\":{\"side_buttons\":[{\"id\":6,\"text\":\"Call\",\"icon\":\"" + u + "call.png\"}]}}}}");
                    }
                    if (path.endsWith("/pGetPanelConfig")) calls.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{}}");
                }
            });
            OrderRecoveryManager.recoveryOrder(RecoveryBizTag.BIZ_TAG_DJC, "dj-o-17", null);
            View[] page = new View[1];
            Wait.until(() -> {
                Fragment f = home.getSupportFragmentManager().getFragments().stream()
                        .filter(x -> x instanceof KFDJInServiceFragment).findFirst().orElse(null);
                page[0] = f == null ? null : f.getView();
                ImageView call = page[0] == null ? null : page[0].findViewById(R.id.call_driver);
                ImageView avatar = page[0] == null ? null : page[0].findViewById(R.id.driver_icon);
                return call != null && call.getDrawable() != null && avatar.getDrawable() != null && !call.isLayoutRequested();
            });

            // the avatar and the call icon show at their size
            View avatar = page[0].findViewById(R.id.driver_icon), call = page[0].findViewById(R.id.call_driver);
            float dp = call.getResources().getDisplayMetrics().density;
            assertEquals(48 * dp, avatar.getWidth(), 1);
            assertEquals(48 * dp, avatar.getHeight(), 1);
            assertTrue(call.isShown());
            assertEquals(48 * dp, call.getWidth(), 1);
            assertEquals(48 * dp, call.getHeight(), 1);
            // a touch on the call icon asks for the trip's call number
            int[] at = new int[2];
            call.getLocationInWindow(at);
            long now = SystemClock.uptimeMillis();
            float x = at[0] + call.getWidth() / 2f, y = at[1] + call.getHeight() / 2f;
            call.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            call.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            Wait.until(() -> !calls.isEmpty());
            assertEquals(1, calls.size());
            assertTrue(calls.get(0), calls.get(0).contains("oid=dj-o-17"));
        } finally {
            swap(KFPubApiRepository.class, "service", savedPub);
        }
    }

    /** Sets a final static; returns the old value. */
    private static Object swap(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        Field uf = Unsafe.class.getDeclaredField("theUnsafe");
        uf.setAccessible(true);
        Unsafe u = (Unsafe) uf.get(null);
        Object old = u.getObject(u.staticFieldBase(f), u.staticFieldOffset(f));
        u.putObject(u.staticFieldBase(f), u.staticFieldOffset(f), value);
        return old;
    }

    /** A DJ client for host, built as KFDJRetrofitClient builds its clients (its params interceptor). */
    private static Object djClient(String host, Class<?> api) throws Exception {
        Field params = KFDJRetrofitClient.class.getDeclaredField("paramsInterceptor");
        params.setAccessible(true);
        return KFPubRetrofitManager.INSTANCE.getRetrofit(host, Collections.singletonList((Interceptor) params.get(null)), null).create(api);
    }

    /** Puts value in a client's kept lazy (its _value); returns the old one. */
    private static Object setLazy(Class<?> owner, String name, Object value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        Object lazy = f.get(null);
        Field v = lazy.getClass().getDeclaredField("_value");
        v.setAccessible(true);
        Object old = v.get(lazy);
        v.set(lazy, value);
        return old;
    }
}
