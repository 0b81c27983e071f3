/*
 * Declares the Java side of a React Native TurboModule that JavaScript sees as
 * "DRNDidiAddressApi"; a concrete subclass implements each abstract method. Every method here
 * takes a Promise as its last argument and is therefore asynchronous: JavaScript gets its result
 * only when the implementation resolves or rejects that promise. Most arguments are Strings, and
 * numbers arrive as double. @DoNotStrip keeps the methods through ProGuard shrinking.
 */
package com.didi.map.turbo.codegen;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDidiAddressApiSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * getName returns this, so it must equal the module name used on the JavaScript side.
   */
  public static final String NAME = "DRNDidiAddressApi";

  public NativeDidiAddressApiSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void recordClickPoi(String data, String data2, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void selectSearchPoi(String data, String data2, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void selectDestinationPoi(String data, String data2, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void selectDepartureConfirm(String data, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void selectWayPointsV6(String data, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void selectCity(String data, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getHomeAndCompany(String data, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getHCUpdateTime(String data, Promise promise);

  /**
   * Latitude and longitude arrive as JavaScript numbers, that is, as double.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void getFavoritesPoiList(String data, double latitude, double longitude, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getFavoritesUpdateTime(String data, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void addFavoritesPoi(String data, String data2, String data3, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void removeFavoritesPoi(String data, String data2, String data3, Promise promise);

  /**
   * The only method without input arguments; it only settles the promise.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void enableHistorySwitch(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void syncCloudDataToLocal(String data, String data2, String data3, Promise promise);

  /**
   * value is a JavaScript number and so arrives as double even if it stands for an integer.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void saveLocalHomeOrCompany(String data, double value, String data2, String data3, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void closeAllSugPages(String data, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void selectPoiSelect(String data, Promise promise);
}
