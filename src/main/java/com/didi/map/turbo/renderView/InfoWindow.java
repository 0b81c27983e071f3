/*
 * A React-hosted view group that floats over the map. move places it so a chosen anchor point of
 * the view sits on a screen point, rotated about that anchor. onLayout reports the measured size
 * to JavaScript and reapplies the placement once the real size is known. Each instance takes a
 * process-wide id from a shared counter and stays registered in InfoWindowStore under that id
 * until onHostDestroy removes it.
 */
package com.didi.map.turbo.renderView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.didi.map.turbo.renderView.util.InfoWindowStore;
import com.didi.sdk.apm.SystemUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.concurrent.atomic.AtomicInteger;

public class InfoWindow extends ViewGroup {

  /**
   * Shared by all instances, and incremented before use, so the first window gets id 1.
   */
  public static final AtomicInteger idCounter = new AtomicInteger(0);
  public final ThemedReactContext reactContext;
  /**
   * These hold the requested map point and anchor, not the applied translation; if move has not
   * yet been called, onLayout places the view from the starting -500.
   */
  public float translationX = -500;
  public float translationY = -500;
  public float rotation = 0;
  public float pivotX = 0.5f;
  public float pivotY = 0.5f;

  public int width = 0;
  public int height = 0;

  public boolean created = false;

  public int mID = -1;

  public InfoWindow(Context context) {
    super(context);
    final Handler handle = new Handler(Looper.getMainLooper());
    // The context must be a ThemedReactContext, or this cast throws.
    reactContext = (ThemedReactContext) context;
    mID = idCounter.incrementAndGet();
    SystemUtils.log(Log.INFO, "RenderViewProvider", "new InfoWindow", null);
    InfoWindowStore.getInstance().addInfoWindow(mID, this);
  }

  public void move(float x, float y, float anchorX, float anchorY, float rotation) {
    // Before the first layout, width and height are 0, so the offset and the rotation pivot are
    // wrong until onLayout reapplies them.
    if (translationX != x || translationY != y || pivotX != anchorX || pivotY != anchorY || this.rotation != rotation) {
      // For example, x = 100, width = 80 and anchorX = 0.5 put the left edge at 60, so the view's
      // horizontal middle sits on x.
      setTranslationX(x - width * anchorX);
      setTranslationY(y - height * anchorY);
      // The view rotates around its anchor, so the anchor stays on the map point.
      setPivotX(width * anchorX);
      setPivotY(height * anchorY);
    }

    if (this.rotation != rotation) {
      // The rotation arrives in radians and is applied negated, so pi/2 becomes -90 degrees.
      setRotation((float) Math.toDegrees(-rotation));
    }

    this.translationX = x;
    this.translationY = y;
    this.pivotX = anchorX;
    this.pivotY = anchorY;
    this.rotation = rotation;
  }

  public void onHostDestroy() {
    InfoWindowStore.getInstance().removeInfoWindow(mID);
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    width = getWidth();
    height = getHeight();
    // A zero-sized layout emits nothing and leaves created false, so the first non-empty layout is
    // reported as onCreate and every later one as onChange.
    if (width == 0 || height == 0) {
      return;
    }
    WritableMap event = Arguments.createMap();
    event.putString("key", created ? "onChange" : "onCreate");
    event.putInt("id", mID);
    event.putInt("width", width);
    event.putInt("height", height);
    created = true;
    reactContext.getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "InfoWindow-OnCreate", event);
    // The stored anchor point and rotation pivot are reapplied now that the real size is known.
    setTranslationX(translationX - pivotX * width);
    setTranslationY(translationY - pivotY * height);
    setPivotX(pivotX * width);
    setPivotY(pivotY * height);
  }
}
