/*
 * Declares a native module, registered as NAME, with a single fire-and-forget logInfo call that
 * returns nothing to JavaScript.
 */
package com.didi.drn.codegen.KFDRNTurbosSpec;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

/**
 * oneLog
 */
public abstract class NativeTurboOneLogSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * The registered name differs from the class name, and JavaScript must use this string.
   */
  public static final String NAME = "KFDRNTurboLog";

  public NativeTurboOneLogSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Takes no Promise or Callback, so JavaScript learns nothing of success or failure.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void logInfo(ReadableMap params);
}
