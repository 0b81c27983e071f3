/*
 * Declares the Java side of the React Native module that JavaScript finds under the name
 * DRNTurboCXContainerPublicService, and a concrete subclass supplies every method body. Four of
 * the six methods block the JavaScript caller and hand a WritableMap straight back. showPopsUp and
 * showPopupUpNotices return at once and report their outcome later through the Promise they
 * receive.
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

public abstract class NativeDRNTurboCXContainerPublicServiceSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * getName returns this string, so changing it breaks every JavaScript lookup of the module.
   */
  public static final String NAME = "DRNTurboCXContainerPublicService";

  public NativeDRNTurboCXContainerPublicServiceSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public @Nonnull String getName() {
    return NAME;
  }

  /**
   * closeNow alone accepts a null param, so an implementation must handle a call made without
   * arguments.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap closeNow(@Nullable ReadableMap param);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap registerEvents(ReadableMap param);

  @ReactMethod
  @DoNotStrip
  public abstract void showPopsUp(ReadableMap param, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void showPopupUpNotices(ReadableMap param, Promise promise);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap trackResourceModel(ReadableMap param);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap unRegisterEvents(ReadableMap param);
}
