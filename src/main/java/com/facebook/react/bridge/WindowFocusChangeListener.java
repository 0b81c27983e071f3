// Stands in for React Native's WindowFocusChangeListener (the app's RN fork).
package com.facebook.react.bridge;

public interface WindowFocusChangeListener {
  void onWindowFocusChange(boolean hasFocus);
}
