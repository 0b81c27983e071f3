package com.kf.universal.pay.onecar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garmetro.finance.hebe.HebeTask;
import com.garmetro.finance.hebe.activity.HebeUserInfoActivity;
import com.kf.universal.open.UniversalPayAPI;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.onecar.R;
import com.kf.universal.pay.onecar.view.act.UniversalPrePayActivity;
import com.zenvinia.rider.HostShadows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Issue 70.5: the checkout's Pay button shows its word, and a touch on it pays through the selected pay-later channel, which opens the Hebe page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class UniversalPrepayViewTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.pay.host");
        HebeTask.getInstance().reset();
        server.shutdown();
    }

    @Test
    public void payTouchOpensHebePage() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith("/prePay")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"month_pay_params\":{\"pay_string\":"
                            + "\"{\\\"orderId\\\":\\\"o-70\\\",\\\"bizInfo\\\":\\\"{\\\\\\\"createGuideFlag\\\\\\\":\\\\\\\"1\\\\\\\"}\\\",\\\"actualAmount\\\":1230}\"}}}");
                }
                return new MockResponse().setBody("{\"errno\":0,\"data\":{\"pay_status\":1,\"basic_bill\":{\"total_fee_text\":\"12.30\"},"
                        + "\"detail_bill\":{\"internalChannels\":[{\"channel_id\":308,\"selected\":1,\"canSelect\":1}]}}}");
            }
        });
        System.setProperty("kf.pay.host", server.url("/").toString()); // the caller names no host
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        UniversalPayParams params = new UniversalPayParams();
        params.oid = "o-70";
        UniversalPayAPI.startPayActivity(order, params, null);
        Activity page = Robolectric.buildActivity(UniversalPrePayActivity.class,
                shadowOf(order).getNextStartedActivityForResult().intent).setup().get();
        View pay = page.findViewById(R.id.universal_prepay_btn);
        for (int i = 0; i < 200 && !pay.isShown(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        while (shadowOf(page).getNextStartedActivity() != null) { } // the checkout's own start
        int[] at = new int[2];
        pay.getLocationInWindow(at);
        float x = at[0] + pay.getWidth() / 2f, y = at[1] + pay.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = page.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(page).getNextStartedActivity();
        }
        assertNotNull("a touch on Pay goes on to pay", next);
        assertEquals(HebeUserInfoActivity.class.getName(), next.getComponent().getClassName());
    }
}
