// Stands in for React Native's DeviceEventManagerModule (no JavaScript engine runs here): holds the JS module
// interface that receives device events; ReactContext.getJSModule gives a proxy that logs them.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public final class DeviceEventManagerModule {
  private DeviceEventManagerModule() {}

  public interface RCTDeviceEventEmitter extends JavaScriptModule {
    void emit(String eventName, Object data);
  }
}
