/*
 * Declares the JavaScript-facing contract for a recording module. Blocking methods return a
 * WritableMap as the call's value, while asynchronous ones return nothing and report through a
 * Promise. Every params argument is @Nullable, so each implementation must accept a null map.
 * stopRecord and stopRecordNow differ in calling form: the first settles its Promise later, and
 * the second hands its map back before JavaScript continues.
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

public abstract class NativeDRNTurboCXContainerAudioRecordSpec extends ReactContextBaseJavaModule implements TurboModule {

    /**
     * Module name returned by getName; JavaScript resolves the module by this exact string.
     */
    public static final String NAME = "DRNTurboCXContainerAudioRecord";

    /**
     * Hands the context to ReactContextBaseJavaModule, which keeps it for subclasses to reach
     * through getReactApplicationContext().
     */
    public NativeDRNTurboCXContainerAudioRecordSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Blocking: JavaScript is paused until this returns, so a slow start delays the JavaScript
     * thread; params may be null.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    @DoNotStrip
    public abstract WritableMap startRecordNow(@Nullable ReadableMap params);

    /**
     * Asynchronous form of stopping: the caller awaits promise, which should be resolved or
     * rejected exactly once.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void stopRecord(@Nullable ReadableMap params, Promise promise);

    @ReactMethod(isBlockingSynchronousMethod = true)
    @DoNotStrip
    public abstract WritableMap stopRecordNow(@Nullable ReadableMap params);


    /**
     * The query result arrives only through promise; nothing is returned synchronously, and a null
     * params must be tolerated.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void queryUploadAudioRecords(@Nullable ReadableMap params, Promise promise);

    @ReactMethod
    @DoNotStrip
    public abstract void queryUploadAsrRecords(@Nullable ReadableMap params, Promise promise);

    @ReactMethod
    @DoNotStrip
    public abstract void resumeUploadAudio(@Nullable ReadableMap params, Promise promise);

    @ReactMethod
    @DoNotStrip
    public abstract void resumeUploadAsr(@Nullable ReadableMap params, Promise promise);

    /**
     * Blocking counterpart to the two resume methods above, returning its outcome as a map instead
     * of through a Promise.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap resumeUnUploadFilesNow(@Nullable ReadableMap params);

    /**
     * Asynchronous; a null params reaches the implementation as null rather than as an empty map.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void updateConfig(@Nullable ReadableMap params, Promise promise);

    /**
     * Blocking state read, so JavaScript can branch on the returned map without awaiting.
     */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract WritableMap getRecordStateSync(@Nullable ReadableMap params);
}
