/*
 * Declares a native module, registered as NAME, that exposes one asynchronous request call to
 * JavaScript. The concrete subclass does the work and settles the Promise with the outcome.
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

public abstract class NativeTurboNetworkSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "KFDRNTurboNetwork";

  public NativeTurboNetworkSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * The JavaScript caller receives only what the subclass passes to resolve or reject on the
   * promise.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void request(ReadableMap params, Promise promise);
}
