package com.zenvinia.onecar.business.car.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;
import com.zenvinia.sdk.webview.WebFragment;
import com.zenvinia.sdk.webview.WebViewModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Unpaid-orders page job: the page asks H5 to refresh when shown, dials the number H5 passes, and goes back after payment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BadDebtsListFragmentTest {

    @Test
    public void refreshesOnShowDialsAndGoesBack() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebViewModel model = new WebViewModel();
        model.url = "https://h5.example.com/unpaid";
        Bundle args = new Bundle();
        args.putSerializable(WebFragment.KEY_WEB_VIEW_MODEL, model);
        args.putBoolean(BadDebtsListFragment.needRefreshKey, true);
        BadDebtsListFragment page = new BadDebtsListFragment();
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("refreshDataOfUnpaidOrder()", shadowOf(page.getWebView()).getLastEvaluatedJavascript());

        // the H5 page calls the page's functions through the web view's bridge
        FusionBridgeModule bridge = (FusionBridgeModule) page.getWebView().getExportModuleInstance(FusionBridgeModule.class);
        bridge.callHandler("makePhoneCalls", new JSONObject().put("phone", "4000001234"), null);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000001234", dial.getDataString());

        bridge.callHandler("returnAfterPaymentComplete", new JSONObject(), null);
        assertTrue(activity.isFinishing());
    }
}
