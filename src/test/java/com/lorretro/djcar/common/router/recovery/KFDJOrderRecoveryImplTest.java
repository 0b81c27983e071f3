package com.lorretro.djcar.common.router.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.travel.sdk.core.DTOrderStore;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import android.content.Context;

import com.didi.unifylogin.store.LoginStore;
import com.lorretro.djcar.business.waitservice.page.KFDJWaitServiceFragment;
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
import com.lorretro.djcar.common.net.interfaces.KFDJPostTripApi;
import com.lorretro.djcar.common.net.repository.KFDJOrderApiRepository;
import com.zenvinia.rider.HostShadows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sun.misc.Unsafe;

/** DJ order recovery job: recovering a DJ order asks the server for its status and opens the DJ page for that status. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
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
        // the repository keeps the client it got first: give it one the app's client builds now, for this host
        savedApi = swapApi(buildLazy(KFDJRetrofitClient.class, "postTripApiLazy", KFDJPostTripApi.class));
    }

    @After
    public void tearDown() throws Exception {
        swapApi(savedApi);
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
        // waiting for a driver to accept
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_id\":\"dj-o-17\",\"status\":7,"
                + "\"sub_status\":0,\"interval_time\":5,\"new_order_id\":\"\"}}"));

        OrderRecoveryManager.recoveryOrder(RecoveryBizTag.BIZ_TAG_DJC, "dj-o-17", null);
        for (int i = 0; i < 500 && navigated.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/gulfstream/passenger-center/v2/other/pOrderStatus", request.getRequestUrl().encodedPath());
        assertEquals("dj-o-17", request.getRequestUrl().queryParameter("order_id"));
        assertEquals("tk-17", request.getRequestUrl().queryParameter("token"));
        assertEquals(1, navigated.size());
        assertTrue(navigated.get(0), navigated.get(0).contains("kfhxztravel://dj/wait"));
        assertTrue(home.getSupportFragmentManager().getFragments().toString(), home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof KFDJWaitServiceFragment));
    }

    /** Runs the app's own builder of a lazy client (its lambda, compiled to a method or to a class). */
    private static Object buildLazy(Class<?> owner, String lazy, Class<?> api) throws Exception {
        for (Method m : owner.getDeclaredMethods()) {
            if (m.getName().startsWith(lazy + "$lambda") && api.isAssignableFrom(m.getReturnType())) {
                m.setAccessible(true);
                return m.invoke(null);
            }
        }
        Field f = Class.forName(owner.getName() + "$" + lazy + "$1").getDeclaredField("INSTANCE");
        f.setAccessible(true);
        return ((Function0<?>) f.get(null)).invoke();
    }

    /** KFDJOrderApiRepository.postTripApi is a final static; returns the old value. */
    private static Object swapApi(Object api) throws Exception {
        Field f = KFDJOrderApiRepository.class.getDeclaredField("postTripApi");
        Field uf = Unsafe.class.getDeclaredField("theUnsafe");
        uf.setAccessible(true);
        Unsafe u = (Unsafe) uf.get(null);
        Object old = u.getObject(u.staticFieldBase(f), u.staticFieldOffset(f));
        u.putObject(u.staticFieldBase(f), u.staticFieldOffset(f), api);
        return old;
    }
}
