package com.didichuxing.carface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

/**
 * The shoot page's mask: darkens the screen around a landscape frame for the car's front. The frame
 * is centred horizontally, 4:3, and 9/10 of the view's width wide; it is empty until laid out.
 */
public class DiCarfaceMaskView extends View {

    private final Rect maskRect = new Rect();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path path = new Path();

    public DiCarfaceMaskView(Context context) {
        super(context);
        paint.setColor(Color.argb(160, 0, 0, 0));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = w * 9 / 10;
        int height = width * 3 / 4;
        int left = (w - width) / 2;
        int top = Math.max((h - height) / 3, 0);
        maskRect.set(left, top, left + width, top + height);
    }

    public Rect getMaskRect() {
        return maskRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRect(maskRect.left, maskRect.top, maskRect.right, maskRect.bottom, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
