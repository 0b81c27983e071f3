/*
 * Supplies a fixed set of thirteen TurboModules to React Native. getModule creates a module for
 * each recognised name. getReactModuleInfoProvider describes the same names so the framework knows
 * what this package offers before it creates anything. The two methods are tied only by matching
 * strings, so a module added to one must be added to the other under an identical name. Every
 * module receives the ReactApplicationContext passed to getModule.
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
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboIMModule;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboLogModule;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboNetworkModule;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboOmegaModule;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboOrderRecoverModule;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboPayModule;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboPermissionModule;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboResourceModule;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboRouterModule;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboStorageModule;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboUtilsModule;
import com.zenvinia.sdk.drn.turbo.module.lorretro.KFTurboVOIPModule;

import java.util.HashMap;
import java.util.Map;

public class KFFrameTurboReactPackage extends TurboReactPackage {

    @SuppressLint("UnsafeOptInUsageError")
    @Nullable
    @Override
    public NativeModule getModule(@NonNull String name, @NonNull ReactApplicationContext reactContext) {
        // Matching is exact and case-sensitive, so a request for kfdrnturbolog matches nothing and
        // ends at null. A new module object is built on every call, because this method keeps no
        // instances.
        if (TextUtils.equals(name, "KFDRNTurboLog")) {
            return new KFTurboLogModule(reactContext);
        } else if (TextUtils.equals(name, "KFDRNTurboPermission")) {
            return new KFTurboPermissionModule(reactContext);
        } else if (TextUtils.equals(name, "KFDRNTurboRouter")) {
            return new KFTurboRouterModule(reactContext);
        } else if (TextUtils.equals(name, "KFDRNTurboUtils")) {
            return new KFTurboUtilsModule(reactContext);
        } else if (TextUtils.equals(name, "KFDRNTurboApollo")) {
            // Names are tried in order, so a request can cost up to thirteen string comparisons;
            // since all names differ, the order has no other effect.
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
        } else if (TextUtils.equals(name, "KFDRNTurboIM")) {
            return new KFTurboIMModule(reactContext);
        } else if (TextUtils.equals(name, "KFDRNTurboVOIP")) {
            return new KFTurboVOIPModule(reactContext);
        } else if (TextUtils.equals(name, "KFDRNTurboResource")) {
            return new KFTurboResourceModule(reactContext);
        }
        // Null tells React Native that this package does not provide the requested name.
        return null;
    }

    /**
     * Builds a new anonymous provider on each call; the provider holds no state of its own.
     */
    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return new ReactModuleInfoProvider() {
            @Override
            public Map<String, ReactModuleInfo> getReactModuleInfos() {
                // A new HashMap on each call, so one caller's changes to the result do not reach
                // later calls; put order carries no meaning in it.
                Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
                // The ReactModuleInfo arguments are name, className, canOverrideExistingModule,
                // needsEagerInit, hasConstants, isCxxModule and isTurboModule. Here className
                // repeats the JS name, and the module may not replace an existing one, is created
                // lazily, reports constants and is not a C++ module.
                moduleInfos.put(
                        "KFDRNTurboLog",
                        new ReactModuleInfo(
                                "KFDRNTurboLog",
                                "KFDRNTurboLog",
                                false,
                                false,
                                true,
                                false,
                                true // isTurboModule
                        ));
                // Each remaining entry uses the same flags. The key and both string arguments must
                // equal the name getModule matches, so renaming a module means changing four
                // strings.
                moduleInfos.put(
                        "KFDRNTurboPermission",
                        new ReactModuleInfo(
                                "KFDRNTurboPermission",
                                "KFDRNTurboPermission",
                                false,
                                false,
                                true,
                                false,
                                true // isTurboModule
                        ));
                moduleInfos.put(
                        "KFDRNTurboRouter",
                        new ReactModuleInfo(
                                "KFDRNTurboRouter",
                                "KFDRNTurboRouter",
                                false,
                                false,
                                true,
                                false,
                                true // isTurboModule
                        ));
                moduleInfos.put(
                        "KFDRNTurboUtils",
                        new ReactModuleInfo(
                                "KFDRNTurboUtils",
                                "KFDRNTurboUtils",
                                false,
                                false,
                                true,
                                false,
                                true // isTurboModule
                        ));
                moduleInfos.put(
                        "KFDRNTurboApollo",
                        new ReactModuleInfo(
                                "KFDRNTurboApollo",
                                "KFDRNTurboApollo",
                                false,
                                false,
                                true,
                                false,
                                true // isTurboModule
                        ));
                moduleInfos.put(
                        "KFDRNTurboNetwork",
                        new ReactModuleInfo(
                                "KFDRNTurboNetwork",
                                "KFDRNTurboNetwork",
                                false,
                                false,
                                true,
                                false,
                                true // isTurboModule
                        ));
                moduleInfos.put(
                        "KFDRNTurboOmega",
                        new ReactModuleInfo(
                                "KFDRNTurboOmega",
                                "KFDRNTurboOmega",
                                false,
                                false,
                                true,
                                false,
                                true // isTurboModule
                        ));
                // OrderRecover has mixed casing inside the name; the key here and the literal in
                // getModule must keep it identical or the lookup fails.
                moduleInfos.put(
                        "KFDRNTurboOrderRecover",
                        new ReactModuleInfo(
                                "KFDRNTurboOrderRecover",
                                "KFDRNTurboOrderRecover",
                                false,
                                false,
                                true,
                                false,
                                true // isTurboModule
                        ));
                moduleInfos.put(
                        "KFDRNTurboStorage",
                        new ReactModuleInfo(
                                "KFDRNTurboStorage",
                                "KFDRNTurboStorage",
                                false,
                                false,
                                true,
                                false,
                                true // isTurboModule
                        ));
                moduleInfos.put(
                        "KFDRNTurboPay",
                        new ReactModuleInfo(
                                "KFDRNTurboPay",
                                "KFDRNTurboPay",
                                false,
                                false,
                                true,
                                false,
                                true // isTurboModule
                        ));
                moduleInfos.put(
                        "KFDRNTurboIM",
                        new ReactModuleInfo(
                                "KFDRNTurboIM",
                                "KFDRNTurboIM",
                                false,
                                false,
                                true,
                                false,
                                true // isTurboModule
                        ));
                moduleInfos.put(
                        "KFDRNTurboVOIP",
                        new ReactModuleInfo(
                                "KFDRNTurboVOIP",
                                "KFDRNTurboVOIP",
                                false,
                                false,
                                true,
                                false,
                                true // isTurboModule
                        ));
                // Last of the thirteen entries; a module added to getModule without its own entry
                // here is not listed to React Native.
                moduleInfos.put(
                        "KFDRNTurboResource",
                        new ReactModuleInfo(
                                "KFDRNTurboResource",
                                "KFDRNTurboResource",
                                false,
                                false,
                                true,
                                false,
                                true // isTurboModule
                        ));
                // Holds exactly thirteen entries, one for each branch of getModule.
                return moduleInfos;
            }
        };
    }
}
