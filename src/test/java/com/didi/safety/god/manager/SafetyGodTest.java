package com.didi.safety.god.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.safety.god.fusion.SafetyGodModule;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Document capture SDK job: wired at app start by the driver initializer, the capture pages' bridge opens a URL they send in the app's web page and gets empty app info when the host gave none. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class SafetyGodTest {

    @Test
    public void pageBridgeReachesTheHost() {
        Application app = RuntimeEnvironment.getApplication();
        SafetyGodModule bridge = new SafetyGodModule(null);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the app start opened
        }

        bridge.sendString("https://safety.example/guide");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        WebViewModel model = (WebViewModel) page.getSerializableExtra("web_view_model");
        assertEquals("https://safety.example/guide", model.url);
        assertEquals("", model.title);

        bridge.sendString(""); // nothing to open
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        List<Object> info = new ArrayList<>();
        bridge.getClientAppInfo(new CallbackFunction() {
            @Override
            public void onCallBack(Object... args) {
                info.add(args[0]);
            }
        });
        assertEquals(List.of(""), info);
    }
}
