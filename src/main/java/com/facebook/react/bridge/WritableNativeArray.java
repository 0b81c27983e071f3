// Stands in for React Native's WritableNativeArray (the app's RN fork). No JS runtime runs here, so the
// values live in a Java ArrayList (numbers as Double).
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableNativeArray implements WritableArray {
  private final ArrayList<Object> mValues = new ArrayList<>();

  public WritableNativeArray() {}

  static Object toJava(Object v) {
    if (v instanceof ReadableMap) return ((ReadableMap) v).toHashMap();
    if (v instanceof ReadableArray) return ((ReadableArray) v).toArrayList();
    return v;
  }

  private Object nonNull(int index) {
    Object v = mValues.get(index);
    if (v == null) {
      throw new IllegalStateException("Value at " + index + " is null");
    }
    return v;
  }

  @Override
  public int size() {
    return mValues.size();
  }

  @Override
  public boolean isNull(int index) {
    return mValues.get(index) == null;
  }

  @Override
  public boolean getBoolean(int index) {
    return (Boolean) nonNull(index);
  }

  @Override
  public double getDouble(int index) {
    return ((Number) nonNull(index)).doubleValue();
  }

  @Override
  public int getInt(int index) {
    return ((Number) nonNull(index)).intValue();
  }

  @Override
  public long getLong(int index) {
    return ((Number) nonNull(index)).longValue();
  }

  @Override
  public String getString(int index) {
    return (String) mValues.get(index);
  }

  @Override
  public ReadableArray getArray(int index) {
    return (ReadableArray) mValues.get(index);
  }

  @Override
  public ReadableMap getMap(int index) {
    return (ReadableMap) mValues.get(index);
  }

  @Override
  public Dynamic getDynamic(int index) {
    return new ValueDynamic(mValues.get(index));
  }

  @Override
  public ReadableType getType(int index) {
    return ReadableType.of(mValues.get(index));
  }

  /** Nested maps and arrays come out as HashMap and ArrayList. */
  @Override
  public ArrayList<Object> toArrayList() {
    ArrayList<Object> out = new ArrayList<>(mValues.size());
    for (Object v : mValues) {
      out.add(toJava(v));
    }
    return out;
  }

  @Override
  public void pushNull() {
    mValues.add(null);
  }

  @Override
  public void pushBoolean(boolean value) {
    mValues.add(value);
  }

  @Override
  public void pushDouble(double value) {
    mValues.add(value);
  }

  @Override
  public void pushInt(int value) {
    mValues.add((double) value);
  }

  @Override
  public void pushLong(long value) {
    mValues.add((double) value);
  }

  @Override
  public void pushString(String value) {
    mValues.add(value);
  }

  @Override
  public void pushArray(ReadableArray array) {
    mValues.add(array);
  }

  @Override
  public void pushMap(ReadableMap map) {
    mValues.add(map);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof WritableNativeArray && ((WritableNativeArray) o).mValues.equals(mValues);
  }

  @Override
  public int hashCode() {
    return mValues.hashCode();
  }

  @Override
  public String toString() {
    return toArrayList().toString();
  }
}
