package com.kf.universal.pay.onecar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetro.finance.hebe.HebeTask;
import com.garmetro.finance.hebe.activity.HebeUserInfoActivity;
import com.kf.universal.base.utils.PaySharedPreferencesUtil;
import com.kf.universal.open.UniversalPayAPI;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.util.Utils;
import com.kf.universal.pay.onecar.R;
import com.kf.universal.pay.onecar.view.act.UniversalPrePayActivity;
import com.zenvinia.rider.HostShadows;

import com.zenvinia.rider.Wait;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The checkout's Pay button shows its word across the sheet at a tap's height, and a touch on it pays through the selected pay-later channel, which opens the Hebe page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class UniversalPrepayViewTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.pay.host");
        HebeTask.getInstance().reset();
        server.shutdown();
    }

    /** The bill's agreement (the server serves one, then none); the paths the server was asked for. */
    private String contract = "";
    /** The pay info's bill (the server serves its own). */
    private String bill = "\"basic_bill\":{\"total_fee_text\":\"12.30\"},\"detail_bill\":{\"internalChannels\":[{\"channel_id\":308,\"selected\":1,\"canSelect\":1}]}";
    private final List<String> paths = new CopyOnWriteArrayList<>();
    /** Opened as a prepay checkout (the checkout keeps its agreement tick for the next one). */
    private boolean prepay;

    @Test
    public void payTouchOpensHebePage() throws Exception {
        Activity page = open(0);
        View pay = page.findViewById(R.id.universal_prepay_btn);
        assertTrue(pay.getWidth() + "x" + pay.getHeight(), pay.getWidth() == page.findViewById(R.id.universal_prepay_bottom).getWidth()
                && pay.getHeight() >= 48 * pay.getResources().getDisplayMetrics().density); // across the sheet, a tap high
        touch(page, pay);
        Intent next = Wait.until(() -> shadowOf(page).getNextStartedActivity(), p -> p != null);
        assertNotNull("a touch on Pay goes on to pay", next);
        assertEquals(HebeUserInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    /** On source 1's checkout a bill with an agreement needs its tick; one with none pays at a touch. */
    @Test
    public void sourceOneBillWithoutAgreementPays() throws Exception {
        contract = ",\"contract_info\":{\"name\":\"Terms\",\"url\":\"https://terms.example/\"}";
        assertFalse("unticked agreement", open(1).findViewById(R.id.universal_prepay_btn).isEnabled());
        contract = "";
        Activity page = open(1);
        View pay = page.findViewById(R.id.universal_prepay_btn);
        assertTrue("no agreement to tick", pay.isEnabled());
        touch(page, pay);
        Wait.until(() -> paths.stream().anyMatch(p -> p.endsWith("/prePay")));
        assertTrue("a touch on Pay sends prePay: " + paths, paths.stream().anyMatch(p -> p.endsWith("/prePay")));
    }

    /** The checkout shows the bill's amount with its prepay text and status over two channels, and after a touch on the
     *  second channel changes the pay info. */
    @Test
    public void checkoutShowsTheBillsAmount() throws Exception {
        bill = "\"status_msg\":\"Unpaid trip\",\"basic_bill\":{\"total_fee_text\":\"41.20\",\"prepay_deduct_text\":\"Fare due\"},\"detail_bill\":{"
                + "\"externalChannels\":[{\"channel_id\":127,\"channel_name\":\"WeChat Pay\",\"selected\":1,\"canSelect\":1},{\"channel_id\":128,\"channel_name\":\"Alipay\",\"canSelect\":1}]}";
        Activity page = open(1);
        touch(page, ((ViewGroup) page.findViewById(R.id.universal_prepay_pay_method)).getChildAt(1));
        Wait.until(() -> paths.stream().anyMatch(p -> p.endsWith("/changePayInfo")) && page.findViewById(R.id.universal_prepay_btn).isShown());
        TextView fee = page.findViewById(R.id.universal_prepay_fee_value);
        assertTrue(fee.isShown());
        assertEquals("41.20 Fare due Unpaid trip", fee.getText() + " " + ((TextView) page.findViewById(R.id.universal_prepay_fee_title)).getText()
                + " " + ((TextView) page.findViewById(R.id.universal_prepay_fee_desc)).getText());
    }

    /** A checkout started without its pay params closes instead of building the sheet. */
    @Test
    public void checkoutWithoutParamsCloses() {
        Activity page = Robolectric.buildActivity(UniversalPrePayActivity.class).setup().get();
        assertTrue(page.isFinishing());
    }

    /** On a prepay checkout an agreement ticked and then unticked is kept as not agreed. */
    @Test
    public void untickedAgreementIsKeptUnticked() throws Exception {
        contract = ",\"contract_info\":{\"name\":\"Terms\",\"url\":\"https://terms.example/\"}";
        prepay = true;
        Activity page = open(1);
        View tick = page.findViewById(R.id.universal_prepay_protocol_switch);
        for (int i = 0; i < 2; i++) { // tick it, then take it back
            ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
            tick.performClick();
        }
        assertFalse(tick.isSelected());
        assertFalse(PaySharedPreferencesUtil.preferences.getBoolean("IsSeclectdPrepayProtocol", true));
    }

    /** Opens the checkout for a bill from the server, as the order page does, and waits for its Pay button. */
    private Activity open(int source) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                if (request.getPath().endsWith("/prePay")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"month_pay_params\":{\"pay_string\":"
                            + "\"{\\\"orderId\\\":\\\"o-70\\\",\\\"bizInfo\\\":\\\"{\\\\\\\"createGuideFlag\\\\\\\":\\\\\\\"1\\\\\\\"}\\\",\\\"actualAmount\\\":1230}\"}}}");
                }
                return new MockResponse().setBody("{\"errno\":0,\"data\":{\"pay_status\":1," + bill + contract + "}}");
            }
        });
        System.setProperty("kf.pay.host", server.url("/").toString()); // the caller names no host
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        UniversalPayParams params = new UniversalPayParams();
        params.oid = "o-70";
        params.source = source;
        params.isPrepay = prepay; // as startPrepayActivity sets it
        UniversalPayAPI.startPayActivity(order, params, null);
        Activity page = Robolectric.buildActivity(UniversalPrePayActivity.class,
                shadowOf(order).getNextStartedActivityForResult().intent).setup().get();
        View pay = page.findViewById(R.id.universal_prepay_btn);
        Wait.until(() -> pay.isShown());
        while (shadowOf(page).getNextStartedActivity() != null) { } // the checkout's own start
        return page;
    }

    /** A finger's tap at the view's centre, sent to its window. */
    private static void touch(Activity page, View view) {
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L); // a user's second since the last tap (the view drops taps within its window on the wall clock)
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = page.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
