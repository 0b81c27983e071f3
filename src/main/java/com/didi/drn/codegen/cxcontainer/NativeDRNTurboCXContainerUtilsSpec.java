/*
 * Declares the Java side of the React Native module named DRNTurboCXContainerUtils, and a subclass
 * supplies every body. It mixes asynchronous methods that answer through a Promise with blocking
 * ones that return a WritableMap straight to the waiting JavaScript caller. getEnv and getEnvSync
 * form an async/blocking pair, while updateEnvironment is asynchronous only.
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

public abstract class NativeDRNTurboCXContainerUtilsSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DRNTurboCXContainerUtils";

  public NativeDRNTurboCXContainerUtilsSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public @Nonnull String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void beginLiveActivity(ReadableMap param, Promise promise);

  /**
   * getBundleIdNow is blocking even though it lacks the Sync suffix, so callers wait on it just as
   * they do on the Sync methods.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap getBundleIdNow(ReadableMap param);

  @ReactMethod
  @DoNotStrip
  public abstract void getEnv(ReadableMap param, Promise promise);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap getEnvSync(ReadableMap param);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap getLocationInfoSync(ReadableMap param);

  /**
   * getSystemInfoSync and isSupportFontTypeFace accept a null param, so their implementations must
   * cope with calls made without arguments.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap getSystemInfoSync(@Nullable ReadableMap param);

  @ReactMethod
  @DoNotStrip
  public abstract void isSupportFontTypeFace(@Nullable ReadableMap param, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void updateEnvironment(ReadableMap param, Promise promise);
}
