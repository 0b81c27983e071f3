/*
 * Copies each frame's PointF value from the animator onto the marker as its offset; the marker
 * must be assigned before the animator runs, since this class never sets it.
 */
package com.zenvinia.onecar.lorretro.component.mapline.widget;

import android.animation.ValueAnimator;
import android.graphics.PointF;

import com.didi.common.map.model.Marker;

class MarkerPointFUpdateListener
    implements ValueAnimator.AnimatorUpdateListener
{

    Marker marker;

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        PointF animatedValue = (PointF) valueanimator.getAnimatedValue();
        marker.setOffset(animatedValue);
    }
}
