// Stands in for React Native's ThemedReactContext (no JavaScript engine runs here): the context a view manager
// creates its views with; it carries the app's React context and the surface the views belong to.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.content.Context;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
  private final ReactApplicationContext mReactApplicationContext;
  private final String mModuleName;
  private final int mSurfaceId;

  public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
    this(reactApplicationContext, base, null, -1);
  }

  public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base,
      String moduleName, int surfaceId) {
    super(base);
    mReactApplicationContext = reactApplicationContext;
    mModuleName = moduleName;
    mSurfaceId = surfaceId;
  }

  public ReactApplicationContext getReactApplicationContext() {
    return mReactApplicationContext;
  }

  public String getModuleName() {
    return mModuleName;
  }

  public int getSurfaceId() {
    return mSurfaceId;
  }

  @Override
  public Activity getCurrentActivity() {
    return mReactApplicationContext != null ? mReactApplicationContext.getCurrentActivity() : super.getCurrentActivity();
  }

  @Override
  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    return mReactApplicationContext != null ? mReactApplicationContext.getJSModule(jsInterface) : super.getJSModule(jsInterface);
  }
}
