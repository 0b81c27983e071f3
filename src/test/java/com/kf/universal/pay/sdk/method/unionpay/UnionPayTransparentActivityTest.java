package com.kf.universal.pay.sdk.method.unionpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** UnionPay launcher job: the plugin's answer for the order goes back to the pay method once and the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnionPayTransparentActivityTest {

    @Test
    public void pluginAnswerReachesTheCallbackOnce() {
        List<String> results = new ArrayList<>();
        UnionPayTransparentActivity.Companion.setPayCallback(results::add);
        Intent start = new Intent().putExtra("orderInfo", "prepay-778");
        UnionPayTransparentActivity activity =
                Robolectric.buildActivity(UnionPayTransparentActivity.class, start).create().get();

        Intent answer = new Intent().putExtra("pay_result", "cancel");
        activity.onActivityResult(10, Activity.RESULT_OK, answer);
        activity.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));

        assertEquals(List.of("cancel"), results);
        assertTrue(activity.isFinishing());
    }
}
