package com.didi.map.turbo.image.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didi.map.turbo.image.ImageManagerModule;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** RN image cache job: the RN host's provider loop (DRNReactNativeHost.getPackages) picks up ImageCacheProvider; its package hands out the DRNImageManager module by that name only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageCacheProviderTest {

    @Test
    public void rnHostGetsImageManagerModule() {
        // Same loop as DRNReactNativeHost.getPackages / DRNReactHostCreateHelper.
        List<ReactPackage> packages = new ArrayList<>();
        DRNReactPackageProvider found = null;
        for (DRNReactPackageProvider p : ServiceLoader.load(DRNReactPackageProvider.class)) {
            if (p instanceof ImageCacheProvider) {
                found = p;
                packages.addAll(p.addReactPackage());
            }
        }
        assertNotNull("ImageCacheProvider is not a registered DRNReactPackageProvider", found);
        assertEquals(1, packages.size());
        assertTrue(packages.get(0) instanceof ImageCachePackage);
        assertNotSame(packages.get(0), found.addReactPackage().iterator().next());

        TurboReactPackage pkg = (TurboReactPackage) packages.get(0);
        ReactApplicationContext ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {};
        NativeModule module = pkg.getModule("DRNImageManager", ctx);
        assertTrue(module instanceof ImageManagerModule);
        assertEquals("DRNImageManager", module.getName());
        assertNull(pkg.getModule("DRNMapView", ctx));
    }
}
