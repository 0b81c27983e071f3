package com.zenvinia.onecar.animators;

import android.content.Context;
import android.view.View;

/**
 * Stands in for the missing onecar view animator: the screen size the animation items move
 * views across (a = width, b = height), the item base (a = apply at a time fraction) and the
 * base of animators that swap a pair of views.
 */
public class ViewAnimator {

    public static int a(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int b(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** One animation step: sets the view to how it looks at timePercent (0..1). */
    public abstract static class BaseAnimItem {
        public abstract void a(View view, float timePercent);
    }

    /** Base of animators that take one view out and bring another in. */
    public abstract static class ViewPairAnimator {
    }
}
