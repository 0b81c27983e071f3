package com.zenvinia.sdk.app.scheme.pushtravel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Push click link job: a tapped push (kfpushtravel:// with its push_data) starts the home page, then opens the push's web link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class PushTest {

    @Test
    public void pushTapOpensHomeThenItsLink() {
        // a fresh process: no home page from an earlier test counts as running
        ReflectionHelpers.setField(ActivityLifecycleManager.getInstance(), "mainActivityCount", 0);
        Intent tap = new Intent(Intent.ACTION_VIEW, Uri.parse("kfpushtravel://pushpage/notice"))
                .putExtra("push_data", "{\"title\":\"Trip\",\"linkContent\":{\"url\":\"https://news.example/p?id=3\"}}");
        SchemeDispatcherActivity link = Robolectric.buildActivity(SchemeDispatcherActivity.class, tap).create().get();
        ShadowActivity shadow = shadowOf(link);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadow.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://news.example/p?id=3", ((WebViewModel) page.getSerializableExtra("web_view_model")).url);
    }
}
