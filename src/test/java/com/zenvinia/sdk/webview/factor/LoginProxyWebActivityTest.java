package com.zenvinia.sdk.webview.factor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;
import com.zenvinia.sdk.webview.WebViewModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Login proxy web job: the login SDK's verify page, when its H5 reports verifyResultHandler result 1, tells the login flow it passed and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class LoginProxyWebActivityTest {

    @Test
    public void verifyResultReachesLoginFlow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebViewModel model = new WebViewModel();
        model.url = "https://passport.example/verify";
        List<Boolean> results = new ArrayList<>();
        // as the login SDK's VerifyGuidanceDialogManager opens it
        LoginProxyWebActivity.startActivity(app, new Intent().putExtra("web_view_model", model), results::add);
        Intent started = shadowOf(app).getNextStartedActivity();
        LoginProxyWebActivity page = Robolectric.buildActivity(LoginProxyWebActivity.class, started).setup().get();

        FusionBridgeModule bridge = (FusionBridgeModule) page.getWebView().getExportModuleInstance(FusionBridgeModule.class);
        bridge.callHandler("verifyResultHandler", new JSONObject().put("result", 1), new CallbackFunction() { });
        assertEquals("[true]", results.toString());
        assertTrue(page.isFinishing());
    }
}
