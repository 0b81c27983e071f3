/*
 * Publishes the track-upload package as a DRNReactPackageProvider service through the
 * ServiceProvider annotation.
 */
package com.didi.drn.trackupload;

import androidx.annotation.NonNull;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.facebook.react.ReactPackage;

import java.util.Collections;
import java.util.Set;

@ServiceProvider(DRNReactPackageProvider.class)
public class DRNTurboTrackUploadPackageSPI implements DRNReactPackageProvider {

    @NonNull
    @Override
    public Set<ReactPackage> addReactPackage() {
        // Returns a new one-element set, so each call builds a fresh package.
        return Collections.singleton(new DRNTurboTrackUploadPackage());
    }
}
