/*
 * Declares the Java side of the React Native module named DRNTurboCXContainerTTS, with two
 * abstract methods for a subclass to implement.
 */
package com.didi.drn.codegen.cxcontainer;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeDRNTurboCXContainerTTSSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DRNTurboCXContainerTTS";

  public NativeDRNTurboCXContainerTTSSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public @Nonnull String getName() {
    return NAME;
  }

  /**
   * playTTSSync blocks the JavaScript caller until a WritableMap comes back. Its result can only
   * report what the implementation knows when it returns.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap playTTSSync(ReadableMap param);

  /**
   * stop accepts a null param and answers asynchronously through the Promise.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void stop(@Nullable ReadableMap param, Promise promise);
}
