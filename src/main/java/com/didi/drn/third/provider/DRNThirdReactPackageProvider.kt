/*
 * Registers, as a service provider, a source of the third-party React Native packages for the DRN
 * runtime to add, returning the same twelve packages on every call.
 */
package com.didi.drn.third.provider

import com.BV.LinearGradient.LinearGradientPackage
import com.airbnb.android.react.lottie.LottiePackage
import com.didi.drn.api.core.DRNReactPackageProvider
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.pelnovio.DropShadowPackage
import com.dylanvann.fastimage.FastImageViewPackage
import com.facebook.react.ReactPackage
import com.horcrux.svg.SvgPackage
import com.reactnativecommunity.clipboard.ClipboardPackage
import com.reactnativecommunity.netinfo.NetInfoPackage
import com.reactnativecommunity.webview.RNCWebViewPackage
import com.swmansion.gesturehandler.RNGestureHandlerPackage
import com.swmansion.reanimated.ReanimatedPackage
import com.swmansion.rnscreens.RNScreensPackage
import com.th3rdwave.safeareacontext.SafeAreaContextPackage

@ServiceProvider
class DRNThirdReactPackageProvider : DRNReactPackageProvider {
    override fun addReactPackage(): MutableSet<ReactPackage> {
        // Each call builds a new LinkedHashSet, so every caller gets its own mutable set and the
        // packages keep the order listed here; a package whose equals matches one already added
        // would be dropped.
        return linkedSetOf<ReactPackage>().apply {
            add(FastImageViewPackage())
            add(NetInfoPackage())
            add(DropShadowPackage())
            add(LinearGradientPackage())
            add(RNScreensPackage())
            add(ReanimatedPackage())
            add(SafeAreaContextPackage())
            add(RNGestureHandlerPackage())
            add(LottiePackage())
            add(RNCWebViewPackage())
            add(ClipboardPackage())
            add(SvgPackage())
        }
    }
}
