/*
 * Declares a request contract in which both methods are blocking and return a map. request also
 * takes two optional callbacks, so its outcome can reach JavaScript as a return value, through a
 * callback, or both.
 */
package com.didi.drn.codegen.cxcontainer;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeDRNTurboCXContainerNetworkSpec extends ReactContextBaseJavaModule implements TurboModule {

    /**
     * Module name returned by getName and used by JavaScript to find the module.
     */
    public static final String NAME = "DRNTurboCXContainerNetwork";

    public NativeDRNTurboCXContainerNetworkSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }

    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    @Nullable
    public abstract WritableMap request(ReadableMap params, @Nullable Callback successCallback,@Nullable Callback errorCallback);

    /**
     * Blocking: the map is the call's return value; params has no nullability annotation.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap abort(ReadableMap params);


}
