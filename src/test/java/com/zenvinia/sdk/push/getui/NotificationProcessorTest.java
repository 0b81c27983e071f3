package com.zenvinia.sdk.push.getui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.didi.sdk.push.manager.DPushManager;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

/** Push notice handling job: a push payload reaching the notice listener the app delegate registered is shown as a notification; tapping it opens the home page, then the push's link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class NotificationProcessorTest {

    @Test
    public void pushBecomesNotificationThatOpensItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        String payload = "{\"title\":\"Coupon\",\"content\":\"10% off\",\"linkContent\":{\"url\":\"https://act.example/c?id=5\"}}";
        DPushManager.getInstance().onNotice(payload.getBytes(StandardCharsets.UTF_8), app);

        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Coupon", shadowOf(shown).getContentTitle().toString());
        assertEquals("10% off", shadowOf(shown).getContentText().toString());

        // the user taps it
        ReflectionHelpers.setField(ActivityLifecycleManager.getInstance(), "mainActivityCount", 0);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        SchemeDispatcherActivity link = Robolectric.buildActivity(SchemeDispatcherActivity.class, tap).create().get();
        ShadowActivity shadow = shadowOf(link);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadow.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://act.example/c?id=5", ((WebViewModel) page.getSerializableExtra("web_view_model")).url);
    }
}
