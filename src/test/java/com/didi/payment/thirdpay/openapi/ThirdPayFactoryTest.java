package com.didi.payment.thirdpay.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Third-party pay channels job: the QQ client opens the signing page the server gave, and only a real url. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdPayFactoryTest {

    @Test
    public void qqClientOpensTheSignPage() {
        Application app = RuntimeEnvironment.getApplication();
        IQQPayApi qq = ThirdPayFactory.createQQPay(app);
        qq.register("qq-app-id");

        qq.openSignPage(app, "mqqapi://wallet/sign?order=9");
        qq.openSignPage(app, "");

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("mqqapi://wallet/sign?order=9", opened.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
