/*
 * Marked as an SPI service provider, it hands the host a new linked set of five React package
 * instances on every addReactPackage call, kept in insertion order.
 */
package com.zenvinia.sdk.drn.turbo

import com.didi.drn.api.core.DRNReactPackageProvider
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.common.router.turbomodule.DRNCommonRouterPackage
import com.facebook.react.ReactPackage
import com.zenvinia.sdk.drn.fabriccomponent.KFSlideBottomViewPackage
import com.zenvinia.sdk.drn.fabriccomponent.finpay.KFFinPayViewPackage
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.CXTurboReactPackage

@ServiceProvider
class KFDRNReactPackageProviderImpl : DRNReactPackageProvider {
    override fun addReactPackage(): Set<ReactPackage> {
        return linkedSetOf(KFTurboReactPackage(), KFSlideBottomViewPackage(), CXTurboReactPackage(), KFFinPayViewPackage(),
            DRNCommonRouterPackage())
    }
}
