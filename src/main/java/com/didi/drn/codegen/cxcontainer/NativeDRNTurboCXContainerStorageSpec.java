/*
 * Declares the Java side of the React Native module named DRNTurboCXContainerStorage, whose
 * create, get, set, remove and clear operations a subclass implements. Get, set, remove and clear
 * each come in two forms. The asynchronous form answers through a Promise, and the Sync form
 * blocks the JavaScript caller and returns a WritableMap. createStorageSync exists only in the
 * blocking form.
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

public abstract class NativeDRNTurboCXContainerStorageSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DRNTurboCXContainerStorage";

  public NativeDRNTurboCXContainerStorageSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public @Nonnull String getName() {
    return NAME;
  }

  /**
   * The async and Sync variants of one operation are separate abstract methods. If both are meant
   * to act on the same data, the subclass must keep them consistent.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void clearStorage(ReadableMap param, Promise promise);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap clearStorageSync(ReadableMap param);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap createStorageSync(ReadableMap param);

  @ReactMethod
  @DoNotStrip
  public abstract void getStorage(ReadableMap param, Promise promise);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap getStorageSync(ReadableMap param);

  @ReactMethod
  @DoNotStrip
  public abstract void removeStorage(ReadableMap param, Promise promise);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap removeStorageSync(ReadableMap param);

  @ReactMethod
  @DoNotStrip
  public abstract void setStorage(ReadableMap param, Promise promise);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap setStorageSync(ReadableMap param);
}
