/*
 * Supplies the third-party React Native packages for DRN. The ServiceProvider annotation registers
 * it as a DRNReactPackageProvider, so it is found through the service-provider lookup instead of
 * by direct reference.
 */
package com.didi.drn.autolink;

import androidx.annotation.NonNull;

import com.BV.LinearGradient.LinearGradientPackage;
import com.airbnb.android.react.lottie.LottiePackage;
import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.pelnovio.DropShadowPackage;
import com.dylanvann.fastimage.FastImageViewPackage;
import com.facebook.react.ReactPackage;
import com.horcrux.svg.SvgPackage;
import com.reactlibrary.rnwifi.RNWifiPackage;
import com.reactnativecommunity.clipboard.ClipboardPackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.swmansion.gesturehandler.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.swmansion.rnscreens.RNScreensPackage;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;

import it.innove.BleManagerPackage;

import java.util.HashSet;
import java.util.Set;

@ServiceProvider(DRNReactPackageProvider.class)
public class DRNThirdReactPackageProvider implements DRNReactPackageProvider {

    /**
     * Never returns null; each caller receives its own set and may modify it without affecting
     * later calls.
     */
    @NonNull
    @Override
    public Set<ReactPackage> addReactPackage() {
        // Each call builds a fresh set of fourteen new package instances. Because it is a HashSet,
        // iteration order does not follow the order of the add calls, so nothing may depend on
        // that order.
        HashSet<ReactPackage> reactPackages = new HashSet<>();
        reactPackages.add(new FastImageViewPackage());
        reactPackages.add(new NetInfoPackage());
        reactPackages.add(new DropShadowPackage());
        reactPackages.add(new LinearGradientPackage());
        reactPackages.add(new RNScreensPackage());
        reactPackages.add(new ReanimatedPackage());
        reactPackages.add(new SafeAreaContextPackage());
        reactPackages.add(new RNGestureHandlerPackage());
        reactPackages.add(new LottiePackage());
        reactPackages.add(new RNCWebViewPackage());
        reactPackages.add(new ClipboardPackage());
        reactPackages.add(new SvgPackage());
        reactPackages.add(new RNWifiPackage());
        reactPackages.add(new BleManagerPackage());
        return reactPackages;
    }
}
