// Stands in for React Native's RCTEventEmitter (no JavaScript engine runs here): the JS module that receives
// view events. Without a JS engine, ReactContext.getJSModule gives a proxy that logs the calls.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter extends JavaScriptModule {
  void receiveEvent(int targetTag, String eventName, WritableMap event);
}
