package com.didi.hawiinav.core.model;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/** A crossing enlargement picture: the background and arrow layers, with the URLs they were loaded from. */
public class CrossingPicDrawable extends LayerDrawable {
    public final String arrowUrl;
    public final String backgroundUrl;

    public CrossingPicDrawable(Drawable[] layers, String arrowUrl, String backgroundUrl) {
        super(layers);
        this.arrowUrl = arrowUrl;
        this.backgroundUrl = backgroundUrl;
    }
}
