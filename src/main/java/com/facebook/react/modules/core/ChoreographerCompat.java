// Stands in for React Native's ChoreographerCompat (no JavaScript engine runs here): the frame callback type
// that ReactChoreographer queues; each callback runs on the UI thread with the frame time in nanoseconds.
package com.facebook.react.modules.core;

import android.view.Choreographer;

public class ChoreographerCompat {
  public abstract static class FrameCallback implements Choreographer.FrameCallback {
    @Override
    public abstract void doFrame(long frameTimeNanos);
  }
}
