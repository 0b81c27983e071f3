package com.didi.drn.trackupload;

public final class BuildConfig {
  // The host runs React Native with the new architecture (DRNReactNativeHost.isNewArchEnabled).
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = true;
}
