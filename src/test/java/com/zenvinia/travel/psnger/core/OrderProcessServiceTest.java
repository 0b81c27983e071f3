package com.zenvinia.travel.psnger.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.zenvinia.travel.psnger.TravelParams;
import com.zenvinia.travel.psnger.TravelSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowService;

import java.util.List;

/** Order keep-alive job: in the background the order service goes foreground with its notice, back in the foreground it drops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderProcessServiceTest {

    private static void appImportance(Application app, int importance) {
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        own.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(own));
    }

    @Test
    public void goesForegroundOnlyWhileAppIsInBackground() {
        Application app = RuntimeEnvironment.getApplication();
        TravelParams params = new TravelParams();
        params.setApplication(app);
        TravelSDK.init(params);
        OrderProcessService.isForeground = false;
        Intent keepAlive = new Intent(app, OrderProcessService.class).putExtra("action", 2);
        ServiceController<OrderProcessService> controller = Robolectric.buildService(OrderProcessService.class, keepAlive).create();
        ShadowService shadow = shadowOf(controller.get());

        appImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        controller.startCommand(0, 1);
        assertEquals(110, shadow.getLastForegroundNotificationId());
        assertNotNull(shadow.getLastForegroundNotification());
        assertTrue(OrderProcessService.isForeground);

        appImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        controller.startCommand(0, 2);
        assertTrue(shadow.isForegroundStopped());
        assertFalse(OrderProcessService.isForeground);
    }

    @Test
    public void stickyRestartWithoutIntentKeepsRunning() {
        Application app = RuntimeEnvironment.getApplication();
        TravelParams params = new TravelParams();
        params.setApplication(app);
        TravelSDK.init(params);
        OrderProcessService service = Robolectric.buildService(OrderProcessService.class).create().get();
        // after the system kills the process it restarts the sticky service with a null intent
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
    }
}
