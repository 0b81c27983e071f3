package com.fennevex.pay.qrcode;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fennevex.pay.qrcode.model.QrCodeInfo;
import com.fennevex.pay.qrcode.view.FinPayFullBarActivity;
import com.fennevex.pay.qrcode.view.FinPayQrCardActivity;
import com.fennevex.pay.qrcode.view.FinPayQrPayActivity;
import com.zenvinia.rider.R;

import com.zenvinia.rider.Wait;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** QR code pay job: openQrCodePay opens the pay page, which checks eligibility and cards with the QR service and shows the payment code and default card; the card row opens the card chooser and a tap on the bar code enlarges it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FinPayQrSDKTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.finpay.qr.host");
        ShadowChoreographer.setPaused(false);
        for (String name : new String[] {"mQrCodeParam", "mQrCallBack"}) { // the SDK keeps the last caller's param and callback
            java.lang.reflect.Field f = FinPayQrSDK.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        server.shutdown();
    }

    @Test
    public void pageShowsServerCodeAndEnlargesBarCode() throws Exception {
        ShadowChoreographer.setPaused(true); // frames (the endless loading spinner) run only when the test moves the clock
        Application app = RuntimeEnvironment.getApplication();
        com.didi.sdk.util.DefaultPreferences.init(app); // the request interceptors read the device id
        System.setProperty("kf.finpay.qr.host", server.url("/usercenter/").toString());
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"needUpgrade\":false}}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":[{\"card_id\":\"c1\",\"support\":true}]}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"qr_code\":\"281234567890123456\",\"qr_code_life\":60,"
                + "\"bank_card_list\":[{\"card_id\":\"c1\",\"is_default\":true,\"issuer_name\":\"Acme Bank\","
                + "\"card_type_display\":\" Debit\",\"card_no_suffix\":\"4321\"}]}}"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FinPayQrCodeParam param = new FinPayQrCodeParam();
        param.token = "qr-token";
        param.phone = "5550100";
        FinPayQrSDK.openQrCodePay(host, param, (code, msg, obj) -> { });
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FinPayQrPayActivity.class.getName(), started.getComponent().getClassName());

        FinPayQrPayActivity page = Robolectric.buildActivity(FinPayQrPayActivity.class, started).setup().get();
        TextView cardName = page.findViewById(R.id.fin_pay_qrcode_bankcard_name);
        Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); return "Acme Bank Debit(4321)".contentEquals(cardName.getText()); }); // one frame at a time: stays well before the 1 s status poll
        RecordedRequest check = server.takeRequest(5, SECONDS);
        assertEquals("/usercenter/qrcode/check_need_create_qr_pay", check.getPath());
        assertEquals("qr-token", check.getHeader("Authorization"));
        assertEquals("/usercenter/card/query", server.takeRequest(5, SECONDS).getPath());
        RecordedRequest show = server.takeRequest(5, SECONDS);
        assertEquals("/usercenter/qrcode/showcode", show.getPath());
        assertTrue(show.getBody().readUtf8().contains("\"phone\":\"5550100\"")); // the virtual card's phone goes with the code request
        assertEquals("Acme Bank Debit(4321)", cardName.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.fin_pay_qr_code_content).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fin_pay_qr_code_loading).getVisibility());

        page.findViewById(R.id.fin_pay_qrcode_bankcard).performClick(); // choose another card
        Intent cards = shadowOf(page).getNextStartedActivity();
        assertEquals(FinPayQrCardActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals("281234567890123456", ((QrCodeInfo) cards.getSerializableExtra("extraQrParams")).qr_code);

        page.findViewById(R.id.fin_pay_qrcode_bar).performClick();
        Intent full = shadowOf(page).getNextStartedActivity();
        assertEquals(FinPayFullBarActivity.class.getName(), full.getComponent().getClassName());
        FinPayFullBarActivity bar = Robolectric.buildActivity(FinPayFullBarActivity.class, full).setup().get();
        assertEquals("2812  3456  7890  1234  56",
                ((TextView) bar.findViewById(R.id.fin_pay_full_bar_code_text)).getText().toString());
    }
}
