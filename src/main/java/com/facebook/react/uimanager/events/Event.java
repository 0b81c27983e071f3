// Stands in for React Native's Event (no JavaScript engine runs here): one view event for JS, addressed by
// surface id and view tag.
package com.facebook.react.uimanager.events;

import android.os.SystemClock;
import com.facebook.react.bridge.WritableMap;

public abstract class Event<T extends Event> {
  private int mSurfaceId = -1;
  private int mViewTag;
  private long mTimestampMs;

  protected Event() {}

  protected Event(int viewTag) {
    this(-1, viewTag);
  }

  protected Event(int surfaceId, int viewTag) {
    init(surfaceId, viewTag);
  }

  protected void init(int surfaceId, int viewTag) {
    mSurfaceId = surfaceId;
    mViewTag = viewTag;
    mTimestampMs = SystemClock.uptimeMillis();
  }

  public final int getViewTag() {
    return mViewTag;
  }

  public final int getSurfaceId() {
    return mSurfaceId;
  }

  public final long getTimestampMs() {
    return mTimestampMs;
  }

  public abstract String getEventName();

  protected WritableMap getEventData() {
    return null;
  }

  public boolean canCoalesce() {
    return true;
  }

  public short getCoalescingKey() {
    return 0;
  }

  public void dispatch(RCTEventEmitter rctEventEmitter) {
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), getEventData());
  }

  public void onDispose() {}
}
