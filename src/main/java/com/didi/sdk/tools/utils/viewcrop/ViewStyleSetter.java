/*
 * Rounds a view's corners by turning on outline clipping and installing a RoundViewOutlineProvider
 * built from the given radius; setCorner is a one-call wrapper.
 */
package com.didi.sdk.tools.utils.viewcrop;

import android.view.View;

public class ViewStyleSetter {
    public final View view;

    public ViewStyleSetter(View view) {
        this.view = view;
    }

    public static void setCorner(View view, float roundingRadius) {
        new ViewStyleSetter(view).setRound(roundingRadius);
    }

    public void setRound(float roundingRadius) {
        final View view = this.view;
        view.setClipToOutline(true);
        view.setOutlineProvider(new RoundViewOutlineProvider(roundingRadius));
    }

}
