package com.lorretro.djcar.business.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.unifylogin.store.LoginStore;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.lorretro.djcar.R;
import com.lorretro.djcar.common.net.KFDJRetrofitClient;
import com.lorretro.djcar.common.net.interfaces.KFDJPreTripApi;
import com.lorretro.pubmodule.foundation.network.KFPubRetrofitManager;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.Wait;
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
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** DJ home page job: the designated-driver home page, opened by its link, asks the pre-sale server for its index info (city and token) and shows the service entry text in its communication card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFDJHomeFragmentTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedApi;
    private final Context loginContext = LoginStore.getContext();
    private BusinessContextHelper helper;
    private RecordedRequest indexRequest;
    private final BusinessContext saved = BusinessContextManager.getInstance().getCurBusinessContext();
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
    public void homeAsksIndexInfoAndShowsEntry() throws Exception {
        View page = openHome();
        HttpUrl url = indexRequest.getRequestUrl();
        assertEquals(url.toString(), "/gulfstream/pre-sale/v2/core/IndexInfo", url.encodedPath());
        assertNotNull(url.toString(), url.queryParameter("city_id"));
        assertEquals("tk-21", url.queryParameter("token"));
        assertNotNull(find(page, "Contact service"));
    }

    /** The location button is a small target, so the unfinished-order card below it shows its button in the window; the address rows are wide enough to touch, the destination row with its hint. */
    @Test
    public void unfinishedOrderCardShowsUnderSmallLocationButton() throws Exception {
        View page = openHome();
        int window = page.getRootView().getHeight(), small = Math.round(48 * page.getResources().getDisplayMetrics().density);
        int[] at = new int[2];
        View go = find(page, "Go on"), button = page.findViewById(R.id.start_address_btn);
        go.getLocationInWindow(at);
        assertTrue("card's button at " + at[1] + ", " + go.getHeight() + " px high", go.isShown() && go.getHeight() > 0 && at[1] + go.getHeight() <= window);
        assertTrue(button.getWidth() + "x" + button.getHeight(), button.getWidth() > 0 && button.getWidth() <= small && button.getHeight() > 0 && button.getHeight() <= small);
        assertTrue("address rows take a touch", page.findViewById(R.id.start_address_view).getWidth() > small && page.findViewById(R.id.end_address_bg).getWidth() > small);
        TextView to = page.findViewById(R.id.end_address_text); // the destination row asks where to, in a word on screen
        assertTrue(to.getHint() + " " + to.getWidth(), "Where to?".equals(String.valueOf(to.getHint())) && to.getWidth() > 0);
    }

    /** The pickup card's location button, drawn as an icon and touched, asks for the location permission the phone has not given. */
    @Test
    public void locationButtonAsksLocationPermission() throws Exception {
        View button = openHome().findViewById(R.id.start_address_btn);
        assertTrue("draws its icon", button instanceof ImageView && ((ImageView) button).getDrawable() != null);
        ShadowActivity activity = shadowOf((Activity) button.getContext());
        ShadowActivity.PermissionsRequest before = activity.getLastRequestedPermission(); // the app's start asks once
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        button.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        button.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = activity.getLastRequestedPermission();
        assertTrue("asked again", asked != before && Arrays.asList(asked.requestedPermissions).contains("android.permission.ACCESS_FINE_LOCATION"));
    }

    /** Opens the DJ home by its link, signed in, and waits for its index info request and its service entry. */
    private View openHome() throws Exception {
        LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
        LoginStore.getInstance().setTicket("tk-21");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = new BusinessContextHelper(home, home, null, null);
        helper.init(); // as the home page does once its map is up
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String data = request.getPath().contains("pGetKfUnfinishedMsg") ? "{\"button_text\":\"Go on\"}" : "{}";
                return new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"ok\",\"data\":" + data + "}");
            }
        });

        OneNavigation.navigate("kfhxztravel://dj/home"); // as the home tab of the designated driver does
        View[] page = {null};
        Wait.until(() -> {
            RecordedRequest r = server.takeRequest(10, TimeUnit.MILLISECONDS);
            if (r != null && r.getRequestUrl().encodedPath().endsWith("/IndexInfo")) indexRequest = r;
            Fragment f = home.getSupportFragmentManager().getFragments().stream()
                    .filter(x -> x instanceof KFDJHomeFragment).findFirst().orElse(null);
            page[0] = f == null ? null : f.getView();
            return indexRequest != null && page[0] != null && find(page[0], "Contact service") != null && find(page[0], "Go on") != null;
        });
        return page[0];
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
