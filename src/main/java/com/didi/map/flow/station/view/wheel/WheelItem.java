/*
 * Holds one text label for a wheel view and draws it at x and at y plus a separate vertical
 * offset, shortening the text with an ellipsis so it fits the item width minus padding.
 */
package com.didi.map.flow.station.view.wheel;

import android.graphics.Canvas;
import android.graphics.Paint;

public class WheelItem {

    private final float width;
    private Paint paint;
    private String text;
    private float x;
    private float yOffset;
    private float y;
    private final int padding;

    /**
     * Fixed at construction and returned by getId.
     */
    private final int id;

    public WheelItem(int width, int id, int padding) {
        this.width = width;
        this.id = id;
        this.padding = padding;
    }

    public final void setPaint(Paint paint) {
        this.paint = paint;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setX(float x) {
        this.x = x;
    }

    public final void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public final int getId() {
        return this.id;
    }

    public final float getY() {
        return this.y;
    }

    public final void setY(float y) {
        this.y = y;
    }

    /**
     * setPaint and setText must be called first, since both are dereferenced here without null
     * checks.
     */
    public final void draw(Canvas canvas) {
        String drawText = this.text;
        float textWidth = paint.measureText(drawText);
        int end = drawText.length();
        // Available width is the item width minus the padding, for example 200 − 20 = 180 px.
        float width = this.width - this.padding;
        // Shorten the text with an ellipsis until it fits the available width
        while (textWidth > width) {
            // Each pass drops one more character from the original text and appends "...", so
            // "Terminal" becomes "Termina...", then "Termin...", until the result fits.
            drawText = drawText.substring(0, --end) + "...";
            textWidth = paint.measureText(drawText);
            // Stops once no characters are left, so if even "..." alone is wider than the space,
            // "..." is drawn anyway.
            if (textWidth > width && end <= 0) {
                break;
            }
        }

        canvas.drawText(drawText, this.x, this.y + this.yOffset, this.paint);
    }

}
