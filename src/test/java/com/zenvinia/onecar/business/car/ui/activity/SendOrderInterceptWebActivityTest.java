package com.zenvinia.onecar.business.car.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.webview.WebViewModel;
import com.zenvinia.onecar.data.home.FormStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Send-order intercept job: the H5 page's confirm closes it with result 1 and keeps the page's data for the send; cancel closes it with result 2. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class SendOrderInterceptWebActivityTest {

    @Test
    public void confirmAndCancelCloseWithTheirResult() throws Exception {
        WebViewModel model = new WebViewModel();
        model.url = "https://h5.example/intercept";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SendOrderInterceptWebActivity.class).putExtra("web_view_model", model);

        SendOrderInterceptWebActivity page = Robolectric.buildActivity(SendOrderInterceptWebActivity.class, open).setup().get();
        pageCalls(page, "sendorder_intercept_confirm", new JSONObject().put("rule_id", 88));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("intercept_click_result", 0));
        assertEquals(88, new JSONObject(FormStore.getInstance().<String>getExtra("store_intercept_result_data")).getInt("rule_id"));

        SendOrderInterceptWebActivity again = Robolectric.buildActivity(SendOrderInterceptWebActivity.class, open).setup().get();
        pageCalls(again, "sendorder_intercept_cancel", new JSONObject());
        assertTrue(again.isFinishing());
        assertEquals(2, shadowOf(again).getResultIntent().getIntExtra("intercept_click_result", 0));
    }

    /** What the page's prompt(fusion_bridge:, ...) hands to the bridge for DidiBridgeAdapter.callHandler. */
    private static void pageCalls(SendOrderInterceptWebActivity page, String handler, JSONObject args) throws Exception {
        page.getWebView().getJavascriptBridge().invokeNativeMethod("https://h5.example/intercept", new JSONObject()
                .put("module", "DidiBridgeAdapter").put("method", "callHandler")
                .put("arguments", new JSONArray().put(handler).put(args)).toString());
    }
}
