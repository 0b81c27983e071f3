package com.zenvinia.sdk.app.scheme.onetravel.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** QR result link job: kfhxztravel://router/page/qrcode brings up the home page, then a scanned web address opens in the web page; a payload that is no web address gets the scan-failed toast. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class PageQrCodeTest {

    @Test
    public void scannedWebAddressOpensTheWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        SchemeDispatcherActivity link = open("kfhxztravel://router/page/qrcode?result=" + Uri.encode("https://h5.example/bike?id=3"));
        Intent home = shadowOf(link).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // the page waits for the home page to be up
        Robolectric.buildActivity(MainActivity.class, home).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent web = shadowOf(link).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example/bike?id=3", ((WebViewModel) web.getSerializableExtra("web_view_model")).url);

        // home is running now: it is brought to the front and the payload handled 600 ms later
        open("kfhxztravel://router/page/qrcode?result=" + Uri.encode("WIFI:S:home;;"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(app.getString(R.string.qr_code_scanner_fail_dialog_title), ShadowToast.getTextOfLatestToast());
    }

    private static SchemeDispatcherActivity open(String link) {
        return Robolectric.buildActivity(SchemeDispatcherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get();
    }
}
