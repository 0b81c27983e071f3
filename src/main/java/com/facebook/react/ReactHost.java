// Stands in for React Native's ReactHost (the app's RN fork): owns one React instance, creates its
// surfaces and passes the host activity's lifecycle on to it. Only the members the callers use.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.interfaces.TaskInterface;
import com.facebook.react.interfaces.fabric.ReactSurface;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface ReactHost {
  LifecycleState getLifecycleState();

  @Nullable
  ReactQueueConfiguration getReactQueueConfiguration();

  @Nullable
  DevSupportManager getDevSupportManager();

  @Nullable
  ReactContext getCurrentReactContext();

  MemoryPressureRouter getMemoryPressureRouter();

  void onHostResume(@Nullable Activity activity, @Nullable DefaultHardwareBackBtnHandler defaultBackButtonImpl);

  void onHostResume(@Nullable Activity activity);

  void onHostPause(@Nullable Activity activity);

  void onHostPause();

  void onHostDestroy();

  void onHostDestroy(@Nullable Activity activity);

  void onHostLeaveHint(@Nullable Activity activity);

  ReactSurface createSurface(Context context, String moduleName, @Nullable Bundle initialProps);

  /** The fork's overload: initial props already in JS form. */
  @Nullable
  ReactSurface createSurface(Context context, String moduleName, @Nullable WritableNativeMap initialProps);

  TaskInterface<Void> start();

  TaskInterface<Void> reload(String reason);

  TaskInterface<Void> destroy(String reason, @Nullable Exception ex);

  TaskInterface<Void> destroy(String reason, @Nullable Exception ex, Function1<Boolean, Unit> onDestroyFinished);

  boolean onBackPressed();

  void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data);

  void onWindowFocusChange(boolean hasFocus);

  void onNewIntent(Intent intent);

  void onConfigurationChanged(Context context);

  void addBeforeDestroyListener(Function0<Unit> onBeforeDestroy);

  void removeBeforeDestroyListener(Function0<Unit> onBeforeDestroy);

  void addReactInstanceEventListener(ReactInstanceEventListener listener);

  void removeReactInstanceEventListener(ReactInstanceEventListener listener);

  void invalidate();
}
