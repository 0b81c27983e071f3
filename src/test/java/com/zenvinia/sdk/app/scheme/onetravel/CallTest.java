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
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.map.LocationPerformer;

import org.junit.After;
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

/** Call a car job: a maps app's kfhxztravel://call link is normalized, its pickup filled from the current fix, and handed to the business lines while the home page starts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class CallTest {

    @After
    public void tearDown() {
        LocationPerformer.getInstance().g = null;
    }

    @Test
    public void mapsLinkGetsPickupFromFix() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setField(ActivityLifecycleManager.getInstance(), "mainActivityCount", 0);
        DIDILocation fix = new DIDILocation();
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        LocationPerformer.getInstance().g = fix;
        List<Uri> handed = new ArrayList<>();
        IntentFilter filter = new IntentFilter("com.garmetro.action.X_NOTIFICATION");
        filter.addDataScheme("OneReceiver");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handed.add(intent.getParcelableExtra("uri"));
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);

        SchemeDispatcherActivity activity = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kfhxztravel://call?client_id=GOOGLE_MAPS&fare_low=12"
                        + "&dropoff_latitude=31.2&dropoff_longitude=121.4&dropoff_title=Bund"))).create().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);

        assertEquals(1, handed.size());
        Uri uri = handed.get(0);
        assertEquals("guarana", uri.getHost());
        assertEquals("GOOGLE_MAPS", uri.getQueryParameter("source"));
        assertEquals("12", uri.getQueryParameter("fare_low"));
        assertEquals("31.2", uri.getQueryParameter("tlat"));
        assertEquals("Bund", uri.getQueryParameter("tname"));
        assertEquals("31.25", uri.getQueryParameter("flat"));
        assertEquals("121.5", uri.getQueryParameter("flng"));
    }
}
