/*
 * Stand-in for a decompiler-named helper class (imported under a CameraX package, but the callers use it
 * only for small outlined helpers of their own; CameraX is not served here): a started handler thread.
 */
package androidx.camera.view;

import android.os.HandlerThread;

public final class f_2 {
    private f_2() {
    }

    /** A new handler thread of this name, already started. */
    public static HandlerThread a(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread;
    }
}
