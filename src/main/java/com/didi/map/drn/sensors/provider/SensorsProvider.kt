/*
 * Supplies the sensors React Native package to a host that discovers DRNReactPackageProvider
 * implementations through the ServiceProvider annotation.
 */
package com.didi.map.drn.sensors.provider

import android.util.Log
import com.didi.drn.api.core.DRNReactPackageProvider
import com.didi.map.drn.sensors.RNSensorsPackage
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.ReactPackage

@ServiceProvider(DRNReactPackageProvider::class)
class SensorsProvider : DRNReactPackageProvider {
    /**
     * Logs the call at INFO level, then returns a fresh mutable set holding one new package
     * instance.
     */
    override fun addReactPackage(): Set<ReactPackage> {
        SystemUtils.log(
            Log.INFO,
            "kylp",
            "addReactPackage",
            null
        )
        return mutableSetOf<ReactPackage>(RNSensorsPackage())
    }
}
