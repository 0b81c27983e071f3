// Stands in for React Native's BlackHoleEventDispatcher (no JavaScript engine runs here): the dispatcher used
// when no React instance runs; it logs each event and drops it.
package com.facebook.react.uimanager.events;

import android.util.Log;

public final class BlackHoleEventDispatcher implements EventDispatcher {
  private static final BlackHoleEventDispatcher INSTANCE = new BlackHoleEventDispatcher();

  public static EventDispatcher get() {
    return INSTANCE;
  }

  private BlackHoleEventDispatcher() {}

  @Override
  public void dispatchEvent(Event event) {
    Log.d("BlackHoleEventDispatcher", "dropped " + event.getEventName() + " for view " + event.getViewTag());
    event.onDispose();
  }

  @Override
  public void dispatchAllEvents() {}
}
