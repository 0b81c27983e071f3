package com.lorretro.sfcar.business.endservice.page;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import com.zenvinia.rider.Wait;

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

/** SFC trip-end page job: the trip-end page, opened by its link when the trip ends, shows the title of the order detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFSFCEndServiceFragmentTest {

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
        System.clearProperty("kf.pay.host");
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

        assertTrue(navigated.toString(), navigated.get(0).contains("kfhxztravel://sfc/endservice"));
        assertNotNull(find(page, "You have arrived"));
    }

    /** On a phone: the bill's fee rows, the first with its breakdown lines, show each label at the row's start and its value at its end,
     *  on one line; the title, the bill and its explain go one under another at the page's width; a pull down on the panel moves them. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void endPageBillShowsTwoFeeRows() throws Exception {
        LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
        LoginStore.getInstance().setTicket("tk-9");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = new BusinessContextHelper(home, home, null, null);
        helper.init(); // as the home page does once its map is up
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
        DTOrderStore.INSTANCE.putUniqueId("sfc-o-9");
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/orderDetail")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"sfc-o-9\",\"title_text\":\"Trip to Elm Court ended\"}}");
                }
                if (path.endsWith("/orderStatus")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"sfc-o-9\",\"order_status\":5,\"interval_time\":5}}");
                }
                if (path.endsWith("/billDetail")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"raw_bill_detail\":{\"fee_detail_list\":["
                            + "{\"fee_label\":\"Trip fee\",\"fee_value\":\"29.40\",\"children\":[{\"fee_label\":\"Base 14.2 km\",\"fee_value\":\"21.40\"},"
                            + "{\"fee_label\":\"Late hour add-on\",\"fee_value\":\"8.00\"}]},{\"fee_label\":\"Road toll\",\"fee_value\":\"3.00\"}]},"
                            + "\"bottom_explain_info\":{\"title\":\"Fare rules\",\"sub_title\":\"Set by the driver\"}}}");
                }
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });

        OneNavigation.navigate("kfhxztravel://sfc/endservice"); // as the order flow does when the trip ends
        View[] page = new View[1];
        Wait.until(() -> {
            Fragment f = home.getSupportFragmentManager().getFragments().stream()
                    .filter(x -> x instanceof KFSFCEndServiceFragment).findFirst().orElse(null);
            page[0] = f == null ? null : f.getView();
            return page[0] != null && find(page[0], "Set by the driver") != null && find(page[0], "8.00") != null && find(page[0], "8.00").isLaidOut();
        });

        int width = page[0].getWidth();
        TextView title = find(page[0], "Trip to Elm Court ended");
        Rect t = rect(title);
        for (String[] row : new String[][] {{"Trip fee", "29.40"}, {"Base 14.2 km", "21.40"}, {"Late hour add-on", "8.00"}, {"Road toll", "3.00"}}) {
            Rect l = rect(find(page[0], row[0])), v = rect(find(page[0], row[1]));
            assertTrue(row[0] + " " + l + " " + v + " in " + width, find(page[0], row[0]).isShown() && l.width() > 0 && l.left < width / 4 && v.right > width * 3 / 4
                    && v.left >= l.right && l.top < v.bottom && v.top < l.bottom && l.top >= t.bottom);
        }
        for (String text : new String[] {"Fare rules", "Set by the driver"}) {
            Rect r = rect(find(page[0], text));
            assertTrue(text + " " + r, find(page[0], text).isShown() && r.height() > 0 && r.left < width / 4 && r.top >= t.bottom);
        }
        TextView fee = find(page[0], "Trip fee");
        int before = rect(fee).top;
        float x = width / 2f, y = t.exactCenterY(); // pull the panel down by its title
        long now = SystemClock.uptimeMillis();
        View window = fee.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, y + 100 * i, 0));
        assertTrue(before + " -> " + rect(fee).top, rect(fee).top > before);
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y + 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On a phone, a trip that needs pay: the pay bar at the page's foot; pushed up by a finger, the cards bring the pay card's last
     *  line clear above the bar, and a touch on it reaches it. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void payCardsLastLineClearsPayBar() throws Exception {
        LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
        LoginStore.getInstance().setTicket("tk-9");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = new BusinessContextHelper(home, home, null, null);
        helper.init(); // as the home page does once its map is up
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
        DTOrderStore.INSTANCE.putUniqueId("sfc-o-9");
        List<String> changes = new java.util.concurrent.CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/orderDetail")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"sfc-o-9\",\"title_text\":\"Trip to Elm Court ended\"}}");
                }
                if (path.endsWith("/orderStatus")) { // ended, to pay
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"sfc-o-9\",\"order_status\":5,\"is_repay\":1,\"interval_time\":60}}");
                }
                if (path.endsWith("/changePayInfo")) changes.add(request.getBody().readUtf8());
                if (path.endsWith("/getPayInfo") || path.endsWith("/changePayInfo")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"pay_status\":1,\"basic_bill\":{\"total_fee_text\":\"36.50\"},\"detail_bill\":{"
                            + "\"externalChannels\":[{\"channel_id\":127,\"channel_name\":\"WeChat Pay\",\"selected\":1,\"canSelect\":1},"
                            + "{\"channel_id\":128,\"channel_name\":\"Alipay\",\"selected\":0,\"canSelect\":1}],"
                            + "\"deductions\":[{\"type\":1,\"channel_id\":110,\"status\":1,\"name\":\"Coupon\",\"value\":\"-5.00\"},"
                            + "{\"type\":6,\"channel_id\":177,\"status\":1,\"checkable\":1,\"deduction_id\":\"r-1\",\"name\":\"Reward\",\"value\":\"Expired\"}]}}}");
                }
                if (path.endsWith("/getBillDetail")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"fee_detail_list\":[{\"fee_label\":\"Trip fare\",\"fee_value\":\"44.50\"},{\"fee_label\":\"Toll\",\"fee_value\":\"2.00\"}]}}");
                }
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });
        System.setProperty("kf.pay.host", server.url("/").toString());

        OneNavigation.navigate("kfhxztravel://sfc/endservice"); // as the order flow does when the trip ends
        View page = Wait.until(() -> { Fragment f = home.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof KFSFCEndServiceFragment).findFirst().orElse(null); return f == null ? null : f.getView(); },
                p -> p != null && find(p, "Expired") != null && find(p, "Expired").isShown() && find(p, "Trip fare") != null);
        View bar = page.findViewById(com.lorretro.sfcar.R.id.bottom_container);
        Wait.until(() -> bar.findViewById(com.lorretro.sfcar.R.id.universal_payment_pay).isShown()); // the bar with its pay info
        View last = (View) find(page, "Alipay").getParent(); // the cards' last line: the second channel's row
        float x = page.getWidth() / 2f, y = rect(find(page, "Trip fare")).top;
        long now = SystemClock.uptimeMillis();
        View window = page.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100 * i, MotionEvent.ACTION_MOVE, x, y - 100 * i, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 900, MotionEvent.ACTION_UP, x, y - 800, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(rect(last) + " bar " + rect(bar), rect(last).bottom <= rect(bar).top);
        Rect r = rect(last);
        now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        boolean asked = Wait.until(() -> changes.stream().anyMatch(b -> b.contains("user_select=128"))); // the touched channel asks the pay info again
        assertTrue("changePayInfo " + changes, asked);
    }

    private static Rect rect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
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
