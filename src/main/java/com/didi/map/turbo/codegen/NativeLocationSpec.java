/*
 * Declares the Java side of a React Native TurboModule that JavaScript sees as "DRNMapLocation"; a
 * concrete subclass implements each abstract method. Results come back in three ways: through
 * success and error Callbacks, through a Promise, or as the direct return value of methods marked
 * isBlockingSynchronousMethod. The blocking methods return WritableMap, WritableArray or boolean.
 * Start and stop methods come in pairs, as do register and unregister methods for country changes.
 * Counts, types and statuses arrive as double because JavaScript has only one number type.
 */
package com.didi.map.turbo.codegen;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeLocationSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * getName returns this, so it must match the module name the JavaScript code requests.
   */
  public static final String NAME = "DRNMapLocation";

  public NativeLocationSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void requestLocationUpdates(ReadableMap options);

  @ReactMethod
  @DoNotStrip
  public abstract void removeLocationUpdates(String watchId);

  /**
   * Each React Native Callback can be invoked at most once, so one call hands back a single
   * success or error result. The same applies to the WGS84 variant below.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void requestLocationUpdateOnce(Callback success, Callback error, String options);

  @ReactMethod
  @DoNotStrip
  public abstract void requestWGS84LocationUpdateOnce(Callback success, Callback error, String options);

  @ReactMethod
  @DoNotStrip
  public abstract void updateFishBoneData(String data);

  /**
   * Both maps may be null. The outcome is reported only through the promise.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void updateStartInfo(@Nullable ReadableMap options, @Nullable ReadableMap options2, Promise promise);

  /**
   * Blocking synchronous method: it runs while the JavaScript thread waits and may return null.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @Nullable
  @DoNotStrip
  public abstract WritableMap getLastKnownLocation();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @Nullable
  @DoNotStrip
  public abstract WritableMap getLastKnownAddress();

  /**
   * type comes as a JavaScript number, that is, a double.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @Nullable
  @DoNotStrip
  public abstract WritableMap getLastKnownLocationWithType(double type);

  @ReactMethod
  @DoNotStrip
  public abstract void startFlp();

  @ReactMethod
  @DoNotStrip
  public abstract void stopFlp();

  @ReactMethod
  @DoNotStrip
  public abstract void enableMockLocation(boolean options);

  /**
   * Synchronous: the boolean answer is returned directly to JavaScript for the given coordinates.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean isLocUseGCJ02(double latitude, double longitude);

  @ReactMethod
  @DoNotStrip
  public abstract void registerCountryChangedListener(String options);

  @ReactMethod
  @DoNotStrip
  public abstract void unregisterCountryChangedListener(String options);

  @ReactMethod
  @DoNotStrip
  public abstract void setProductId(String productId);

  @ReactMethod
  @DoNotStrip
  public abstract void enableLocDrift(boolean enable);

  @ReactMethod
  @DoNotStrip
  public abstract void enableNetLocation(boolean enable);

  @ReactMethod
  @DoNotStrip
  public abstract void startNavLocation(String options);

  @ReactMethod
  @DoNotStrip
  public abstract void stopNavLocation(String options);

  @ReactMethod
  @DoNotStrip
  public abstract void updateTunnelGeoPoints(ReadableArray data);

  @ReactMethod
  @DoNotStrip
  public abstract void updateSlopeStatus(double status);

  @ReactMethod
  @DoNotStrip
  public abstract void updateTunnelStatus(double status);

  /**
   * count arrives as double, so the implementation must turn it into an integer before it can be
   * used as a size. The result may be null.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @Nullable
  @DoNotStrip
  public abstract WritableArray getRecentGPSLocations(double count);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @Nullable
  @DoNotStrip
  public abstract WritableArray getRecentLocations(double count);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @Nullable
  @DoNotStrip
  public abstract WritableArray getCurrentWifiList();

  @ReactMethod
  @DoNotStrip
  public abstract void setBusinessNetUnion(boolean options);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @Nullable
  @DoNotStrip
  public abstract WritableMap getHeading();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @Nullable
  @DoNotStrip
  public abstract WritableMap getNewestGeneratedLoc(double value);

  @ReactMethod
  @DoNotStrip
  public abstract void startCompass();

  @ReactMethod
  @DoNotStrip
  public abstract void stopCompass();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @Nullable
  @DoNotStrip
  public abstract WritableArray getRecentEffectiveLocations(double count);

  @ReactMethod
  @DoNotStrip
  public abstract void updateRouteID(ReadableArray data, double value);

  @ReactMethod
  @DoNotStrip
  public abstract void updateLinkInfo(ReadableMap data);

  /**
   * A boolean flag plus an array from JavaScript, passed through as ReadableArray.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void updateVDRInertialConfig(boolean data, ReadableArray data2);
}
