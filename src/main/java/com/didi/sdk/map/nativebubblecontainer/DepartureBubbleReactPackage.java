/*
 * Registers no native modules and one view manager, so the only thing this package adds to React
 * Native is the DepartureBubbleContainer view type.
 */
package com.didi.sdk.map.nativebubblecontainer;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DepartureBubbleReactPackage implements ReactPackage {

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // A new manager instance is created each time React asks for view managers.
        return Arrays.asList(new DepartureBubbleContainerViewManager());
    }
}
