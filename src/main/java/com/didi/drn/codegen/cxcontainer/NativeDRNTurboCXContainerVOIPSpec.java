/*
 * Declares the Java side of the React Native module named DRNTurboCXContainerVOIP, with three
 * abstract asynchronous methods that a subclass implements and settles through the supplied
 * Promise.
 */
package com.didi.drn.codegen.cxcontainer;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDRNTurboCXContainerVOIPSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DRNTurboCXContainerVOIP";

  public NativeDRNTurboCXContainerVOIPSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public @Nonnull String getName() {
    return NAME;
  }

  /**
   * Nothing here enforces an order among preCall, call and modifyPhone; any such rule belongs to
   * the implementation. JavaScript reaches each method by its name, so renaming one breaks its
   * callers.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void call(ReadableMap param, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void modifyPhone(ReadableMap param, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void preCall(ReadableMap param, Promise promise);
}
