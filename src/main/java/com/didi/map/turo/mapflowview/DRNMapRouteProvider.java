/*
 * Each time addReactPackage is called, hands the DRN host a new set holding one
 * DRNTurboMapFlowViewPackage. The host finds this provider through the ServiceProvider annotation,
 * and this is how the DRNMapFlowViewApi module reaches React Native.
 */
package com.didi.map.turo.mapflowview;

import androidx.annotation.NonNull;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.facebook.react.ReactPackage;

import java.util.HashSet;
import java.util.Set;

@ServiceProvider(DRNReactPackageProvider.class)
public class DRNMapRouteProvider implements DRNReactPackageProvider {

    @NonNull
    @Override
    public Set<ReactPackage> addReactPackage() {
        SystemUtils.log(4, "DRNMapRouteProvider", "addReactPackage", null);
        Set<ReactPackage> packages = new HashSet<>();
        packages.add(new DRNTurboMapFlowViewPackage());
        return packages;
    }
}
