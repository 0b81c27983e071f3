package com.didi.safety.onesdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dim layer over the camera preview with a clear hole where the target view (the capture frame)
 * sits, so only the frame's area shows the preview brightly.
 */
public class HollowEffectView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private View targetView;
    private boolean roundCorner;

    public HollowEffectView(Context context) {
        this(context, null);
    }

    public HollowEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(0x99, 0, 0, 0));
    }

    public void setTargetView(View target) {
        setTargetView(target, false);
    }

    /** Cuts the hole where target is; roundCorner rounds the hole's corners. */
    public void setTargetView(View target, boolean roundCorner) {
        this.targetView = target;
        this.roundCorner = roundCorner;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (targetView != null && targetView.getWidth() > 0) {
            int[] me = new int[2];
            int[] it = new int[2];
            getLocationInWindow(me);
            targetView.getLocationInWindow(it);
            float left = it[0] - me[0];
            float top = it[1] - me[1];
            hole.set(left, top, left + targetView.getWidth(), top + targetView.getHeight());
            float r = roundCorner ? 12 * getResources().getDisplayMetrics().density : 0;
            path.addRoundRect(hole, r, r, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }
}
