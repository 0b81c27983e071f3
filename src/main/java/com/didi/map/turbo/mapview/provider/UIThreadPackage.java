/*
 * Exposes one native module, UIThreadModule, to React Native as a TurboModule. getModule builds it
 * when asked by name, and the info provider describes it so the host can find it without loading
 * it eagerly.
 */
package com.didi.map.turbo.mapview.provider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.map.turbo.mapview.UIThreadModule;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

@ServiceProvider(TurboReactPackage.class)
public class UIThreadPackage extends TurboReactPackage {
  @Nullable
  @Override
  public NativeModule getModule(
      @NonNull String name, @NonNull ReactApplicationContext reactContext) {
    // Any other name yields null, so this package answers only for UIThreadModule, and the string
    // must match the key registered below.
    if (name.equals("UIThreadModule")) {
      return new UIThreadModule(reactContext);
    } else {
      return null;
    }
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // The lambda builds a new map on each call, with a single entry marked as a lazy TurboModule
    // that has no constants.
    return () -> {
      final Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
      moduleInfos.put(
          "UIThreadModule",
          new ReactModuleInfo(
              "UIThreadModule",
              "UIThreadModule",
              false, // canOverrideExistingModule
              false, // needsEagerInit
              false, // hasConstants
              false, // isCxxModule
              true // isTurboModule
          ));
      return moduleInfos;
    };
  }
}
