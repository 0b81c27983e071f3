// Stands in for React Native's BaseReactPackage (no JavaScript engine runs here): the newer name of
// TurboReactPackage.
package com.facebook.react;

public abstract class BaseReactPackage extends TurboReactPackage {}
