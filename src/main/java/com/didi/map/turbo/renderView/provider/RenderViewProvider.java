/*
 * Supplies the React package set for the render view: the class is annotated as a
 * DRNReactPackageProvider service, and @Keep keeps it from being removed by code shrinking.
 */
package com.didi.map.turbo.renderView.provider;

import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.facebook.react.ReactPackage;

import java.util.HashSet;
import java.util.Set;

@ServiceProvider(DRNReactPackageProvider.class)
@Keep
public class RenderViewProvider implements DRNReactPackageProvider {

    @Override
    @NonNull
    public Set<ReactPackage> addReactPackage() {
        SystemUtils.log(Log.INFO,"RenderViewProvider","addReactPackage",null);

        // A new set holding a single RenderViewPackage is built on every call, so changing a
        // returned set does not affect later calls.
        Set<ReactPackage> buildInPackage = new HashSet<>();
        buildInPackage.add(new RenderViewPackage());
        return buildInPackage;
    }
}
