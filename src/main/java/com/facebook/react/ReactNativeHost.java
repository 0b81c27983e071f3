// Stands in for React Native's ReactNativeHost (the app's RN fork): what a bridge-mode React host is built
// from (bundle, JS engine, packages, dev support). Only the members its subclasses use.
package com.facebook.react;

import android.app.Application;
import androidx.annotation.Nullable;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import java.util.List;

public abstract class ReactNativeHost {
  private final Application mApplication;

  protected ReactNativeHost(Application application) {
    mApplication = application;
  }

  protected final Application getApplication() {
    return mApplication;
  }

  /** Name of the bundle in the app's assets, or null to load from the JS main module. */
  @Nullable
  protected String getBundleAssetName() {
    return "index.android.bundle";
  }

  protected String getJSMainModuleName() {
    return "index.android";
  }

  @Nullable
  protected JavaScriptExecutorFactory getJavaScriptExecutorFactory() {
    return null;
  }

  @Nullable
  protected ReactPackageTurboModuleManagerDelegate.Builder getReactPackageTurboModuleManagerDelegateBuilder() {
    return null;
  }

  protected abstract List<ReactPackage> getPackages();

  public abstract boolean getUseDeveloperSupport();
}
