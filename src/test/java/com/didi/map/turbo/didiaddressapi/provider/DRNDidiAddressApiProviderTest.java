package com.didi.map.turbo.didiaddressapi.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didi.map.turbo.didiaddressapi.DRNDidiAddressApiModule;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** RN address API job: the host finds the address package through the SPI, it serves the address module, and each call answers JS with a rejection naming the call (not implemented here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRNDidiAddressApiProviderTest {

    private static Promise recording(List<String> codes) {
        return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (p, m, args) -> {
                    if (m.getName().equals("reject")) codes.add((String) args[0]);
                    if (m.getName().equals("resolve")) codes.add("resolved");
                    return null;
                });
    }

    @Test
    public void addressModuleIsServedAndRejectsByMethodName() {
        DRNDidiAddressApiProvider provider = null;
        for (DRNReactPackageProvider p : ServiceLoader.load(DRNReactPackageProvider.class)) {
            if (p instanceof DRNDidiAddressApiProvider) provider = (DRNDidiAddressApiProvider) p;
        }
        assertTrue("registered as a DRN package provider", provider != null);
        ReactPackage pkg = provider.addReactPackage().iterator().next();
        ReactApplicationContext rn = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {};
        TurboReactPackage turbo = (TurboReactPackage) pkg;
        assertTrue(turbo.getReactModuleInfoProvider().getReactModuleInfos().get("DRNDidiAddressApi").isTurboModule());
        assertNull(turbo.getModule("DRNDidiAddressAPI", rn));
        DRNDidiAddressApiModule module = (DRNDidiAddressApiModule) turbo.getModule("DRNDidiAddressApi", rn);

        List<String> codes = new ArrayList<>();
        module.getHomeAndCompany("home", recording(codes));
        module.selectCity("home", recording(codes));
        module.closeAllSugPages("bundle", recording(codes)); // answers nothing
        assertEquals(List.of("getHomeAndCompany", "selectCity-ActivityNotFoundException"), codes);
    }
}
