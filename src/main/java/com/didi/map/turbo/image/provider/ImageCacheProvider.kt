/*
 * Supplies the React Native host with one ImageCachePackage, and logs at info level whenever the
 * package set is requested.
 */
package com.didi.map.turbo.image.provider

import android.util.Log
import com.didi.drn.api.core.DRNReactPackageProvider
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.ReactPackage

@ServiceProvider(DRNReactPackageProvider::class)
class ImageCacheProvider : DRNReactPackageProvider {
    override fun addReactPackage(): Set<ReactPackage> {
        SystemUtils.log(Log.INFO,"kylp", "ImageCacheProvider：addReactPackage", null)
        // Each call builds a new package instance.
        return mutableSetOf(ImageCachePackage())
    }
}
