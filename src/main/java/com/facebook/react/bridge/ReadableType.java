// Stands in for React Native's bridge value type enum (the app's RN fork): kinds of values a map or array holds.
package com.facebook.react.bridge;

public enum ReadableType {
  Null,
  Boolean,
  Number,
  String,
  Map,
  Array;

  /** The kind of a plain Java value as the maps and arrays here store it. */
  static ReadableType of(Object value) {
    if (value == null) return Null;
    if (value instanceof java.lang.Boolean) return Boolean;
    if (value instanceof java.lang.Number) return Number;
    if (value instanceof java.lang.String) return String;
    if (value instanceof ReadableMap) return Map;
    if (value instanceof ReadableArray) return Array;
    throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
  }
}
