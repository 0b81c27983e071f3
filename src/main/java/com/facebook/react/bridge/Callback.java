// Stands in for React Native's Callback (the app's RN fork): a JS function the native side calls once.
package com.facebook.react.bridge;

public interface Callback {
  void invoke(Object... args);
}
