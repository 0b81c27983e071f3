package com.lorretro.sfcar.business.invite.page;

import static org.junit.Assert.assertNotNull;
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

/** SFC driver-invite page job: the invite page, opened by its link when a driver invites the order, shows the trip's title and route from the order detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFSFCInviteFragmentTest {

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
    public void invitePageShowsTripInfo() throws Exception {
        View page = openPage();
        assertTrue(navigated.toString(), navigated.get(0).contains("kfhxztravel://sfc/invite"));
        assertNotNull(find(page, "Li invites you"));
        assertNotNull(find(page, "West Gate"));
        assertNotNull(find(page, "Airport T2"));
        TextView car = find(page, "White Model 3"); // the driver card's car, with a size inside the window
        int[] at = new int[2];
        car.getLocationInWindow(at);
        assertTrue(car.getWidth() + "x" + car.getHeight() + " at " + at[1], car.getWidth() > 0 && car.getHeight() > 0
                && at[1] >= 0 && at[1] + car.getHeight() <= car.getRootView().getHeight());
        TextView accepted = find(page, "Driver Li accepted 3 trips"); // the confirm card's banner spans the page
        assertTrue(accepted.getWidth() + " wide", accepted.isShown() && accepted.getWidth() == page.getWidth());
    }

    /** On a phone, the driver card's operation button of the invite (its link's button, "Help") shows and a touch on it opens its link. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void operationButtonOpensLinkByTouch() throws Exception {
        buttons = ",\"button_list\":[{\"action_type\":\"button_need_help\",\"title\":\"Help\",\"jump_url\":\"https://help.example/h\"}]";
        View page = openPage();
        TextView help = Wait.until(() -> find(page, "Help"), b -> b != null && b.isShown() && b.getWidth() > 0);
        View button = (View) help.getParent();
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        button.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        button.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(web), web != null && "https://help.example/h".equals(
                ((com.zenvinia.sdk.webview.WebViewModel) web.getSerializableExtra("web_view_model")).url));
    }

    /** On a phone, each of the invite's three operation buttons takes a touch on its word: Help and Safety open their links, the greyed Cancel says it is not available now. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void eachOperationButtonTakesTouch() throws Exception {
        buttons = ",\"button_list\":[{\"action_type\":\"button_need_help\",\"title\":\"Help\",\"jump_url\":\"https://help.example/h\"},"
                + "{\"action_type\":\"button_emergency\",\"title\":\"Safety\",\"jump_url\":\"https://help.example/s\"},"
                + "{\"action_type\":\"button_cancel_trip\",\"title\":\"Cancel\",\"display_type\":1}]";
        View page = openPage();
        Wait.until(() -> find(page, "Cancel"), b -> b != null && b.isShown());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { } // what opened before
        for (String[] b : new String[][] {{"Help", "https://help.example/h"}, {"Safety", "https://help.example/s"}, {"Cancel", null}}) {
            TextView word = find(page, b[0]);
            int[] at = new int[2];
            word.getLocationInWindow(at);
            float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
            long now = android.os.SystemClock.uptimeMillis();
            word.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            word.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            android.content.Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            String url = web == null ? null : ((com.zenvinia.sdk.webview.WebViewModel) web.getSerializableExtra("web_view_model")).url;
            assertTrue(b[0] + " " + word.getWidth() + " at " + at[0] + " opened " + url, java.util.Objects.equals(b[1], url));
        }
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), "Not available now".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** The order detail's operation buttons, added to its data. */
    private String buttons = "";
    private MainActivity home;

    /** The invite page's view, or null while it is not there. */
    private View openedPage() {
        Fragment f = home.getSupportFragmentManager().getFragments().stream().filter(x -> x instanceof KFSFCInviteFragment).findFirst().orElse(null);
        return f == null ? null : f.getView();
    }

    /** Opens the invite page as the order flow does when a driver invites, the order detail and status from the server; gives it once it shows the title. */
    private View openPage() throws Exception {
        LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
        LoginStore.getInstance().setTicket("tk-9");
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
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
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"sfc-o-9\",\"title_text\":\"Li invites you\","
                            + "\"subtitle_text\":\"Pay ahead to confirm\",\"bottom_text\":\"Driver Li accepted 3 trips\",\"order_card\":{\"from_name\":\"West Gate\",\"to_name\":\"Airport T2\"},"
                            + "\"driver_card\":{\"car_number\":\"A12345\",\"car_desc\":\"White Model 3\"}" + buttons + "}}");
                }
                if (path.endsWith("/orderStatus")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"sfc-o-9\",\"order_status\":1,\"sub_status\":1201,\"interval_time\":5}}");
                }
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });

        OneNavigation.navigate("kfhxztravel://sfc/invite"); // as the order flow does when a driver invites
        return Wait.until(this::openedPage, p -> p != null && find(p, "Li invites you") != null);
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
