/*
 * Declares a permission contract with two blocking methods returning a map and one asynchronous
 * request that settles a Promise. No params argument is marked @Nullable.
 */
package com.didi.drn.codegen.cxcontainer;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDRNTurboCXContainerPermissionSpec extends ReactContextBaseJavaModule implements TurboModule {

    /**
     * Module name returned by getName; JavaScript finds the module by this string.
     */
    public static final String NAME = "DRNTurboCXContainerPermission";

    public NativeDRNTurboCXContainerPermissionSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Blocking status read, so JavaScript gets the map directly as the call's value.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap getAuthStatusSync(ReadableMap params);

    /**
     * Asynchronous: the outcome comes only through promise, which should be settled once.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void requestAuth(ReadableMap params, Promise promise);

    /**
     * Blocking despite its name, so JavaScript waits until the implementation returns its map.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap requestGlobalEnable(ReadableMap params);
}
