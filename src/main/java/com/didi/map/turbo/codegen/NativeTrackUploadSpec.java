package com.didi.map.turbo.codegen;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

/**
 * Abstract spec for the track upload module registered under NAME.
 */
public abstract class NativeTrackUploadSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DRNMapTrackUpload";

  public NativeTrackUploadSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void startTrack(ReadableMap options, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void startTrackOnce(ReadableMap options, String dataInfo, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void stopTrack(ReadableMap options, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void updateData(ReadableMap options, String dataInfo);
}
