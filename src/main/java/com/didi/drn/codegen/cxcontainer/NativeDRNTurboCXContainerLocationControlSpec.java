/*
 * Declares a contract of three blocking calls that each take a params map and return a WritableMap
 * as the call's value. Because every method blocks, JavaScript waits on each until the
 * implementation returns.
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

public abstract class NativeDRNTurboCXContainerLocationControlSpec extends ReactContextBaseJavaModule implements TurboModule {

    /**
     * Module name returned by getName; JavaScript finds the module by this string.
     */
    public static final String NAME = "DRNTurboCXContainerLocationControl";

    public NativeDRNTurboCXContainerLocationControlSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Blocking: the returned map is available to JavaScript as soon as the call returns.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap enterSceneSync(ReadableMap params);

    /**
     * Same shape as enterSceneSync, so JavaScript treats both results identically.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap exitSceneSync(ReadableMap params);

    /**
     * Also blocking, and its params has no nullability annotation.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap enterPageSync(ReadableMap params);
}
