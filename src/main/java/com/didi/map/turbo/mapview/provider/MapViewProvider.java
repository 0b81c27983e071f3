/*
 * Registers, through a service-provider annotation, a supplier of React packages that hands the
 * host a new set holding the map view package and the UI-thread TurboModule package on each call.
 */
package com.didi.map.turbo.mapview.provider;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.facebook.react.ReactPackage;

import java.util.HashSet;
import java.util.Set;

@ServiceProvider(DRNReactPackageProvider.class)
public class MapViewProvider implements DRNReactPackageProvider {

    @Override
    public Set<ReactPackage> addReactPackage() {
        Set<ReactPackage> set = new HashSet<>();
        set.add(new MapViewPackage());
        set.add(new UIThreadPackage());
        return set;
    }
}
