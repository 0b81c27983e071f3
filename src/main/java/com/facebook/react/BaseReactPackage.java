// Stands in for React Native's BaseReactPackage (react-android is not served here): the newer name of
// TurboReactPackage.
package com.facebook.react;

public abstract class BaseReactPackage extends TurboReactPackage {}
