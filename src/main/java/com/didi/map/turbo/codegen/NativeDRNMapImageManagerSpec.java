package com.didi.map.turbo.codegen;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

/**
 * Abstract spec for the image manager module registered under NAME: loads bitmaps into the native
 * cache and releases them.
 */
public abstract class NativeDRNMapImageManagerSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DRNImageManager";

  public NativeDRNMapImageManagerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void loadToMemoryAsync(ReadableMap readableMap, Promise promise);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract void releaseSync(ReadableMap readableMap);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract void releaseAllSync();
}
