// Stands in for React Native's LengthPercentageType (no JavaScript engine runs here).
package com.facebook.react.uimanager;

public enum LengthPercentageType {
  POINT,
  PERCENT
}
