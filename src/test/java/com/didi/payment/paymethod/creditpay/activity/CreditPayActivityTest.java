package com.didi.payment.paymethod.creditpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.didichuxing.apollo.sdk.Apollo;
import com.zenvinia.rider.R;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Credit-pay signing job: the screen shows the wallet's credit-pay offer, and signing it marks the button signed and answers RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreditPayActivityTest {

    @Test
    public void showsOfferAndSigns() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"sign_info\":[{\"channel_id\":150,\"button_msg\":\"other\"},"
                + "{\"channel_id\":161,\"button_msg\":\"Open credit pay\",\"activity_msg\":\"Ride now, pay later\","
                + "\"notice_msg\":\"Paid from your wallet after the trip\"}]}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"ok\"}"));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // the wallet host comes from the roaming toggle the app caches
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json",
                "{\"toggles\":[{\"name\":\"app_roaming_wallet_url_toggle\",\"allow\":1,\"experiment\":{\"name\":\"e\","
                        + "\"params\":{\"host\":\"" + server.url("").toString().replaceAll("/$", "") + "\"}}}]}").commit();
        Apollo.initialize(app);
        com.didi.sdk.util.DefaultPreferences.init(app);
        try {
            CreditPayActivity activity = Robolectric.buildActivity(CreditPayActivity.class).setup().get();
            RecordedRequest info = server.takeRequest(10, TimeUnit.SECONDS);
            assertTrue(info.getPath(), info.getPath().startsWith("/web_wallet/passenger/withholdSignInfo"));
            TextView button = activity.findViewById(R.id.commit_btn);
            waitFor(() -> "Open credit pay".equals(button.getText().toString()));
            assertEquals("Ride now, pay later", ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());
            assertEquals("Paid from your wallet after the trip", ((TextView) activity.findViewById(R.id.content_info)).getText().toString());

            button.performClick();
            RecordedRequest sign = server.takeRequest(10, TimeUnit.SECONDS);
            assertTrue(sign.getPath(), sign.getPath().startsWith("/web_wallet/passenger/withholdSign?"));
            assertTrue(sign.getPath(), sign.getPath().contains("channel_id=161"));
            assertTrue(sign.getPath(), sign.getPath().contains("bind_type=1"));
            waitFor(() -> !button.isEnabled());
            assertEquals(activity.getString(R.string.paymethod_didi_credit_pay_btn_signed), button.getText().toString());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertFalse(activity.isFinishing());
        } finally {
            server.shutdown();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        Wait.until(() -> done.getAsBoolean());
        assertTrue(done.getAsBoolean());
    }
}
