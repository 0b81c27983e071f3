/*
 * Enlarges the touch area of a target view by a percentage of its own size, installing a
 * TouchDelegate on the container; the caller sets all three fields before run executes.
 */
package com.kf.universal.pay.biz.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 扩大按钮热区
 */
final class TouchDelegateRunnable implements Runnable {
    View container;
    View target;
    int percent;

    @Override
    public final void run()
    {
        Rect r = new Rect();
        target.getHitRect(r);

        int xValue = Math.abs(r.left - r.right);
        int yValue = Math.abs(r.bottom - r.top);

        // The extra is split between both sides: width 100 at percent 20 gives 20, halved to 10
        // per side, so the area is 120 wide.
        int addRight = Math.round((float) xValue * percent / 100f);
        addRight /= 2;
        int addBottom = Math.round((float) yValue * percent / 100f);
        addBottom /= 2;

        r.left -= addRight;
        r.right += addRight;
        r.top -= addBottom;
        r.bottom += addBottom;

        container.setTouchDelegate(new TouchDelegate(r, target));
    }

}
