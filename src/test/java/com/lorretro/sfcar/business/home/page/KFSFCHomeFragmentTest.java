package com.lorretro.sfcar.business.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.didi.loc.business.LocationHelper;
import com.didi.sdk.location.DIDILocationInitializer;
import com.didi.sdk.location.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.lorretro.sfcar.common.net.KFSFCRetrofitClient;
import com.lorretro.sfcar.common.net.interfaces.KFSFCApi;
import com.lorretro.sfcar.foundation.network.KFSFCRetrofitManager;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextHelper;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.OneNavigation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** SFC home page job: the hitch home page, opened by its link, switches the map to its home scene and shows its panel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFSFCHomeFragmentTest {

    private BusinessContextHelper helper;
    private final BusinessContext saved = BusinessContextManager.getInstance().getCurBusinessContext();
    private final boolean homeReady = OneNavigation.INSTANCE.getMultiHomeReady();

    @After
    public void tearDown() {
        OneNavigation.INSTANCE.setMultiHomeReady(homeReady);
        if (helper != null) {
            OneNavigation.popBackRoot(null); // leave the page, so its nodes are detached
            shadowOf(Looper.getMainLooper()).idle();
            helper.onDestroy();
        }
        BusinessContextManager.getInstance().setCurBusinessContext(saved);
    }

    @Test
    public void homeOpensWithItsMapScene() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = new BusinessContextHelper(home, home, null, null);
        helper.init(); // as the home page does once its map is up
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up

        OneNavigation.navigate("kfhxztravel://sfc/home"); // as the hitch tab does
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof KFSFCHomeFragment).findFirst().orElse(null);
        assertNotNull(home.getSupportFragmentManager().getFragments().toString(), page);
        assertNotNull(page.getView().findViewById(com.lorretro.sfcar.R.id.panel_cards_container));
    }

    /** The panel holds the from/to card, its from row naming the pin's pickup point from the POI service, and, from the server's reply, the card of the unfinished order. */
    @Test
    public void homeShowsFromToAndUnfinishedOrderCards() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl().encodedPath().endsWith("/unfinishedOrder")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"sfc-o-5\",\"title\":\"Trip to Airport T2\",\"button_text\":\"View\"}}");
                }
                if (request.getRequestUrl().encodedPath().equals("/mapapi/poiinfo")) { // the pin's departure
                    return new MockResponse().setBody("{\"errno\":0,\"search_id\":\"s1\",\"city_id\":1,\"rgeo_result\":[{\"base_info\":"
                            + "{\"poi_id\":\"p1\",\"displayname\":\"West Gate\",\"address\":\"Road 1\",\"lat\":39.9,\"lng\":116.4,\"city_id\":1,\"city_name\":\"BJ\"}}]}");
                }
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        // the hitch client is built once and kept: give it one for this test's host, as KFSFCRetrofitClient builds it
        Object savedApi = setLazy(KFSFCRetrofitClient.class, "sfcApiLazy",
                KFSFCRetrofitManager.INSTANCE.getRetrofit(server.url("/").toString(), null, null).create(KFSFCApi.class));
        try {
            // the location SDK, its facade and the location helper keep the first application they saw; a real start has fresh ones
            ReflectionHelpers.setStaticField(DIDILocationManagerImpl.class, "instance", null);
            ReflectionHelpers.setStaticField(DIDILocationManager.class, "instance", null);
            DIDILocationInitializer.init(RuntimeEnvironment.getApplication());
            ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION); // location allowed
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            helper = new BusinessContextHelper(home, home, null, null);
            helper.init(); // as the home page does once its map is up
            shadowOf(Looper.getMainLooper()).idle();
            OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
            ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog"))
                    .requireDialog().findViewById(com.zenvinia.rider.R.id.privacy_policy_btn_right).performClick(); // the user consents
            android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER); // the device's fix, under the pin
            fix.setLatitude(39.9);
            fix.setLongitude(116.4);
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

            OneNavigation.navigate("kfhxztravel://sfc/home");
            ViewGroup cards = Wait.until(() -> { Fragment f = home.getSupportFragmentManager().getFragments().stream()
                        .filter(x -> x instanceof KFSFCHomeFragment).findFirst().orElse(null); return f == null || f.getView() == null ? null : f.getView().findViewById(com.lorretro.sfcar.R.id.panel_cards_container); }, p -> p != null && find(p, "Trip to Airport T2") != null && find(p, "West Gate") != null);
            TextView to = cards.findViewById(com.lorretro.sfcar.R.id.end_address_text); // the from/to card
            assertEquals(home.getString(com.lorretro.sfcar.R.string.kf_sfc_end_address_hint), to.getHint().toString());
            TextView from = cards.findViewById(com.lorretro.sfcar.R.id.start_address_text); // its from row: the pin's pickup point
            assertEquals("West Gate", from.getText().toString());
            TextView order = find(cards, "Trip to Airport T2");
            assertNotNull(order);
            assertEquals(View.VISIBLE, ((View) order.getParent()).getVisibility());
        } finally {
            setLazy(KFSFCRetrofitClient.class, "sfcApiLazy", savedApi);
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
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
