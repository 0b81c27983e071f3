/*
 * Draws a crop overlay: a translucent dark mask covering everything outside a centered frame, plus
 * a white outline around that frame. The frame keeps a 50-pixel margin on the left and right, and
 * its height follows the widthScale:heightScale ratio, so both setters should be called before
 * drawing.
 */
package com.zenvinia.sdk.webview.jsbridge.functions.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 裁剪部分的层叠视图
 *
 */
public class CropView extends View {

    public int widthScale;
    public int heightScale;

    public final Paint paint = new Paint();

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // For example, w=1080 and h=1920 with a 4:3 scale give frameWidth 980 and frameHeight 735,
        // so the frame spans y=592 to y=1327.
        int frameWidth = (int) (w - 2 * 50f);
        // widthScale must be nonzero here, since the frame height is divided by it.
        int frameHeight = frameWidth * heightScale / widthScale;
        paint.setColor(0xaa000000);
        // The four rectangles tile the area outside the frame (top, bottom, left, right) without
        // overlapping it.
        canvas.drawRect(0, 0, w, (h - frameHeight) / 2, paint);
        canvas.drawRect(0, (frameHeight + h) / 2, w, h, paint);
        canvas.drawRect(0, (h - frameHeight) / 2, 50, (frameHeight + h) / 2, paint);
        canvas.drawRect(w - 50, (h - frameHeight) / 2, w, (frameHeight + h) / 2, paint);
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(2);
        canvas.drawLine(50, (h - frameHeight) / 2, w - 50, (h - frameHeight) / 2, paint);
        canvas.drawLine(50, (frameHeight + h) / 2, w - 50, (frameHeight + h) / 2, paint);
        canvas.drawLine(50, (h - frameHeight) / 2, 50, (frameHeight + h) / 2, paint);
        canvas.drawLine(w - 50, (h - frameHeight) / 2, w - 50, (frameHeight + h) / 2, paint);
    }

    public void setWidthScale(int widthScale) {
        this.widthScale = widthScale;
    }

    public void setHeightScale(int heightScale) {
        this.heightScale = heightScale;
    }
}
