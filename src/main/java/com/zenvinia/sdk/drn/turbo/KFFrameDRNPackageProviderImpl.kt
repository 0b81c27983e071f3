/*
 * Registered as a DRN package provider through the service-provider annotation. Each
 * addReactPackage call builds a new mutable set of four fresh packages: frame turbo modules, the
 * slide bottom view, the container turbo package and the pay view package.
 */
package com.zenvinia.sdk.drn.turbo

import com.didi.drn.api.core.DRNReactPackageProvider
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.ReactPackage
import com.zenvinia.sdk.drn.fabriccomponent.KFSlideBottomViewPackage
import com.zenvinia.sdk.drn.fabriccomponent.finpay.KFFinPayViewPackage
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.CXTurboReactPackage

@ServiceProvider(DRNReactPackageProvider::class)
class KFFrameDRNPackageProviderImpl : DRNReactPackageProvider {
    override fun addReactPackage(): Set<ReactPackage> {
        return mutableSetOf(
            KFFrameTurboReactPackage(),
            KFSlideBottomViewPackage(),
            CXTurboReactPackage(),
            KFFinPayViewPackage()
        )
    }
}
