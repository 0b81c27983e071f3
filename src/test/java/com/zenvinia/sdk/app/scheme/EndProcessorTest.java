package com.zenvinia.sdk.app.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.didi.sdk.app.scheme.IEndProcessor;
import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.didichuxing.foundation.spi.ServiceLoader;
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

        assertNull(shadowOf(open("kfhxztravel://router/page/none?isrebound=0")).getNextStartedService());
    }

    /** Runs the host's end processor, found as the dispatcher finds it (other tests register their own too). */
    private static SchemeDispatcherActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        SchemeDispatcherActivity activity = Robolectric.buildActivity(SchemeDispatcherActivity.class, intent).get();
        for (IEndProcessor processor : ServiceLoader.load(IEndProcessor.class)) {
            if (processor instanceof EndProcessor) {
                processor.processEnd(activity, intent);
            }
        }
        return activity;
    }
}
