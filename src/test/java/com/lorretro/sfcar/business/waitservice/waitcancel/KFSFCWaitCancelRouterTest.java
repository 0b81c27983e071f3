package com.lorretro.sfcar.business.waitservice.waitcancel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.didi.travel.sdk.core.DTOrderStore;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.didi.bird.base.QUDependency;
import com.didi.bird.base.QURouter;
import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextHelper;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.OneNavigation;
import com.didi.sdk.kf.KFBottomContainerDialog;
import org.robolectric.shadows.ShadowToast;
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

/** SFC cancel-waiting-order job: the cancel url shows the server's pre-cancel dialog; confirming cancels the order and opens the cancelled page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFSFCWaitCancelRouterTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedHost;
    private Object savedApi;
    private final Context loginContext = LoginStore.getContext();
    private final boolean homeReady = OneNavigation.INSTANCE.getMultiHomeReady();
    private final List<String> navigated = new ArrayList<>();
    private final OneNavigation.INavigateListener listener = (result, des) -> navigated.add(des);
    private final BusinessContext saved = BusinessContextManager.getInstance().getCurBusinessContext();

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
        BusinessContextManager.getInstance().setCurBusinessContext(saved);
        OneNavigation.unRegisterNavigateListener(listener);
        OneNavigation.INSTANCE.setMultiHomeReady(homeReady);
        server.shutdown();
        LoginStore.getInstance().setTicket(null);
        LoginStore.setContext(loginContext);
    }

    @Test
    public void confirmCancelsOrderAndOpensCancelledPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginStore.setContext(app); // signed in
        LoginStore.getInstance().setTicket("tk-9");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BusinessContextManager.getInstance().setCurBusinessContext(
                new BusinessContextHelper(home, home, null, null).createBusinessContext("sfc"));
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
        OneNavigation.registerNavigateListener(listener);
        DTOrderStore.INSTANCE.putUniqueId("sfc-o-9");
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"title\":\"Cancel this trip?\","
                + "\"subtitle\":\"2 drivers are looking at it\",\"confirm_button_title\":\"Cancel trip\",\"cancel_button_title\":\"Keep waiting\"}}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"Trip cancelled\"}"));

        KFSFCWaitCancelBuilder builder = new KFSFCWaitCancelBuilder();
        builder.injectDependency(new QUDependency() { });
        QURouter<?> router = (QURouter<?>) builder.build(null);
        router.birdCall("kfhxztravel://sfc/bird/wait/cancel_order", null);
        KFBottomContainerDialog dialog = Wait.until(() -> (KFBottomContainerDialog) home.getSupportFragmentManager().findFragmentByTag("CancelDialog"), p -> p != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cancel this trip?", dialog.titleView.getText().toString());
        assertEquals("2 drivers are looking at it", dialog.subtitleView.getText().toString());
        assertEquals("Keep waiting", dialog.rightButton.getText().toString());

        dialog.leftButton.performClick();
        Wait.until(() -> !navigated.isEmpty());
        RecordedRequest pre = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/sfc/passenger/preCancelOrder", pre.getRequestUrl().encodedPath());
        assertTrue(pre.getBody().readUtf8().contains("oid=sfc-o-9"));
        RecordedRequest cancel = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/sfc/passenger/cancelOrder", cancel.getRequestUrl().encodedPath());
        assertTrue(cancel.getBody().readUtf8().contains("oid=sfc-o-9"));
        assertEquals("Trip cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(1, navigated.size());
        assertTrue(navigated.get(0), navigated.get(0).contains("kfhxztravel://sfc/cancelservice"));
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
