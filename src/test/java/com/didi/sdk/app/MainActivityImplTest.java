package com.didi.sdk.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import androidx.activity.result.contract.ActivityResultContracts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Main host screen job: the home page swallows a single back press and leaves only on a second one within three seconds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.zenvinia.rider.HostShadows.ShadowReLinkerInstance.class, com.zenvinia.rider.HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"}) // the app's own application: its start sets up what the page reads
public class MainActivityImplTest {

    @Test
    public void secondBackPressLeavesTheHomePage() {
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        pressBack(activity);
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionAnswerReachesItsRequester() {
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        boolean[] granted = {false};
        activity.getActivityResultRegistry()
                .register("camera", new ActivityResultContracts.RequestPermission(), result -> granted[0] = result)
                .launch(Manifest.permission.CAMERA);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertTrue(granted[0]);
    }

    @Test
    public void secondAppStateListenerIsRegistered() throws Exception {
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();

        Field field = ActivityLifecycleManager.class.getDeclaredField("appStateListeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(ActivityLifecycleManager.getInstance());
        assertTrue(listeners.contains(activity.secondAppStateListener));
    }

    private static void pressBack(MainActivityImpl activity) {
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
