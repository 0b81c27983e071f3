package com.zenvinia.onecar.lorretro.component.cashback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.webview.WebViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Cashback page job: each time the H5 page comes back to the front it is told whether notifications are on (status "1") or off ("0"). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class CashBackWebActivityTest {

    @Test
    public void tellsThePageTheNotificationState() {
        WebViewModel model = new WebViewModel();
        model.url = "https://h5.example/cashback";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CashBackWebActivity.class).putExtra("web_view_model", model);
        ActivityController<CashBackWebActivity> controller = Robolectric.buildActivity(CashBackWebActivity.class, open).setup();
        CashBackWebActivity page = controller.get();
        assertEquals("onPermissionCallback({\"name\":\"notification\",\"status\":\"1\"})",
                shadowOf(page.getWebView()).getLastEvaluatedJavascript());

        // the user turns notifications off in the system settings and comes back
        NotificationManager notifications = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        controller.pause().resume();
        assertEquals("onPermissionCallback({\"name\":\"notification\",\"status\":\"0\"})",
                shadowOf(page.getWebView()).getLastEvaluatedJavascript());
    }
}
