package com.didi.sdk.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** APM auto-init job: the provider starts APM at process start, which then tracks the app going to foreground and background. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitProviderTest {

    @Test
    public void providerStartsApmAndAppStateIsTracked() {
        Robolectric.setupContentProvider(InitProvider.class);

        assertTrue(ApmServiceManager.getInstance().started);
        assertTrue(AppStateMonitor.instance.registered);

        List<String> states = new ArrayList<>();
        AppStateMonitor.instance.addListener(new AppStateMonitor.StateListener() {
            @Override public void onForeground() { states.add("fg"); }
            @Override public void onBackground() { states.add("bg"); }
        });
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).create().start().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(AppStateMonitor.instance.isForeground());
        page.pause().stop();
        ShadowLooper.idleMainLooper();
        assertFalse(AppStateMonitor.instance.isForeground());
        assertEquals(List.of("fg", "bg"), states);
    }
}
