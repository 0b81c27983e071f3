package com.didi.payment.thirdpay.channel.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** QQ wallet callback job: the entry screen QQ opens uses the registered app id, and closes once QQ answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QQPayEntryActivityTest {

    @Test
    public void closesOnceQqAnswers() {
        new QQPayImpl(RuntimeEnvironment.getApplication()).register("qq-app-1001");
        assertEquals("qq-app-1001", QQPayCallbackSingleton.getInstance().getAppId());

        QQPayEntryActivity activity = Robolectric.buildActivity(QQPayEntryActivity.class,
                new Intent("com.tencent.mobileqq.openpay.result")).setup().get();
        assertFalse("waits for QQ's answer", activity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        activity.onNewIntent(new Intent("com.tencent.mobileqq.openpay.result"));
        BaseResponse paid = new BaseResponse();
        paid.retCode = 0;
        paid.retMsg = "ok";
        activity.onOpenResponse(paid);
        assertTrue(activity.isFinishing());

        QQPayEntryActivity empty = Robolectric.buildActivity(QQPayEntryActivity.class, new Intent()).setup().get();
        empty.onOpenResponse(null);
        assertTrue("a missing answer closes the screen too", empty.isFinishing());
    }
}
