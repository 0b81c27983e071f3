// Stands in for React Native's ReactMarker (the app's RN fork): fans performance markers out to listeners.
package com.facebook.react.bridge;

import android.os.SystemClock;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactMarker {
  public interface MarkerListener {
    void logMarker(ReactMarkerConstants name, String tag, int instanceKey);

    default void logMarker(ReactMarkerConstants name, String tag, int instanceKey, long timestamp) {
      logMarker(name, tag, instanceKey);
    }
  }

  public interface FabricMarkerListener {
    void logFabricMarker(ReactMarkerConstants name, String tag, int instanceKey, long timestamp);
  }

  private static final CopyOnWriteArrayList<MarkerListener> sListeners = new CopyOnWriteArrayList<>();
  private static final CopyOnWriteArrayList<FabricMarkerListener> sFabricListeners =
      new CopyOnWriteArrayList<>();

  public static void addListener(MarkerListener listener) {
    if (!sListeners.contains(listener)) {
      sListeners.add(listener);
    }
  }

  public static void removeListener(MarkerListener listener) {
    sListeners.remove(listener);
  }

  public static void addFabricListener(FabricMarkerListener listener) {
    if (!sFabricListeners.contains(listener)) {
      sFabricListeners.add(listener);
    }
  }

  public static void removeFabricListener(FabricMarkerListener listener) {
    sFabricListeners.remove(listener);
  }

  public static void logMarker(ReactMarkerConstants name, String tag, int instanceKey) {
    long now = SystemClock.uptimeMillis();
    for (MarkerListener l : sListeners) {
      l.logMarker(name, tag, instanceKey, now);
    }
    for (FabricMarkerListener l : sFabricListeners) {
      l.logFabricMarker(name, tag, instanceKey, now);
    }
  }
}
