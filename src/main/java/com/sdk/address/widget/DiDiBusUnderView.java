/*
 * Draws a thin band in underColor along the view's bottom edge, with rounded 4 dp corners. onDraw
 * first draws an opaque rectangle that covers all but the bottom 1.5 dp. It then draws the
 * full-size rounded rectangle with SRC_OUT, which keeps the source only where that rectangle left
 * nothing. Both bitmaps are built on the first draw and cached. setUnderColor clears bounds so the
 * next draw rebuilds them.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;

public class DiDiBusUnderView extends View {

    /**
     * Doubles as the "bitmaps built" flag: null forces onDraw to rebuild both bitmaps.
     */
    public RectF bounds;
    public Bitmap dstBitmap;
    public Bitmap srcBitmap;
    /**
     * Parsed with Color.parseColor, which throws IllegalArgumentException for strings it cannot
     * read.
     */
    public String underColor = "#082847";
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * SRC_OUT keeps source pixels only where the destination is transparent and clears the rest.
     */
    public final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    public DiDiBusUnderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiDiBusUnderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A software layer gives the blend mode this view's own pixels to work on, so the
        // transparent area stays transparent rather than mixing with what lies behind.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Only the shape's coverage matters for SRC_OUT, so the paint's default opaque black is
     * enough.
     */
    public Bitmap getDSTBitmap(int width, int height) {
        // 创建一个Bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        c.drawRect(0, 0, width, height, paint);
        return bitmap;
    }

    /**
     * Reads bounds, so it must only run after onDraw has set them.
     */
    public Bitmap getSRCBitmap(int width, int height) {
        // 创建一个Bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor(underColor));
        c.drawRoundRect(bounds, CommonPoiSelectUtil.dip2px(getContext(), 4), CommonPoiSelectUtil.dip2px(getContext(), 4), paint);
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 初始化
        if (bounds == null) {
            bounds = new RectF(0, 0, getWidth(), getHeight());
            // The mask is 1.5 dp shorter than the view, leaving that bottom strip uncovered. The
            // view therefore needs a height greater than 1.5 dp, since Bitmap.createBitmap rejects
            // a zero or negative size.
            dstBitmap = getDSTBitmap(getWidth(), getHeight() - CommonPoiSelectUtil.dip2px(getContext(), 1.5f));
            srcBitmap = getSRCBitmap(getWidth(), getHeight());
        }
        // 绘制目标图
        canvas.drawBitmap(dstBitmap, 0, 0, paint);
        // 设置混合模式
        paint.setXfermode(xfermode);
        // 绘制源图形
        canvas.drawBitmap(srcBitmap, 0, 0, paint);
        // 清除混合模式
        paint.setXfermode(null);
    }

    /**
     * May be called off the UI thread, since it uses postInvalidate.
     */
    public void setUnderColor(String underColor) {
        this.underColor = underColor;
        bounds = null;
        postInvalidate();
    }
}
