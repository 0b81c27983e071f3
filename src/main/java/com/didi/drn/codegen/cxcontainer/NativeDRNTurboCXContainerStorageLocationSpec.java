/*
 * Declares the Java side of the React Native module named DRNTurboCXContainerStorageLocation as
 * three get/set pairs of abstract methods for start, end and pass-by positions. Every method is
 * blocking and synchronous: the JavaScript caller waits until the subclass returns a WritableMap,
 * so long-running work in any of them stalls the JavaScript thread.
 */
package com.didi.drn.codegen.cxcontainer;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDRNTurboCXContainerStorageLocationSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DRNTurboCXContainerStorageLocation";

  public NativeDRNTurboCXContainerStorageLocationSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public @Nonnull String getName() {
    return NAME;
  }

  /**
   * Nothing in this class ties a setter to its getter. Any storage they share lives in the
   * subclass.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap getEndPositionSync(ReadableMap param);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap getPassByPositionsSync(ReadableMap param);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap getStartPositionSync(ReadableMap param);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap setEndPositionSync(ReadableMap param);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap setPassByPositionsSync(ReadableMap param);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap setStartPositionSync(ReadableMap param);
}
