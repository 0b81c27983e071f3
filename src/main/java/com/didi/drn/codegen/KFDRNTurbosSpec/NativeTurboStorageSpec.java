package com.didi.drn.codegen.KFDRNTurbosSpec;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

/**
 * 缓存插件
 */
public abstract class NativeTurboStorageSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "KFDRNTurboStorage";

  public NativeTurboStorageSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Blocks the JavaScript thread for the whole call, so writing large values makes the script
   * wait.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap setStorageSync(ReadableMap params);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap removeStorageSync(ReadableMap params);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap clearStorageSync(ReadableMap params);

  /**
   * Only a blocking form of this operation exists, so JavaScript always waits on it.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap createStorageSync(ReadableMap params);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap getStorageSync(ReadableMap params);

  /**
   * Asynchronous counterpart of setStorageSync, and its result arrives only through the Promise.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void setStorage(ReadableMap params, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void removeStorage(ReadableMap params, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void clearStorage(ReadableMap params, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getStorage(ReadableMap params, Promise promise);
}
