package com.zenvinia.onecar.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.didi.onehybrid.jsbridge.BridgeModuleController;
import com.zenvinia.onecar.business.common.bridge.OneCarFusionModule;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.travel.psnger.ClientData;
import com.zenvinia.travel.psnger.TravelSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** App start init (flash) job: the manifest app's start runs the flash delegate, which gives the travel SDK this app and the app's request params, and exports the ride's JS bridge module. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class FlierApplicationDelegateTest {

    @Test
    public void appStartSetsUpTravelSdkAndBridge() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, TravelSDK.getContext());
        ClientData client = TravelSDK.getClientData();
        assertEquals("15", client.getPlatformId());
        assertEquals(27, client.getProductLine());
        assertSame(OneCarFusionModule.class, BridgeModuleController.getExportModule("DiDiOneCarModule").getExportClass());
    }
}
