package com.facebook.fbreact.specs;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Spec class for RTNUnifyBridge
 */
@SuppressWarnings("checkstyle:all")
public abstract class NativeDRNUnifyBridgeSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "RTNUnifyBridge";

  public NativeDRNUnifyBridgeSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void loadAllMethods(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void callNative(String func, ReadableMap param, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void callFusion(String func, ReadableMap param, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void postDRNMessage(String func, ReadableMap param, Promise promise) throws JSONException;
}
