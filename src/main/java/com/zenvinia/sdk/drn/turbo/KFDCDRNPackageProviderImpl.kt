/*
 * Registered as a DRN package provider through the service-provider annotation. Each call returns
 * a new mutable set holding fresh instances of two packages: the turbo module package and the
 * safety guard view package.
 */
package com.zenvinia.sdk.drn.turbo

import com.didi.drn.api.core.DRNReactPackageProvider
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.ReactPackage
import com.zenvinia.onecar.drn.KFDCTurboReactPackage
import com.zenvinia.onecar.drn.fabriccomponent.safetyguard.KFSafetyGuardViewPackage

@ServiceProvider(DRNReactPackageProvider::class)
class KFDCDRNPackageProviderImpl : DRNReactPackageProvider {
    override fun addReactPackage(): Set<ReactPackage> {
        return mutableSetOf(
            KFDCTurboReactPackage(),
            KFSafetyGuardViewPackage()
        )
    }
}
