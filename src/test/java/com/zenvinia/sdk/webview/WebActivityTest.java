package com.zenvinia.sdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Web page job: the page's bridge hides the title bar (it slides up by its height) and shows it again. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class WebActivityTest {

    @Test
    public void pageHidesAndShowsTitleBar() {
        WebViewModel model = new WebViewModel();
        model.url = "https://h5.example/activity";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("web_view_model", model);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        View bar = page.findViewById(R.id.web_title_bar);
        int height = bar.getHeight();
        assertTrue(height > 0);

        // what the page's prompt(fusion_bridge:, ...) hands to the bridge, then the 400 ms slide
        page.getWebView().getJavascriptBridge().invokeNativeMethod(model.url,
                "{\"module\":\"DidiBridgeAdapter\",\"method\":\"hideNativeBar\",\"arguments\":[{}],\"callbackId\":\"cb1\"}");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(-height, ((ViewGroup.MarginLayoutParams) bar.getLayoutParams()).topMargin);

        page.getWebView().getJavascriptBridge().invokeNativeMethod(model.url,
                "{\"module\":\"DidiBridgeAdapter\",\"method\":\"showNativeBar\",\"arguments\":[{}],\"callbackId\":\"cb2\"}");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) bar.getLayoutParams()).topMargin);
    }

    private WebActivity openPage() {
        WebViewModel model = new WebViewModel();
        model.url = "https://h5.example/activity";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("web_view_model", model);
        return Robolectric.buildActivity(WebActivity.class, open).setup().get();
    }

    @Test
    public void imagePickWithoutDataKeepsPageOpen() {
        WebActivity page = openPage();
        // what the image option answers when storage permission is missing
        page.onActivityResult(1005, Activity.RESULT_OK, null);
        assertFalse(page.isFinishing());
    }

    @Test
    public void openbrowseLinkToMissingAppStaysOnPage() {
        WebActivity page = openPage();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(new ThirdPartyJumpOverrider(page).shouldOverrideUrl(page.getWebView(),
                "openbrowse://open?uri=" + Uri.encode("noapp://home")));
    }

    @Test
    public void shareEntranceBeforeEntriesKeepsPageOpen() {
        WebActivity page = openPage();
        page.a("invoke_entrance", (Object) null);
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
    }
}
