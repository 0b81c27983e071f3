package com.didi.payment.paymethod.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.paymethod.open.param.CancelSignParam;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.sign.channel.paypay.activity.PayPaySignWebActivity;
import com.didichuxing.apollo.sdk.Apollo;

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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Sign/cancel/query API job: cancel and status query go to the wallet service (roaming host) and its answer becomes the caller's code, message and data; a PayPay sign opens the server's sign page and reports its result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignApiImplTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        Apollo.clear(); // the toggles are process-wide
        server.shutdown();
    }

    @Test
    public void cancelAndQueryGoToTheWalletService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.didi.sdk.util.DefaultPreferences.init(app); // the request interceptors read the device id
        pointWalletAt(app);
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"hint_msg\":\"cancelled\"}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"sign_info\":[{\"channel_id\":150,\"sign_status\":1}]}"));
        List<String> results = new CopyOnWriteArrayList<>();
        SignApiImpl api = new SignApiImpl();

        CancelSignParam cancel = new CancelSignParam();
        cancel.channelId = 150;
        cancel.cmbParam = 2;
        cancel.signScene = "trip";
        api.cancelSign(app, cancel, (code, msg, data) -> results.add(code + " " + msg));
        waitFor(results, 1);
        assertEquals("0 cancelled", results.get(0));
        RecordedRequest sent = server.takeRequest();
        assertEquals("/web_wallet/passenger/withholdCancel", sent.getRequestUrl().encodedPath());
        assertEquals("150", sent.getRequestUrl().queryParameter("channel_id"));
        assertEquals("2", sent.getRequestUrl().queryParameter("action_type"));
        assertEquals("trip", sent.getRequestUrl().queryParameter("sign_scene"));

        QuerySignStatusParam query = new QuerySignStatusParam();
        query.channelId = 150;
        api.querySignStatus(app, query, (code, msg, data) -> results.add(code + " " + data));
        waitFor(results, 2);
        assertTrue(results.get(1), results.get(1).startsWith("0 {") && results.get(1).contains("\"sign_status\":1"));
        sent = server.takeRequest();
        assertEquals("/web_wallet/passenger/withholdPollingQuery", sent.getRequestUrl().encodedPath());
        assertEquals("1", sent.getRequestUrl().queryParameter("polling_times"));
    }

    @Test
    public void payPaySignOpensTheSignPageAndReportsItsResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.didi.sdk.util.DefaultPreferences.init(app);
        pointWalletAt(app);
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"new_sign_url\":\"https://pp.example/sign\","
                + "\"back_url\":\"https://pp.example/back\",\"polling_times\":3,\"polling_frequency\":2}"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> results = new CopyOnWriteArrayList<>();
        SignParam param = new SignParam();
        param.channelId = 182;
        param.bindType = 4;

        new SignApiImpl().sign(activity, param, new SignCallback() {
            @Override public void onResult(int code, String msg, String data) { results.add("signed " + code); }
            @Override public void onFinish() { results.add("finish"); }
        });
        Intent page = Wait.until(() -> shadowOf(activity).getNextStartedActivity(), p -> p != null);
        RecordedRequest sent = server.takeRequest();
        assertEquals("182", sent.getRequestUrl().queryParameter("channel_id"));
        assertEquals("4", sent.getRequestUrl().queryParameter("bind_type"));
        assertEquals(PayPaySignWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://pp.example/sign", page.getStringExtra("sign_url"));
        assertEquals(3, page.getIntExtra("polling_times", 0));

        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        assertEquals("[signed 0]", results.toString());
    }

    /** Alipay not installed: the sign fails with -6, and a later return to the page reports nothing more. */
    @Test
    public void aliPaySignWithoutTheAppFailsOnceEvenAfterResume() throws Exception {
        assertEquals("[signed -6]", signWithoutTheAppThenResume(134).toString());
    }

    /** QQ not installed: the sign fails with -9, and a later return to the page reports nothing more. */
    @Test
    public void qqSignWithoutTheAppFailsOnceEvenAfterResume() throws Exception {
        assertEquals("[signed -9]", signWithoutTheAppThenResume(144).toString());
    }

    /** Signs on the channel (the server gives a sign url; the channel's app is not on the device), then leaves and returns to the page. */
    private List<String> signWithoutTheAppThenResume(int channelId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.didi.sdk.util.DefaultPreferences.init(app);
        pointWalletAt(app);
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"new_sign_url\":\"https://sign.example/s\",\"download_url\":\"https://sign.example/get\"}"));
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<String> results = new CopyOnWriteArrayList<>();
        SignParam param = new SignParam();
        param.channelId = channelId;
        param.bindType = 4;

        new SignApiImpl().sign(page.get(), param, new SignCallback() {
            @Override public void onResult(int code, String msg, String data) { results.add("signed " + code); }
            @Override public void onFinish() { results.add("finish"); }
        });
        waitFor(results, 1);
        page.pause().resume();
        ShadowLooper.idleMainLooper();
        return results;
    }

    private void pointWalletAt(Application app) {
        String host = server.url("/").toString().replaceAll("/$", "");
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json",
                "{\"toggles\":[{\"name\":\"app_roaming_wallet_url_toggle\",\"allow\":1,\"experiment\":{\"name\":\"e\","
                        + "\"params\":{\"host\":\"" + host + "\"}}}]}").commit();
        Apollo.initialize(app);
    }

    private static void waitFor(List<String> results, int n) throws InterruptedException {
        Wait.until(() -> results.size() >= n);
        assertEquals(results.toString(), n, results.size());
    }
}
