/*
 * Declares a messaging module's contract with eleven methods. Seven are blocking and return a
 * WritableMap as the call's value. Four are asynchronous and report through a Promise. Nullability
 * differs by method: some params are @Nullable and must tolerate null, while others carry no
 * annotation.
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

public abstract class NativeDRNTurboCXContainerIMSpec extends ReactContextBaseJavaModule implements TurboModule {

    /**
     * Module name returned by getName; JavaScript resolves the module by this string.
     */
    public static final String NAME = "DRNTurboCXContainerIM";

    public NativeDRNTurboCXContainerIMSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Blocking: returns its outcome as a map before JavaScript continues;
     * unRegisterBusinessConfigNow takes the same shape.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap registerBusinessConfigNow(ReadableMap params);

    /**
     * Asynchronous; the caller learns the result only when promise is resolved or rejected, once.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void openIMPage(ReadableMap params, Promise promise);

    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap unRegisterBusinessConfigNow(ReadableMap params);

    @ReactMethod
    @DoNotStrip
    public abstract void openMessageListPage(@Nullable ReadableMap params, Promise promise);

    /**
     * The count comes back through promise, not as a return value, so JavaScript must await it.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void getTotalUnreadMsgCount(@Nullable ReadableMap params, Promise promise);

    /**
     * Blocking, with a nullable params; the returned map is the only result JavaScript sees.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap refreshMessageListSync(@Nullable ReadableMap params);

    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap startNow(@Nullable ReadableMap params);

    /**
     * Blocking read with no nullability annotation on params.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap getSessionIDSync(ReadableMap params);

    @ReactMethod(isBlockingSynchronousMethod = true)
    @DoNotStrip
    public abstract WritableMap isHaveRedDotSync(ReadableMap params);

    /**
     * Blocking counterpart to isHaveRedDotSync, taking the same argument shape.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap clearRedDotSync(ReadableMap params);

    /**
     * Asynchronous; params may be null, and the outcome is reported only through promise.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void sendPluginMessage(@Nullable ReadableMap params, Promise promise);
}
