/* Stand-in for the Tuna view library (com.tunasashimi.tuna, served by no registry here): layout helpers. */
package com.tunasashimi.tuna;

import android.view.View;
import android.view.ViewGroup;

public final class TunaView {
    private TunaView() {
    }

    /** Sets the view's layout width to {@code width} pixels. */
    public static void setLayoutByWidth(View view, float width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = (int) width;
        }
        view.setLayoutParams(lp);
    }
}
