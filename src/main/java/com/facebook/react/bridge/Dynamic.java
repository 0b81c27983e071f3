// Stands in for React Native's Dynamic (the app's RN fork): one value of a map or array, read as the caller asks.
package com.facebook.react.bridge;

public interface Dynamic {
  boolean isNull();

  boolean asBoolean();

  double asDouble();

  int asInt();

  String asString();

  ReadableArray asArray();

  ReadableMap asMap();

  ReadableType getType();

  void recycle();
}
