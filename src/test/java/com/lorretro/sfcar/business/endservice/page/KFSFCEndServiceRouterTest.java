package com.lorretro.sfcar.business.endservice.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.bird.base.QUInteractor;
import com.didi.travel.sdk.core.DTOrderStore;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sun.misc.Unsafe;

/** SFC end-page refresh job: on the trip-end page, the refresh bird url that the pay card sends after a payment makes the page ask for the order status again; other urls do not. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFSFCEndServiceRouterTest {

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
    public void endPageShowsEndTitle() throws Exception {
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
                if (path.endsWith("/orderDetail")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"sfc-o-9\",\"title_text\":\"You have arrived\","
                            + "\"driver_card\":{\"nickname\":\"Li\",\"car_number\":\"A12345\"}}}");
                }
                if (path.endsWith("/orderStatus")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"sfc-o-9\",\"order_status\":5,\"interval_time\":5}}");
                }
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });

        OneNavigation.navigate("kfhxztravel://sfc/endservice"); // as the order flow does when the trip ends
        View page = Wait.until(() -> { Fragment f = home.getSupportFragmentManager().getFragments().stream()
                    .filter(x -> x instanceof KFSFCEndServiceFragment).findFirst().orElse(null); return f == null ? null : f.getView(); }, p -> p != null && find(p, "You have arrived") != null);

        assertNotNull(find(page, "You have arrived"));
        Fragment end = home.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof KFSFCEndServiceFragment).findFirst().get();
        QUInteractor<?, ?, ?, ?> pageNode = (QUInteractor<?, ?, ?, ?>) ((KFSFCEndServiceFragment) end).getListener();
        List<String> paths = new ArrayList<>();
        drain(paths);
        paths.clear();

        pageNode.birdCall("kfhxztravel://bird/refresh/other_page", null);
        drain(paths);
        assertEquals(paths.toString(), 0, paths.size());
        pageNode.birdCall("kfhxztravel://bird/refresh/end_service_page", null); // as KFSFCEndPayCardInteractor.doPaySuccess does
        Wait.until(() -> { drain(paths); return !paths.isEmpty(); });
        assertEquals(paths.toString(), Collections.singletonList("/sfc/passenger/orderStatus"), paths);
    }

    /** Collects the order status requests the page sends now (paths). */
    private void drain(List<String> paths) throws Exception {
        for (int i = 0, quiet = 0; i < 500 && quiet < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest r = server.takeRequest(10, TimeUnit.MILLISECONDS);
            if (r == null) { quiet++; continue; }
            quiet = 0;
            if (r.getRequestUrl().encodedPath().endsWith("/orderStatus")) { // the page's own bill loads may still come in
                paths.add(r.getRequestUrl().encodedPath());
            }
        }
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
