// Stands in for React Native's ReadableMap (the app's RN fork): a string-keyed map of JS values.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public interface ReadableMap {
  boolean hasKey(String name);

  boolean isNull(String name);

  boolean getBoolean(String name);

  double getDouble(String name);

  int getInt(String name);

  long getLong(String name);

  String getString(String name);

  ReadableArray getArray(String name);

  ReadableMap getMap(String name);

  Dynamic getDynamic(String name);

  ReadableType getType(String name);

  Iterator<Map.Entry<String, Object>> getEntryIterator();

  ReadableMapKeySetIterator keySetIterator();

  HashMap<String, Object> toHashMap();
}
