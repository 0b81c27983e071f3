/*
 * Holds one bundle management config; build returns this same instance unchanged.
 */
package com.lorretro.libdynamic.drn.init

import com.didi.drn.core.BundleManagementModuleConfig

class DrnConfig @JvmOverloads constructor(val bundleConfig: BundleManagementModuleConfig) {

    fun build(): DrnConfig {
        return this
    }
}
