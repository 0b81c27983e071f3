package com.didi.payment.sign.sdk.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.sign.constant.KFSignParms;
import com.didi.payment.sign.sdk.open.param.SignParam;
import com.didichuxing.apollo.sdk.Apollo;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Channel sign flow job: signing on a channel asks the wallet server for a withhold sign; an "already signed" answer shows its dialog and reports no success for that channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignWithUIFragmentTest {

    @Test
    public void alreadySignedAnswerShowsDialogAndReportsFailure() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":10608,\"errmsg\":\"signed\"}"));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // the wallet host comes from the roaming toggle the app caches
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json",
                "{\"toggles\":[{\"name\":\"app_roaming_wallet_url_toggle\",\"allow\":1,\"experiment\":{\"name\":\"e\","
                        + "\"params\":{\"host\":\"" + server.url("").toString().replaceAll("/$", "") + "\"}}}]}").commit();
        Apollo.initialize(app);
        com.didi.sdk.util.DefaultPreferences.init(app);
        FragmentActivity checkout = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> results = new ArrayList<>();
        try {
            KFSignParms parms = new KFSignParms();
            parms.token = "tk-3";
            SignParam param = new SignParam();
            param.channelId = 133;
            param.bindType = 24;
            SignWithUIFragment.Companion.show(parms, checkout, param, true,
                    (success, channelId) -> results.add(success + " " + channelId));

            RecordedRequest sign = server.takeRequest(10, TimeUnit.SECONDS);
            assertTrue(sign.getPath(), sign.getPath().contains("withholdSign"));
            String sent = sign.getPath() + " " + sign.getBody().readUtf8();
            assertTrue(sent, sent.contains("channel_id=133") && sent.contains("bind_type=24"));
            Wait.until(() -> !results.isEmpty());
            assertEquals(List.of("false 133"), results);
            assertTrue(checkout.getSupportFragmentManager().findFragmentByTag("showNormalDialog") != null);
        } finally {
            server.shutdown();
            checkout.finish();
        }
    }
}
