package com.didi.map.turbo.renderView.provider;

import androidx.annotation.NonNull;

import com.didi.map.turbo.renderView.InfoWindowManager;
import com.didi.map.turbo.renderView.RenderViewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the "RenderView" and "InfoWindow" view managers and no native modules. Each call
 * creates new manager instances.
 */
public class RenderViewPackage implements ReactPackage {

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new RenderViewManager(reactContext), new InfoWindowManager(reactContext));
    }
}
