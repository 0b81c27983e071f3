// Stands in for React Native's LifecycleEventListener (the app's RN fork): host activity resume/pause/destroy.
package com.facebook.react.bridge;

public interface LifecycleEventListener {
  void onHostResume();

  void onHostPause();

  void onHostDestroy();
}
