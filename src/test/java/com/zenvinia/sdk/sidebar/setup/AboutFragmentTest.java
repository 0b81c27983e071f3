package com.zenvinia.sdk.sidebar.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings pages job (About): the about page's rows open the version introduction and the platform info pages in the app's web page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class AboutFragmentTest {

    @Test
    public void rowsOpenWebPages() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AboutFragment about = new AboutFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, about).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        about.getView().findViewById(R.id.layout_version_introduction).performClick();
        WebViewModel version = next(host);
        assertEquals(KFConst.versionIntroductionUrl, version.url);
        assertEquals(host.getString(R.string.version_introduction), version.title);

        about.getView().findViewById(R.id.layout_platofrominfo).performClick();
        assertEquals(KFConst.giftPageTwoUrl, next(host).url);
    }

    private static WebViewModel next(FragmentActivity host) {
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        return (WebViewModel) started.getSerializableExtra("web_view_model");
    }
}
