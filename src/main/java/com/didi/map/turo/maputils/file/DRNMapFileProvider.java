/*
 * Registered through the service-provider annotation as a DRNReactPackageProvider. Each
 * addReactPackage call logs and returns a fresh set holding one new DRNTurboMapFilePackage.
 */
package com.didi.map.turo.maputils.file;

import android.util.Log;

import androidx.annotation.NonNull;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.facebook.react.ReactPackage;

import java.util.HashSet;
import java.util.Set;

@ServiceProvider({DRNReactPackageProvider.class})
public class DRNMapFileProvider implements DRNReactPackageProvider {
    @NonNull
    @Override
    public Set<ReactPackage> addReactPackage() {
        SystemUtils.log(Log.INFO, "DRNMapFileProvider", "addReactPackage", null);
        Set<ReactPackage> packages = new HashSet<>();
        packages.add(new DRNTurboMapFilePackage());
        return packages;
    }
}
