package com.zenvinia.sdk.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;
import com.zenvinia.sdk.home.model.BusinessInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Home H5 panels job: the "warmup" panel gives its page a changeCity function that tells the current business line the chosen city. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class WarmUpWebFragmentTest {

    @Test
    public void pageChangeCityIsSentToBusinessLine() throws Exception {
        BusinessContext before = BusinessContextManager.getInstance().getCurBusinessContext();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.setBusinessInfo(new BusinessInfo("dache", 260));
        BusinessContextManager.getInstance().setCurBusinessContext(business);
        List<String> sent = new ArrayList<>();
        IntentFilter filter = new IntentFilter("com.garmetro.action.CHANGE_CITY");
        filter.addDataScheme("OneReceiver");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getData() + " " + intent.getIntExtra("cityId", -1) + " " + intent.getStringExtra("cityName"));
            }
        };
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver, filter);
        try {
            // the home looks the panel up by its SPI alias "warmup"; that table (ServiceRegistry) is not in the build
            WarmUpWebFragment panel = new WarmUpWebFragment();
            panel.setBusinessContext(business);
            home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();

            FusionBridgeModule bridge = (FusionBridgeModule) panel.getWebView()
                    .getExportModuleInstance(FusionBridgeModule.class);
            bridge.callHandler("changeCity", new JSONObject("{\"cityId\":29,\"cityName\":\"Hangzhou\"}"), null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("OneReceiver://260/changeCity 29 Hangzhou"), sent);
        } finally {
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
            BusinessContextManager.getInstance().setCurBusinessContext(before);
        }
    }
}
