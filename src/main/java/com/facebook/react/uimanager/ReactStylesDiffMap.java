// Stands in for React Native's ReactStylesDiffMap (the app's RN fork): the props a view manager
// receives for a view, read through the backing ReadableMap.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReadableMap;

public class ReactStylesDiffMap {

  final ReadableMap mBackingMap;

  public ReactStylesDiffMap(ReadableMap props) {
    mBackingMap = props;
  }

  public String getString(String name) {
    return mBackingMap.getString(name);
  }

  @Override
  public String toString() {
    return "{ " + getClass().getSimpleName() + ": " + mBackingMap.toString() + " }";
  }
}
