/*
 * Declares a native module, named by NAME, whose four calls all block the JavaScript thread and
 * return a map directly. Two calls take a parameter map, one takes an array and one accepts no map
 * at all. Subclasses implement each call and should keep it quick, since the script waits on every
 * call.
 */
package com.didi.drn.codegen.KFDRNTurbosSpec;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * omega
 */
public abstract class NativeTurboOmegaSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "KFDRNTurboOmega";

  public NativeTurboOmegaSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap setGlobalAttrsSync(ReadableMap params);

  /**
   * The parameter is marked nullable, so JavaScript may call this with no argument and the
   * implementation must handle null.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap getOmegaIdSync(@Nullable ReadableMap params);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap trackEventSync(ReadableMap params);

  /**
   * Takes a ReadableArray rather than a map, so JavaScript passes a list here.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap removeGlobalAttrsSync(ReadableArray params);
}
