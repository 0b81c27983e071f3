/*
 * Exposes ten native modules to React Native's TurboModule system under fixed string names.
 * getModule turns a requested name into a new module instance bound to the given
 * ReactApplicationContext. getReactModuleInfoProvider describes the same ten names so the
 * framework knows they exist before asking for them. The two lists must be kept identical: a name
 * present only in the info map resolves to null, and a name present only in getModule is never
 * advertised.
 */
package com.zenvinia.sdk.drn.turbo;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboApolloModule;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboLogModule;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboNetworkModule;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboOmegaModule;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboOrderRecoverModule;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboPayModule;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboPermissionModule;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboRouterModule;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboStorageModule;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboUtilsModule;

import java.util.HashMap;
import java.util.Map;

/**
 * react native package definition
 * <ul>
 * <li>{@link #getModule} to return native modules provided</li>
 * <li>{@link #getReactModuleInfoProvider} to return native module information</li>
 * </ul>
 */
public class KFTurboReactPackage extends TurboReactPackage {

    /**
     * Matching is exact and case sensitive, and each matching call constructs a new module
     * instance; nothing in this method caches it.
     */
    @SuppressLint("UnsafeOptInUsageError")
    @Nullable
    @Override
    public final NativeModule getModule(@NonNull String name, @NonNull ReactApplicationContext reactContext) {
        if (TextUtils.equals(name, "KFDRNTurboLog")) {
            return new KFTurboLogModule(reactContext);
        } else if (TextUtils.equals(name, "KFDRNTurboPermission")) {
            return new KFTurboPermissionModule(reactContext);
        } else if (TextUtils.equals(name, "KFDRNTurboRouter")) {
            return new KFTurboRouterModule(reactContext);
        } else if (TextUtils.equals(name, "KFDRNTurboUtils")) {
            return new KFTurboUtilsModule(reactContext);
        } else if (TextUtils.equals(name, "KFDRNTurboApollo")) {
            return new KFTurboApolloModule(reactContext);
        } else if (TextUtils.equals(name, "KFDRNTurboNetwork")) {
            return new KFTurboNetworkModule(reactContext);
        } else if (TextUtils.equals(name, "KFDRNTurboOmega")) {
            return new KFTurboOmegaModule(reactContext);
        } else if (TextUtils.equals(name, "KFDRNTurboOrderRecover")) {
            return new KFTurboOrderRecoverModule(reactContext);
        } else if (TextUtils.equals(name, "KFDRNTurboStorage")) {
            return new KFTurboStorageModule(reactContext);
        } else if (TextUtils.equals(name, "KFDRNTurboPay")) {
            return new KFTurboPayModule(reactContext);
        } else {
            // An unknown or misspelled name gets null here rather than an exception, as the
            // Nullable annotation allows.
            return null;
        }
    }

    @Override
    public final ReactModuleInfoProvider getReactModuleInfoProvider() {
        // A fresh map is built on every getReactModuleInfos call and is not kept between calls.
        return new ReactModuleInfoProvider() {
            @Override
            public final Map<String, ReactModuleInfo> getReactModuleInfos() {
                HashMap<String, ReactModuleInfo> moduleInfos = new HashMap<>();
                // Every entry uses its registered name both as the map key and as the name and
                // class name arguments, not a Java class name. Its four booleans leave override of
                // an existing module, eager initialisation and C++ off and set the last,
                // isTurboModule, to true, the same for all ten entries.
                moduleInfos.put("KFDRNTurboLog", new ReactModuleInfo("KFDRNTurboLog", "KFDRNTurboLog", false, false, false, true));
                moduleInfos.put("KFDRNTurboPermission", new ReactModuleInfo("KFDRNTurboPermission", "KFDRNTurboPermission", false, false, false, true));
                moduleInfos.put("KFDRNTurboRouter", new ReactModuleInfo("KFDRNTurboRouter", "KFDRNTurboRouter", false, false, false, true));
                moduleInfos.put("KFDRNTurboUtils", new ReactModuleInfo("KFDRNTurboUtils", "KFDRNTurboUtils", false, false, false, true));
                moduleInfos.put("KFDRNTurboApollo", new ReactModuleInfo("KFDRNTurboApollo", "KFDRNTurboApollo", false, false, false, true));
                moduleInfos.put("KFDRNTurboNetwork", new ReactModuleInfo("KFDRNTurboNetwork", "KFDRNTurboNetwork", false, false, false, true));
                moduleInfos.put("KFDRNTurboOmega", new ReactModuleInfo("KFDRNTurboOmega", "KFDRNTurboOmega", false, false, false, true));
                moduleInfos.put("KFDRNTurboOrderRecover", new ReactModuleInfo("KFDRNTurboOrderRecover", "KFDRNTurboOrderRecover", false, false, false, true));
                moduleInfos.put("KFDRNTurboStorage", new ReactModuleInfo("KFDRNTurboStorage", "KFDRNTurboStorage", false, false, false, true));
                moduleInfos.put("KFDRNTurboPay", new ReactModuleInfo("KFDRNTurboPay", "KFDRNTurboPay", false, false, false, true));
                return moduleInfos;
            }
        };
    }
}
