/*
 * Declares the Java side of the React Native module named DRNTurboCXContainerTask, with three
 * abstract methods for a subclass to implement.
 */
package com.didi.drn.codegen.cxcontainer;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDRNTurboCXContainerTaskSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DRNTurboCXContainerTask";

  public NativeDRNTurboCXContainerTaskSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public @Nonnull String getName() {
    return NAME;
  }

  /**
   * None of the three methods returns a value or takes a Promise. JavaScript gets no result or
   * error back, so each call is fire-and-forget.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void requestBackgroundPermission(ReadableMap param);

  /**
   * stopBackgroundPermission takes no arguments at all.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void stopBackgroundPermission();

  @ReactMethod
  @DoNotStrip
  public abstract void updateBackgroundPermission(ReadableMap param);
}
