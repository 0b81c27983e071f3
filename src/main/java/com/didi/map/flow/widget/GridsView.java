/*
 * Fills the screen with copies of one drawable resource, decoded once when the view is built, and
 * redraws the tiled grid on every draw pass.
 */
package com.didi.map.flow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zenvinia.rider.R;

public class GridsView extends View {

    private Bitmap bitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * The display size is read only once, at construction. The tiling covers the whole display,
     * not the view's own bounds, so a later rotation is not picked up.
     */
    private int screenWidth;
    private int screenHeight;

    public GridsView(Context context) {
        super(context);
        initialize();
    }

    public GridsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }
    public GridsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_change_loding);
        // A failed decode leaves the bitmap null and both sizes at zero, and onDraw then draws
        // nothing.
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }

        // Tile the bitmap row by row across the whole screen
        int left = 0;
        int top = 0;
        for (;;) {
            canvas.drawBitmap(bitmap, left, top, null);
            left += bitmapWidth;
            // A row ends only once the next start passes the edge, so the last tile may hang past
            // it. With a width of 1080 and 100-pixel tiles, tiles start at 0 through 1000, and
            // left then reaches 1100.
            if (left > screenWidth) {
                left = 0;
                top += bitmapHeight;
                if (top > screenHeight) {
                    break;
                }
            }
        }
    }

}
