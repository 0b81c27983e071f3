package com.didi.map.turbo.renderView;

import androidx.annotation.Keep;

/**
 * A task the native renderer hands to the render thread. run() calls back into the native side and
 * tells whether anything was drawn (so the thread knows whether to swap buffers).
 */
@Keep
public class NativeRunnable {

    private final long nativePtr;

    public NativeRunnable(long nativePtr) {
        this.nativePtr = nativePtr;
    }

    public boolean run() {
        return nativePtr != 0 && run(nativePtr);
    }

    private static native boolean run(long nativePtr);
}
