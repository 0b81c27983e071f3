// Stands in for React Native's JavaScriptExecutorFactory (the app's RN fork): the JS engine a bridge host
// runs bundles on. No JS engine runs in this build; hosts only name their factory.
package com.facebook.react.bridge;

public interface JavaScriptExecutorFactory {}
