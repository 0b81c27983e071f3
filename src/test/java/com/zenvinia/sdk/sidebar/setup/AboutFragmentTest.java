package com.zenvinia.sdk.sidebar.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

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

/** Settings pages job (About): the about page's rows open contact us, the version introduction and the platform info pages in the app's web page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class AboutFragmentTest {

    /** By touch on a phone: each row shows its word and opens its page. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void rowsOpenWebPages() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AboutFragment about = new AboutFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, about).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(host.getString(R.string.contact_us), tap(about, R.id.layout_contact_us));
        assertEquals(host.getString(R.string.contact_us), next(host).title);

        assertEquals(host.getString(R.string.version_introduction), tap(about, R.id.layout_version_introduction));
        WebViewModel version = next(host);
        assertEquals(KFConst.versionIntroductionUrl, version.url);
        assertEquals(host.getString(R.string.version_introduction), version.title);

        assertEquals(host.getString(R.string.platform_info), tap(about, R.id.layout_platofrominfo));
        assertEquals(KFConst.giftPageTwoUrl, next(host).url);
    }

    /** Touches the row at its centre, through the window; answers the word it shows. */
    private static String tap(AboutFragment about, int id) {
        View row = about.getView().findViewById(id);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return row instanceof TextView ? ((TextView) row).getText().toString() : null;
    }

    private static WebViewModel next(FragmentActivity host) {
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        return (WebViewModel) started.getSerializableExtra("web_view_model");
    }
}
