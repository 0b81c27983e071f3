package com.zenvinia.sdk.fusionbridge.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.sdk.address.address.AddressResult;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.zenvinia.rider.HostShadows;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Address-sug bridge job: a page's startSugPage opens the address page around the page's departure city; the chosen place goes back to the page as JSON, a cancel as an empty answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class SugPageModuleTest {

    @Test
    public void opensAddressPageAndReturnsChosenPlace() throws Exception {
        FragmentActivity web = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SugPageModule module = new SugPageModule(new HybridableContainer() {
            @Override public Activity getActivity() { return web; }
            @Override public FusionWebView getWebView() { return null; }
            @Override public UpdateUIHandler getUpdateUIHandler() { return null; }
        });
        List<String> replies = new ArrayList<>();
        CallbackFunction toPage = new CallbackFunction() {
            @Override public void a(Object... args) { replies.add(args[0] + " " + args[1]); }
        };

        module.startSugPage(new JSONObject("{\"addressType\":2,\"productId\":260,\"showCommonAddress\":true,"
                + "\"departureAddress\":{\"cityId\":29,\"cityName\":\"Hangzhou\",\"lat\":30.2,\"lng\":120.1}}"), toPage);
        ShadowActivity.IntentForResult open = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(SugPageModule.REQUEST_CODE_START_SUGPAGE, open.requestCode);
        AddressParam param = (AddressParam) open.intent.getSerializableExtra("ExtraAddressParam");
        assertEquals(2, param.addressType);
        assertEquals(260, param.productid);
        assertEquals(29, param.city_id);
        assertEquals(30.2, param.targetAddress.lat, 0);
        assertEquals("soso", param.mapType);
        assertFalse(param.hideHomeCompany);

        // the web page's activity hands the address page's result to the module
        RpcPoiBaseInfo place = new RpcPoiBaseInfo();
        place.displayname = "West Lake";
        AddressResult result = new AddressResult();
        result.address = new RpcPoi();
        result.address.base_info = place;
        module.onActivityResult(SugPageModule.REQUEST_CODE_START_SUGPAGE, Activity.RESULT_OK,
                new Intent().putExtra("ExtraAddressResult", result));
        assertEquals(1, replies.size());
        assertTrue(replies.get(0), replies.get(0).startsWith("-1 {") && replies.get(0).contains("\"displayname\":\"West Lake\""));

        module.startSugPage(new JSONObject("{\"addressType\":1}"), toPage);
        module.onActivityResult(SugPageModule.REQUEST_CODE_START_SUGPAGE, Activity.RESULT_CANCELED, null);
        assertEquals("0 ", replies.get(1));
    }
}
