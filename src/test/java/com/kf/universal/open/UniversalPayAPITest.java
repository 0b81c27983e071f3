package com.kf.universal.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.kf.universal.auth.feature.verify.activity.UniversalVerifyActivity;
import com.kf.universal.open.callback.PayCallback;
import com.kf.universal.open.callback.VerifyCallback;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.open.param.VerifyParam;
import com.kf.universal.pay.onecar.view.act.UniversalPrePayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Universal pay API job: pay and prepay open the checkout screen with the order, and its result reaches the caller as success or failure; a verify page closed without a result reports (-1, -1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UniversalPayAPITest {

    @Test
    public void opensCheckoutAndVerifyAndReportsTheirResults() {
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(order);
        List<String> results = new ArrayList<>();
        PayCallback callback = new PayCallback() {
            @Override public void onSuccess() { results.add("paid"); }
            @Override public void onFailure() { results.add("failed"); }
        };

        UniversalPayParams params = new UniversalPayParams();
        params.oid = "order-7";
        UniversalPayAPI.startPayActivity(order, params, callback);
        Intent pay = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UniversalPrePayActivity.class.getName(), pay.getComponent().getClassName());
        UniversalPayParams sent = (UniversalPayParams) pay.getSerializableExtra("universal_pay_params");
        assertEquals("order-7", sent.oid);
        assertEquals(false, sent.isPrepay);
        shadow.receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("code", 1));

        UniversalPayParams prepay = new UniversalPayParams();
        prepay.oid = "order-8";
        UniversalPayAPI.startPrepayActivity(order, prepay, callback);
        Intent pre = shadow.getNextStartedActivityForResult().intent;
        assertTrue(((UniversalPayParams) pre.getSerializableExtra("universal_pay_params")).isPrepay);
        // the checkout answered OK but with a code other than 1, then the user backed out
        shadow.receiveResult(pre, Activity.RESULT_OK, new Intent().putExtra("code", 2));
        UniversalPayAPI.startPrepayActivity(order, prepay, callback);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("paid", "failed", "failed"), results);

        List<String> verify = new ArrayList<>();
        UniversalPayAPI.startVerifyActivity(order, new VerifyParam(), verifyCallback(verify));
        Intent check = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UniversalVerifyActivity.class.getName(), check.getComponent().getClassName());
        shadow.receiveResult(check, Activity.RESULT_OK, new Intent().putExtra("code", 1).putExtra("key_channel_id", 127).putExtra("key_auth_code", "ac-1"));
        UniversalPayAPI.startVerifyActivity(order, new VerifyParam(), verifyCallback(verify));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("127:ac-1", "-1/-1"), verify);
    }

    private static VerifyCallback verifyCallback(List<String> out) {
        return new VerifyCallback() {
            @Override public void onVerifySuccess(int channelId, String authCode) { out.add(channelId + ":" + authCode); }
            @Override public void onVerifyError(int channelId, int reason) { out.add(channelId + "/" + reason); }
        };
    }
}
