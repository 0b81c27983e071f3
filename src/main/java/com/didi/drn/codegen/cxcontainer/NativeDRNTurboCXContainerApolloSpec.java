/*
 * Declares the contract a native module must fulfil to be reachable from JavaScript under the name
 * in NAME. It has one asynchronous listener registration and one blocking toggle lookup. A
 * concrete subclass supplies both bodies, and the bridge dispatches calls to them.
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

public abstract class NativeDRNTurboCXContainerApolloSpec extends ReactContextBaseJavaModule implements TurboModule {

    /**
     * The key JavaScript uses to look the module up; getName returns it, so changing it breaks
     * every lookup by the old name.
     */
    public static final String NAME = "DRNTurboCXContainerApollo";

    public NativeDRNTurboCXContainerApolloSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Asynchronous with no return value, so any result reaches JavaScript only through callback,
     * which the React Native bridge allows to be invoked once.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void registerCacheLoadedListener(Callback callback);

    /**
     * Blocking: runs on the JavaScript thread and returns its map directly as the call's value, so
     * JavaScript waits until the implementation returns.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap getToggleSync(ReadableMap params);
}
