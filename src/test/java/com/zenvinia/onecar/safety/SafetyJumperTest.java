package com.zenvinia.onecar.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Safety-center jump job: opens the safety web page with risk type and the current order (or product 430). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafetyJumperTest {

    @After
    public void tearDown() {
        DDTravelOrderStore.setCurrentOrder(null);
    }

    @Test
    public void opensSafetyPageWithOrderOrDefaultProduct() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SafetyJumper.launch(activity);
        Uri noOrder = openedUrl(activity);
        assertEquals("sfe-page.example", noOrder.getHost());
        assertEquals("0", noOrder.getQueryParameter("riskType"));
        assertEquals("430", noOrder.getQueryParameter("product"));
        assertFalse(noOrder.getQueryParameterNames().contains("oid"));
        assertTrue(noOrder.getQueryParameterNames().contains("token"));

        CarOrder order = new CarOrder();
        order.oid = "TK9001";
        order.productid = 260;
        DDTravelOrderStore.setCurrentOrder(order);
        SafetyJumper.launchWithRiskType(activity, 3);
        Uri withOrder = openedUrl(activity);
        assertEquals("3", withOrder.getQueryParameter("riskType"));
        assertEquals("TK9001", withOrder.getQueryParameter("oid"));
        assertEquals("260", withOrder.getQueryParameter("product"));
    }

    private static Uri openedUrl(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        WebViewModel model = (WebViewModel) started.getSerializableExtra("web_view_model");
        assertFalse(model.isSupportCache);
        return Uri.parse(model.url);
    }
}
