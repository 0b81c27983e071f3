package com.lorretro.djcar.business.estimate.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.unifylogin.store.LoginStore;
import com.didi.sdk.address.address.entity.Address;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.lorretro.djcar.R;
import com.lorretro.djcar.common.net.KFDJRetrofitClient;
import com.lorretro.djcar.common.net.interfaces.KFDJPreTripApi;
import com.lorretro.pubmodule.foundation.network.KFPubRetrofitManager;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.component.express.ExpressShareStore;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextHelper;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.OneNavigation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** DJ estimate / call page job: the designated-driver estimate page, opened by its link with both addresses set, asks the pre-sale server for the estimate between them (first request) and lists the car brands of the reply. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFDJEstimateFragmentTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedApi;
    private final Context loginContext = LoginStore.getContext();
    private BusinessContextHelper helper;
    private final BusinessContext saved = BusinessContextManager.getInstance().getCurBusinessContext();
    private final Address from = ExpressShareStore.getInstance().getFromAddress();
    private final Address to = ExpressShareStore.getInstance().getToAddress();
    private final boolean homeReady = OneNavigation.INSTANCE.getMultiHomeReady();

    @Before
    public void setUp() throws Exception {
        server.start();
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        // the DJ client is built once and kept: give it one for this test's host, as KFDJRetrofitClient builds it
        Field params = KFDJRetrofitClient.class.getDeclaredField("paramsInterceptor");
        params.setAccessible(true);
        savedApi = setLazy(KFDJRetrofitClient.class, "preTripApiLazy", KFPubRetrofitManager.INSTANCE.getRetrofit(server.url("/").toString(),
                Collections.singletonList((Interceptor) params.get(null)), null).create(KFDJPreTripApi.class));
    }

    @After
    public void tearDown() throws Exception {
        setLazy(KFDJRetrofitClient.class, "preTripApiLazy", savedApi);
        server.shutdown();
        ExpressShareStore.getInstance().setFromAddress(from);
        ExpressShareStore.getInstance().setToAddress(to);
        LoginStore.getInstance().setTicket(null);
        LoginStore.setContext(loginContext);
        OneNavigation.INSTANCE.setMultiHomeReady(homeReady);
        if (helper != null) {
            OneNavigation.popBackRoot(null); // leave the page, so its nodes are detached
            shadowOf(Looper.getMainLooper()).idle();
            helper.onDestroy();
        }
        BusinessContextManager.getInstance().setCurBusinessContext(saved);
    }

    @Test
    public void estimatePageAsksEstimateAndListsBrands() throws Exception {
        LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
        LoginStore.getInstance().setTicket("tk-21");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = new BusinessContextHelper(home, home, null, null);
        helper.init(); // as the home page does once its map is up
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
        ExpressShareStore.getInstance().setFromAddress(address("Home", 39.9, 116.3));
        ExpressShareStore.getInstance().setToAddress(address("Office", 40.0, 116.5));
        Bitmap bg = Bitmap.createBitmap(274, 38, Bitmap.Config.ARGB_8888); // the header's background picture
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bg.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl().encodedPath().equals("/bg.png")) {
                    return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
                }
                if (request.getRequestUrl().encodedPath().endsWith("/pMultiEstimatePrice")) {
                    return new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"estimate_trace_id\":\"tr-9\","
                            + "\"cp_list\":[{\"title\":\"Designated\",\"car_list\":[{\"brand_name\":\"Pro Driver\",\"estimate_id\":\"e-1\","
                            + "\"estimate_fee\":58.5,\"selected_status\":1}]}],\"package_data\":{\"title\":\"Drive you home\",\"bg_url\":\"" + server.url("/bg.png") + "\"}}}");
                }
                return new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{}}");
            }
        });

        OneNavigation.navigate("kfhxztravel://dj/estimate"); // as the home page's address form does
        RecordedRequest[] request = {null};
        View[] seen = {null};
        Wait.until(() -> {
            RecordedRequest r = server.takeRequest(10, TimeUnit.MILLISECONDS);
            if (r != null && r.getRequestUrl().encodedPath().endsWith("/pMultiEstimatePrice")) request[0] = r;
            Fragment f = home.getSupportFragmentManager().getFragments().stream()
                    .filter(x -> x instanceof KFDJEstimateFragment).findFirst().orElse(null);
            seen[0] = f == null ? null : f.getView();
            return request[0] != null && seen[0] != null && find(seen[0], "Pro Driver") != null;
        });
        View page = seen[0];

        String body = request[0].getBody().readUtf8();
        assertTrue(body, body.contains("estimate_from=first_request"));
        assertTrue(body, body.contains("from_name=Home"));
        assertTrue(body, body.contains("to_name=Office"));
        assertNotNull(find(page, "Pro Driver"));
        // the header's title lies whole inside its header; its background picture spans the header behind the title
        View title = find(page, "Drive you home"), header = page.findViewById(R.id.dj_estimate_emo_view);
        ImageView picture = page.findViewById(R.id.dj_estimate_bg);
        Wait.until(() -> picture.getDrawable() != null && !picture.isLayoutRequested());
        int[] t = new int[2], h = new int[2];
        title.getLocationInWindow(t);
        header.getLocationInWindow(h);
        assertTrue(t[1] + "/" + h[1], title.getHeight() > 0 && t[1] >= h[1] && t[1] + title.getHeight() <= h[1] + header.getHeight());
        assertNotNull(picture.getDrawable());
        assertEquals(((View) header.getParent()).getWidth(), header.getWidth());
        assertEquals(header.getWidth() + "x" + header.getHeight(), header.getWidth() + "x" + header.getHeight(), picture.getWidth() + "x" + picture.getHeight());
        ViewGroup parent = (ViewGroup) picture.getParent();
        assertTrue(parent.indexOfChild(picture) < parent.indexOfChild(title));
    }

    private static Address address(String name, double lat, double lng) {
        Address a = new Address();
        a.displayName = name;
        a.latitude = lat;
        a.longitude = lng;
        return a;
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

    /** Puts value in a kept lazy (its _value); returns the old one. */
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
