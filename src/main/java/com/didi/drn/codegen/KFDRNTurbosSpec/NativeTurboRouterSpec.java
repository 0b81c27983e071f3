/*
 * Declares a native module, registered as NAME, with three asynchronous navigation calls, each
 * reporting back through a Promise. The concrete subclass implements push, pop and opening the
 * settings page.
 */
package com.didi.drn.codegen.KFDRNTurbosSpec;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

/**
 * 快服务路由
 */
public abstract class NativeTurboRouterSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * React Native keys modules by name, so this string must stay distinct from every other module's
   * NAME.
   */
  public static final String NAME = "KFDRNTurboRouter";

  public NativeTurboRouterSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * The promise tells JavaScript when the push has finished or failed.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void push(ReadableMap params, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void pop(ReadableMap params, Promise promise);

  /**
   * 打开系统设置页面
   */
  @ReactMethod
  @DoNotStrip
  public abstract void openSystemSettingPage(Promise promise);
}
