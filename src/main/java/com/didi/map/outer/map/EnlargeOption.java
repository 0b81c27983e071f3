package com.didi.map.outer.map;

import android.graphics.Rect;

/** Where the junction enlargement is shown on screen, and whether in the dark (night) style. */
public class EnlargeOption {
    private final Rect rect;
    private final boolean dark;

    public EnlargeOption(Rect rect, boolean isDark) {
        this.rect = rect;
        this.dark = isDark;
    }

    public Rect getRect() {
        return rect;
    }

    public boolean isDark() {
        return dark;
    }
}
