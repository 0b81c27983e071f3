package com.zenvinia.sdk.push.tencent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.didi.sdk.app.ActivityLifecycleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Push service job: a stop command ends the push service when no home screen is open; other commands keep it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TPushServiceTest {

    @Test
    public void stopCommandEndsTheServiceWithoutHome() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityLifecycleManager.init(app);

        TPushService started = Robolectric.buildService(TPushService.class,
                new Intent(app, TPushService.class).putExtra("action", 2)).create().startCommand(0, 1).get();
        assertFalse(shadowOf(started).isStoppedBySelf());

        TPushService stopped = Robolectric.buildService(TPushService.class,
                new Intent(app, TPushService.class).putExtra("action", 3)).create().startCommand(0, 1).get();
        assertTrue(shadowOf(stopped).isStoppedBySelf());
    }
}
