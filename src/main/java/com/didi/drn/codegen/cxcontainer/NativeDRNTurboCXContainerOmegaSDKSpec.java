/*
 * Declares a contract of three blocking methods, each returning a WritableMap as the call's value.
 * The two identifier reads accept a null params, while trackEventSync carries no annotation.
 * Because all three block, JavaScript waits on each until the implementation returns.
 */
package com.didi.drn.codegen.cxcontainer;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeDRNTurboCXContainerOmegaSDKSpec extends ReactContextBaseJavaModule implements TurboModule {

    /**
     * Module name returned by getName; JavaScript looks the module up by this string.
     */
    public static final String NAME = "DRNTurboCXContainerOmegaSDK";

    public NativeDRNTurboCXContainerOmegaSDKSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Blocking identifier read; the implementation must cope with a null params.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap getOaidIdSync(@Nullable ReadableMap params);

    /**
     * Same calling form as getOaidIdSync, with nullable params.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap getOmegaIdSync(@Nullable ReadableMap params);

    /**
     * Blocking, so every tracking call holds the JavaScript thread until the implementation
     * returns.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap trackEventSync(ReadableMap params);
}
