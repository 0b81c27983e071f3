package com.zenvinia.sdk.app.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.home.FloatingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Scheme entry end hook job: after a link is routed, isrebound=1 starts the back-to-source float with the link; other links start no service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class EndProcessorTest {

    @Test
    public void reboundLinkStartsFloatingService() {
        String link = "kfhxztravel://router/page/none?isrebound=1&backurl=" + Uri.encode("other://back");
        SchemeDispatcherActivity rebound = open(link);
        Intent service = shadowOf(rebound).getNextStartedService();
        assertEquals(FloatingService.class.getName(), service.getComponent().getClassName());
        assertEquals(link, service.getData().toString());
        assertEquals(true, rebound.isFinishing());

        assertNull(shadowOf(open("kfhxztravel://router/page/none?isrebound=0")).getNextStartedService());
    }

    private static SchemeDispatcherActivity open(String link) {
        return Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get();
    }
}
