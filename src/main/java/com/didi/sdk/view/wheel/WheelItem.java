/*
 * Draws one row of a wheel picker. The row's text is centered at centerX, placed textOffsetY below
 * itemTop, and cut with an ellipsis when it is too wide. An optional rounded gradient badge is
 * drawn to the left of the text. The owner sets the paint, text, position and badge through the
 * setters, and drawItem needs textPaint and text to be non-null. The badge is drawn only on API 21
 * and up, and only after setBadge has created the badge paints.
 */
package com.didi.sdk.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextUtils;

import com.didi.sdk.util.WindowUtil;

public class WheelItem {
    /**
     * 文字间隔宽度
     */
    private int padding;

    /**
     * 文字高度
     */
    private int height;

    /**
     * 文字width
     */
    private float width;

    /**
     * item绘制的y轴的偏移量
     */
    private float textOffsetY;

    /**
     * item绘制的x轴的位置
     */
    private float centerX;

    /**
     * Top edge of the row on the canvas; the badge is centered vertically between itemTop and
     * itemTop + height.
     */
    private float itemTop;

    private String text;

    private Paint textPaint;

    private Paint badgeTextPaint;
    private Paint badgeBackgroundPaint;
    /**
     * gradientStart and gradientEnd are the colors at the badge's top-left and bottom-right
     * corners of its diagonal gradient.
     */
    private int gradientStart;
    private int gradientEnd;
    /**
     * These pixel defaults apply until setBadge replaces them with sizes of 32 by 16 dp.
     */
    private float badgeWidth = 150;
    private float badgeHeight = 60;
    private float badgeRadius;
    private float badgePadding;
    private String badgeText;
    private Context context;
    /**
     * Font descent of the badge text, subtracted from the badge bottom to place its baseline.
     */
    private float textDescent;

    /**
     * height comes from textSize, so a row is exactly as tall as the given text size.
     */
    public WheelItem(Context context, int viewWidth, int textSize, int padding) {
        this.context = context;
        width = viewWidth;
        height = textSize;
        this.padding = padding;
    }

    public final void setTextPaint(Paint textPaint) {
        this.textPaint = textPaint;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public final void setTextOffsetY(float textOffsetY) {
        this.textOffsetY = textOffsetY;
    }

    public final int getHeight() {
        return height;
    }

    public final float getItemTop() {
        return itemTop;
    }

    public final void setItemTop(float itemTop) {
        this.itemTop = itemTop;
    }

    public final void setBadge(String badgeText, int gradientStart, int gradientEnd, int badgeTextColor) {
        this.badgeText = badgeText;
        // Sizes and paints are created only for the first non-empty badge. Later calls change
        // badgeText but keep the first colors, because the paints already exist.
        if (!TextUtils.isEmpty(badgeText) && this.badgeBackgroundPaint == null) {
            badgeRadius = WindowUtil.dip2px(context, 4);
            badgeHeight = WindowUtil.dip2px(context, 16);
            badgeWidth = WindowUtil.dip2px(context, 32);
            badgePadding = WindowUtil.dip2px(context, 16);
            this.gradientStart = gradientStart;
            this.gradientEnd = gradientEnd;
            badgeTextPaint = new Paint();
            badgeTextPaint.setAntiAlias(true);
            badgeTextPaint.setTextAlign(Paint.Align.CENTER);
            badgeTextPaint.setTextSize(WindowUtil.dip2px(context, 12));
            badgeTextPaint.setColor(badgeTextColor);
            Paint.FontMetrics paintFm = badgeTextPaint.getFontMetrics();
            textDescent = paintFm.descent;
            badgeBackgroundPaint = new Paint();
        }
    }

    public final void drawItem(Canvas canvas) {
        String drawText = text;
        float textLength = textPaint.measureText(drawText);
        int length = drawText.length();
        // Example: width 300 with padding 40 leaves 260 for the text.
        float widthExpect = width - padding;
        if (Build.VERSION.SDK_INT >= 21 && !TextUtils.isEmpty(badgeText) && badgeBackgroundPaint != null) {
            // The centered text also leaves room for the badge and its gap on each side.
            widthExpect = Math.max(0, widthExpect - 2 * (badgeWidth + badgePadding));
        }
        // 文字超出可用宽度时截断并加省略号
        while (textLength > widthExpect) {
            // Each pass drops one more character and measures again. The length check stops at an
            // empty prefix, which leaves only the ellipsis.
            drawText = drawText.substring(0, --length) + "...";
            textLength = textPaint.measureText(drawText);
            if (textLength <= widthExpect || length <= 0) {
                break;
            }
        }
        if (Build.VERSION.SDK_INT >= 21 && !TextUtils.isEmpty(badgeText) && badgeBackgroundPaint != null) {
            // The badge sits badgePadding to the left of the text's left edge, which is centerX
            // minus half of the final, possibly shortened, text width.
            float left = centerX - textLength / 2 - badgeWidth - badgePadding;
            float right = left + badgeWidth;
            float top = itemTop + (height - badgeHeight) / 2;
            float bottom = top + badgeHeight;
            // A new gradient is built on every draw because the badge bounds follow the row's
            // current position.
            LinearGradient linearGradient = new LinearGradient(left, top, right, bottom, gradientStart, gradientEnd, Shader.TileMode.REPEAT);
            badgeBackgroundPaint.setShader(linearGradient);
            canvas.drawRoundRect(left, top, right, bottom, badgeRadius, badgeRadius, badgeBackgroundPaint);
            // The badge text is centered horizontally, with its baseline textDescent above the
            // badge bottom.
            canvas.drawText(badgeText, left + badgeWidth / 2, bottom - textDescent, badgeTextPaint);
        }
        // The badge position above assumes textPaint is center-aligned, so that the text spreads
        // equally around centerX.
        canvas.drawText(drawText, centerX, itemTop + textOffsetY, textPaint);
    }
}
