/*
 * Supplies a Turbo React package, registered through the service-provider annotation, that builds
 * the image manager native module. getModule logs every requested name. It returns a new
 * ImageManagerModule only for "DRNImageManager" and null for anything else, so each matching
 * request gets a fresh instance. The info provider returns an empty map, so no module metadata is
 * published through it.
 */
package com.didi.map.turbo.image.provider;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.map.turbo.image.ImageManagerModule;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Map;

@ServiceProvider(TurboReactPackage.class)
public class ImageCachePackage extends TurboReactPackage {
    @Nullable
    @Override
    public NativeModule getModule(@NonNull String name, @NonNull ReactApplicationContext reactContext) {
        SystemUtils.log(Log.INFO,"DRNImageManager", "getModule：" + name, null);
        if (name.equals("DRNImageManager")) {
            return new ImageManagerModule(reactContext);
        }
        return null;
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return new ReactModuleInfoProvider() {
            @Override
            public Map<String, ReactModuleInfo> getReactModuleInfos() {
                return Map.of();
            }
        };
    }
}
