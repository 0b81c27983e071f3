/*
 * Draws a rain overlay made of a translucent tint plus one bitmap per drop, chosen by drop type,
 * and redraws it every frame through invalidate. resetDrop places and times the drops once the
 * view size is known, and any drop that passes the bottom edge restarts at the top. Drawing
 * happens only while running is true, and stop clears it.
 */
package com.zenvinia.sdk.weather.view.raining;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.didi.sdk.util.collection.CollectionUtil;
import com.zenvinia.sdk.weather.view.BaseWeatherView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 下雨效果View
 */
public class RainingView extends BaseWeatherView {

    private final int dropCount = 75;
    private final int minDropSize = 7;
    private final int maxDropSize = 26;
    private final int dropSizeRange = 41;
    private List<Raindrop> raindrops = new ArrayList<>();
    private Random random = new Random();
    private int viewWidth;
    private int viewHeight;
    private int bigDropSpeed;
    private int smallDropSpeed;
    private int midDropSpeed;
    private Bitmap dropBitmapLarge;
    private Bitmap dropBitmapMid;
    private Bitmap dropBitmapSmall;
    private Paint paint;
    private boolean running = false;
    private boolean ready = false;

    public RainingView(Context context) {
        super(context);
    }

    /**
     * Resets a raindrop to a random position and speed.
     */
    private void resetDrop(boolean random, Raindrop drop) {
        // Reset x-axis position
        int x = (int) (viewWidth * this.random.nextFloat());
        int y = 0;
        // Initial placement spreads drops over the full height, while recycled drops start at y 0.
        if (random) {
            y = (int) (viewHeight * this.random.nextFloat());
        }
        float speed = 0;
        switch (drop.type) {
            case 1:
                speed = bigDropSpeed;
                break;
            case 2:
                speed = midDropSpeed;
                break;
            case 0:
            default:
                speed = smallDropSpeed;
                break;
        }
        // Add a random speed
        speed *= this.random.nextFloat() + 1;

        // The random factor is in [1, 2), so a base speed of 400 becomes anything from 400 to just
        // under 800.
        drop.reset(x, y, speed);
    }

    /**
     * Resets all raindrops.
     */
    private void resetDrops() {
        // Before layout the size is zero, and every random position would be 0, so the reset waits
        // for onSizeChanged.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // Returns without work when CollectionUtil.b reports true for the drop list.
        if (CollectionUtil.b(raindrops)) {
            return;
        }
        for (Raindrop drop : raindrops) {
            resetDrop(true, drop);
        }
    }

    /**
     * Updates the view on screen.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Returning here also skips invalidate, so the frame loop ends once running is false.
        if (!running) {
            return;
        }
        // Translucent background tint.
        canvas.drawColor(0x3f507189);
        for (Raindrop drop : raindrops) {
            paint.setAlpha(drop.alpha);
            // Unknown types draw the mid bitmap here, while resetDrop gives them the small speed.
            switch(drop.type) {
                case 0:
                    canvas.drawBitmap(dropBitmapSmall, drop.x, drop.y, paint);
                    break;
                case 1:
                    canvas.drawBitmap(dropBitmapLarge, drop.x, drop.y, paint);
                    break;
                case 2:
                default:
                    canvas.drawBitmap(dropBitmapMid, drop.x, drop.y, paint);
                    break;
            }
            // The position is updated after drawing, so the next frame draws the position computed
            // here.
            drop.updatePosition();

            // If the drop has gone off the bottom of the view, add it back to
            // the top to fall again.
            if (drop.y >= viewHeight) {
                resetDrop(false, drop);
            }
        }
        // Requesting another draw from inside draw keeps the animation going every frame.
        invalidate();
    }

    /**
     * Handles a change in size of the screen. E.g. during rotation.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // Reset all the drops.
        resetDrops();
    }

    @Override
    public final void stop() {
        super.stop();
        running = false;
    }

    @Override
    public View getView() {
        return this;
    }

}
