package com.fennevex.pay.qrcode.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fennevex.pay.qrcode.FinPayQrCodeParam;
import com.fennevex.pay.qrcode.FinPayQrSDK;
import com.fennevex.pay.qrcode.view.FinPayQrPayActivity;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** QR code pay job, two cards, frames unpaced as a plain run has them: the spinner stops once the code shows, so the page settles on the code and its default card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class FinPayQrPayPresenterTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.finpay.qr.host");
        server.shutdown();
    }

    @Test
    public void twoCardsShowCode() throws Exception {
        List<String> paths = new CopyOnWriteArrayList<>();
        String cards = "[{\"card_id\":\"c1\",\"is_support\":true,\"issuer_name\":\"Acme Bank\",\"card_type_display\":\" Debit\",\"card_no_suffix\":\"4321\"},"
                + "{\"card_id\":\"c2\",\"support\":true,\"is_default\":true,\"issuer_name\":\"Beta Bank\",\"card_type_display\":\" Credit\",\"card_no_suffix\":\"8765\"}]";
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String p = request.getPath();
                paths.add(p);
                if (p.contains("check_need_create_qr_pay")) return new MockResponse().setBody("{\"errno\":0,\"data\":{\"needUpgrade\":false}}");
                if (p.contains("card/query")) return new MockResponse().setBody("{\"errno\":0,\"data\":" + cards + "}");
                if (p.contains("showcode")) return new MockResponse().setBody("{\"errno\":0,\"data\":{\"qr_code\":\"281234567890123456\",\"qr_code_life\":60,\"bank_card_list\":" + cards.replace("\"c1\",", "\"c1\",\"is_default\":false,") + "}}");
                return new MockResponse().setBody("{\"errno\":0,\"data\":{}}");
            }
        });
        System.setProperty("kf.finpay.qr.host", server.url("/usercenter/").toString());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FinPayQrCodeParam param = new FinPayQrCodeParam();
        param.token = "qr-token";
        param.phone = "5550100";
        FinPayQrSDK.openQrCodePay(host, param, (code, msg, obj) -> { });
        Intent started = shadowOf(host).getNextStartedActivity();
        FinPayQrPayActivity page = Robolectric.buildActivity(FinPayQrPayActivity.class, started).setup().get();
        TextView cardName = page.findViewById(R.id.fin_pay_qrcode_bankcard_name);
        Wait.until(() -> "Beta Bank Credit(8765)".contentEquals(cardName.getText()));
        assertEquals(paths.toString(), "Beta Bank Credit(8765)", cardName.getText().toString());
    }

    @Test
    public void leavingWhileCardsAreAskedDoesNotCrash() throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        AtomicBoolean asked = new AtomicBoolean();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String p = request.getPath();
                if (p.contains("check_need_create_qr_pay")) return new MockResponse().setBody("{\"errno\":0,\"data\":{\"needUpgrade\":false}}");
                if (p.contains("card/query")) {
                    asked.set(true);
                    left.await(10, TimeUnit.SECONDS); // the answer comes after the user has left
                    return new MockResponse().setBody("{\"errno\":0,\"data\":[]}");
                }
                return new MockResponse().setBody("{\"errno\":0,\"data\":{}}");
            }
        });
        System.setProperty("kf.finpay.qr.host", server.url("/usercenter/").toString());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FinPayQrCodeParam param = new FinPayQrCodeParam();
        param.token = "qr-token";
        FinPayQrSDK.openQrCodePay(host, param, (code, msg, obj) -> { });
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<FinPayQrPayActivity> page = Robolectric.buildActivity(FinPayQrPayActivity.class, started).create().start().resume();
        // the main looper runs one task at a time: a full idle would draw the spinner's frames until the cards come
        long until = System.currentTimeMillis() + 10000;
        while (!asked.get() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue("cards asked", asked.get());
        page.pause().stop().destroy();
        left.countDown();
        // the no-card answer arrives on the main thread after the page is gone; it must be dropped
        until = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("nothing asked after leaving", 2, server.getRequestCount());
    }
}
