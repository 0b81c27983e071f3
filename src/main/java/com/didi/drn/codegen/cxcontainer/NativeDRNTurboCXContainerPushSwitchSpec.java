/*
 * Declares the Java side of the React Native module registered under
 * DRNTurboCXContainerPushSwitch, and leaves both methods abstract for a subclass. Each method is
 * asynchronous: the JavaScript call returns immediately, and its outcome arrives only when the
 * implementation resolves or rejects the Promise.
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

public abstract class NativeDRNTurboCXContainerPushSwitchSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DRNTurboCXContainerPushSwitch";

  public NativeDRNTurboCXContainerPushSwitchSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public @Nonnull String getName() {
    return NAME;
  }

  /**
   * If the Promise is never resolved or rejected, the awaiting JavaScript code never continues.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void handlePushSwitch(ReadableMap param, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void totalPushSwitchStatus(ReadableMap param, Promise promise);
}
