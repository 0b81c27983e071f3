// Part of the stand-in for React Native's bridge values (the app's RN fork): a Dynamic over one stored value.
package com.facebook.react.bridge;

final class ValueDynamic implements Dynamic {
  private Object value;

  ValueDynamic(Object value) {
    this.value = value;
  }

  @Override
  public boolean isNull() {
    return value == null;
  }

  @Override
  public boolean asBoolean() {
    return (Boolean) value;
  }

  @Override
  public double asDouble() {
    return ((Number) value).doubleValue();
  }

  @Override
  public int asInt() {
    return ((Number) value).intValue();
  }

  @Override
  public String asString() {
    return (String) value;
  }

  @Override
  public ReadableArray asArray() {
    return (ReadableArray) value;
  }

  @Override
  public ReadableMap asMap() {
    return (ReadableMap) value;
  }

  @Override
  public ReadableType getType() {
    return ReadableType.of(value);
  }

  @Override
  public void recycle() {
    value = null;
  }
}
