// Stands in for React Native's NativeModule (the app's RN fork): a native object exposed to JS by name.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();

  void initialize();

  boolean canOverrideExistingModule();

  void invalidate();
}
