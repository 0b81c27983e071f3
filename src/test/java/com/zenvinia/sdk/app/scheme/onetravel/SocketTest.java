package com.zenvinia.sdk.app.scheme.onetravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.push.tencent.PushStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

/** Push-debug socket link job: kfhxztravel://socket/debug saves the push host and port, /debug_clear forgets them, and each starts the home page when it is not running. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class SocketTest {

    @Test
    public void debugLinkSetsAndClearsPushHost() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setField(ActivityLifecycleManager.getInstance(), "mainActivityCount", 0);

        open("kfhxztravel://socket/debug?ip=push.test.local&port=9443");
        assertEquals("push.test.local", saved(app, "KEY_EXTERNAL_HOST"));
        assertEquals("9443", saved(app, "KEY_EXTERNAL_PORT"));

        open("kfhxztravel://socket/debug_clear");
        assertNull(saved(app, "KEY_EXTERNAL_HOST"));
        assertNull(saved(app, "KEY_EXTERNAL_PORT"));
    }

    private static void open(String link) {
        SchemeDispatcherActivity activity = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    private static String saved(Application app, String key) {
        PushStore.getInstance().attach(app);
        com.didi.sdk.store.DiskCache.DEntry entry = PushStore.getInstance().load(app, key);
        return entry == null || entry.data == null ? null : new String(entry.data, StandardCharsets.UTF_8);
    }
}
