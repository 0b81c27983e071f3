/*
 * Declares what JavaScript can call on a native page-routing module, which React Native finds
 * under NAME. A concrete subclass implements every navigation call. Most calls report back later
 * through a Promise. getCurrentPages instead blocks the JavaScript thread and returns its map
 * directly.
 */
package com.didi.drn.codegen.DRNCommonRouterPackage;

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
 * 业务通用路由
 */
public abstract class NativeDRNCommonRouterSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * JavaScript looks the module up by this exact string, so renaming it breaks every caller.
   */
  public static final String NAME = "DRNCommonRouter";

  /**
   * Passes the context to the base module, which keeps it for subclasses to reach the app and its
   * current activity.
   */
  public NativeDRNCommonRouterSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void navigateTo(ReadableMap params, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void redirectTo(ReadableMap params, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void popToPage(ReadableMap params, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void pop(ReadableMap params, Promise promise);

  /**
   * Runs synchronously on the JavaScript thread and returns the map as the call's value, so a slow
   * implementation stalls the script until it returns.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap getCurrentPages(ReadableMap params);

  @ReactMethod
  @DoNotStrip
  public abstract void setTopContainerKeyboardAvoiding(ReadableMap params, Promise promise);
  /**
   * 配置DRN容器屏幕滑动返回能力 禁用屏幕滑动返回能力
   */
  @ReactMethod
  @DoNotStrip
  public abstract void disableSwipeBack(ReadableMap params, Promise promise);
}
