package com.zenvinia.onecar.business.car.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.webview.WebViewModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Cancel reason page job: the H5 form's orderRetry closes the page and, 300 ms later, asks the order flow to recall the order. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class CancelTripSelectReasonActivityTest {

    @Test
    public void orderRetryClosesAndRecalls() throws Exception {
        List<String> recalls = new ArrayList<>();
        BaseEventPublisher.getInstance().subscribe("event_cancel_trip_recall_order", (category, event) -> recalls.add(category));
        WebViewModel model = new WebViewModel();
        model.url = "https://h5.example/cancel-reason";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CancelTripSelectReasonActivity.class).putExtra("web_view_model", model);

        CancelTripSelectReasonActivity page = Robolectric.buildActivity(CancelTripSelectReasonActivity.class, open).setup().get();
        assertTrue(shadowOf(page.getWebView()).getLastLoadedUrl().startsWith(model.url));
        page.getWebView().getJavascriptBridge().invokeNativeMethod(model.url, new JSONObject()
                .put("module", "DidiBridgeAdapter").put("method", "callHandler")
                .put("arguments", new JSONArray().put("orderRetry").put(new JSONObject())).toString());
        assertTrue(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue("recalled too early", recalls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("event_cancel_trip_recall_order"), recalls);
    }
}
