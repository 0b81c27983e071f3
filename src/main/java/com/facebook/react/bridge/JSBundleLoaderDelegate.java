// Stands in for React Native's JSBundleLoaderDelegate (the app's RN fork): what a JS runtime offers a
// bundle loader to read a script from.
package com.facebook.react.bridge;

import android.content.res.AssetManager;

public interface JSBundleLoaderDelegate {
  void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously);

  void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously);

  void setSourceURLs(String deviceURL, String remoteURL);
}
