package com.lorretro.sfcar.business.waitservice.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.travel.sdk.core.DTOrderStore;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.didi.sdk.kf.KFBottomContainerDialog;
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
import com.zenvinia.rider.Launcher;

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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sun.misc.Unsafe;

/** SFC wait-for-match page job: the waiting page, opened by its link after an order is sent, asks for match info for the order and its menu's cancel shows the server's pre-cancel dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFSFCWaitServiceFragmentTest {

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
        // the app's start left the process in front; it is kept for the JVM: no later class's page is in front
        ((androidx.lifecycle.LifecycleRegistry) androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(androidx.lifecycle.Lifecycle.State.CREATED);
    }

    @Test
    public void waitPageAsksMatchAndMenuCancels() throws Exception {
        LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
        LoginStore.getInstance().setTicket("tk-9");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = new BusinessContextHelper(home, home, null, null);
        helper.init(); // as the home page does once its map is up
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
        OneNavigation.registerNavigateListener(listener);
        DTOrderStore.INSTANCE.putUniqueId("sfc-o-9");
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/preCancelOrder")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"title\":\"Cancel this trip?\",\"confirm_button_title\":\"Cancel trip\"}}");
                }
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
        View page = Wait.until(() -> { Fragment f = home.getSupportFragmentManager().getFragments().stream()
                    .filter(x -> x instanceof KFSFCWaitServiceFragment).findFirst().orElse(null); return f == null ? null : f.getView(); }, p -> p != null && find(p, "取消订单") != null);

        assertTrue(navigated.toString(), navigated.get(0).contains("kfhxztravel://sfc/wait"));
        find(page, "取消订单").performClick();
        KFBottomContainerDialog dialog = Wait.until(() -> (KFBottomContainerDialog) home.getSupportFragmentManager().findFragmentByTag("CancelDialog"), p -> p != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cancel this trip?", dialog.titleView.getText().toString());
        List<String> paths = new ArrayList<>();
        Wait.until(() -> { // the requests go out on other threads
            RecordedRequest r = server.takeRequest(10, TimeUnit.MILLISECONDS);
            if (r != null) paths.add(r.getRequestUrl().encodedPath() + " " + r.getRequestUrl().queryParameter("oid"));
            return paths.contains("/sfc/passenger/orderMatch sfc-o-9");
        });
        assertTrue(paths.toString(), paths.contains("/sfc/passenger/orderMatch sfc-o-9"));

        // confirming cancels the order: the server's plain success opens the cancel page with no error toast
        find(dialog.getView(), "Cancel trip").performClick();
        Wait.until(() -> navigated.toString().contains("kfhxztravel://sfc/cancelservice"));
        assertTrue(navigated.toString(), navigated.toString().contains("kfhxztravel://sfc/cancelservice"));
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()),
                !"网络错误，请重试".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** App-in-front job: from README's start (no test sets the process lifecycle), the wait page polls the order status and moves to the invite page, then to in service, as the server's status changes. */
    @Test
    public void statusPollMovesWaitToInviteThenInService() throws Exception {
        LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
        LoginStore.getInstance().setTicket("tk-9");
        MainActivity home = (MainActivity) Launcher.start(Launcher.next(Launcher.start(Launcher.launchIntent(RuntimeEnvironment.getApplication())))); // the splash, then the main page
        helper = new BusinessContextHelper(home, home, null, null);
        helper.init(); // as the home page does once its map is up
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
        DTOrderStore.INSTANCE.putUniqueId("sfc-o-9");
        String[] status = {"\"order_status\":0"}, answered = {null};
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/orderStatus")) {
                    answered[0] = status[0];
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"sfc-o-9\"," + status[0] + ",\"interval_time\":1}}");
                }
                return new MockResponse().setBody(path.endsWith("/orderDetail") ? "{\"errno\":0,\"data\":{\"oid\":\"sfc-o-9\"}}" : "{\"errno\":0}");
            }
        });

        OneNavigation.navigate("kfhxztravel://sfc/wait"); // as sending the order does
        awaitTop(KFSFCWaitServiceFragment.class, answered, status[0]);
        status[0] = "\"order_status\":1,\"sub_status\":1201"; // a driver invites: the next poll brings it
        awaitTop(com.lorretro.sfcar.business.invite.page.KFSFCInviteFragment.class, answered, status[0]);
        status[0] = "\"order_status\":1,\"sub_status\":1202"; // paid: the driver will set off
        awaitTop(com.lorretro.sfcar.business.inservice.page.KFSFCInServiceFragment.class, answered, status[0]);
    }

    /** Waits until the page is on top and the server has answered a status request with the status given. */
    private static void awaitTop(Class<?> page, String[] answered, String status) throws Exception {
        Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); return page.isInstance(OneNavigation.getTopFragment()) && status.equals(answered[0]); }); // the poll's clock
        assertTrue(String.valueOf(OneNavigation.getTopFragment()), page.isInstance(OneNavigation.getTopFragment()));
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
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
