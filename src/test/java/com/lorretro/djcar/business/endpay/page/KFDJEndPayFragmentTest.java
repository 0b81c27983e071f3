package com.lorretro.djcar.business.endpay.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.didi.travel.sdk.core.DTOrderStore;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import android.content.Context;

import com.didi.unifylogin.store.LoginStore;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.zenvinia.rider.Wait;
import okhttp3.mockwebserver.Dispatcher;
import org.robolectric.RuntimeEnvironment;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextHelper;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.OneNavigation;
import com.zenvinia.sdk.recover.common.OrderRecoveryManager;
import com.zenvinia.sdk.recover.common.RecoveryBizTag;
import org.robolectric.Robolectric;
import com.lorretro.djcar.common.net.KFDJRetrofitClient;
import com.lorretro.pubmodule.foundation.network.KFPubRetrofitManager;
import com.lorretro.djcar.common.net.interfaces.KFDJPostTripApi;
import com.zenvinia.rider.HostShadows;
import com.lorretro.djcar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** DJ awaiting-payment page job: a recovered DJ order that awaits payment opens the end-pay page, which asks the order detail and shows its status card (title from the travel card, the trip's two addresses from the detail). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFDJEndPayFragmentTest {

    private final MockWebServer server = new MockWebServer();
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
        // the DJ client is built once and kept: give it one for this test's host, as KFDJRetrofitClient builds it
        savedApi = setLazy(KFDJRetrofitClient.class, "postTripApiLazy", djClient(server.url("/").toString(), KFDJPostTripApi.class));
    }

    @After
    public void tearDown() throws Exception {
        setLazy(KFDJRetrofitClient.class, "postTripApiLazy", savedApi);
        System.clearProperty("kf.service.api.host");
        System.clearProperty("kf.pay.host");
        DTOrderStore.INSTANCE.clearOrderData("dj-o-17");
        DTOrderStore.INSTANCE.putUniqueId(null, "KF_WYC");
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
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void awaitingPaymentPageShowsStatusCard() throws Exception {
        LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
        LoginStore.getInstance().setTicket("tk-17");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = new BusinessContextHelper(home, home, null, null);
        helper.init(); // as the home page does once its map is up
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
        OneNavigation.registerNavigateListener(listener);
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/pOrderStatus")) { // trip over, awaiting payment
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_id\":\"dj-o-17\",\"status\":5,"
                            + "\"sub_status\":5001,\"interval_time\":5,\"new_order_id\":\"\"}}");
                }
                if (path.endsWith("/pOrderDetail")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"basic_data\":{\"order_info\":{\"order_id\":\"dj-o-17\","
                            + "\"status\":5,\"sub_status\":5001,\"from_name\":\"Home\",\"to_name\":\"Office\"}}}}");
                }
                if (path.endsWith("/pGetTravelCard")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"title\":\"Trip over, please pay\"}}");
                }
                return new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{}}");
            }
        });

        OrderRecoveryManager.recoveryOrder(RecoveryBizTag.BIZ_TAG_DJC, "dj-o-17", null);
        View page = Wait.until(() -> { Fragment f = home.getSupportFragmentManager().getFragments().stream()
                    .filter(x -> x instanceof KFDJEndPayFragment).findFirst().orElse(null); return f == null ? null : f.getView(); }, p -> p != null && find(p, "Home  -  Office") != null && find(p, "Trip over, please pay") != null);

        assertTrue(navigated.toString(), navigated.get(0).contains("kfhxztravel://dj/endpay"));
        assertNotNull(page);
        assertNotNull(find(page, "Trip over, please pay"));
        assertNotNull(find(page, "Home  -  Office"));
        // the address fits one line: neither arrow is shown, so none takes a touch
        assertFalse(page.findViewById(R.id.end_status_info_down_btn).isShown());
        assertFalse(page.findViewById(R.id.end_status_info_up_btn).isShown());
    }

    /** On a phone, the end-pay page's pay card (the pay info and bill from kf.pay.host): the bill's fee row across the card, both
     *  channels by name, the price, the coupon's and the reward's rows with name and value; a touch on the reward's box takes it out
     *  of the next pay-info request (the one a touch on the other channel asks). */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void payCardShowsChannelsPriceAndDeductions() throws Exception {
        LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
        LoginStore.getInstance().setTicket("tk-17");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = new BusinessContextHelper(home, home, null, null);
        helper.init(); // as the home page does once its map is up
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
        List<String> changes = new CopyOnWriteArrayList<>();
        String payInfo = "{\"errno\":0,\"data\":{\"pay_status\":1,\"basic_bill\":{\"total_fee_text\":\"36.50\"},\"detail_bill\":{"
                + "\"externalChannels\":[{\"channel_id\":127,\"channel_name\":\"WeChat Pay\",\"selected\":1,\"canSelect\":1},"
                + "{\"channel_id\":128,\"channel_name\":\"Alipay\",\"selected\":0,\"canSelect\":1}],"
                + "\"deductions\":[{\"type\":1,\"channel_id\":110,\"status\":1,\"name\":\"Coupon\",\"value\":\"-5.00\",\"deduction_url\":\"https://coupon.example/list\"},"
                + "{\"type\":6,\"channel_id\":177,\"status\":1,\"checkable\":1,\"deduction_id\":\"r-1\",\"name\":\"Reward\",\"value\":\"-3.00\"}]}}}";
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/pOrderStatus")) { // trip over, awaiting payment
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_id\":\"dj-o-17\",\"status\":5,"
                            + "\"sub_status\":5001,\"interval_time\":60,\"new_order_id\":\"\"}}");
                }
                if (path.endsWith("/pOrderDetail")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"basic_data\":{\"order_info\":{\"order_id\":\"dj-o-17\","
                            + "\"status\":5,\"sub_status\":5001}}}}");
                }
                if (path.endsWith("/changePayInfo")) changes.add(request.getBody().readUtf8());
                if (path.endsWith("/getPayInfo") || path.endsWith("/changePayInfo")) return new MockResponse().setBody(payInfo);
                if (path.endsWith("/getBillDetail")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"fee_detail_list\":[{\"fee_label\":\"Trip fare\",\"fee_value\":\"44.50\"}]}}");
                }
                return new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{}}");
            }
        });
        System.setProperty("kf.pay.host", server.url("/").toString());

        OrderRecoveryManager.recoveryOrder(RecoveryBizTag.BIZ_TAG_DJC, "dj-o-17", null);
        String[] shown = {"Trip fare", "WeChat Pay", "Alipay", "Coupon", "-5.00", "Reward", "-3.00"};
        View page = Wait.until(() -> { Fragment f = home.getSupportFragmentManager().getFragments().stream()
                    .filter(x -> x instanceof KFDJEndPayFragment).findFirst().orElse(null); return f == null ? null : f.getView(); },
                p -> p != null && java.util.Arrays.stream(shown).allMatch(t -> find(p, t) != null && find(p, t).isShown()));
        for (String t : shown) assertTrue(t + "\n" + texts(page), find(page, t) != null && find(page, t).isShown());
        TextView price = page.findViewById(R.id.payment_need_pay_fee);
        assertTrue(price.getText() + "", price.isShown() && price.getText().toString().equals("36.50"));
        View bill = page.findViewById(R.id.kf_payment_bill);
        assertTrue(bill.getWidth() + "", bill.getWidth() > 0 && bill.getWidth() == ((View) bill.getParent()).getWidth());

        touch(find(page, "Reward")); // the reward's box: it is in use, so the touch takes it out
        touch(find(page, "Alipay")); // the other channel: asks the pay info again
        Wait.until(() -> !changes.isEmpty());
        String change = URLDecoder.decode(changes.get(0), "UTF-8");
        assertTrue(change, change.contains("pay_channels=127") && !change.contains("177"));
    }

    /** On a phone, the end-pay card's two deductions: each row across the card, its name at the start, its value at the end on the
     *  same line, the reward's box (in use: checked) at the row's end; a touch on the box takes the reward out of the next request. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void deductionRowsShowNameValueAndBox() throws Exception {
        List<String> changes = new CopyOnWriteArrayList<>();
        View page = openPayPage(changes, "", "Reward");
        View coupon = row(find(page, "Coupon")), reward = row(find(page, "Reward"));
        for (View row : new View[] {coupon, reward}) {
            Rect r = rect(row), name = rect(row.findViewById(R.id.item_coupon_title)), value = rect(row.findViewById(R.id.item_coupon_fee));
            assertTrue(texts(row) + r + " " + name + " " + value, r.width() == ((View) row.getParent()).getWidth() && r.width() == page.findViewById(R.id.kf_payment_bill).getWidth()
                    && name.left < r.centerX() && value.right > r.centerX() && name.right <= value.left && name.top < value.bottom && value.top < name.bottom);
        }
        ImageView box = reward.findViewById(R.id.item_coupon_select);
        Rect b = rect(box);
        assertTrue(b.toString(), box.isShown() && box.getDrawable() != null && !b.isEmpty() && b.right == rect(reward).right && box.isSelected());
        touch(box);
        touch(find(page, "Alipay")); // the other channel: asks the pay info again
        Wait.until(() -> !changes.isEmpty());
        String change = URLDecoder.decode(changes.get(0), "UTF-8");
        assertTrue(change, change.contains("pay_channels=") && !change.contains("177"));
    }

    /** On a phone, the end-pay page with three channels, two deductions and a goods card: the pay bar sits at the window's foot,
     *  the cards show in the panel under the title bar, the channel list spans the card with all three rows, the third clear of both bars, and
     *  a touch on it asks the pay info again. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void cardsShowBetweenTitleAndPayBar() throws Exception {
        List<String> changes = new CopyOnWriteArrayList<>();
        View page = openPayPage(changes, ",{\"channel_id\":134,\"channel_name\":\"Bank card\",\"selected\":0,\"canSelect\":1}",
                "Bank card");
        View bar = page.findViewById(R.id.bottom_container), title = page.findViewById(R.id.end_page_navigate_view);
        ViewGroup list = page.findViewById(R.id.universal_pay_onecar_third);
        Rect barRect = rect(bar);
        assertTrue(barRect + " " + rect(title), barRect.bottom == page.getRootView().getHeight() && barRect.top > rect(title).bottom
                && barRect.width() == page.getWidth());
        assertTrue(list.getWidth() + "x" + list.getHeight() + " " + list.getChildCount(), list.getChildCount() == 3 && list.getHeight() > 0
                && list.getWidth() == page.findViewById(R.id.kf_payment_bill).getWidth());
        View third = list.getChildAt(2);
        Wait.until(() -> rect(third).bottom <= barRect.top); // the panel settles
        Rect r = rect(third);
        assertTrue(r + " " + barRect, r.height() > 0 && r.top >= rect(title).bottom && r.bottom <= barRect.top); // clear of the title bar and the pay bar
        touch(third);
        Wait.until(() -> !changes.isEmpty());
        assertTrue(changes.toString(), changes.size() == 1);
    }

    /** Signed in, the home up, a recovered DJ order awaiting payment: its end-pay page, once the text shown shows, with the pay info's
     *  two channels (and moreChannels after them), the coupon and the reward (in use) and a goods card; changePayInfo bodies go to changes. */
    private View openPayPage(List<String> changes, String moreChannels, String shown) throws Exception {
        LoginStore.setContext(RuntimeEnvironment.getApplication()); // signed in
        LoginStore.getInstance().setTicket("tk-17");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = new BusinessContextHelper(home, home, null, null);
        helper.init(); // as the home page does once its map is up
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
        String payInfo = "{\"errno\":0,\"data\":{\"pay_status\":1,\"basic_bill\":{\"total_fee_text\":\"36.50\"},"
                + "\"goods_info\":{\"type\":7,\"goods_id\":\"g-1\",\"goods_name\":\"Saver pack\",\"selected\":0},\"detail_bill\":{"
                + "\"externalChannels\":[{\"channel_id\":127,\"channel_name\":\"WeChat Pay\",\"selected\":1,\"canSelect\":1},"
                + "{\"channel_id\":128,\"channel_name\":\"Alipay\",\"selected\":0,\"canSelect\":1}" + moreChannels + "],"
                + "\"deductions\":[{\"type\":1,\"channel_id\":110,\"status\":1,\"name\":\"Coupon\",\"value\":\"-5.00\",\"deduction_url\":\"https://coupon.example/list\"},"
                + "{\"type\":6,\"channel_id\":177,\"status\":1,\"checkable\":1,\"deduction_id\":\"r-1\",\"name\":\"Reward\",\"value\":\"-3.00\"}]}}}";
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/pOrderStatus")) { // trip over, awaiting payment
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"order_id\":\"dj-o-17\",\"status\":5,"
                            + "\"sub_status\":5001,\"interval_time\":60,\"new_order_id\":\"\"}}");
                }
                if (path.endsWith("/pOrderDetail")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"basic_data\":{\"order_info\":{\"order_id\":\"dj-o-17\","
                            + "\"status\":5,\"sub_status\":5001}}}}");
                }
                if (path.endsWith("/changePayInfo")) changes.add(request.getBody().readUtf8());
                if (path.endsWith("/getPayInfo") || path.endsWith("/changePayInfo")) return new MockResponse().setBody(payInfo);
                if (path.endsWith("/getBillDetail")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"fee_detail_list\":[{\"fee_label\":\"Trip fare\",\"fee_value\":\"44.50\"}]}}");
                }
                return new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{}}");
            }
        });
        System.setProperty("kf.pay.host", server.url("/").toString());
        OrderRecoveryManager.recoveryOrder(RecoveryBizTag.BIZ_TAG_DJC, "dj-o-17", null);
        return Wait.until(() -> { Fragment f = home.getSupportFragmentManager().getFragments().stream()
                    .filter(x -> x instanceof KFDJEndPayFragment).findFirst().orElse(null); return f == null ? null : f.getView(); },
                p -> p != null && find(p, shown) != null && find(p, shown).isShown() && find(p, shown).isLaidOut());
    }

    /** The deduction row that holds this view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static Rect rect(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    private static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + (v.isShown() ? "" : " (hidden)") + "\n";
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all.append(texts(((ViewGroup) v).getChildAt(i)));
        return all.toString();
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

    /** A DJ client for host, built as KFDJRetrofitClient builds its clients (its params interceptor). */
    private static Object djClient(String host, Class<?> api) throws Exception {
        Field params = KFDJRetrofitClient.class.getDeclaredField("paramsInterceptor");
        params.setAccessible(true);
        return KFPubRetrofitManager.INSTANCE.getRetrofit(host, Collections.singletonList((Interceptor) params.get(null)), null).create(api);
    }

    /** Puts value in a client's kept lazy (its _value); returns the old one. */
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
