// Stands in for React Native's JavaScriptModule (the app's RN fork): marker for JS-side modules native code calls.
package com.facebook.react.bridge;

public interface JavaScriptModule {}
