/*
 * Declares a native module, found by JavaScript under NAME, whose only bridge call takes an
 * operation name, a parameter map and a Promise. The concrete subclass decides what each name
 * does.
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
 * 即时通信插件接口
 */
public abstract class NativeTurboIMSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "KFDRNTurboIM";

  public NativeTurboIMSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Each call must settle the promise once, or the awaiting JavaScript never continues.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void method(String methodName, ReadableMap params, Promise promise);
}
