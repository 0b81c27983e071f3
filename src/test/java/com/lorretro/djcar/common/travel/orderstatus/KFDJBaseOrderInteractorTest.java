package com.lorretro.djcar.common.travel.orderstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.didi.sdk.messagecenter.model.UnifyMessage;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushManager;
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

/** DJ driver-info push job: on a DJ order page (the waiting page, opened by recovering the order) a driver-info push (unified channel) makes the page ask for the order detail again; a push of another topic does not. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFDJBaseOrderInteractorTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedApi;
    private final Context loginContext = LoginStore.getContext();
    private BusinessContextHelper helper;
    private final BusinessContext saved = BusinessContextManager.getInstance().getCurBusinessContext();
    private final boolean homeReady = OneNavigation.INSTANCE.getMultiHomeReady();
    private final List<String> navigated = new ArrayList<>();
    private final OneNavigation.INavigateListener listener = (result, des) -> navigated.add(des);

    private final LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
    private final Lifecycle.State processState = process.getCurrentState();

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
        process.setCurrentState(processState.isAtLeast(Lifecycle.State.CREATED) ? processState : Lifecycle.State.CREATED);
    }

    @Test
    public void driverInfoPushRefreshesDetail() throws Exception {
        LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
        LoginStore.getInstance().setTicket("tk-17");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = new BusinessContextHelper(home, home, null, null);
        helper.init(); // as the home page does once its map is up
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
        OneNavigation.registerNavigateListener(listener);
        process.setCurrentState(Lifecycle.State.RESUMED); // the app is in front
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/pOrderStatus")) { // waiting for a driver to accept
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_id\":\"dj-o-17\",\"status\":7,"
                            + "\"sub_status\":0,\"interval_time\":5,\"new_order_id\":\"\"}}");
                }
                if (path.endsWith("/pOrderDetail")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_info\":{\"order_id\":\"dj-o-17\",\"status\":7}}}");
                }
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });

        OrderRecoveryManager.recoveryOrder(RecoveryBizTag.BIZ_TAG_DJC, "dj-o-17", null);
        List<String> paths = new ArrayList<>();
        Wait.until(() -> {
            drain(paths, 1);
            return paths.contains("/gulfstream/passenger-center/v2/core/pOrderDetail");
        });
        assertTrue(home.getSupportFragmentManager().getFragments().toString(), home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof KFDJWaitServiceFragment));
        drain(paths, 30);

        paths.clear();
        push(990006, "{}"); // another unified topic (SFC driver reassign)
        drain(paths, 30);
        assertEquals(paths.toString(), 0, paths.size());

        push(990015, "{}");
        Wait.until(() -> { drain(paths, 30); return paths.contains("/gulfstream/passenger-center/v2/core/pOrderDetail"); });
        assertEquals(paths.toString(), 1, paths.stream().filter("/gulfstream/passenger-center/v2/core/pOrderDetail"::equals).count());
    }

    /** A unified push as the long connection hands it on. */
    private static void push(int type, String data) {
        DPushManager.getInstance().dispatcherPush("tencent",
                new DPushBody(("{\"type\":" + type + ",\"data\":" + data + "}").getBytes()),
                String.valueOf(UnifyMessage.RAW.TOPIC));
    }

    /** Collects the requests the page sends until none comes for a while (quiet rounds of 10 ms). */
    private void drain(List<String> paths, int quiet) throws Exception {
        for (int i = 0, q = 0; i < 500 && q < quiet; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest r = server.takeRequest(10, TimeUnit.MILLISECONDS);
            if (r == null) { q++; continue; }
            q = 0;
            paths.add(r.getRequestUrl().encodedPath());
        }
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
