// Stands in for react-native-svg's RNSVGRenderableManager (no JavaScript engine runs here): the native module
// registered as "RNSVGRenderableModule". No JavaScript calls it here, so it exposes no methods.
package com.horcrux.svg;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = RNSVGRenderableManager.NAME)
public class RNSVGRenderableManager extends ReactContextBaseJavaModule {
  public static final String NAME = "RNSVGRenderableModule";

  public RNSVGRenderableManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
