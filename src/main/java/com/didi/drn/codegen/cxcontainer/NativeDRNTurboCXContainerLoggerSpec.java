/*
 * Declares a one-method logging contract whose single call blocks and returns a map, so each log
 * call holds the JavaScript thread until the implementation returns.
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

public abstract class NativeDRNTurboCXContainerLoggerSpec extends ReactContextBaseJavaModule implements TurboModule {

    /**
     * Module name returned by getName and used by JavaScript to resolve the module.
     */
    public static final String NAME = "DRNTurboCXContainerLogger";

    public NativeDRNTurboCXContainerLoggerSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }
    /**
     * Blocking: a slow implementation delays every JavaScript log call, since nothing here defers
     * the work.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap logNow(ReadableMap params);
}
