package com.lorretro.sfcar.business.waitservice.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.didi.travel.sdk.core.DTOrderStore;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.didi.sdk.messagecenter.model.UnifyMessage;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextHelper;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.OneNavigation;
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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sun.misc.Unsafe;

/** SFC waiting pushes job: on the waiting page a match-info trigger push (unified channel) makes the page ask for match info again at once; a push of another topic does not. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFSFCWaitServiceInteractorTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedHost;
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
        process.setCurrentState(processState.isAtLeast(Lifecycle.State.CREATED) ? processState : Lifecycle.State.CREATED);
    }

    @Test
    public void matchTriggerPushAsksMatchAgain() throws Exception {
        LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
        LoginStore.getInstance().setTicket("tk-9");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = new BusinessContextHelper(home, home, null, null);
        helper.init(); // as the home page does once its map is up
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
        OneNavigation.registerNavigateListener(listener);
        DTOrderStore.INSTANCE.putUniqueId("sfc-o-9");
        process.setCurrentState(Lifecycle.State.RESUMED); // the app is in front while the user waits
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/orderDetail")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"sfc-o-9\"}}");
                }
                if (path.endsWith("/orderStatus")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"sfc-o-9\",\"order_status\":0,\"interval_time\":5}}");
                }
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });

        OneNavigation.navigate("kfhxztravel://sfc/wait"); // as sending the order does
        List<String> paths = new ArrayList<>();
        await(paths, 1);
        assertEquals(paths.toString(), 1, matchCount(paths));

        push(990006, "{}"); // another unified topic (driver reassign): not the waiting page's
        push(990031, "{\"oid\":\"sfc-o-9\",\"event\":\"match_change\"}");
        await(paths, 2);
        assertEquals(paths.toString(), 2, matchCount(paths));
    }

    /** A unified push as the long connection hands it on. */
    private static void push(int type, String data) {
        DPushManager.getInstance().dispatcherPush("tencent",
                new DPushBody(("{\"type\":" + type + ",\"data\":" + data + "}").getBytes()),
                String.valueOf(UnifyMessage.RAW.TOPIC));
    }

    private void await(List<String> paths, int matches) throws Exception {
        Wait.until(() -> {
            RecordedRequest r = server.takeRequest(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (r != null) paths.add(r.getRequestUrl().encodedPath() + " " + r.getRequestUrl().queryParameter("oid"));
            return matchCount(paths) >= matches;
        });
        for (int i = 0; i < 20; i++) { // anything more that comes now
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest r = server.takeRequest(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (r != null) paths.add(r.getRequestUrl().encodedPath() + " " + r.getRequestUrl().queryParameter("oid"));
        }
    }

    private static int matchCount(List<String> paths) {
        return (int) paths.stream().filter("/sfc/passenger/orderMatch sfc-o-9"::equals).count();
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
