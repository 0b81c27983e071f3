package com.zenvinia.sdk.fusionbridge;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;
import com.zenvinia.sdk.webview.WebViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Fusion web page job: started with a page model, the container loads the page's URL with the app's common params and the fusion bridge attached. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class FusionWebActivityTest {

    @Test
    public void loadsPageWithBridge() {
        WebViewModel model = new WebViewModel();
        model.url = "https://h5.example/activity?id=3";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FusionWebActivity.class).putExtra("web_view_model", model);
        FusionWebActivity page = Robolectric.buildActivity(FusionWebActivity.class, open).setup().get();
        String loaded = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://h5.example/activity?id=3&")); // with the app's common params
        assertTrue(loaded, loaded.contains("appid=130000"));
        assertNotNull(page.getWebView().getExportModuleInstance(FusionBridgeModule.class));
    }
}
