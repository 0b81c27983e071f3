/*
 * React Native view manager for the InfoWindow component. It creates the windows, forwards child
 * add, count and remove calls to the view group, and maps the native InfoWindow-OnCreate event to
 * the onEvent prop. When a view is dropped, it unregisters the window from the store.
 */
package com.didi.map.turbo.renderView;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import java.util.Map;

public class InfoWindowManager extends ViewGroupManager<InfoWindow> {
  /**
   * The context argument is not kept; only a log line is written.
   */
  public InfoWindowManager(ReactApplicationContext reactContext) {
    SystemUtils.log(Log.INFO, "RenderViewProvider", "new InfoWindowManager", null);
  }

  @Override
  public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
    // This event name must match the one InfoWindow passes to receiveEvent, or JavaScript never
    // sees the event.
    return MapBuilder.<String, Object>builder()
      .put(
        "InfoWindow-OnCreate",
        MapBuilder.of(
          "phasedRegistrationNames",
          MapBuilder.of("bubbled", "onEvent")))
      .build();
  }

  @NonNull
  @Override
  public String getName() {
    return "InfoWindow";
  }

  @Override
  public void onDropViewInstance(@NonNull InfoWindow infoWindow) {
    // onHostDestroy runs after the superclass cleanup and removes the window's entry from
    // InfoWindowStore.
    super.onDropViewInstance(infoWindow);
    infoWindow.onHostDestroy();
  }

  @Override
  public InfoWindow createViewInstance(ThemedReactContext reactContext) {
    SystemUtils.log(Log.INFO, "RenderViewProvider", "InfoWindowManager createViewInstance", null);
    return new InfoWindow(reactContext);
  }

  @Override
  public void addView(InfoWindow parent, View child, int index) {
    SystemUtils.log(Log.INFO, "RenderViewProvider", "InfoWindowManager addView", null);
    parent.addView(child, index);
  }

  @Override
  public int getChildCount(InfoWindow parent) {
    return parent.getChildCount();
  }

  @Override
  public void removeViewAt(InfoWindow parent, int index) {
    parent.removeViewAt(index);
  }
}
