// Stands in for React Native's ReactContext (the app's RN fork): the Android context a React instance runs
// in, holding the host activity and the lifecycle/activity/focus listeners of native modules and views.
// This build runs no JS engine: JS module calls and device events are logged and dropped.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {
  private static final String TAG = "ReactContext";

  private final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleEventListeners =
      new CopyOnWriteArraySet<>();
  private final CopyOnWriteArraySet<ActivityEventListener> mActivityEventListeners =
      new CopyOnWriteArraySet<>();
  private final CopyOnWriteArraySet<WindowFocusChangeListener> mWindowFocusEventListeners =
      new CopyOnWriteArraySet<>();
  private WeakReference<Activity> mCurrentActivity;
  private boolean mHostResumed;

  public ReactContext(Context base) {
    super(base);
  }

  /** True once a JS instance runs in this context; none does in this build. */
  public boolean hasActiveReactInstance() {
    return false;
  }

  public boolean isBridgeless() {
    return false;
  }

  @SuppressWarnings("unchecked")
  public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
    return (T)
        Proxy.newProxyInstance(
            jsInterface.getClassLoader(),
            new Class<?>[] {jsInterface},
            (proxy, method, args) -> {
              if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
              }
              Log.w(TAG, "No JS instance: dropped " + jsInterface.getSimpleName() + "."
                  + method.getName() + (args == null ? "[]" : Arrays.toString(args)));
              return null;
            });
  }

  public void emitDeviceEvent(String eventName, Object data) {
    Log.w(TAG, "No JS instance: dropped device event " + eventName + " " + data);
  }

  public void emitDeviceEvent(String eventName) {
    emitDeviceEvent(eventName, null);
  }

  public void addLifecycleEventListener(LifecycleEventListener listener) {
    mLifecycleEventListeners.add(listener);
    if (mHostResumed && mCurrentActivity != null && mCurrentActivity.get() != null) {
      listener.onHostResume();
    }
  }

  public void removeLifecycleEventListener(LifecycleEventListener listener) {
    mLifecycleEventListeners.remove(listener);
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    mActivityEventListeners.add(listener);
  }

  public void removeActivityEventListener(ActivityEventListener listener) {
    mActivityEventListeners.remove(listener);
  }

  public void addWindowFocusChangeListener(WindowFocusChangeListener listener) {
    mWindowFocusEventListeners.add(listener);
  }

  public void removeWindowFocusChangeListener(WindowFocusChangeListener listener) {
    mWindowFocusEventListeners.remove(listener);
  }

  /** The host calls these as its activity resumes, pauses, is destroyed or gets results. */
  public void onHostResume(Activity activity) {
    mCurrentActivity = new WeakReference<>(activity);
    mHostResumed = true;
    for (LifecycleEventListener l : mLifecycleEventListeners) {
      l.onHostResume();
    }
  }

  public void onHostPause() {
    mHostResumed = false;
    for (LifecycleEventListener l : mLifecycleEventListeners) {
      l.onHostPause();
    }
  }

  public void onHostDestroy() {
    mHostResumed = false;
    for (LifecycleEventListener l : mLifecycleEventListeners) {
      l.onHostDestroy();
    }
    mCurrentActivity = null;
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (ActivityEventListener l : mActivityEventListeners) {
      l.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public void onNewIntent(Activity activity, Intent intent) {
    mCurrentActivity = new WeakReference<>(activity);
    for (ActivityEventListener l : mActivityEventListeners) {
      l.onNewIntent(intent);
    }
  }

  public void onWindowFocusChange(boolean hasFocus) {
    for (WindowFocusChangeListener l : mWindowFocusEventListeners) {
      l.onWindowFocusChange(hasFocus);
    }
  }

  public Activity getCurrentActivity() {
    return mCurrentActivity == null ? null : mCurrentActivity.get();
  }

  public void runOnUiQueueThread(Runnable runnable) {
    UiThreadUtil.runOnUiThread(runnable);
  }

  /** With no JS exception handler installed, a fatal error is rethrown, as React Native does. */
  public void handleException(Exception e) {
    throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
  }
}
