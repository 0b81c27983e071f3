// Stands in for React Native's ViewManagerOnDemandReactPackage (no JavaScript engine runs here): a package
// that names its view managers and builds each one only when asked for it.
package com.facebook.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.Collection;

public interface ViewManagerOnDemandReactPackage {
  Collection<String> getViewManagerNames(ReactApplicationContext reactContext);

  ViewManager createViewManager(ReactApplicationContext reactContext, String viewManagerName);
}
