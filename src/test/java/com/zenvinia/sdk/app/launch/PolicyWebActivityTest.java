package com.zenvinia.sdk.app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Policy web page job: the agreement page shows its title and loads the url with the trip country added before the anchor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PolicyWebActivityTest {

    @Test
    public void loadsThePolicyWithCommonParams() {
        Activity consent = Robolectric.buildActivity(Activity.class).setup().get();
        PolicyWebActivity.Companion.start(consent, "https://legal.example/policy?id=3#terms", "Privacy policy", "CN", "1");
        Intent intent = shadowOf(consent).getNextStartedActivity();

        PolicyWebActivity page = Robolectric.buildActivity(PolicyWebActivity.class, intent).setup().get();

        assertEquals("Privacy policy", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        String loaded = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://legal.example/policy?id=3&trip_country=CN&"));
        assertTrue(loaded, loaded.endsWith("#terms"));
        Uri uri = Uri.parse(loaded);
        assertEquals("CN", uri.getQueryParameter("TripCountry"));
        assertEquals("1", uri.getQueryParameter("platform"));
    }
}
