/*
 * Registers the linear gradient view with React Native: the package gives no native modules and
 * one view manager, so JavaScript gets a view component but no callable module.
 */
package com.BV.LinearGradient;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class LinearGradientPackage implements ReactPackage {
    @NonNull
    @Override
    public final List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public final List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // Each call builds a new manager and returns it in an immutable one-element list.
        return Collections.singletonList(new LinearGradientManager());
    }
}
