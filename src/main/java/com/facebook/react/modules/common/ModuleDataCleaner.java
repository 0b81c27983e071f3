// Stands in for React Native's ModuleDataCleaner (the app's RN fork): asks every native module that holds
// user data to drop it, e.g. on logout.
package com.facebook.react.modules.common;

import android.util.Log;
import com.facebook.react.bridge.NativeModule;
import java.util.Collection;

public class ModuleDataCleaner {

  /** A native module that keeps user data which must be dropped when the user changes. */
  public interface Cleanable {
    void clearSensitiveData();
  }

  public static void cleanDataFromModules(Collection<NativeModule> nativeModules) {
    for (NativeModule nativeModule : nativeModules) {
      if (nativeModule instanceof Cleanable) {
        Log.d("ModuleDataCleaner", "Cleaning data from " + nativeModule.getName());
        ((Cleanable) nativeModule).clearSensitiveData();
      }
    }
  }
}
