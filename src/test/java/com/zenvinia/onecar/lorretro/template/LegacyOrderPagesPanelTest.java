package com.zenvinia.onecar.lorretro.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.kf.universal.pay.biz.util.Utils;
import com.zenvinia.onecar.lorretro.component.drivercard.panel.DriverCardPanelView;
import com.zenvinia.onecar.lorretro.component.endpagecard.view.EndPageCardView;
import com.zenvinia.onecar.lorretro.component.service.order.InServiceOrderRecoveryProcessor;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.FeatureXPanelView;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelCore;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.template.base.TemplateFragment;
import com.zenvinia.onecar.lorretro.template.canceled.CanceledFragment;
import com.zenvinia.onecar.lorretro.template.endservice.EndServiceFragment;
import com.zenvinia.onecar.lorretro.template.onservice.OnServiceFragment;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.onecar.base.BasePagerSwitcher;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.recover.RecoverStore;
import com.zenvinia.travel.psnger.core.order.OrderDetailListener;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.MockWebServer;

/** Legacy in-trip, end and cancelled pages (where recovery sends an order): each page builds its panel ("xpanel_feature") and the panel's cards. (Server on MockWebServer.) */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class LegacyOrderPagesPanelTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedInstance;
    private Object savedCreator;
    private volatile String orderReply;
    /** More of a booked order's info; the pay paths asked for. */
    private String orderInfo = "";
    private final List<String> payPaths = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("/didipay/")) { // the prepay's pay info (unpaid, 18.60 $, Quay Card chosen, Elm Wallet) and pay (a second late)
                    payPaths.add(request.getPath());
                    return new MockResponse().setHeadersDelay(request.getPath().endsWith("/prePay") ? 1 : 0, TimeUnit.SECONDS).setBody("{\"errno\":0,\"data\":{\"pay_status\":1,\"basic_bill\":{\"total_fee_text\":\"18.60\",\"symbol\":\"$\"},"
                            + "\"detail_bill\":{\"externalChannels\":[{\"channel_id\":127,\"channel_name\":\"Quay Card\",\"selected\":1,\"canSelect\":1},{\"channel_id\":128,\"channel_name\":\"Elm Wallet\",\"canSelect\":1}]}}}");
                }
                if (request.getPath().contains("/pGetMessageInfo")) return new MockResponse().setBody("{\"errno\":0,\"data\":{\"travel_card\":{\"title\":\"Thanks for riding\"}}}");
                return new MockResponse().setBody(request.getPath().contains("/pOrderDetail") ? orderReply : "{\"errno\":0}");
            }
        });
        server.start();
        System.setProperty("kf.rider.api.host", server.url("/").toString());
        // the request service is a singleton that fixes its host when first built: build it in this test
        savedInstance = field("instance").get(LorreTroBaseService.Companion);
        savedCreator = field("creator").get(LorreTroBaseService.Companion);
        Constructor<LorreTroBaseService> ctor = LorreTroBaseService.class.getDeclaredConstructor(Context.class);
        ctor.setAccessible(true);
        field("instance").set(LorreTroBaseService.Companion, null);
        field("creator").set(LorreTroBaseService.Companion, (Function1<Context, LorreTroBaseService>) c -> {
            try {
                return ctor.newInstance(c);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        field("instance").set(LorreTroBaseService.Companion, savedInstance);
        field("creator").set(LorreTroBaseService.Companion, savedCreator);
        System.clearProperty("kf.rider.api.host");
        System.clearProperty("kf.pay.host");
        DDTravelOrderStore.setCurrentOrder(null);
        server.shutdown();
    }

    @Test
    public void pagesShowPanelWithCards() throws Exception {
        View canceled = open(new CanceledFragment(), 5, 5002, "").getView();
        assertNotNull(find(canceled, FeatureXPanelView.class)); // the panel, with the driver card in it
        assertNotNull(find(find(canceled, FeatureXPanelView.class), DriverCardPanelView.class));
        TemplateFragment endPage = open(new EndServiceFragment(), 3, 3001, "");
        View end = endPage.getView();
        assertNotNull(find(find(end, FeatureXPanelView.class), EndPageCardView.class)); // the bill card in the panel
        IFeatureXPanelCore panel = end.findViewById(R.id.xpanel_scroll_view); // at its extended position the panel shows its white back there
        assertEquals(List.of(panel.getCurrentScrollY() == panel.getExtendedStatusScrollY() ? "xpanel_back_white" : "icon_page_back"), backsAtBack(end));
        View back = end.findViewById(R.id.icon_page_back);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        float x = at[0] + back.getWidth() / 2f, y = at[1] + back.getHeight() / 2f;
        back.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        back.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(endPage.isAdded()); // either back leaves the end page
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void inTripPageShowsDriverOfReply() throws Exception {
        View page = open(new OnServiceFragment(), 4, 4006, ",\"driver_info\":{\"license_num\":\"A12345\",\"car_title\":\"White sedan\"}").getView();
        TextView car = find(page, FeatureXPanelView.class).findViewById(R.id.tv_car_desc); // the driver card in the panel
        assertEquals("White sedan", car.getText().toString());
        View back = page.findViewById(R.id.icon_page_back); // the back icon at the top-left, a tap's size
        assertTrue(back.isShown() && back.getLeft() == 0 && back.getHeight() >= 48 * back.getResources().getDisplayMetrics().density);
        assertEquals(List.of("icon_page_back"), backsAtBack(page)); // one back there: the panel's white back waits for its scroll
    }

    /** A booked order in trip whose pay info is unpaid shows the prepay card's fee and symbol and its Pay at the
     *  page's foot; a touch on Pay sends prePay and shows the spinner. The card spans the panel, each channel's name whole beside its tick. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void bookedUnpaidTripShowsPrepayAndPays() throws Exception {
        System.setProperty("kf.pay.host", server.url("/").toString()); // the caller names no host
        orderInfo = ",\"order_type\":1,\"is_prepaid\":0,\"out_trade_id\":\"t-42\"";
        View page = open(new OnServiceFragment(), 4, 4006, "").getView();
        TextView pay = Wait.until(() -> page.findViewById(R.id.universal_prepay_btn), p -> p != null && p.isShown() && "Pay".contentEquals(p.getText()));
        assertNotNull("no Pay", pay);
        TextView fee = page.findViewById(R.id.universal_prepay_fee_value), symbol = page.findViewById(R.id.universal_prepay_fee_symbol);
        assertTrue(fee.isShown() && symbol.isShown() && pay.getHeight() >= 48 * pay.getResources().getDisplayMetrics().density); // Pay a tap high
        assertEquals("$ 18.60", symbol.getText() + " " + fee.getText());
        View card = page.findViewById(R.id.universal_prepay_card), panel = find(page, FeatureXPanelView.class); // the card spans the panel
        assertTrue(card.getWidth() + " of " + panel.getWidth(), card.getWidth() >= panel.getWidth() * 0.9);
        ViewGroup rows = page.findViewById(R.id.universal_prepay_pay_method);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) { // each channel's name whole, clear of its tick
            TextView name = rows.getChildAt(i).findViewById(R.id.universal_pay_third_item_title);
            names.add(name.getText().toString());
            assertFalse(names + " under its tick", Rect.intersects(onScreen(name), onScreen(rows.getChildAt(i).findViewById(R.id.universal_pay_selected_corner))));
            assertTrue(names + " cut", name.getLayout().getEllipsisCount(0) == 0 && name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight() >= name.getPaint().measureText(names.get(i)));
        }
        assertEquals(List.of("Quay Card", "Elm Wallet"), names);
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L); // a user's second since the last tap (the pay views drop taps within it)
        int[] at = new int[2];
        pay.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        float x = at[0] + pay.getWidth() / 2f, y = at[1] + pay.getHeight() / 2f;
        pay.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pay.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        View spinner = page.findViewById(R.id.universal_prepay_btn_loading); // Pay gives way to its spinner until the pay's reply
        assertTrue("a touch on Pay sends prePay and shows the spinner", Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return payPaths.stream().anyMatch(p -> p.endsWith("/prePay")) && spinner.isShown() && spinner.getHeight() > 0; }));
    }

    private static Rect onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** The back icons shown at the centre of the page's back icon, where a finger touches it. */
    private static List<String> backsAtBack(View page) {
        View back = page.findViewById(R.id.icon_page_back);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        int x = at[0] + back.getWidth() / 2, y = at[1] + back.getHeight() / 2;
        List<String> backs = new ArrayList<>();
        for (int id : new int[]{R.id.icon_page_back, R.id.xpanel_back, R.id.xpanel_back_white}) {
            View v = page.findViewById(id);
            v.getLocationInWindow(at);
            if (v.isShown() && x >= at[0] && x < at[0] + v.getWidth() && y >= at[1] && y < at[1] + v.getHeight()) backs.add(page.getResources().getResourceEntryName(id));
        }
        return backs;
    }

    /** Order-detail push of a paid order (status 3) on the main screen: the recovery opens the end page, whose banner shows the server's message. */
    @Test
    public void paidOrderPushOpensEndPageWithBanner() throws Exception {
        orderReply = "{\"errno\":0,\"data\":{\"basic_data\":{\"order_info\":{\"oid\":\"o-43\",\"status\":3,\"sub_status\":3001,\"product_id\":\"260\"}}}}";
        Robolectric.buildActivity(MainActivity.class).setup(); // pages live in MainActivity
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(SchemeDispatcherActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("kfhxztravel://king_flower/inservice/order_detail_page?order_id=o-43"))).create(); // the push's link
        TextView title = null;
        try {
            title = Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Object top = BusinessContextManager.getInstance().getCurrentBusinessContext().getNavigation().getTopFragment(); View page = top instanceof EndServiceFragment ? ((EndServiceFragment) top).getView() : null; return page == null ? null : find(page, FeatureXPanelView.class).findViewById(R.id.msg_title); }, p -> p != null && "Thanks for riding".contentEquals(p.getText())); // the recovery opens the page a second later // the banner over the panel
        } finally {
            InServiceOrderRecoveryProcessor.Companion.setAllowOrderAutoRecovery(true); // the push's processor clears it
            if (RecoverStore.isAvailable()) RecoverStore.getInstance().setRecoverStatus(false); // the recovery marks it
        }
        assertNotNull("no end page", title);
        assertEquals("Thanks for riding", title.getText().toString());
    }

    /** As the recovery does: the order detail reply becomes the current order, then the page for its status opens with it. */
    private TemplateFragment open(TemplateFragment page, int status, int sub, String parts) throws Exception {
        orderReply = ("{\"errno\":0,\"data\":{\"basic_data\":{\"order_info\":{"
                + "\"oid\":\"o-42\",\"status\":" + status + ",\"sub_status\":" + sub + ",\"product_id\":\"260\"" + orderInfo + "}" + parts + "}}}");
        CarOrder[] got = new CarOrder[1];
        LorreTroRequest.getOrderDetail(RuntimeEnvironment.getApplication(), "o-42", new OrderDetailListener() {
            @Override
            public void onOrderDetail(CarOrder carOrder) {
                got[0] = carOrder;
            }
        });
        Wait.until(() -> got[0] != null);
        assertNotNull(got[0]);
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get(); // pages live in MainActivity
        BusinessContext business = new BusinessContext();
        // the page is opened through the app's navigation, without the main screen's map flow (its sync trip needs the map engine)
        BusinessContext main = BusinessContextManager.getInstance().getCurrentBusinessContext();
        business.assemble(home, main.getNavigation(), main.getMap(), null, null, null, null, main.getLocation(), null, null);
        Bundle extras = new Bundle();
        extras.putString("extra_base_current_sid", "king_flower");
        extras.putSerializable("param_order_bean", got[0]);
        new BasePagerSwitcher(business, page).switchTo(page.getClass(), extras); // as the page switcher of the order flow opens it
        shadowOf(Looper.getMainLooper()).idle();
        page = (TemplateFragment) business.getNavigation().getTopFragment();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static View find(View v, Class<?> type) {
        if (v == null || type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
