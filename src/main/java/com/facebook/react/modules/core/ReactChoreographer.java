// Stands in for React Native's ReactChoreographer (no JavaScript engine runs here): queues frame callbacks
// by kind and runs them, in the order of the kinds, on the next frame of the UI thread's Choreographer.
package com.facebook.react.modules.core;

import android.view.Choreographer;
import com.facebook.react.bridge.UiThreadUtil;
import java.util.ArrayDeque;

public final class ReactChoreographer {
  public enum CallbackType {
    PERF_MARKERS,
    DISPATCH_UI,
    NATIVE_ANIMATED_MODULE,
    TIMERS_EVENTS,
    IDLE_EVENT
  }

  private static ReactChoreographer sInstance;

  private final ArrayDeque<Choreographer.FrameCallback>[] mCallbackQueues;
  private int mTotalCallbacks = 0;
  private boolean mHasPostedCallback = false;

  private final Choreographer.FrameCallback mFrameCallback =
      new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
          synchronized (mCallbackQueues) {
            mHasPostedCallback = false;
            for (ArrayDeque<Choreographer.FrameCallback> queue : mCallbackQueues) {
              int size = queue.size();
              for (int i = 0; i < size; i++) {
                Choreographer.FrameCallback callback = queue.pollFirst();
                if (callback != null) {
                  callback.doFrame(frameTimeNanos);
                  mTotalCallbacks--;
                }
              }
            }
            maybePostFrameCallback();
          }
        }
      };

  @SuppressWarnings("unchecked")
  private ReactChoreographer() {
    mCallbackQueues = new ArrayDeque[CallbackType.values().length];
    for (int i = 0; i < mCallbackQueues.length; i++) {
      mCallbackQueues[i] = new ArrayDeque<>();
    }
  }

  public static synchronized ReactChoreographer getInstance() {
    if (sInstance == null) {
      sInstance = new ReactChoreographer();
    }
    return sInstance;
  }

  public void postFrameCallback(CallbackType type, Choreographer.FrameCallback frameCallback) {
    synchronized (mCallbackQueues) {
      mCallbackQueues[type.ordinal()].addLast(frameCallback);
      mTotalCallbacks++;
      maybePostFrameCallback();
    }
  }

  public void removeFrameCallback(CallbackType type, Choreographer.FrameCallback frameCallback) {
    synchronized (mCallbackQueues) {
      if (mCallbackQueues[type.ordinal()].removeFirstOccurrence(frameCallback)) {
        mTotalCallbacks--;
      }
    }
  }

  private void maybePostFrameCallback() {
    if (mTotalCallbacks > 0 && !mHasPostedCallback) {
      mHasPostedCallback = true;
      UiThreadUtil.runOnUiThread(
          new Runnable() {
            @Override
            public void run() {
              Choreographer.getInstance().postFrameCallback(mFrameCallback);
            }
          });
    }
  }
}
