// Stands in for React Native's UIManagerHelper (no JavaScript engine runs here): finds the surface of a view and
// the event dispatcher for a view tag. No React instance runs here, so events go to the black-hole dispatcher.
package com.facebook.react.uimanager;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.BlackHoleEventDispatcher;
import com.facebook.react.uimanager.events.EventDispatcher;

public class UIManagerHelper {
  private UIManagerHelper() {}

  public static int getSurfaceId(View view) {
    return getSurfaceId(view.getContext());
  }

  public static int getSurfaceId(Context context) {
    while (context instanceof ContextWrapper) {
      if (context instanceof ThemedReactContext) return ((ThemedReactContext) context).getSurfaceId();
      context = ((ContextWrapper) context).getBaseContext();
    }
    return -1;
  }

  public static EventDispatcher getEventDispatcherForReactTag(ReactContext context, int reactTag) {
    return BlackHoleEventDispatcher.get();
  }

  public static EventDispatcher getEventDispatcher(ReactContext context, int uiManagerType) {
    return BlackHoleEventDispatcher.get();
  }
}
