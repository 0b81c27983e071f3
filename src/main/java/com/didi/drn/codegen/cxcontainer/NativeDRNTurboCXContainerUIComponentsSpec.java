/*
 * Declares the Java side of the React Native module named DRNTurboCXContainerUIComponents, whose
 * two asynchronous methods a subclass implements and settles through the Promise passed in.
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

public abstract class NativeDRNTurboCXContainerUIComponentsSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DRNTurboCXContainerUIComponents";

  public NativeDRNTurboCXContainerUIComponentsSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public @Nonnull String getName() {
    return NAME;
  }

  /**
   * Because both methods are asynchronous, neither returns a value directly. JavaScript learns the
   * outcome only when the Promise is resolved or rejected.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void hideLoading(ReadableMap param, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void showLoading(ReadableMap param, Promise promise);
}
