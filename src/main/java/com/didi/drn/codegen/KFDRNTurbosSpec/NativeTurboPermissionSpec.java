/*
 * Declares a native module, registered as NAME, that mixes blocking and Promise-based calls. Two
 * calls take a map and return a map at once on the JavaScript thread. requestAuth and
 * getNotificationAuthStatusAsync answer later through a Promise.
 */
package com.didi.drn.codegen.KFDRNTurbosSpec;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

/**
 * 权限插件
 */
public abstract class NativeTurboPermissionSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "KFDRNTurboPermission";

  public NativeTurboPermissionSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Blocks the JavaScript thread and returns the status map directly.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap getAuthStatusSync(ReadableMap params);

  /**
   * Settles later through the Promise, so native work can wait without blocking JavaScript.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void requestAuth(ReadableMap params, Promise promise);

  /**
   * The Promise is its only argument, so JavaScript calls it with no parameters.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void getNotificationAuthStatusAsync(Promise promise);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap updatePermissionSwitchStatusSync(ReadableMap params);
}
