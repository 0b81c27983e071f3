package com.zenvinia.sdk.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** Back-to-source float job: after an outside link the current page shows the short "back" button, and close stops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatingServiceTest {

    @Test
    public void showsTheBackButtonOnTheCurrentPage() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityLifecycleManager.init(app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // the intent EndProcessor sends for a link with isrebound=1
        Intent intent = new Intent(app, FloatingService.class).setData(Uri.parse(
                "kfhxztravel://one/home?isrebound=1&backtext=BackToPartnerStore&reboundchannelid=ch9"));
        ServiceController<FloatingService> service = Robolectric.buildService(FloatingService.class, intent).create().startCommand(0, 1);

        TextView back = page.getWindow().getDecorView().findViewById(R.id.floating_text);
        assertEquals("BackToPa...", back.getText().toString());
        page.getWindow().getDecorView().findViewById(R.id.floating_imageView_close).performClick();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
