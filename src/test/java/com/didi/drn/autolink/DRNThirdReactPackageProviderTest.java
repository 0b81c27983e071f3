package com.didi.drn.autolink;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Set;
import java.util.TreeSet;

/** Third-party RN packages job: the autolink provider gives the RN host the SVG, gradient and drop-shadow views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRNThirdReactPackageProviderTest {

    @Test
    public void providesThirdPartyViewManagers() {
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {};
        Set<String> names = new TreeSet<>();
        for (DRNReactPackageProvider provider : ServiceLoader.load(DRNReactPackageProvider.class)) {
            if (provider instanceof DRNThirdReactPackageProvider) {
                for (ReactPackage reactPackage : provider.addReactPackage()) {
                    for (Object viewManager : reactPackage.createViewManagers(react)) {
                        names.add(((ViewManager<?, ?>) viewManager).getName());
                    }
                }
            }
        }
        // the packages whose code is in the project (FastImage and the others are stand-ins with no views)
        assertTrue(names.toString(), names.contains("BVLinearGradient"));
        assertTrue(names.toString(), names.contains("RNDropShadow"));
        assertTrue(names.toString(), names.contains("RNSVGPath"));
    }
}
