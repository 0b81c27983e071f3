/*
 * Declares the Java side of a React Native TurboModule that JavaScript sees as
 * "DRNMapFlowViewApi"; a concrete subclass supplies every abstract method. Methods that take a
 * Promise report their result asynchronously by settling it. Methods without a Promise are
 * fire-and-forget. getMapEngineResourcePathsSync is the only blocking synchronous method and
 * returns its String straight to the JavaScript caller. @DoNotStrip keeps each method through
 * ProGuard shrinking.
 */
package com.didi.map.turbo.codegen;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeDRNMapFlowViewSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * getName returns this, so the string must match the module name the JavaScript code looks up.
   */
  public static final String NAME = "DRNMapFlowViewApi";

  public NativeDRNMapFlowViewSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void setMapConfig(String options);

  @ReactMethod
  @DoNotStrip
  public abstract void getAssistantState(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void registerAssistant(String options);

  @ReactMethod
  @DoNotStrip
  public abstract void unregisterAssistant();

  @ReactMethod
  @DoNotStrip
  public abstract void setAssistantConfig(String options);

  /**
   * Declared as a blocking synchronous method, so the JavaScript thread waits until it returns.
   * data may be null.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract String getMapEngineResourcePathsSync(@Nullable ReadableMap data);

  /**
   * data may be null. The result comes back only through the promise.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void setHomePoiModel(@Nullable String data, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getHomePoiModel(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void startRideNav(ReadableMap data);

  @ReactMethod
  @DoNotStrip
  public abstract void showNADialog(String data, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void startConversation();

  @ReactMethod
  @DoNotStrip
  public abstract void stopConversation();

  @ReactMethod
  @DoNotStrip
  public abstract void startExtraRouteSearch(String data, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void startWalkNav(ReadableMap data);

  @ReactMethod
  @DoNotStrip
  public abstract void stopWalkNav();

  /**
   * JavaScript numbers arrive as double, so both arguments must be converted by the implementation
   * if integers are meant.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void onStatusChange(double data, double value);

  /**
   * Listener registration and its matching unregister call each take a String argument. The same
   * holds for the audio-recording and recognize-result pairs below.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void registerActiveChangedListener(String data);

  @ReactMethod
  @DoNotStrip
  public abstract void unregisterActiveChangedListener(String data);

  @ReactMethod
  @DoNotStrip
  public abstract void registerRecordAudioListener(String data);

  @ReactMethod
  @DoNotStrip
  public abstract void unregisterRecordAudioListener(String data);

  @ReactMethod
  @DoNotStrip
  public abstract void registerRecognizeResultListener(String data);

  @ReactMethod
  @DoNotStrip
  public abstract void unregisterRecognizeResultListener(String data);
}
