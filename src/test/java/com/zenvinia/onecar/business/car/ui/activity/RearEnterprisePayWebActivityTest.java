package com.zenvinia.onecar.business.car.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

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

/** Enterprise car-use reason job: when the H5 page calls rearUseCarReasonBack through the bridge the page closes with RESULT_OK; a plain back closes it without a result. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class RearEnterprisePayWebActivityTest {

    @Test
    public void reasonBackAnswersOk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's own start has registered its H5 modules (FusionInitializer)
        WebViewModel model = new WebViewModel();
        model.url = "https://h5.example/enterprise/reason";
        Intent open = new Intent(app, RearEnterprisePayWebActivity.class).putExtra("web_view_model", model);

        RearEnterprisePayWebActivity page = Robolectric.buildActivity(RearEnterprisePayWebActivity.class, open).setup().get();
        // the page is loaded with the app's common params appended
        assertTrue(shadowOf(page.getWebView()).getLastLoadedUrl().startsWith(model.url + "?"));
        // what the page's prompt(fusion_bridge:, ...) hands to the bridge
        page.getWebView().getJavascriptBridge().invokeNativeMethod(model.url, new JSONObject()
                .put("module", "DidiBridgeAdapter").put("method", "callHandler")
                .put("arguments", new JSONArray().put("rearUseCarReasonBack").put(new JSONObject())).toString());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        RearEnterprisePayWebActivity other = Robolectric.buildActivity(RearEnterprisePayWebActivity.class, open).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }
}
