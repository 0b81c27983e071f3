package com.lorretro.djcar.business.endpay.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.travel.sdk.core.DTOrderStore;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import android.content.Context;

import com.didi.unifylogin.store.LoginStore;
import com.didi.bird.base.QURouter;
import com.didi.bird.base.QURouting;
import com.lorretro.djcar.business.endpay.payment.KFDJEndPayCardInteractor;
import com.zenvinia.rider.Wait;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import androidx.fragment.app.Fragment;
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
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** DJ end-page refresh job: after a successful payment the pay card calls the end page's refresh link, the end-pay page router takes it and asks the order status again; a paid status moves on to the trip-finished page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFDJEndPayRouterTest {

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
    public void paySuccessRefreshesStatusAndLeavesForFinishedPage() throws Exception {
        LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
        LoginStore.getInstance().setTicket("tk-17");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = new BusinessContextHelper(home, home, null, null);
        helper.init(); // as the home page does once its map is up
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
        OneNavigation.registerNavigateListener(listener);
        AtomicInteger status = new AtomicInteger(5); // trip over, awaiting payment
        AtomicInteger statusAsks = new AtomicInteger();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/pOrderStatus")) {
                    statusAsks.incrementAndGet();
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_id\":\"dj-o-17\",\"status\":" + status.get()
                            + ",\"sub_status\":" + (status.get() == 5 ? 5001 : 0) + ",\"interval_time\":60,\"new_order_id\":\"\"}}");
                }
                if (path.endsWith("/pOrderDetail")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"basic_data\":{\"order_info\":{\"order_id\":\"dj-o-17\","
                            + "\"status\":5,\"sub_status\":5001}}}}");
                }
                return new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{}}");
            }
        });
        OrderRecoveryManager.recoveryOrder(RecoveryBizTag.BIZ_TAG_DJC, "dj-o-17", null);
        KFDJEndPayCardInteractor card = Wait.until(() -> { Fragment f = home.getSupportFragmentManager().getFragments().stream()
                    .filter(x -> x instanceof KFDJEndPayFragment).findFirst().orElse(null); Object page = f == null ? null : ((KFDJEndPayFragment) f).getListener(); return page == null ? null : payCard((QURouter<?>) (Object) ((KFDJEndPayInteractor) page).getRouter()); }, p -> p != null);
        KFDJEndPayInteractor page = (KFDJEndPayInteractor) home.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof KFDJEndPayFragment).map(x -> ((KFDJEndPayFragment) x).getListener()).findFirst().get();
        // first replies in: the status the recovery asked to pick this page, and the page's own first detail, which
        // gives it the order (uniqueId) a paid status is matched against before it leaves for the finished page
        Wait.until(() -> statusAsks.get() > 0 && page.getUniqueId() != null);
        int asked = statusAsks.get();

        status.set(3); // the server now has it paid
        card.doPaySuccess(); // as the pay card's callback does on success
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Wait.until(() -> navigated.size() >= 2);

        assertEquals(asked + 1, statusAsks.get());
        assertTrue(navigated.toString(), navigated.get(0).contains("kfhxztravel://dj/endpay"));
        assertTrue(navigated.toString(), navigated.get(1).contains("kfhxztravel://dj/endservice"));
    }

    /** The pay card under the end page's router tree. */
    private static KFDJEndPayCardInteractor payCard(QURouter<?> router) {
        for (QURouting child : router.getChildren()) {
            if (!(child instanceof QURouter)) continue;
            Object i = ((QURouter<?>) child).getInteractor();
            if (i instanceof KFDJEndPayCardInteractor) return (KFDJEndPayCardInteractor) i;
            KFDJEndPayCardInteractor found = payCard((QURouter<?>) child);
            if (found != null) return found;
        }
        return null;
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
