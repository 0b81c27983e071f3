package com.zenvinia.sdk.app.scheme.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** External web links job: an https link sent to the app opens its address in the web page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class WebHandlerTest {

    @Test
    public void httpsLinkOpensItsAddress() {
        SchemeDispatcherActivity link = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example/a?b=1"))).create().get();
        Intent page;
        do {
            page = shadowOf(link).getNextStartedActivity();
        } while (!WebActivity.class.getName().equals(page.getComponent().getClassName()));
        assertEquals("https://news.example/a?b=1", ((WebViewModel) page.getSerializableExtra("web_view_model")).url);
    }
}
