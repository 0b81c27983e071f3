package com.kf.universal.pay.sdk.method.unionpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorretro.pay.adapter.pay.KFPaySdkAdapter;
import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** UnionPay job: with the plugin missing the transparent page reports a failed payment to the caller and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class UnionPayTransparentActivityTest {

    @Test
    public void missingPluginAnswersUnpaid() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get(); // the RN pay module's page
        List<Integer> codes = new ArrayList<>();
        new KFPaySdkAdapter(host, null).onPay(209, Map.of("union_pay_params", Map.of("prepayid", "tn-46")), null,
                result -> codes.add(result.getCode()));
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals("tn-46", page.getStringExtra("orderInfo"));
        UnionPayTransparentActivity activity = Robolectric.buildActivity(UnionPayTransparentActivity.class, page).create().get();
        assertEquals(List.of(1), codes); // ADAPTER_PAY_RESULT_FAIL
        assertTrue(activity.isFinishing());
    }
}
