package com.zenvinia.sdk.drn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.render.style.HummerLayout;
import com.lorretro.libdynamic.bridge.DynamicBridge;
import com.lorretro.libdynamic.bridge.KFHummerBridge$$Invoker;
import com.zenvinia.onecar.lorretro.hummer.component.KFHummerBridge;
import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** RN router / unified bridge job (dynamic init): the manifest app's start runs KFDynamicInitHelper.init, which installs the ride's card bridge, and a card script's call is answered by it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFDynamicInitHelperTest {

    @Test
    public void appStartInstallsTheCardBridge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(DynamicBridge.getBridgeDelegate() instanceof KFHummerBridge);

        HummerContext card = new HummerContext(new HummerLayout(app), "card");
        KFHummerBridge$$Invoker invoker = new KFHummerBridge$$Invoker();
        invoker.onInvoke(card, 3L, "constructor");
        Map<?, ?> info = (Map<?, ?>) invoker.onInvoke(card, 3L, "getSystemInfo");
        assertEquals(430, info.get("product_id"));
        assertEquals("zh-CN", info.get("lang"));
    }
}

