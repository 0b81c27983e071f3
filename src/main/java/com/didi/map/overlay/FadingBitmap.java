/*
 * Tracks one map tile, keyed by its x, y and zoom, along with its bitmap and an opacity that fades
 * from 0 to 1 each time a non-null bitmap is set. The inner listener receives values from a
 * MapAlphaAnimation and writes them into the alpha field, and clear stops any running fade and
 * drops the bitmap. Equality, hashing and the string form depend only on the tile coordinates, so
 * instances can serve as tile keys in hash-based collections.
 */
package com.didi.map.overlay;

import android.graphics.Bitmap;

import com.didi.map.core.animation.MapAlphaAnimation;
import com.didi.map.core.animation.MapAnimation;
import com.didi.map.core.point.DoublePoint;

public class FadingBitmap {
    /**
     * Current opacity from 0 to 1, changed only by startFadeIn and AnimationListener.setAlpha.
     */
    private float alpha = 0.0f;
    private MapAnimation.SetAnimatePropertyListener animationListener = new AnimationListener();
    private Bitmap bitmap = null;
    private MapAlphaAnimation fadeAnimation;
    private volatile boolean fading = false;
    private DoublePoint position;
    private DoublePoint target;
    private TileLayer2 owner;
    private boolean visible = true;
    private final int tileX;
    private final int tileY;
    private final int zoom;

    /**
     * Only setAlpha has an effect; the position, ratio, rotation and scale callbacks are no-ops.
     */
    final class AnimationListener implements MapAnimation.SetAnimatePropertyListener {
        AnimationListener() {
        }

        @Override
        public final void setAlpha(float f) {
            FadingBitmap.this.alpha = f;
        }

        @Override
        public final void setPosition(int x, int y) {
        }

        @Override
        public final void setRatio(float f) {
        }

        @Override
        public final void setRotate(float f, float f2, float f3, float f4) {
        }

        @Override
        public final void setScale(float f, float f2) {
        }
    }

    public FadingBitmap(int x, int y, int zoom) {
        this.tileX = x;
        this.tileY = y;
        this.zoom = zoom;
    }

    /**
     * Resets alpha to 0 before starting, so a replacement bitmap fades in again from fully
     * transparent over 250 ms.
     */
    private void startFadeIn(float f, TileLayer2 tileLayer) {
        this.owner = null;
        this.fading = true;
        this.alpha = 0.0f;
        this.fadeAnimation = new MapAlphaAnimation(0.0f, 1.0f);
        this.fadeAnimation.setAnimationProperty(this.animationListener);
        this.fadeAnimation.setDuration(250);
        this.fadeAnimation.startAnimation(null, null);
    }

    /**
     * Does nothing when no bitmap is held; otherwise stops and drops any running fade before
     * releasing the bitmap.
     */
    public final void clear() {
        if (this.bitmap != null) {
            if (this.fadeAnimation != null) {
                this.fadeAnimation.stopAnimation();
                this.fadeAnimation = null;
            }
            this.bitmap = null;
            this.owner = null;
        }
    }

    public final void setBitmap(Bitmap bitmap) {
        // A null bitmap is ignored, leaving the current bitmap and alpha as they are.
        if (bitmap != null) {
            this.bitmap = bitmap;
            startFadeIn(0.0f, null);
        }
    }

    public final void setPosition(DoublePoint position) {
        this.position = position;
    }

    public final int getTileX() {
        return this.tileX;
    }

    public final void setTarget(DoublePoint target) {
        this.target = target;
    }

    public final int getTileY() {
        return this.tileY;
    }

    public final int getZoom() {
        return this.zoom;
    }

    /**
     * Matches on tileX, tileY and zoom only, so bitmap, alpha and positions are ignored, which
     * keeps equals consistent with hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FadingBitmap)) {
            return false;
        }
        FadingBitmap tileId = (FadingBitmap) obj;
        if (this.tileX == tileId.tileX && this.tileY == tileId.tileY && this.zoom == tileId.zoom) {
            return true;
        }
        return false;
    }

    public final DoublePoint getPosition() {
        return this.position;
    }

    public final DoublePoint getTarget() {
        return this.target;
    }

    @Override
    public int hashCode() {
        // Weighted sum of the coordinates, e.g. tile (1, 2) at zoom 3 hashes to 7 + 22 + 39 = 68.
        return (this.tileX * 7) + (this.tileY * 11) + (this.zoom * 13);
    }

    @Override
    public String toString() {
        // Produces x-y-zoom with a trailing dash, e.g. "1-2-3-".
        return new StringBuilder(24).append(this.tileX).append("-").append(this.tileY).append("-").append(this.zoom).append("-").toString();
    }
}
