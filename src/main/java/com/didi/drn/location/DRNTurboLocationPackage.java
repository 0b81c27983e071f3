package com.didi.drn.location;

import androidx.annotation.Nullable;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the location module only for the name "DRNMapLocation". Any other name returns null,
 * leaving it to other packages.
 */
public class DRNTurboLocationPackage extends TurboReactPackage {
    @Nullable
    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactContext) {
        if (name.equals("DRNMapLocation")) {
            return new DRNTurboLocation(reactContext);
        }
        return null;
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return () -> {
          final Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
          moduleInfos.put(
                  "DRNMapLocation",
                  new ReactModuleInfo(
                          "DRNMapLocation",
                          "DRNMapLocation",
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
