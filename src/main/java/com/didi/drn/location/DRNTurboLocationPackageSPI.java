package com.didi.drn.location;

import androidx.annotation.NonNull;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.facebook.react.ReactPackage;

import java.util.Collections;
import java.util.Set;

/**
 * Found through the ServiceProvider annotation. Each call returns a set with one new package
 * instance.
 */
@ServiceProvider(DRNReactPackageProvider.class)
public class DRNTurboLocationPackageSPI implements DRNReactPackageProvider {

    @NonNull
    @Override
    public Set<ReactPackage> addReactPackage() {
        return Collections.<ReactPackage>singleton(new DRNTurboLocationPackage());
    }
}
