package com.zenvinia.sdk.fusionbridge.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.fusionbridge.FusionWebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Safety bridge job: a fusion page's call SafetyModule.openEmergencyContacter, exported at the app's start, reaches the module, which logs the request under SafeLink. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class SafetyModuleTest {

    @Test
    public void pageCallReachesSafetyModule() {
        WebViewModel model = new WebViewModel();
        model.url = "https://h5.example/safety";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FusionWebActivity.class).putExtra("web_view_model", model);
        FusionWebActivity page = Robolectric.buildActivity(FusionWebActivity.class, open).setup().get();
        ShadowLog.clear();

        page.getWebView().getJavascriptBridge().invokeNativeMethod(null,
                "{\"module\":\"SafetyModule\",\"method\":\"openEmergencyContacter\",\"arguments\":[{\"oid\":\"o1\"}],\"callbackId\":\"cb1\"}");

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SafeLink")) {
            logged.add(item.msg);
        }
        assertEquals(1, logged.size());
        assertTrue(logged.get(0), logged.get(0).contains("JsInterface openEmergencyContacter:{\"oid\":\"o1\"}"));
    }
}
