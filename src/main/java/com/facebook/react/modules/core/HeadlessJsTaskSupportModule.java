// Stands in for React Native's HeadlessJsTaskSupportModule (the app's RN fork): lets JS tell native that a
// headless task finished or wants a retry. Tasks in this runtime finish as soon as they start (no JS
// engine runs them), so by the time JS could report on one it is no longer active.
package com.facebook.react.modules.core;

import android.util.Log;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = HeadlessJsTaskSupportModule.NAME)
public class HeadlessJsTaskSupportModule extends ReactContextBaseJavaModule {
  public static final String NAME = "HeadlessJsTaskSupport";

  public HeadlessJsTaskSupportModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public void notifyTaskRetry(double taskIdDouble, Promise promise) {
    int taskId = (int) taskIdDouble;
    Log.w(NAME, "Tried to retry non-active task with id " + taskId + ". Did it time out?");
    promise.resolve(false);
  }

  @ReactMethod
  public void notifyTaskFinished(double taskIdDouble) {
    int taskId = (int) taskIdDouble;
    Log.w(NAME, "Tried to finish non-active task with id " + taskId + ". Did it time out?");
  }
}
