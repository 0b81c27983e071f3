// Stands in for React Native's JSBundleLoader (the app's RN fork): tells a JS runtime where a bundle comes
// from (an asset, a file, or a debugger proxy) and returns the bundle's source URL.
package com.facebook.react.bridge;

import android.content.Context;

public abstract class JSBundleLoader {
  public static JSBundleLoader createAssetLoader(
      final Context context, final String assetUrl, final boolean loadSynchronously) {
    return new JSBundleLoader() {
      @Override
      public String loadScript(JSBundleLoaderDelegate delegate) {
        delegate.loadScriptFromAssets(context.getAssets(), assetUrl, loadSynchronously);
        return assetUrl;
      }
    };
  }

  public static JSBundleLoader createFileLoader(final String fileName) {
    return new JSBundleLoader() {
      @Override
      public String loadScript(JSBundleLoaderDelegate delegate) {
        delegate.loadScriptFromFile(fileName, fileName, false);
        return fileName;
      }
    };
  }

  public static JSBundleLoader createRemoteDebuggerBundleLoader(
      final String proxySourceURL, final String realSourceURL) {
    return new JSBundleLoader() {
      @Override
      public String loadScript(JSBundleLoaderDelegate delegate) {
        delegate.setSourceURLs(realSourceURL, proxySourceURL);
        return realSourceURL;
      }
    };
  }

  /** Loads the script through the delegate and returns its source URL. */
  public abstract String loadScript(JSBundleLoaderDelegate delegate);
}
