/*
 * Lazily supplies the single native module "DRNMapFs" to React Native. getModule builds a new
 * DRNMapFileModule only for that exact name, and the info provider declares the same name and
 * class so the module can be found before it is created.
 */
package com.didi.map.turo.maputils.file;

import android.annotation.SuppressLint;
import android.util.Log;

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

@ServiceProvider({TurboReactPackage.class})
public class DRNTurboMapFilePackage extends TurboReactPackage {

    @SuppressLint("UnsafeOptInUsageError")
    @Nullable
    @Override
    public NativeModule getModule(@NonNull String name, @NonNull ReactApplicationContext reactContext) {
        SystemUtils.log(Log.INFO, "DRNMapFs", "getModule：" + name, null);
        // The comparison is exact and case-sensitive, and any other name returns null so other
        // packages can supply that module.
        if (name.equals("DRNMapFs")) return new DRNMapFileModule(reactContext);
        else return null;
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // 声明 DRNMapFs 模块信息
        return () -> {
            Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
            // The name here must match the map key and the string in getModule. By position, the
            // flags mean: it cannot override an existing module, it is created lazily rather than
            // eagerly, it has constants, it is not a C++ module, and it is not a TurboModule.
            moduleInfos.put("DRNMapFs", new ReactModuleInfo("DRNMapFs", DRNMapFileModule.class.getName(),
                    false, false, true, false, false));
            return moduleInfos;
        };
    }
}
