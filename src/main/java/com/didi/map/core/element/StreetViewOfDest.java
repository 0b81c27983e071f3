package com.didi.map.core.element;

import android.graphics.drawable.Drawable;

/** The destination's street view picture, and whether it shows the destination exactly. */
public class StreetViewOfDest {
    public final Drawable drawable;
    public final boolean exactly;

    public StreetViewOfDest(Drawable drawable, boolean exactly) {
        this.drawable = drawable;
        this.exactly = exactly;
    }
}
