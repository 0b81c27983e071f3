/*
 * Wraps three native calls around one render target. The constructor gets renderHandle from
 * init(contextHandle). startRender registers a native callback with the given size and stores its
 * id, and stopRender removes that id, so startRender must come first.
 */
package com.didi.map.turbo.renderView;

public class TestJni {

  public final long contextHandle;
  public final long renderHandle;
  public final int renderMode;

  /**
   * Stays 0 until startRender runs; a second startRender overwrites the earlier id.
   */
  public long callbackId;

  public TestJni(long contextHandle, int renderMode) {
    this.contextHandle = contextHandle;
    this.renderHandle = init(contextHandle);
    this.renderMode = renderMode;
  }

  public void startRender(int width, int height) {
    callbackId = addRenderCallback(this.contextHandle, this.renderMode, this.renderHandle, width, height);
  }

  public void stopRender() {
    removeRenderCallback(contextHandle, callbackId);
  }

  private static native long init(long handle);

  private static native long addRenderCallback(long contextHandle, int renderMode, long renderHandle, int width, int height);

  private static native void removeRenderCallback(long contextHandle, long callbackId);
}
