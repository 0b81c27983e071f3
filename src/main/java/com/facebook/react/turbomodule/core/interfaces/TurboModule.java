// Stands in for React Native's TurboModule marker (no JavaScript engine runs here): a native module that the
// new architecture loads lazily. No JS engine runs in this build.
package com.facebook.react.turbomodule.core.interfaces;

public interface TurboModule {
  default void initialize() {}

  default void invalidate() {}
}
