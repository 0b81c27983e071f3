package com.zenvinia.onecar.business.car.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/** Trip status notification job: the server's rich-notification message (type 100) is shown in the status bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarNotifyManagerTest {

    @Test
    public void showsServerNotifyInfoAndDropsOthers() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        CarNotifyManager manager = CarNotifyManager.getInstance();

        // payloads without a notify_info object show nothing
        manager.showNotifyInfo(app, "");
        manager.showNotifyInfo(app, "{not json"); // only printed
        manager.showNotifyInfo(app, "{\"other\":1}");
        manager.showNotifyInfo(app, "{\"notify_info\":\"text\"}");
        manager.showNotifyInfo(null, "{\"notify_info\":{\"notify_title\":\"x\"}}");
        assertEquals(0, nm.getAllNotifications().size());

        manager.showNotifyInfo(app, "{\"notify_info\":{\"notify_title\":\"Driver arriving\",\"notify_msg\":\"Plate A123 in 2 min\"}}");
        assertEquals(1, nm.getAllNotifications().size());
        Notification n = nm.getAllNotifications().get(0);
        assertEquals("Driver arriving", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Plate A123 in 2 min", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)));
    }
}
