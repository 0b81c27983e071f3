// Stands in for React Native's ImageLoadEvent (no JavaScript engine runs here): the load start, load, error
// and load end events of an image view.
package com.facebook.react.views.image;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

public class ImageLoadEvent extends Event<ImageLoadEvent> {
  public static final int ON_ERROR = 1;
  public static final int ON_LOAD = 2;
  public static final int ON_LOAD_END = 3;
  public static final int ON_LOAD_START = 4;

  private final int mEventType;
  private final String mErrorMessage;
  private final String mSourceUri;
  private final int mWidth;
  private final int mHeight;

  private ImageLoadEvent(int surfaceId, int viewId, int eventType, String errorMessage, String sourceUri,
      int width, int height) {
    super(surfaceId, viewId);
    mEventType = eventType;
    mErrorMessage = errorMessage;
    mSourceUri = sourceUri;
    mWidth = width;
    mHeight = height;
  }

  public static ImageLoadEvent createLoadStartEvent(int surfaceId, int viewId) {
    return new ImageLoadEvent(surfaceId, viewId, ON_LOAD_START, null, null, 0, 0);
  }

  public static ImageLoadEvent createLoadEvent(int surfaceId, int viewId, String imageUri, int width, int height) {
    return new ImageLoadEvent(surfaceId, viewId, ON_LOAD, null, imageUri, width, height);
  }

  public static ImageLoadEvent createErrorEvent(int surfaceId, int viewId, Throwable throwable) {
    return new ImageLoadEvent(surfaceId, viewId, ON_ERROR, throwable.getMessage(), null, 0, 0);
  }

  public static ImageLoadEvent createLoadEndEvent(int surfaceId, int viewId) {
    return new ImageLoadEvent(surfaceId, viewId, ON_LOAD_END, null, null, 0, 0);
  }

  public static String eventNameForType(int eventType) {
    switch (eventType) {
      case ON_ERROR:
        return "topError";
      case ON_LOAD:
        return "topLoad";
      case ON_LOAD_END:
        return "topLoadEnd";
      case ON_LOAD_START:
        return "topLoadStart";
      default:
        throw new IllegalStateException("Invalid image event: " + eventType);
    }
  }

  @Override
  public String getEventName() {
    return eventNameForType(mEventType);
  }

  @Override
  public short getCoalescingKey() {
    return (short) mEventType;
  }

  @Override
  protected WritableMap getEventData() {
    WritableMap eventData = Arguments.createMap();
    if (mEventType == ON_LOAD) {
      WritableMap source = Arguments.createMap();
      source.putString("uri", mSourceUri);
      source.putDouble("width", mWidth);
      source.putDouble("height", mHeight);
      eventData.putMap("source", source);
    } else if (mEventType == ON_ERROR) {
      eventData.putString("error", mErrorMessage);
    }
    return eventData;
  }
}
