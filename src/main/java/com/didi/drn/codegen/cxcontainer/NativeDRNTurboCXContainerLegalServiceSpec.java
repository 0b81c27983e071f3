/*
 * Declares a dialog-related contract with three asynchronous methods that settle a Promise and one
 * blocking status read. closeDialog and getLegalDialogStatusSync accept a null params. The two
 * show methods carry no nullability annotation.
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

public abstract class NativeDRNTurboCXContainerLegalServiceSpec extends ReactContextBaseJavaModule implements TurboModule {

    /**
     * Module name returned by getName and used by JavaScript to look the module up.
     */
    public static final String NAME = "DRNTurboCXContainerLegalService";

    public NativeDRNTurboCXContainerLegalServiceSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Asynchronous; params may be null, and the result is reported only through promise.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void closeDialog(@Nullable ReadableMap params, Promise promise);

    /**
     * The caller awaits promise for the outcome instead of receiving a return value.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void showLegalDialog(ReadableMap params, Promise promise);

    /**
     * Same calling form as showLegalDialog, with a separate method name on the JavaScript side.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void showScenesLegalDialog(ReadableMap params, Promise promise);

    /**
     * Blocking: the status map is the call's return value, so JavaScript can read it without
     * awaiting.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap getLegalDialogStatusSync(@Nullable ReadableMap params);
}
