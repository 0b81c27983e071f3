// Stands in for React Native's key iterator over a ReadableMap (the app's RN fork).
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {
  boolean hasNextKey();

  String nextKey();
}
