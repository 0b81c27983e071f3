/*
 * Declares a navigation-stack contract of twelve methods, each taking a params map and a Promise.
 * None is blocking, so even queries such as getInitParams or topIsDrn deliver their answer only
 * when the implementation settles the Promise, and JavaScript must await it. No params argument is
 * marked @Nullable.
 */
package com.didi.drn.codegen.cxcontainer;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDRNTurboCXContainerDRouterSpec extends ReactContextBaseJavaModule implements TurboModule {

    /**
     * Module name returned by getName and used by JavaScript to resolve this module.
     */
    public static final String NAME = "DRNTurboCXContainerDRouter";

    public NativeDRNTurboCXContainerDRouterSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * The caller awaits promise; the implementation should resolve or reject it exactly once, or
     * the JavaScript side never completes.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void push(ReadableMap params, Promise promise);

    @ReactMethod
    @DoNotStrip
    public abstract void replace(ReadableMap params, Promise promise);

    /**
     * Like every method here, returns nothing directly; success or failure is reported only
     * through promise.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void pop(ReadableMap params, Promise promise);

    @ReactMethod
    @DoNotStrip
    public abstract void popToRoot(ReadableMap params, Promise promise);

    @ReactMethod
    @DoNotStrip
    public abstract void disableSwipeBack(ReadableMap params, Promise promise);

    /**
     * A read that is still asynchronous, so its value is available to JavaScript only after
     * promise resolves.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void getInitParams(ReadableMap params, Promise promise);

    /**
     * A single call covers both steps in its name, and its one Promise reports the combined
     * outcome.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void popToRootAndPush(ReadableMap params, Promise promise);

    @ReactMethod
    @DoNotStrip
    public abstract void popToNameV2(ReadableMap params, Promise promise);

    /**
     * Asynchronous; JavaScript should not assume the stack has changed until promise settles.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void resetRouterStack(ReadableMap params, Promise promise);

    @ReactMethod
    @DoNotStrip
    public abstract void onNotifyNaWave(ReadableMap params, Promise promise);

    /**
     * A yes/no style query answered through promise rather than a blocking return.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void topIsDrn(ReadableMap params, Promise promise);

    /**
     * Same calling form as topIsDrn, with the matching criteria carried in params.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void topIsMatchModuleNameDrn(ReadableMap params, Promise promise);

}
