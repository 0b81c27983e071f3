/*
 * Declares a native module, registered as NAME, that pairs a string-dispatched asynchronous method
 * with three blocking getters. The getters take no arguments and return a map straight to
 * JavaScript.
 */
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
 * 工具类插件
 */
public abstract class NativeTurboUtilsSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "KFDRNTurboUtils";

  public NativeTurboUtilsSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * The subclass chooses the operation from methodName, and the outcome reaches JavaScript through
   * the Promise.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void method(String methodName, ReadableMap params, Promise promise);

  /**
   * Takes no parameters and blocks the JavaScript thread, so JavaScript reads the map as the
   * call's return value.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap getStartPosition();

  /**
   * Like getStartPosition, it blocks until the subclass builds the map.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap getEndPosition();

  /**
   * 获取用户设备信息
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap getSystemInfo();
}
