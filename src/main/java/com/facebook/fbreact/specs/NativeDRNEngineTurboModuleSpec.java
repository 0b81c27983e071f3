/*
 * Base for the React Native module registered as DRNEngineTurboModule. Subclasses supply
 * executeCommand, which JavaScript calls with a command string, a map of arguments and a promise
 * that the subclass must resolve or reject.
 */
package com.facebook.fbreact.specs;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

/**
 * Spec class for DRNEngineTurboModule
 */
@SuppressWarnings("checkstyle:all")
public abstract class NativeDRNEngineTurboModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DRNEngineTurboModule";

  public NativeDRNEngineTurboModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * ReactMethod exposes this to JavaScript, and DoNotStrip keeps it through code shrinking.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void executeCommand(String param, ReadableMap params, Promise promise);
}
