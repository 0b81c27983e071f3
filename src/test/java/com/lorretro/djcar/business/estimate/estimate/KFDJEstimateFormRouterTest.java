package com.lorretro.djcar.business.estimate.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.bird.base.QUDependency;
import com.didi.bird.base.QURouter;
import com.zenvinia.rider.HostShadows;
import com.google.gson.Gson;
import com.lorretro.djcar.business.estimate.page.model.EstimatePriceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** DJ resend order job: the resend bird url hands the estimate page the order params built from the bound estimate (trace id and the checked car brands). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFDJEstimateFormRouterTest {

    /** The estimate page's side. */
    static class Page implements KFDJEstimateFormListener {
        HashMap<String, Object> sent;
        @Override public void reEstimate() { }
        @Override public void sendOrder(HashMap<String, Object> fromParams) { sent = fromParams; }
        @Override public void setKfPanelOffsetBackground(boolean isOffsetTransParent) { }
    }

    @Test
    public void resendSendsCheckedBrandsOfEstimate() {
        Page page = new Page();
        KFDJEstimateFormBuilder builder = new KFDJEstimateFormBuilder();
        builder.injectDependency(new QUDependency() { });
        KFDJEstimateFormRouting routing = builder.build(page);

        EstimatePriceModel.DataInfo data = new Gson().fromJson("{\"estimate_trace_id\":\"tr-9\",\"cp_list\":["
                + "{\"title\":\"A\",\"car_list\":[{\"product_category\":11,\"estimate_id\":\"e1\",\"selected_status\":1},"
                + "{\"product_category\":12,\"estimate_id\":\"e2\",\"selected_status\":0}]},"
                + "{\"title\":\"B\",\"car_list\":[{\"product_category\":21,\"estimate_id\":\"e3\",\"selected_status\":1}]}]}",
                EstimatePriceModel.DataInfo.class);
        routing.bindData(data);
        shadowOf(Looper.getMainLooper()).idle();

        ((QURouter<?>) routing).birdCall("kfhxztravel://other", null);
        assertNull(page.sent);
        ((QURouter<?>) routing).birdCall("bird_call_param_key_resend_order", null);
        assertEquals("tr-9", page.sent.get("estimate_trace_id"));
        assertEquals("[{\"product_category\":11,\"estimate_id\":\"e1\"},{\"product_category\":21,\"estimate_id\":\"e3\"}]",
                page.sent.get("multi_require_product"));
    }
}
