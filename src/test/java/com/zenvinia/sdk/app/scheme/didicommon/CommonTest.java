package com.zenvinia.sdk.app.scheme.didicommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.fusionbridge.FusionWebActivity;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Common URL link job: kfcommon://kf_common_url opens its url in a web page over the home page, with the sign-in token only for the app's own https pages, and the title and switches from the link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class CommonTest {

    @Test
    public void trustedPageGetsTokenAndTitle() {
        LoginStore.getInstance().setTicket("tk 1");
        Intent web = open("kfcommon://kf_common_url?url=" + Uri.encode("https://help.ride-app.example/faq?a=1")
                + "&title=%22Help%22&type=1");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebViewModel model = (WebViewModel) web.getSerializableExtra("web_view_model");
        assertEquals("https://help.ride-app.example/faq?a=1&token=tk+1", model.url);
        assertEquals("Help", model.title);
        assertFalse(model.canChangeWebViewTitle);
        assertTrue(model.isSuportJs);
        assertFalse(model.isAddCommonParam);
    }

    @Test
    public void foreignFusionPageGetsNoToken() {
        LoginStore.getInstance().setTicket("tk");
        Intent web = open("kfcommon://kf_common_url?url=" + Uri.encode("https://other.example/p?fusion=true") + "&type=1");
        assertEquals(FusionWebActivity.class.getName(), web.getComponent().getClassName());
        WebViewModel model = (WebViewModel) web.getSerializableExtra("web_view_model");
        assertEquals("https://other.example/p?fusion=true", model.url);
        assertNull(model.title);
        assertFalse(model.isSuportJs);
    }

    private static Intent open(String link) {
        ReflectionHelpers.setField(ActivityLifecycleManager.getInstance(), "mainActivityCount", 0);
        SchemeDispatcherActivity activity = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent web = shadow.getNextStartedActivity(); // the last one started
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        return web;
    }
}
