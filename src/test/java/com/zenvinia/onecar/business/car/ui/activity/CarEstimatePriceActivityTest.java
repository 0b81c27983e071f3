package com.zenvinia.onecar.business.car.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.webview.WebViewModel;
import com.zenvinia.travel.psnger.TravelParams;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.model.response.EstimateItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Estimate price detail job: the fare page opens on the estimate url, and its getEstimateData call gets the detail passed by the caller, else the estimate stored for the scene. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class CarEstimatePriceActivityTest {

    @Test
    public void pageGetsTheEstimateDetail() throws Exception {
        // what the onecar app delegate (FlierApplicationDelegate, not in the build) does at start
        TravelParams travel = new TravelParams();
        travel.setApplication(RuntimeEnvironment.getApplication());
        TravelSDK.init(travel);
        WebViewModel model = CarEstimatePriceActivity.buildEstimateUrl("e1", null, "o9", true);
        assertTrue(model.url, model.url.contains("estimate_id=e1") && model.url.contains("related_oid=o9")
                && model.url.contains("short_book=1") && !model.url.contains("estimate_id_list"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CarEstimatePriceActivity.class).putExtra("web_view_model", model);

        CarEstimatePriceActivity page = Robolectric.buildActivity(CarEstimatePriceActivity.class,
                new Intent(open).putExtra("detail_data", "{\"fee\":23.5}")).setup().get();
        assertTrue(shadowOf(page.getWebView()).getLastLoadedUrl().startsWith(model.url));
        assertEquals(23.5, estimateData(page).getDouble("fee"), 0);

        // no detail passed: the estimate the form stored for the scene
        EstimateItem stored = new EstimateItem();
        stored.detailDataForH5 = "{\"fee\":41}";
        FormStore.getInstance().putScopedExtra("scene_a", "store_key_estimate_item", stored);
        CarEstimatePriceActivity other = Robolectric.buildActivity(CarEstimatePriceActivity.class,
                new Intent(open).putExtra("scene_type", "scene_a")).setup().get();
        assertEquals(41, estimateData(other).getInt("fee"));
    }

    /** The page's getEstimateData call (DidiBridgeAdapter.callHandler) and what it returns. */
    private static JSONObject estimateData(CarEstimatePriceActivity page) throws Exception {
        return (JSONObject) page.getWebView().getJavascriptBridge().invokeNativeMethod("https://h5.example", new JSONObject()
                .put("module", "DidiBridgeAdapter").put("method", "callHandler").put("callbackId", "cb1")
                .put("arguments", new JSONArray().put("getEstimateData").put(new JSONObject())).toString());
    }
}
