package com.draberio.common.router.turbomodule;

import providers.RouterModuleInfoProvider;

import androidx.annotation.Nullable;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

public class DRNCommonRouterPackage extends TurboReactPackage {
  @Nullable
  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    // Only "DRNCommonRouter" is served here; any other name returns null, meaning this package
    // does not provide that module.
    if (name.equals("DRNCommonRouter")) {
      return new CommonRouterTurboModule(reactContext);
    } else {
      return null;
    }
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    return new RouterModuleInfoProvider(14);
  }
}
