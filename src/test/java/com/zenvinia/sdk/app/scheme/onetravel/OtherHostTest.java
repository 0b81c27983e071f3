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

/** Catch-all host job: a link with an unknown kfhxztravel host starts the home page and hands the link to the business lines as notification, switch and external-intent broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class OtherHostTest {

    @Test
    public void unknownHostLinkGoesToBusinessLines() {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh process: no home page from an earlier test counts as running
        ReflectionHelpers.setField(ActivityLifecycleManager.getInstance(), "mainActivityCount", 0);
        List<String> sent = new ArrayList<>();
        IntentFilter filter = new IntentFilter("com.garmetro.action.X_NOTIFICATION");
        filter.addAction("com.garmetro.action.SWITCH_CONTEXT");
        filter.addAction("com.garmetro.action.EXTERNAL_INTENT");
        filter.addDataScheme("OneReceiver");
        IntentFilter plain = new IntentFilter("com.garmetro.action.EXTERNAL_INTENT");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getAction().replace("com.garmetro.action.", "") + " " + intent.getData()
                        + (intent.hasExtra("uri") ? " " + intent.getParcelableExtra("uri") : "")
                        + (intent.hasExtra("host") ? " " + intent.getStringExtra("host") : ""));
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, plain);

        String link = "kfhxztravel://flier?dchn=ch9";
        SchemeDispatcherActivity activity = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(List.of("X_NOTIFICATION OneReceiver://flier/notification " + link,
                "EXTERNAL_INTENT null flier",
                "SWITCH_CONTEXT OneReceiver://flier/entrance"), sent);
    }
}
