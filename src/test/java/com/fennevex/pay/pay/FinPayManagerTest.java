package com.fennevex.pay.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import com.fennevex.pay.pay.activity.FinPayShowActivity;
import com.fennevex.pay.pay.eventbus.FinPayEventBus;
import com.fennevex.pay.pay.listenter.IFinPayViewCallback;
import com.fennevex.pay.pay.model.FinPayCardInfo;
import com.fennevex.pay.pay.model.FinPayGetPayInfo;
import com.fennevex.pay.pay.model.FinPayPrepayInfo;
import com.fennevex.pay.pay.model.pay.FinPaySDKCode;
import com.fennevex.pay.pay.model.pay.FinPaySDKPayParams;
import com.fennevex.pay.pay.model.pay.FinPayViewParams;
import com.fennevex.pay.pay.net.FinPayHttpManager;
import com.fennevex.pay.pay.net.response.FinPayCouponInfoResponse;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** Finance cashier job: startPay asks the pay gateway for the pay info and hands a payment with a card on file to the pay SDK; queryPayView asks for the display info and reports its amount, discount and button text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FinPayManagerTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.finpay.host");
        FinPayManager.getInstance().setViewCallback(null);
        server.shutdown();
    }

    @Test
    public void payInfoGoesToPaySdkAndDisplayInfoIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.didi.sdk.util.DefaultPreferences.init(app); // the request interceptors read the device id
        System.setProperty("kf.finpay.host", server.url("/pay-api/orders/").toString());
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"bank_card_list\":[{\"card_id\":\"c1\"}],"
                + "\"extra_info\":{\"pay_amount\":\"12.34\",\"need_sign\":\"0\"}}}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"extra_info\":{\"pay_amount\":\"9.90\","
                + "\"total_discount_amount\":\"2.44\",\"pay_btn_desc\":\"Pay 9.90\"}}}"));
        List<String> events = new CopyOnWriteArrayList<>();
        FinPayManager.getInstance().setViewCallback(new IFinPayViewCallback() {
            @Override public void onPrepayResult(FinPaySDKCode code, FinPayPrepayInfo info) {
                events.add(code + " " + info.payToken + " " + info.payTypeDetail + " " + info.prepayId + " " + info.extraData);
            }
        });
        FinPaySDKPayParams pay = new FinPaySDKPayParams();
        pay.token = "tk";
        pay.merchant_id = "m7";
        pay.prepay_id = "pp9";
        pay.extInfo = new HashMap<>();
        List<String> paid = new CopyOnWriteArrayList<>();
        FinPayManager.getInstance().startPay(app, pay, "{\"card_id\":\"c1\"}", new FinPayTask.CallBack() {
            @Override public void onSuccess() { paid.add("success"); }
            @Override public void onFailed() { paid.add("failed"); }
            @Override public void onCancel() { paid.add("cancel"); }
        });
        Wait.until(() -> !paid.isEmpty() || !events.isEmpty());
        RecordedRequest sent = server.takeRequest();
        assertEquals("/pay-api/orders/user/query_optimal_discount", sent.getRequestUrl().encodedPath());
        assertEquals("m7", sent.getRequestUrl().queryParameter("merchant_id"));
        assertEquals("tk", sent.getHeader("Authorization"));
        assertEquals("[]", events.toString()); // no failure reported to the page
        assertEquals("[failed]", paid.toString()); // the pay SDK stand-in answers unpaid
        assertSame(pay, FinPayTask.getInstance().getPayParams());

        FinPayViewParams view = new FinPayViewParams();
        view.pay_amount = 1234;
        view.order_id = "o-5";
        FinPayManager.getInstance().queryPayView("", view);
        Wait.until(() -> !events.isEmpty());
        sent = server.takeRequest();
        assertEquals("/pay-api/orders/user/query_display_discount", sent.getRequestUrl().encodedPath());
        assertEquals("1234", sent.getRequestUrl().queryParameter("pay_amount"));
        assertEquals("[Success 9.90 2.44 Pay 9.90 o-5]", events.toString());
    }

    @Test
    public void payInfoWithCardsButNoBalanceListGoesToPrepay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.didi.sdk.util.DefaultPreferences.init(app);
        System.setProperty("kf.finpay.host", server.url("/pay-api/orders/").toString());
        FinPayHttpManager.getInstance().init(app);
        server.enqueue(new MockResponse().setBody("{\"errno\":1,\"errmsg\":\"busy\"}"));
        FinPayCardInfo card = new FinPayCardInfo();
        card.card_id = "c1";
        card.display_type = "1";
        card.selected = "1";
        FinPayGetPayInfo payInfo = new FinPayGetPayInfo();
        payInfo.bank_card_list = new ArrayList<>();
        payInfo.bank_card_list.add(card);
        payInfo.extra_info = new FinPayGetPayInfo.ExtraInfo();
        payInfo.extra_info.need_password = "0";
        payInfo.extra_info.pay_type_detail = "d1";
        Intent intent = new Intent(app, FinPayShowActivity.class)
                .putExtra("fin_pay_key_page_type", "1")
                .putExtra("fin_pay_key_page_info", payInfo);

        // the page comes with the pay info: no balance list, one usable card and no password needed;
        // created only, as its loading spinner never stops
        ActivityController<FinPayShowActivity> page = Robolectric.buildActivity(FinPayShowActivity.class, intent).create();

        RecordedRequest sent = server.takeRequest(10, TimeUnit.SECONDS);
        page.destroy();
        assertEquals("/pay-api/orders/user/unifiedpay", sent.getRequestUrl().encodedPath());
        assertEquals("d1", sent.getRequestUrl().queryParameter("pay_type_detail"));
    }

    @Test
    public void couponQueryNetworkFailureIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        com.didi.sdk.util.DefaultPreferences.init(app);
        System.setProperty("kf.finpay.host", server.url("/pay-api/orders/").toString());
        FinPayHttpManager.getInstance().init(app);
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        List<Integer> errnos = new CopyOnWriteArrayList<>();
        FinPayEventBus.OnEventListener<FinPayCouponInfoResponse> listener = new FinPayEventBus.OnEventListener<FinPayCouponInfoResponse>() {
            @Override public void onEvent(String eventName, FinPayCouponInfoResponse eventData) {
                errnos.add(eventData.errno);
            }
        };
        FinPayEventBus.getInstance().register("coupon_test", listener);
        try {
            FinPayHttpManager.getInstance().queryCoupons("coupon_test", "", 1);
            Wait.until(() -> !errnos.isEmpty());
            assertEquals("[-1]", errnos.toString());
        } finally {
            FinPayEventBus.getInstance().unregister("coupon_test", listener);
        }
    }
}
