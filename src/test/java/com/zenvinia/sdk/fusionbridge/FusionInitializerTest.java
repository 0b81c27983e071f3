package com.zenvinia.sdk.fusionbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.didi.onehybrid.jsbridge.BridgeModuleController;
import com.didi.security.device.Configure;
import com.didi.security.device.adapter.DeviceprintFusionModule;
import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Device fingerprint joins: the start exports the fingerprint module to web pages and starts the phone token's URL config. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class FusionInitializerTest {

    @Test
    public void startJoinsDeviceprint() throws Exception {
        assertEquals(DeviceprintFusionModule.class,
                BridgeModuleController.getExportPair("DeviceprintFusionModule", "obtainDeviceprintData").getFirst());
        Field context = Configure.class.getDeclaredField("context"); // set by Configure.init
        context.setAccessible(true);
        assertNotNull(context.get(Configure.getInstance()));
    }
}
