/*
 * Declares the contract for a module that subscribes to, unsubscribes from and notifies named
 * events, makes and answers calls, and registers and unregisters a server. Most methods are
 * fire-and-forget with no result for JavaScript. callAsync settles a Promise, and registerServer
 * returns a map synchronously. Every method takes an options map as its last data argument.
 */
package com.didi.drn.codegen.cxcontainer;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDRNTurboCXContainerCrossXSpec extends ReactContextBaseJavaModule implements TurboModule {

    public static final String NAME = "DRNTurboCXContainerCrossX";

    public NativeDRNTurboCXContainerCrossXSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * eventNames is an array, so one call can cover several names; unsubscribeEvent takes the same
     * shape.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void subscribeEvent(ReadableArray eventNames, ReadableMap options);

    @ReactMethod
    @DoNotStrip
    public abstract void unsubscribeEvent(ReadableArray eventNames, ReadableMap options);

    /**
     * No return and no Promise, so JavaScript cannot learn whether the notification was delivered.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void notifyEvent(String eventName, ReadableMap eventData, ReadableMap options);

    /**
     * The only method here that settles a Promise; the result reaches JavaScript when the
     * implementation resolves or rejects promise, once.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void callAsync(String moduleId, String eventName, ReadableMap args, ReadableMap options, Promise promise);

    /**
     * Void and asynchronous: the caller gets no acknowledgement that data was accepted for
     * eventId.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void responseAsync(String eventId, ReadableMap data, ReadableMap options);

    /**
     * Blocking: the returned map is the call's value, available to JavaScript as soon as the call
     * returns.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap registerServer(ReadableMap params, ReadableMap options);

    /**
     * Asynchronous with no result, so JavaScript cannot confirm the server was unregistered.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void unregisterServer(ReadableMap params, ReadableMap options);
}
