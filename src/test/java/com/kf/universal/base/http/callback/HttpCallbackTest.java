package com.kf.universal.base.http.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.kf.universal.open.UniversalPayAPI;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.onecar.R;
import com.kf.universal.pay.onecar.view.act.UniversalPrePayActivity;
import com.zenvinia.rider.HostShadows;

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

/** Checkout job: the prepay page asks the pay service for the bill, the reply reaches the page as its BaseResponse, and the page shows the bill. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class HttpCallbackTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.pay.host");
        server.shutdown();
    }

    @Test
    public void prepayPageReceivesPayInfo() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"pay_status\":1,\"basic_bill\":{\"total_fee_text\":\"12.30\",\"price_explain\":\"Trip fare\"},\"detail_bill\":{}}}"));
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        UniversalPayParams params = new UniversalPayParams();
        System.setProperty("kf.pay.host", server.url("/").toString()); // the caller names no host
        params.oid = "o-46";
        params.outToken = "tk-46";
        UniversalPayAPI.startPayActivity(order, params, null);
        Intent pay = shadowOf(order).getNextStartedActivityForResult().intent;
        Activity page = Robolectric.buildActivity(UniversalPrePayActivity.class, pay).setup().get();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/gulfstream/pay/v1/didipay/getPayInfo", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("o-46"));
        TextView title = page.findViewById(R.id.universal_prepay_title);
        Wait.until(() -> "12.30".contentEquals(title.getText()));
        assertEquals("12.30", title.getText().toString());
        assertEquals("Trip fare", ((TextView) page.findViewById(R.id.universal_prepay_title_detail)).getText().toString());
        assertTrue(title.isShown());
    }
}
