/*
 * Declared through @ServiceProvider as a DRNReactPackageProvider; each addReactPackage call logs
 * at info level and returns a new set holding one fresh RNTextSizePackage.
 */
package com.github.ixtevan.rntextsize

import android.util.Log
import com.didi.drn.api.core.DRNReactPackageProvider
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.ReactPackage

@ServiceProvider(DRNReactPackageProvider::class)
class TextSizeProvider : DRNReactPackageProvider {

  override fun addReactPackage(): Set<ReactPackage> {
    SystemUtils.log(Log.INFO, "kylp", "TextSizeProvidergh", null)
    return mutableSetOf(RNTextSizePackage())
  }

}
