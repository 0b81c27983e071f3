// Stands in for React Native's ReactMarkerConstants (the app's RN fork): names of performance markers.
package com.facebook.react.bridge;

public enum ReactMarkerConstants {
  RUN_JS_BUNDLE_START,
  RUN_JS_BUNDLE_END,
  RUN_JS_BUNDLE_END_ERROR,
  JS_CALL_NATIVE_ERROR,
  DRN_START_SURFACE,
  CONTENT_APPEARED,
  CONTENT_DISPATCH_DRAW_ERROR
}
