/*
 * Renders illegal-parking bubbles from an IllegalParkBubbleBitmapOpt. For V2 options it inflates a
 * left or right layout chosen by the noting direction, sets a day or night background, and
 * converts the view to a bitmap. Non-V2 options and missing rects return null. getViewWH builds
 * the same view only to measure its natural size.
 */
package com.didi.map.base.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.mapbase.R;

public class IllegalParkBubbleBitmapLoader extends BaseBubbleBitmapLoader {

    public static final String TAG = "IllegalParkRoadBitmapLoader";

    public IllegalParkBubbleBitmapLoader(@NonNull Context context) {
        super(context);
    }

    @Override
    public Bitmap loadBitmap(Bubble overlay, int arrIndex) {
        final Bubble.OverlayRect rect = overlay.getOverlayRectCompatibleV2(arrIndex);
        if (rect == null) {
            return null;
        }

        final IllegalParkBubbleBitmapOpt opt = (IllegalParkBubbleBitmapOpt) rect.resourcePaths;

        if (opt.isV2()) {
            View view = createView(opt);
            // Nothing is cached, so every call inflates and converts a fresh view.
            return BitmapUtil.convertViewToBitmap(view);
        }

        return null;
    }

    public final View createView(IllegalParkBubbleBitmapOpt opt) {
        // Any direction other than 101 selects the right-hand layout.
        int direction = opt.getNotingDirection();
        // 101: the bubble sits on the left
        int layoutId = direction == 101
                ? R.layout.illegal_park_left : R.layout.illegal_park_right;
        View v = LayoutInflater.from(context).inflate(layoutId, null);
        // The option's text is not applied; the view shows only what the chosen layout contains.
        v.setBackgroundResource(opt.isNight()
                ? R.drawable.camera_bubble_bg_night : R.drawable.camera_bubble_bg_day);
        return v;
    }

    public int[] getViewWH(IllegalParkBubbleBitmapOpt opt){
        int[] wh = new int[2];
        View fromView = createView(opt);
        // A size-0 UNSPECIFIED spec measures the view at its content size; index 0 gets the width
        // and index 1 the height.
        final int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        fromView.measure(measureSpec, measureSpec);
        wh[0] = fromView.getMeasuredWidth();
        wh[1] = fromView.getMeasuredHeight();
        return wh;
    }

}
