// Stands in for React Native's ReactSurface (the app's RN fork): one rendered root of a JS module, with
// the view it draws into.
package com.facebook.react.interfaces.fabric;

import android.content.Context;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.facebook.react.interfaces.TaskInterface;

public interface ReactSurface {
  int getSurfaceID();

  String getModuleName();

  Context getContext();

  boolean isRunning();

  @Nullable
  ViewGroup getView();

  TaskInterface<Void> prerender();

  TaskInterface<Void> start();

  TaskInterface<Void> stop();

  void clear();

  void detach();
}
