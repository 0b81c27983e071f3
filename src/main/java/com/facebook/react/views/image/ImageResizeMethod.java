// Stands in for React Native's ImageResizeMethod (no JavaScript engine runs here): how an image is fitted
// when decoded.
package com.facebook.react.views.image;

public enum ImageResizeMethod {
  AUTO,
  RESIZE,
  SCALE,
  NONE
}
