// Stands in for the app's RN fork's bundle-load callback: told the source URL once a bundle has loaded.
package com.facebook.react.runtime;

public interface JSBundleLoadCallback {
  void onComplete(String sourceURL);
}
