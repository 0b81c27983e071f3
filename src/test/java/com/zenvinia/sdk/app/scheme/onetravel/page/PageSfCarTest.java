package com.zenvinia.sdk.app.scheme.onetravel.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Carpool / designated-driver links job: kfhxztravel://sfc/... and kfhxztravel://dj/... links are taken by their own handlers, which hand them to the page navigation at once and start no plain home page of their own (the catch-all host alone does, and hands the link on). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class PageSfCarTest {

    @Test
    public void businessHandlersDoNotOpenHome() {
        for (String link : new String[]{"kfhxztravel://sfc/order?oid=7", "kfhxztravel://dj/home"}) {
            ReflectionHelpers.setField(ActivityLifecycleManager.getInstance(), "mainActivityCount", 0);
            SchemeDispatcherActivity activity = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // only the catch-all host's plain start of the home page; the business handler hands the link to the
            // page navigation, which may bring the home page up itself (a new-task start)
            int plain = 0;
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                assertEquals(link, MainActivity.class.getName(), started.getComponent().getClassName());
                if (started.getFlags() == 0) plain++;
                else assertEquals(link, Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            assertEquals(link, 1, plain);
        }
    }
}
