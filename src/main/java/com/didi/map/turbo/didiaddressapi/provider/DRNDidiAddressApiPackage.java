/*
 * Registers the DRNDidiAddressApi module with React Native as a TurboModule.
 * getReactModuleInfoProvider lists one module under that name, and getModule builds a new
 * DRNDidiAddressApiModule whenever it is asked for exactly that name. The ServiceProvider
 * annotation exposes this class as a TurboReactPackage implementation for service lookup.
 */
package com.didi.map.turbo.didiaddressapi.provider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.map.turbo.didiaddressapi.DRNDidiAddressApiModule;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

@ServiceProvider(TurboReactPackage.class)
public class DRNDidiAddressApiPackage extends TurboReactPackage {
  @Nullable
  @Override
  public NativeModule getModule(
      @NonNull String name,
      @NonNull ReactApplicationContext reactApplicationContext
  ) {
    // The match is exact and case-sensitive; any other name returns null, so this package supplies
    // no module for it.
    if (name.equals("DRNDidiAddressApi")) {
      return new DRNDidiAddressApiModule(reactApplicationContext);
    } else {
      return null;
    }
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    return () -> {
      final Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
      // The key and both name fields must stay equal to the string checked in getModule, or the
      // module would be listed but never built.
      moduleInfos.put(
          "DRNDidiAddressApi",
          new ReactModuleInfo(
              "DRNDidiAddressApi",
              "DRNDidiAddressApi",
              false, // canOverrideExistingModule
              false, // needsEagerInit
              true, // hasConstants
              false, // isCxxModule
              true // isTurboModule
          )
      );
      return moduleInfos;
    };
  }
}
