package com.kf.universal.auth.feature.verify.presenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kf.universal.auth.feature.verify.activity.UniversalVerifyActivity;
import com.kf.universal.open.UniversalPayAPI;
import com.kf.universal.open.callback.VerifyCallback;
import com.kf.universal.open.param.VerifyParam;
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

/** Identity verify host: the verify page asks "kf.pay.verify.host" for its channels and shows the server's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class VerifyPresenterTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.pay.verify.host");
        server.shutdown();
    }

    @Test
    public void channelsFromPropertyHost() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":7,\"errmsg\":\"Verify is closed\"}"));
        System.setProperty("kf.pay.verify.host", server.url("").toString().replaceAll("/$", ""));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VerifyParam param = new VerifyParam();
        param.token = "tk-46";
        param.productLine = 3;
        UniversalPayAPI.startVerifyActivity(host, param, new VerifyCallback() {
            @Override public void onVerifySuccess(int channelId, String authCode) { }
            @Override public void onVerifyError(int channelId, int reason) { }
        });
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        UniversalVerifyActivity page = Robolectric.buildActivity(UniversalVerifyActivity.class, intent).setup().get();
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertTrue(request.getPath(), request.getPath().startsWith("/web_wallet/passenger/pay/v2/channel/list"));
        View shown = Wait.until(() -> find(page.getWindow().getDecorView(), "Verify is closed"), p -> p != null);
        assertNotNull(shown);
    }

    /** Of two verify channels the one not checked by default stays open to a tap. */
    @Test
    public void otherChannelSelectable() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"title\":\"Verify\",\"default_channel\":127,\"pay_methods\":[{\"title\":\"Wallets\","
                + "\"pay_channel_list\":[{\"channel_id\":127,\"channel_name\":\"WeChat Pay\"},{\"channel_id\":128,\"channel_name\":\"Alipay\"}]}]}"));
        System.setProperty("kf.pay.verify.host", server.url("").toString().replaceAll("/$", ""));
        Intent intent = new Intent().putExtra("universal_pay_params", new VerifyParam()); // as startVerifyActivity sends it
        UniversalVerifyActivity page = Robolectric.buildActivity(UniversalVerifyActivity.class, intent).setup().get();
        View other = Wait.until(() -> findDescribed(page.getWindow().getDecorView(), "Alipay"), v -> v != null);
        assertNotNull(other);
        assertTrue(other.isEnabled());
    }

    private static View findDescribed(View v, String description) {
        if (description.contentEquals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findDescribed(((ViewGroup) v).getChildAt(i), description);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
