package com.lorretro.pay.adapter.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lorretro.pay.adapter.model.KFPayResultModelKt.ADAPTER_PAY_RESULT_FAIL;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.kf.universal.pay.sdk.method.unionpay.UnionPayTransparentActivity;
import com.lorretro.pay.adapter.model.KFPayResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Pay by channel job: a UnionPay payment opens the UnionPay screen with the prepay id and reports the plugin's answer (with no plugin, a failure); bad input reports -1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFPaySdkAdapterTest {

    @Test
    public void unionPayOpensPluginScreenAndReportsItsAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        List<KFPayResultModel> results = new ArrayList<>();
        Map<String, Object> union = new HashMap<>();
        union.put("prepayid", "prepay-31");
        Map<String, Object> params = new HashMap<>();
        params.put("union_pay_params", union);

        // the RN pay module hands over the current business page
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        KFPaySdkAdapter adapter = new KFPaySdkAdapter(page, "tok");
        adapter.onPay(209, params, null, results::add);

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(UnionPayTransparentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("prepay-31", started.getStringExtra("orderInfo"));
        assertEquals(0, results.size());

        // the UnionPay stand-in has no plugin: the screen reports the payment failed and closes
        UnionPayTransparentActivity screen = Robolectric.buildActivity(UnionPayTransparentActivity.class, started).create().get();
        assertEquals(results.toString(), 1, results.size());
        assertEquals(ADAPTER_PAY_RESULT_FAIL, results.get(0).getCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unknownChannelAndMissingDataReportUnknownWithoutStarting() {
        Application app = RuntimeEnvironment.getApplication();
        List<KFPayResultModel> results = new ArrayList<>();
        KFPaySdkAdapter adapter = new KFPaySdkAdapter(app, "tok");

        adapter.onPay(999, new HashMap<>(), null, results::add);
        adapter.onPay(209, new HashMap<>(), null, results::add);      // no union_pay_params
        adapter.onPay(128, new HashMap<>(), null, results::add);      // no zfb_params

        assertEquals(results.toString(), 3, results.size());
        assertEquals("未知渠道", results.get(0).getMessage());
        assertEquals("数据校验失败", results.get(1).getMessage());
        assertEquals("数据校验失败", results.get(2).getMessage());
        for (KFPayResultModel r : results) {
            assertEquals(-1, r.getCode());
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
