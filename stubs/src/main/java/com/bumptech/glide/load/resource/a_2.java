/*
 * Stand-in for a decompiler-named helper class (imported under a library's package, but Glide has no such
 * class; the callers' build outlined newer-API calls into it): a window's display-cutout mode.
 */
package com.bumptech.glide.load.resource;

import android.view.WindowManager;

public final class a_2 {
    private a_2() {
    }

    /** Lets a full-screen window extend into the cutout on the short edges. */
    public static void s(WindowManager.LayoutParams lp) {
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    /** Gives the window back the default cutout mode. */
    public static void C(WindowManager.LayoutParams lp) {
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
    }
}
