/*
 * React package that builds KFTurboOrderServiceModule on request and exposes its metadata through
 * KFDCTurboModuleInfoProvider.
 */
package com.zenvinia.onecar.drn;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.zenvinia.onecar.drn.turbo.KFTurboOrderServiceModule;

public class KFDCTurboReactPackage extends TurboReactPackage{
    @SuppressLint("UnsafeOptInUsageError")
    @Nullable
    @Override
    public NativeModule getModule(@NonNull String name, @NonNull ReactApplicationContext reactContext) {
        // The name must match the key in KFDCTurboModuleInfoProvider; any other name returns null,
        // and each matching call creates a new module instance.
        if (TextUtils.equals(name, "KFDRNTurboOrderService")){
            return new KFTurboOrderServiceModule(reactContext);
        }
        return null;
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return new KFDCTurboModuleInfoProvider();
    }
}
