/*
 * Resolves the main-flow bundle URL through a service-loaded delegate and reports whether the
 * current order uses the newer pay-finish page.
 */
package com.zenvinia.onecar.navigation

import android.net.Uri
import com.didichuxing.foundation.spi.ServiceLoader
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.app.navigation.IKFPageNewVersionDelegate

object KFPageVersionManager {
    fun getMainFlowDrnBundleUrl(uri: Uri): String {
        val tag = if (ConstantKit.isDebuggable()) "debug_impl" else "release_impl"
        // Falls back to a local KFPageNewVersionDelegate when no implementation is registered
        // under the build's tag.
        val delegate: IKFPageNewVersionDelegate = ServiceLoader
            .load(IKFPageNewVersionDelegate::class.java, tag)
            .get() ?: KFPageNewVersionDelegate()
        return delegate.getMainFlowDrnBundleUrl(uri) ?: ""
    }

    fun isEndPageNewVersion(): Boolean {
        val order = CarOrderHelper.getCurrentOrder()
        return order != null && order.isPayFinishPageNewVersion
    }
}
