/*
 * Declares a native module, found under NAME, that routes every operation through one asynchronous
 * method keyed by a string name. A subclass maps each name to its work.
 */
package com.didi.drn.codegen.KFDRNTurbosSpec;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

/**
 * 订单插件
 */
public abstract class NativeTurboOrderServiceSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "KFDRNTurboOrderService";

  public NativeTurboOrderServiceSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * New operations need only a new name handled in the subclass, not a new bridge method, and each
   * call ends by settling the promise.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void method(String methodName, ReadableMap params, Promise promise);
}
