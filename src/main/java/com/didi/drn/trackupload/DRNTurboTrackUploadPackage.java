/*
 * Supplies the track-upload module to React Native under the single name DRNMapTrackUpload,
 * building it on request and describing it through a module info provider.
 */
package com.didi.drn.trackupload;

import androidx.annotation.Nullable;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class DRNTurboTrackUploadPackage extends TurboReactPackage{
    @Nullable
    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactContext) {
        // Any other name yields null; this package serves only this one module, and each matching
        // call builds a new instance.
        if (name.equals("DRNMapTrackUpload")) {
            return new DRNTurboTrackUpload(reactContext);
        } else {
            return null;
        }
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return () -> {
            final Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
            // Turbo status follows the build-time new-architecture flag, so the module is
            // described as a turbo module only in builds where that flag is set.
            boolean isTurboModule = BuildConfig.IS_NEW_ARCHITECTURE_ENABLED;
            // The key and both name arguments must match the string compared in getModule.
            moduleInfos.put(
                    "DRNMapTrackUpload",
                    new ReactModuleInfo(
                            "DRNMapTrackUpload",
                            "DRNMapTrackUpload",
                            false, // canOverrideExistingModule
                            false, // needsEagerInit
                            false, // hasConstants
                            false, // isCxxModule
                            isTurboModule // isTurboModule
                    ));
            return moduleInfos;
        };
    }
}
