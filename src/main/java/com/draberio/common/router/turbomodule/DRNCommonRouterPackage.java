/*
 * Exposes one native module to React Native under the name "DRNCommonRouter". getModule builds the
 * module on request, and the info provider describes it as a lazily created TurboModule, so the
 * two name strings must stay identical for lookup to succeed.
 */
package com.draberio.common.router.turbomodule;

import androidx.annotation.Nullable;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class DRNCommonRouterPackage extends TurboReactPackage {
  @Nullable
  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    // Any other requested name yields null, which tells the package host that this package does
    // not supply that module.
    if (name.equals("DRNCommonRouter")) {
      return new CommonRouterTurboModule(reactContext);
    } else {
      return null;
    }
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    return () -> {
      final Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
      moduleInfos.put(
              "DRNCommonRouter",
              new ReactModuleInfo(
                      "DRNCommonRouter",
                      "DRNCommonRouter",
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
