/*
 * Registers an IKFPublicService provider whose openPage forwards a non-null scheme, the add-mode
 * flag and the bundle to KFFrameNavigationUtil.gotoNativePage; a null scheme does nothing.
 */
package com.zenvinia.sdk.common.service

import android.os.Bundle

import com.didi.sdk.spi.IKFPublicService
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.zenvinia.sdk.app.navigation.util.KFFrameNavigationUtil

@ServiceProvider(IKFPublicService::class)
class KFPublicService : IKFPublicService {
    override fun openPage(scheme: String?, isAddMode: Boolean, bundle: Bundle?) {
        scheme?.let {
            KFFrameNavigationUtil.gotoNativePage(it, isAddMode, bundle)
        }
    }
}
