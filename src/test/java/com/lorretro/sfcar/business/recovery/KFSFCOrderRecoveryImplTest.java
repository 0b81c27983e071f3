package com.lorretro.sfcar.business.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.didi.travel.sdk.core.DTOrderStore;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.didi.unifylogin.store.LoginStore;
import com.lorretro.sfcar.business.waitservice.page.KFSFCWaitServiceFragment;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextHelper;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.OneNavigation;
import com.zenvinia.sdk.recover.common.OrderRecoveryManager;
import com.zenvinia.sdk.recover.common.RecoveryBizTag;
import com.lorretro.sfcar.common.net.interfaces.KFSFCApi;
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository;
import com.lorretro.sfcar.foundation.network.KFSFCNetUrls;
import com.lorretro.sfcar.foundation.network.KFSFCRetrofitManager;
import com.zenvinia.rider.HostShadows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sun.misc.Unsafe;

/** SFC order recovery job: recovering a hitch order asks the server for its status and opens the SFC page for that status. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFSFCOrderRecoveryImplTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedHost;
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
        // the host and the repository's client are fixed when first used: give them this test's host and a client
        // built now, as KFSFCRetrofitClient builds it
        savedHost = swap(KFSFCNetUrls.class, "SFC_BIZ_HOST_HTTPS", server.url("/").toString());
        savedApi = swap(KFSFCOrderApiRepository.class, "sfcApi",
                KFSFCRetrofitManager.INSTANCE.getRetrofit(KFSFCNetUrls.SFC_BIZ_HOST_HTTPS, null, null).create(KFSFCApi.class));
    }

    @After
    public void tearDown() throws Exception {
        swap(KFSFCOrderApiRepository.class, "sfcApi", savedApi);
        swap(KFSFCNetUrls.class, "SFC_BIZ_HOST_HTTPS", savedHost);
        System.clearProperty("kf.service.api.host");
        DTOrderStore.INSTANCE.clearOrderData("sfc-o-9");
        DTOrderStore.INSTANCE.putUniqueId(null);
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
        LoginStore.getInstance().setTicket("tk-9");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = new BusinessContextHelper(home, home, null, null);
        helper.init(); // as the home page does once its map is up
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
        OneNavigation.registerNavigateListener(listener);
        // waiting for a driver
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"sfc-o-9\",\"order_status\":0,"
                + "\"sub_status\":0,\"interval_time\":5}}"));

        OrderRecoveryManager.recoveryOrder(RecoveryBizTag.BIZ_TAG_SFC, "sfc-o-9", null);
        Wait.until(() -> !navigated.isEmpty());

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/sfc/passenger/orderStatus", request.getRequestUrl().encodedPath());
        assertEquals("sfc-o-9", request.getRequestUrl().queryParameter("oid"));
        assertEquals("tk-9", request.getRequestUrl().queryParameter("token"));
        assertEquals(1, navigated.size());
        assertTrue(navigated.get(0), navigated.get(0).contains("kfhxztravel://sfc/wait"));
        assertTrue(home.getSupportFragmentManager().getFragments().toString(), home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof KFSFCWaitServiceFragment));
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
}
