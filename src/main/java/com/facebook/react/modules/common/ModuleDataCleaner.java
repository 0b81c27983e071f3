// Stands in for React Native's ModuleDataCleaner (the app's RN fork): the interface of native modules that hold
// user data which must be dropped when the user changes.
package com.facebook.react.modules.common;

public class ModuleDataCleaner {

  /** A native module that keeps user data which must be dropped when the user changes. */
  public interface Cleanable {
    void clearSensitiveData();
  }
}
