/*
 * Declares a contract with one asynchronous send that settles a Promise and one blocking state
 * read. The state read accepts a null params, while send's params has no annotation.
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
import javax.annotation.Nullable;

public abstract class NativeDRNTurboCXContainerLonglinkSpec extends ReactContextBaseJavaModule implements TurboModule {

    /**
     * Module name returned by getName; JavaScript resolves the module by this string.
     */
    public static final String NAME = "DRNTurboCXContainerLonglink";

    public NativeDRNTurboCXContainerLonglinkSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Asynchronous; the caller awaits promise, which should be resolved or rejected exactly once.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void send(ReadableMap params, Promise promise);

    /**
     * Blocking state read whose map is returned directly; params may be null.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap getConectStateSync(@Nullable ReadableMap params);
}
