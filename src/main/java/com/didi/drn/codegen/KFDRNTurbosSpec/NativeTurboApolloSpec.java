/*
 * Declares a native module, registered as NAME, that answers toggle lookups for JavaScript.
 * getToggleSync takes a parameter map and returns a result map at once.
 * registerCacheLoadedListener gives native code a callback to run later. A concrete subclass
 * implements both.
 */
package com.didi.drn.codegen.KFDRNTurbosSpec;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

/**
 * 快服务apollo
 */
public abstract class NativeTurboApolloSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "KFDRNTurboApollo";

  public NativeTurboApolloSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Blocks the JavaScript thread until the subclass returns the map.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap getToggleSync(ReadableMap params);

  /**
   * React Native allows a Callback to be invoked only once, so each registration can deliver a
   * single notification.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void registerCacheLoadedListener(Callback callback);
}
