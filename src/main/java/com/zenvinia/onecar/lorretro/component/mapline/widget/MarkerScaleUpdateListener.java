/*
 * Applies the animator's "scale" value to rippleMarker on each frame, so the animator must hold a
 * PointF property named scale. rippleMarker is never set here and must be assigned before the
 * animator runs.
 */
package com.zenvinia.onecar.lorretro.component.mapline.widget;

import android.animation.ValueAnimator;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.didi.common.map.model.Marker;

class MarkerScaleUpdateListener
    implements ValueAnimator.AnimatorUpdateListener
{

    Marker rippleMarker;

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueanimator)
    {
        PointF animatedValue = (PointF) valueanimator.getAnimatedValue("scale");
        rippleMarker.setScale(animatedValue);
    }
}
