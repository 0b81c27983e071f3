/*
 * Declares the Java side of the React Native module named DRNTurboCXContainerShare, with one
 * abstract asynchronous method that a subclass implements.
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

public abstract class NativeDRNTurboCXContainerShareSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DRNTurboCXContainerShare";

  public NativeDRNTurboCXContainerShareSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public @Nonnull String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void shareToChannel(ReadableMap param, Promise promise);
}
