package com.lorretro.djcar.business.endservice.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.travel.sdk.core.DTOrderStore;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.apollo.sdk.Apollo;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.lorretro.djcar.business.cancel.page.KFDJCancelServiceFragment;
import com.lorretro.djcar.common.net.KFDJRetrofitClient;
import com.lorretro.djcar.common.net.interfaces.KFDJPostTripApi;
import com.lorretro.pubmodule.foundation.network.KFPubRetrofitManager;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextHelper;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.OneNavigation;
import com.zenvinia.sdk.recover.common.OrderRecoveryManager;
import com.zenvinia.sdk.recover.common.RecoveryBizTag;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** DJ trip-finished and cancelled pages: their content is a Casper card whose address a remote toggle gives; with the toggle served, each page asks its card there, and a card whose script can't run (no JS engine here) leaves the page without content or retry, as the code handles a failed render. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFDJEndServiceInteractorTest {

    private static final MockWebServer server = new MockWebServer();
    private static final List<String> paths = new CopyOnWriteArrayList<>();
    private static volatile String status;
    private Object savedApi;
    private BusinessContextHelper helper;
    private final BusinessContext saved = BusinessContextManager.getInstance().getCurBusinessContext();
    private final boolean homeReady = OneNavigation.INSTANCE.getMultiHomeReady();

    /** Before the application is made: its start loads the toggles from kf.apollo.host. */
    @BeforeClass
    public static void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                paths.add(path);
                if (path.endsWith("/api/toggles")) {
                    return new MockResponse().setBody("{\"toggles\":[" + toggle(request, "kf_djcar_end_page_view", "/card/end.js") + ","
                            + toggle(request, "kf_djcar_cancel_page_view", "/card/cancel.js") + "]}");
                }
                if (path.endsWith("/pOrderStatus") || path.endsWith("/pOrderDetail")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_id\":\"dj-o-18\"," + status + ",\"interval_time\":5,"
                            + "\"basic_data\":{\"order_info\":{\"order_id\":\"dj-o-18\"," + status + "}}}}");
                }
                return new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{}}");
            }
        });
        server.start();
        System.setProperty("kf.apollo.host", server.url("/").toString());
        System.setProperty("kf.service.api.host", server.url("/").toString());
    }

    private static String toggle(RecordedRequest request, String name, String path) {
        return "{\"name\":\"" + name + "\",\"allow\":1,\"experiment\":{\"params\":{\"url\":\"" + request.getRequestUrl().resolve(path) + "\"}}}";
    }

    @AfterClass
    public static void stop() throws Exception {
        System.clearProperty("kf.apollo.host");
        System.clearProperty("kf.service.api.host");
        server.shutdown();
        Wait.threadsEnd("apollo-refresh"); // a start\'s toggle fetch still under way would bring them back
        Apollo.clear(); // the toggles this server gave
    }

    @Before
    public void setUp() throws Exception {
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        // the DJ client is built once and kept: give it one for this test's host, as KFDJRetrofitClient builds it
        Field params = KFDJRetrofitClient.class.getDeclaredField("paramsInterceptor");
        params.setAccessible(true);
        savedApi = setLazy(KFDJRetrofitClient.class, "postTripApiLazy", KFPubRetrofitManager.INSTANCE.getRetrofit(server.url("/").toString(),
                Collections.singletonList((Interceptor) params.get(null)), null).create(KFDJPostTripApi.class));
    }

    @After
    public void tearDown() throws Exception {
        setLazy(KFDJRetrofitClient.class, "postTripApiLazy", savedApi);
        DTOrderStore.INSTANCE.clearOrderData("dj-o-18");
        DTOrderStore.INSTANCE.putUniqueId(null, "KF_WYC");
        LoginStore.getInstance().setTicket(null);
        OneNavigation.INSTANCE.setMultiHomeReady(homeReady);
        if (helper != null) {
            OneNavigation.popBackRoot(null); // leave the page, so its nodes are detached
            shadowOf(Looper.getMainLooper()).idle();
            helper.onDestroy();
        }
        BusinessContextManager.getInstance().setCurBusinessContext(saved);
    }

    @Test
    public void finishedPageAsksItsCard() throws Exception {
        assertPageAsksCard("\"status\":3,\"sub_status\":0", KFDJEndServiceFragment.class, "/card/end.js");
    }

    @Test
    public void cancelledPageAsksItsCard() throws Exception {
        assertPageAsksCard("\"status\":6,\"sub_status\":6001", KFDJCancelServiceFragment.class, "/card/cancel.js");
    }

    private void assertPageAsksCard(String orderStatus, Class<?> pageClass, String card) throws Exception {
        status = orderStatus;
        LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
        LoginStore.getInstance().setTicket("tk-18");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = new BusinessContextHelper(home, home, null, null);
        helper.init(); // as the home page does once its map is up
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
        Wait.until(() -> Apollo.getToggle("kf_djcar_end_page_view").allow()); // the start's toggle fetch runs on its own thread

        OrderRecoveryManager.recoveryOrder(RecoveryBizTag.BIZ_TAG_DJC, "dj-o-18", null);
        Wait.until(() -> paths.contains(card));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(paths.toString(), !paths.contains(card));
        Fragment page = home.getSupportFragmentManager().getFragments().stream()
                .filter(pageClass::isInstance).findFirst().orElse(null);
        View view = page.getView();
        assertEquals(0, ((ViewGroup) view.findViewById(com.lorretro.djcar.R.id.panel_cards_container_common_id)).getChildCount());
        assertFalse(view.findViewById(com.lorretro.pubmodule.R.id.state_view_retry).hasOnClickListeners());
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
