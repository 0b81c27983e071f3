/*
 * A pull-to-refresh frame built on PtrClassicFrameLayout that turns the header's vertical offset
 * into a pull progress from 0 to 1 and reports it, with the raw offset, to one registered
 * listener. setOnPositionChangeListener replaces any earlier listener, and passing null stops the
 * reports.
 */
package com.zenvinia.sdk.sidebar.account.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrLayout extends PtrClassicFrameLayout {

    /**
     * Offset at which progress reaches 1.
     */
    private final float COEFFICIENT_TO_1 = 400.0F;
    private PtrLayout.OnPositionChangeListener positionChangeListener = null;

    public PtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrLayout(Context context) {
        super(context);
    }

    protected void onPositionChange(boolean isInTouching, byte currentPos, PtrIndicator mOffsetToKeepHeaderWhileLoading) {
        if (mOffsetToKeepHeaderWhileLoading != null && this.positionChangeListener != null) {
            float c = (float) mOffsetToKeepHeaderWhileLoading.getCurrentPosY();
            // An offset of 200 gives 0.5, 600 is clamped to 1 and a negative offset to 0; the
            // unclamped offset is still passed on as the second argument.
            float progress = c / COEFFICIENT_TO_1;
            if (progress < 0.0F) {
                progress = 0.0F;
            } else if (progress > 1.0F) {
                progress = 1.0F;
            }

            this.positionChangeListener.onPullProgress(progress, c);
        }

    }

    public void setOnPositionChangeListener(PtrLayout.OnPositionChangeListener l) {
        this.positionChangeListener = l;
    }

    public interface OnPositionChangeListener {
        void onPullProgress(float progress, float offset);
    }
}
