package com.didi.map.drn.sensors.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didi.map.drn.sensors.RNSensorsPackage;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Set;

/** RN sensors job: the RN host's provider loop (DRNReactNativeHost.getPackages) finds SensorsProvider, whose sensors package adds no modules or views (their native parts are not in the tree). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SensorsProviderTest {

    @Test
    public void rnHostGetsSensorsPackage() {
        DRNReactPackageProvider found = null;
        for (DRNReactPackageProvider p : ServiceLoader.load(DRNReactPackageProvider.class)) {
            if (p instanceof SensorsProvider) found = p;
        }
        assertNotNull("SensorsProvider is not a registered DRNReactPackageProvider", found);
        Set<ReactPackage> packages = found.addReactPackage();
        assertEquals(1, packages.size());
        ReactPackage pkg = packages.iterator().next();
        assertTrue(pkg instanceof RNSensorsPackage);
        ReactApplicationContext ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {};
        assertTrue(pkg.createNativeModules(ctx).isEmpty());
        assertTrue(pkg.createViewManagers(ctx).isEmpty());
    }
}
