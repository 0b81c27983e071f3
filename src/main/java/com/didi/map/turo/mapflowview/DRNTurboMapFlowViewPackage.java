/*
 * Exposes DRNMapRouteModule to React Native under the name DRNMapFlowViewApi. The module info map
 * announces the module, and React Native then asks getModule for it by that name. Every such call
 * builds a new DRNMapRouteModule.
 */
package com.didi.map.turo.mapflowview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

@ServiceProvider(TurboReactPackage.class)
public class DRNTurboMapFlowViewPackage extends TurboReactPackage {

    @Nullable
    @Override
    public NativeModule getModule(@NonNull String name, @NonNull ReactApplicationContext reactApplicationContext) {
        SystemUtils.log(4, "DRNMapFlowViewApi", "getModule：" + name, null);
        // Matching is exact and case-sensitive against the key used in the info map. A mismatch
        // makes getModule return null.
        if (name.equals("DRNMapFlowViewApi")) {
            return new DRNMapRouteModule(reactApplicationContext);
        } else {
            return null;
        }
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return () -> {
            Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
            // Following ReactModuleInfo's constructor order, the flags mark the module as having
            // constants and being a TurboModule, and leave it out of eager initialisation.
            moduleInfos.put("DRNMapFlowViewApi", new ReactModuleInfo(
                    "DRNMapFlowViewApi",
                    DRNMapRouteModule.class.getName(),
                    false,
                    false,
                    true,
                    false,
                    true));
            return moduleInfos;
        };
    }
}
