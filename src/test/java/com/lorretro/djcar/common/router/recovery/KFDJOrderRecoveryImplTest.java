package com.lorretro.djcar.common.router.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorretro.djcar.R;

import com.didi.travel.sdk.core.DTOrderStore;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import android.content.Context;

import com.didi.unifylogin.store.LoginStore;
import com.lorretro.djcar.business.waitservice.page.KFDJWaitServiceFragment;
import com.zenvinia.rider.Wait;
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
import com.lorretro.pubmodule.foundation.network.KFPubRetrofitManager;
import com.lorretro.djcar.common.net.interfaces.KFDJPostTripApi;
import com.zenvinia.rider.HostShadows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** DJ order recovery job: recovering a DJ order asks the server for its status and opens the DJ page for that status. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFDJOrderRecoveryImplTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedApi;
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
        // the DJ client is built once and kept: give it one for this test's host, as KFDJRetrofitClient builds it
        savedApi = setLazy(KFDJRetrofitClient.class, "postTripApiLazy", djClient(server.url("/").toString(), KFDJPostTripApi.class));
    }

    @After
    public void tearDown() throws Exception {
        setLazy(KFDJRetrofitClient.class, "postTripApiLazy", savedApi);
        System.clearProperty("kf.service.api.host");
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
    public void openOrderOpensPageForItsStatus() throws Exception {
        LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
        LoginStore.getInstance().setTicket("tk-17");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = new BusinessContextHelper(home, home, null, null);
        helper.init(); // as the home page does once its map is up
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
        OneNavigation.registerNavigateListener(listener);
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/pOrderStatus")) { // waiting for a driver to accept
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_id\":\"dj-o-17\",\"status\":7,"
                            + "\"sub_status\":0,\"interval_time\":5,\"new_order_id\":\"\"}}");
                }
                if (path.endsWith("/pOrderDetail")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"basic_data\":{\"order_info\":{\"order_id\":\"dj-o-17\",\"status\":7}}}}");
                }
                return new MockResponse().setBody("{\"errno\":0,\"data\":{}}");
            }
        });

        OrderRecoveryManager.recoveryOrder(RecoveryBizTag.BIZ_TAG_DJC, "dj-o-17", null);
        Wait.until(() -> !navigated.isEmpty());

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/gulfstream/passenger-center/v2/other/pOrderStatus", request.getRequestUrl().encodedPath());
        assertEquals("dj-o-17", request.getRequestUrl().queryParameter("order_id"));
        assertEquals("tk-17", request.getRequestUrl().queryParameter("token"));
        assertEquals(1, navigated.size());
        assertTrue(navigated.get(0), navigated.get(0).contains("kfhxztravel://dj/wait"));
        assertTrue(home.getSupportFragmentManager().getFragments().toString(), home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof KFDJWaitServiceFragment));

        // the wait page's cancel shows its word; a touch at its centre asks the server to pre-cancel
        View page = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof KFDJWaitServiceFragment).findFirst().get().getView();
        List<String> paths = new ArrayList<>();
        Wait.until(() -> { // the wait card, once the match info is in
            RecordedRequest r = server.takeRequest(10, TimeUnit.MILLISECONDS);
            if (r != null) paths.add(r.getRequestUrl().encodedPath());
            return page.findViewById(R.id.wait_status_cancel) != null && page.findViewById(R.id.wait_status_cancel).isLaidOut();
        });
        TextView cancel = page.findViewById(R.id.wait_status_cancel);
        assertNotNull(paths.toString(), cancel);
        assertTrue(cancel.getWidth() + "x" + cancel.getHeight(), cancel.getText().length() > 0 && cancel.getHeight() >= 48 * cancel.getResources().getDisplayMetrics().density);
        assertTrue(page.findViewById(R.id.pub_navigate_single_back_ic).isShown()); // the title bar shows one back
        assertTrue("one back", !page.findViewById(R.id.pub_navigate_group_back_ic).isShown());
        int[] at = new int[2];
        cancel.getLocationInWindow(at);
        float x = at[0] + cancel.getWidth() / 2f, y = at[1] + cancel.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        page.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Wait.until(() -> {
            RecordedRequest r = server.takeRequest(10, TimeUnit.MILLISECONDS);
            if (r != null) paths.add(r.getRequestUrl().encodedPath());
            return paths.contains("/kingflower/transaction/v2/pPreCancelOrder");
        });
        assertTrue(paths.toString(), paths.contains("/kingflower/transaction/v2/pPreCancelOrder"));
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
