package com.zenvinia.sdk.webview;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.kf.universal.base.web.WebActivityIntent;
import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Passenger proxy web job: a bill page the pay module opens loads its URL in the proxy web page, which attaches the pay module's registered proxy named in the intent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class PassengerProxyWebActivityTest {

    @Test
    public void billPageLoadsWithItsProxy() {
        Activity payPage = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivityIntent.startWebActivity(payPage, "https://pay.example/bill/detail?oid=77");
        Intent open = shadowOf(payPage).getNextStartedActivity();

        PassengerProxyWebActivity page = Robolectric.buildActivity(PassengerProxyWebActivity.class, open).setup().get();

        Object proxy = ReflectionHelpers.getField(page, "proxy");
        assertTrue(String.valueOf(proxy), proxy instanceof WebActivityIntent);
        assertSame(page, ReflectionHelpers.getField(proxy, "mActivity"));
        String loaded = shadowOf(page.getWebView()).getLastLoadedUrl(); // (with the app's common params after it)
        assertTrue(loaded, loaded.startsWith("https://pay.example/bill/detail?oid=77&surcharge_from=billCard&"));
    }
}
