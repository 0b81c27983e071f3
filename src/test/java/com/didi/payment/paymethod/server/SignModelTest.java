package com.didi.payment.paymethod.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.didi.payment.paymethod.creditpay.activity.CreditPayActivity;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Credit-pay signing host: the sign service is reached at "kf.pay.sign.host", and its offer shows on the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class SignModelTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.pay.sign.host");
        server.shutdown();
    }

    @Test
    public void signServiceAtPropertyHost() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"sign_info\":[{\"channel_id\":161,\"button_msg\":\"Open credit pay\"}]}"));
        System.setProperty("kf.pay.sign.host", server.url("").toString().replaceAll("/$", ""));
        CreditPayActivity page = Robolectric.buildActivity(CreditPayActivity.class).setup().get();
        RecordedRequest info = server.takeRequest(10, TimeUnit.SECONDS);
        assertTrue(info.getPath(), info.getPath().startsWith("/web_wallet/passenger/withholdSignInfo"));
        TextView button = page.findViewById(R.id.commit_btn);
        Wait.until(() -> "Open credit pay".contentEquals(button.getText()));
        assertEquals("Open credit pay", button.getText().toString());
    }
}
