/*
 * Declares a user-session contract mixing blocking reads with asynchronous actions. Blocking
 * methods return a map as the call's value, and asynchronous ones report only through a Promise.
 * Only startNow marks params as @Nullable.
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

public abstract class NativeDRNTurboCXContainerPassportSpec extends ReactContextBaseJavaModule implements TurboModule {

    /**
     * Module name returned by getName and used by JavaScript to resolve the module.
     */
    public static final String NAME = "DRNTurboCXContainerPassport";

    public NativeDRNTurboCXContainerPassportSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Asynchronous; the caller awaits promise for the page's outcome.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void openMfaVerifyPage(ReadableMap params, Promise promise);

    /**
     * Blocking read, so the returned map is available without awaiting.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap getUserInfoSync(ReadableMap params);

    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap getOverSeasUserInfoSync(ReadableMap params);

    /**
     * Asynchronous write; JavaScript should treat the change as done only once promise resolves.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void setOverSeasUserInfo(ReadableMap params, Promise promise);

    /**
     * Same calling form as setOverSeasUserInfo, reporting through promise.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void clearOverSeasUserInfo(ReadableMap params, Promise promise);

    /**
     * Blocking and accepting a null params, unlike the other methods here.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap startNow(@Nullable ReadableMap params);
}
