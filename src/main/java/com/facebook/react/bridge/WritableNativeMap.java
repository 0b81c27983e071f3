// Stands in for React Native's WritableNativeMap (the app's RN fork). No JS runtime runs here, so the
// values live in a Java LinkedHashMap (numbers as Double, nested maps/arrays as they were put). As in React Native,
// the nullable getters (string, array, map) give null for a missing key; the others throw.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class WritableNativeMap implements WritableMap {
  private final LinkedHashMap<String, Object> mValues = new LinkedHashMap<>();

  public WritableNativeMap() {}

  private Object value(String name) {
    if (!mValues.containsKey(name)) {
      throw new IllegalArgumentException("No such key: " + name);
    }
    return mValues.get(name);
  }

  private Object nonNull(String name) {
    Object v = value(name);
    if (v == null) {
      throw new IllegalStateException("Value for " + name + " is null");
    }
    return v;
  }

  @Override
  public boolean hasKey(String name) {
    return mValues.containsKey(name);
  }

  @Override
  public boolean isNull(String name) {
    return mValues.get(name) == null;
  }

  @Override
  public boolean getBoolean(String name) {
    return (Boolean) nonNull(name);
  }

  @Override
  public double getDouble(String name) {
    return ((Number) nonNull(name)).doubleValue();
  }

  @Override
  public int getInt(String name) {
    return ((Number) nonNull(name)).intValue();
  }

  @Override
  public long getLong(String name) {
    return ((Number) nonNull(name)).longValue();
  }

  @Override
  public String getString(String name) {
    return (String) mValues.get(name);
  }

  @Override
  public ReadableArray getArray(String name) {
    return (ReadableArray) mValues.get(name);
  }

  @Override
  public ReadableMap getMap(String name) {
    return (ReadableMap) mValues.get(name);
  }

  @Override
  public Dynamic getDynamic(String name) {
    return new ValueDynamic(value(name));
  }

  @Override
  public ReadableType getType(String name) {
    return ReadableType.of(value(name));
  }

  @Override
  public Iterator<Map.Entry<String, Object>> getEntryIterator() {
    return new LinkedHashMap<>(mValues).entrySet().iterator();
  }

  @Override
  public ReadableMapKeySetIterator keySetIterator() {
    final Iterator<String> keys = new ArrayList<>(mValues.keySet()).iterator();
    return new ReadableMapKeySetIterator() {
      @Override
      public boolean hasNextKey() {
        return keys.hasNext();
      }

      @Override
      public String nextKey() {
        return keys.next();
      }
    };
  }

  /** Nested maps and arrays come out as HashMap and ArrayList. */
  @Override
  public HashMap<String, Object> toHashMap() {
    HashMap<String, Object> out = new HashMap<>();
    for (Map.Entry<String, Object> e : mValues.entrySet()) {
      out.put(e.getKey(), WritableNativeArray.toJava(e.getValue()));
    }
    return out;
  }

  @Override
  public void putNull(String key) {
    mValues.put(key, null);
  }

  @Override
  public void putBoolean(String key, boolean value) {
    mValues.put(key, value);
  }

  @Override
  public void putDouble(String key, double value) {
    mValues.put(key, value);
  }

  @Override
  public void putInt(String key, int value) {
    mValues.put(key, (double) value);
  }

  @Override
  public void putLong(String key, long value) {
    mValues.put(key, (double) value);
  }

  @Override
  public void putString(String key, String value) {
    mValues.put(key, value);
  }

  @Override
  public void putArray(String key, ReadableArray value) {
    mValues.put(key, value);
  }

  @Override
  public void putMap(String key, ReadableMap value) {
    mValues.put(key, value);
  }

  @Override
  public void merge(ReadableMap source) {
    Iterator<Map.Entry<String, Object>> it = source.getEntryIterator();
    while (it.hasNext()) {
      Map.Entry<String, Object> e = it.next();
      mValues.put(e.getKey(), e.getValue());
    }
  }

  @Override
  public WritableMap copy() {
    WritableNativeMap copy = new WritableNativeMap();
    copy.merge(this);
    return copy;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof WritableNativeMap && ((WritableNativeMap) o).mValues.equals(mValues);
  }

  @Override
  public int hashCode() {
    return mValues.hashCode();
  }

  @Override
  public String toString() {
    return new org.json.JSONObject(toHashMap()).toString(); // as React Native's native map: its JSON
  }
}
