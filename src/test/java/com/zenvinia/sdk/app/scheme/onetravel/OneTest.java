package com.zenvinia.sdk.app.scheme.onetravel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Business pass-through links job: kfhxztravel://one/... goes to the business lines once, as an external-intent broadcast with its host and link, and the home page starts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class OneTest {

    @Test
    public void oneLinkReachesBusinessLinesAndHome() {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh process: no home page from an earlier test counts as running
        ReflectionHelpers.setField(ActivityLifecycleManager.getInstance(), "mainActivityCount", 0);
        List<String> sent = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getStringExtra("scheme") + " " + intent.getStringExtra("host") + " "
                        + ((Intent) intent.getParcelableExtra("intent")).getData());
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("com.garmetro.action.EXTERNAL_INTENT"));

        String link = "kfhxztravel://one/entrance?bid=260";
        SchemeDispatcherActivity activity = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);

        assertEquals(List.of("kfhxztravel one " + link), sent);
    }
}
