package com.kf.universal.base.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Pay H5 JS bridge job: the coupon page's choice, and its cancel, come back to checkout as the page's result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayHybridModuleTest {

    private static PayHybridModule moduleOn(Activity activity) {
        return new PayHybridModule(new HybridableContainer() {
            @Override public Activity getActivity() { return activity; }
            @Override public FusionWebView getWebView() { return null; }
            @Override public UpdateUIHandler getUpdateUIHandler() { return null; }
        });
    }

    @Test
    public void couponChoiceAndCancelBecomeTheActivityResult() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PayHybridModule module = moduleOn(page);

        module.selectedCoupon(new JSONObject("{\"coupon_id\":\"c9\",\"fold_coupon_id\":\"f3\",\"select_best_combination\":1}"), null);

        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent chosen = shadow.getResultIntent();
        assertEquals("c9", chosen.getStringExtra("para_coupons_select"));
        assertEquals("f3", chosen.getStringExtra("para_fold_coupons_select"));
        assertEquals(1, chosen.getIntExtra("para_select_best_combination", -1));

        // a cancel clears both ids but keeps the last best-combination flag
        module.cancelSelectedCoupon(new JSONObject(), null);
        Intent cancelled = shadow.getResultIntent();
        assertEquals("", cancelled.getStringExtra("para_coupons_select"));
        assertEquals("", cancelled.getStringExtra("para_fold_coupons_select"));
    }

    @Test
    public void deductionAndRefreshAreHandedBackAsExtras() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        moduleOn(page).selectDeduction(new JSONObject("{\"dachejin\":\"5\"}"), null);
        assertEquals("{\"dachejin\":\"5\"}", shadowOf(page).getResultIntent().getStringExtra("param_change_dachejin"));

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        moduleOn(other).refreshPayInfo(new JSONObject(), null);
        assertTrue(shadowOf(other).getResultIntent().getBooleanExtra("param_refresh_payinfo", false));
        assertTrue(other.isFinishing());
    }
}
