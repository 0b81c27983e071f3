package com.kf.universal.base.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pay web page proxy job: a pay bill page opens in the host's proxy web page with the bill-card marker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebActivityIntentTest {

    @Test
    public void billPageOpensInTheProxyWebPage() {
        Activity payPage = Robolectric.buildActivity(Activity.class).setup().get();

        WebActivityIntent.startWebActivity(payPage, "https://pay.example/bill/detail?oid=77");

        Intent started = shadowOf(payPage).getNextStartedActivity();
        assertEquals("com.zenvinia.sdk.webview.PassengerProxyWebActivity", started.getComponent().getClassName());
        assertEquals(payPage.getPackageName(), started.getComponent().getPackageName());
        assertEquals(WebActivityIntent.class.getName(), started.getStringExtra("proxy_class"));
        assertEquals("https://pay.example/bill/detail?oid=77&surcharge_from=billCard", started.getStringExtra("url"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
    }
}
