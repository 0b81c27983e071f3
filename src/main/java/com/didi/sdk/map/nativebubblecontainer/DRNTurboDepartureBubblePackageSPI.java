/*
 * Registers the departure-bubble React package with the DRN host through the service-provider
 * annotation; each call logs and returns a one-element set holding a new
 * DepartureBubbleReactPackage.
 */
package com.didi.sdk.map.nativebubblecontainer;

import android.util.Log;

import androidx.annotation.NonNull;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.facebook.react.ReactPackage;

import java.util.Collections;
import java.util.Set;

@ServiceProvider(DRNReactPackageProvider.class)
public class DRNTurboDepartureBubblePackageSPI implements DRNReactPackageProvider {

    @NonNull
    @Override
    public Set<ReactPackage> addReactPackage() {
        SystemUtils.log(Log.INFO, "DRNTurboDepartureBubble", "addReactPackage4", null);
        return Collections.singleton(new DepartureBubbleReactPackage());
    }
}
