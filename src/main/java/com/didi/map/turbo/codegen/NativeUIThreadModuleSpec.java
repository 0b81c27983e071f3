package com.didi.map.turbo.codegen;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

/**
 * Abstract spec for the UI thread module registered under NAME.
 */
public abstract class NativeUIThreadModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "UIThreadModule";

  public NativeUIThreadModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void runOnUIThread(Callback callback);
}
