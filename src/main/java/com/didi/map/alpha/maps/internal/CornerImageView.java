/*
 * Image view that clips everything it draws to a rounded rectangle; it serves as the rounded
 * thumbnail in the horizontal block bubble.
 */
package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.didi.hawaii.utils.DisplayUtils;

class CornerImageView extends AppCompatImageView {
    /**
     * Corner radius of 5dp, converted to pixels once when the view is constructed.
     */
    public final float cornerRadius = DisplayUtils.dip2px(getContext(), 5f);
    @NonNull
    public final Path clipPath = new Path();

    public CornerImageView(Context context) {
        super(context);
    }

    /**
     * Clips the whole view, background included, to its full measured size. The save and restore
     * calls keep this clip from affecting later drawing on the same canvas.
     */
    @Override
    public final void draw(Canvas canvas) {
        canvas.save();
        clipPath.reset();
        float right = getMeasuredWidth();
        float bottom = getMeasuredHeight();
        clipPath.addRoundRect(0, 0, right, bottom, cornerRadius, cornerRadius, Path.Direction.CW);
        //裁剪画布
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * Clips the image again, this time to the padded content box. With 1px padding, the picture is
     * rounded inside a thin rounded frame of background.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        canvas.save();
        clipPath.reset();
        float left1 = getPaddingLeft();
        float top1 = getPaddingTop();
        float right = getMeasuredWidth() - getPaddingRight();
        float bottom = getMeasuredHeight() - getPaddingBottom();
        clipPath.addRoundRect(left1, top1, right, bottom, cornerRadius, cornerRadius, Path.Direction.CW);
        //裁剪画布
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
