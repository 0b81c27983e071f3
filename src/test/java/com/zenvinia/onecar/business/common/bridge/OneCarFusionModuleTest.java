package com.zenvinia.onecar.business.common.bridge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.zenvinia.onecar.base.BaseEventPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Hybrid JS bridge job: the page's pullEstimateClosePage / closeDiscountPage calls publish the refresh / close events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneCarFusionModuleTest {

    @Test
    public void pageCallsPublishEstimateRefreshAndDiscountClose() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        OneCarFusionModule module = new OneCarFusionModule(new HybridableContainer() {
            @Override public Activity getActivity() { return page; }
            @Override public FusionWebView getWebView() { return null; }
            @Override public UpdateUIHandler getUpdateUIHandler() { return null; }
        });
        List<String> got = new ArrayList<>();
        BaseEventPublisher.OnEventListener<Object> listener = (category, event) -> got.add(category);
        BaseEventPublisher.getPublisher().subscribe("key_refresh_estimate", listener);
        BaseEventPublisher.getPublisher().subscribe("key_close_discount_page", listener);
        try {
            module.pullEstimateClosePage(null);
            assertEquals("[key_refresh_estimate]", got.toString());
            module.closeDiscountPage(null);
            assertEquals("[key_refresh_estimate, key_close_discount_page]", got.toString());
        } finally {
            BaseEventPublisher.getPublisher().unsubscribe("key_refresh_estimate", listener);
            BaseEventPublisher.getPublisher().unsubscribe("key_close_discount_page", listener);
        }
    }
}
