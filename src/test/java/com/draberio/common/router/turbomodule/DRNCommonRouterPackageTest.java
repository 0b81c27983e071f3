package com.draberio.common.router.turbomodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.navigation.OneNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** RN common router job: the RN host's package set serves "DRNCommonRouter", and a script's call reaches the router the app set up. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class DRNCommonRouterPackageTest {

    @Test
    public void hostServesCommonRouter() {
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {};
        NativeModule router = null;
        for (DRNReactPackageProvider provider : ServiceLoader.load(DRNReactPackageProvider.class)) { // as the RN host gathers packages
            for (ReactPackage p : provider.addReactPackage()) {
                if (router == null && p instanceof TurboReactPackage) router = ((TurboReactPackage) p).getModule("DRNCommonRouter", react);
            }
        }
        assertNotNull(router);
        List<Fragment> pages = OneNavigation.getAllFragment(); // the app's page stack, as earlier pages left it
        assertEquals(pages == null ? 0 : pages.size(),
                ((CommonRouterTurboModule) router).getCurrentPages(null).getMap("data").getArray("naRouters").size());
    }
}
