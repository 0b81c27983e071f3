/*
 * Holds the display state of a map marker drawn from one or more bitmaps: position in degrees,
 * anchor, pixel bounds around the anchor, scale, rotation, offset and optional start and end
 * points. The constructor and setImage supply the bitmap array, and setIndex picks the current
 * bitmap. Whenever the chosen bitmap's size changes, updateBounds recomputes the anchor and the
 * left, right, top and bottom extents. The positioning setters raise the dirty flag, which stays
 * set until setDirty(false) is called; setInteractive, setSelected, setFlipped, setUseMapScale and
 * setKeyLocked leave it alone.
 */
package com.didi.map.overlay;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.didi.map.core.point.GeoPoint;

public class BitmapMarker extends OverlayBase implements OverlayBase.OverlayListener {
    private PointF offset;
    public int id;
    public Bitmap[] bitmaps;
    private String type;
    private String key;
    private RectF rect;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Index of the current bitmap. setImage resets it to 0 when it is out of range for the new
     * array, while setIndex stores any value.
     */
    private int imageIndex = 0;
    private float anchorX = 0.5f;
    private float anchorY = 0.5f;
    /**
     * Anchor as the caller gave it. updateBounds derives anchorX and anchorY from it, so it must
     * be kept to recompute them after a size change.
     */
    private float baseAnchorX = 0.5f;
    private float baseAnchorY = 0.5f;
    private boolean dirty = false;
    /**
     * Extents in bitmap pixels relative to the anchor, with y growing upward: top is positive
     * above the anchor and bottom = top - height.
     */
    private float left = 0.0f;
    private float right = 0.0f;
    private float top = 0.0f;
    private float bottom = 0.0f;
    private float scale = 1.0f;
    private int rotation = 0;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private boolean useMapScale = false;
    private boolean visible = true;
    private boolean keyLocked = false;
    private boolean flipped = false;
    private boolean selected = false;
    private boolean interactive = false;
    private boolean endpointsSet = false;
    protected GeoPoint startPoint = null;
    protected GeoPoint endPoint = null;
    /**
     * Reference size given to the constructor. updateBounds divides it by the bitmap size to shift
     * the anchor.
     */
    private int baseWidth;
    private int baseHeight;
    /**
     * Position in degrees, derived from the E6 integer coordinates of a GeoPoint.
     */
    public double longitude;
    public double latitude;

    /**
     * setImage runs last because updateBounds reads the base size and base anchor set above. A
     * null point leaves latitude and longitude at 0.
     */
    public BitmapMarker(String resname, GeoPoint gpt, float fAnchorX, float fAnchorY, int width, int height, Bitmap... bitmaps) {
        setListener(this);
        this.anchorX = fAnchorX;
        this.anchorY = fAnchorY;
        this.baseAnchorX = fAnchorX;
        this.baseAnchorY = fAnchorY;
        this.baseWidth = width;
        this.baseHeight = height;
        if (gpt != null) {
            this.longitude = ((double) gpt.getLongitudeE6()) / 1000000.0d;
            this.latitude = ((double) gpt.getLatitudeE6()) / 1000000.0d;
        }
        setImage(resname, bitmaps);
    }

    /**
     * Example: baseWidth and baseHeight of 0 with a 100x40 bitmap anchored at 0.5/0.5 give ratios
     * of 0, so the anchor stays 0.5/0.5, left = -50, right = 50, top = 20 and bottom = -20. A
     * nonzero base size subtracts baseWidth/bw and baseHeight/bh from the anchor and moves the
     * bounds with it.
     */
    private void updateBounds(int bw, int bh) {
        this.bitmapWidth = bw;
        this.bitmapHeight = bh;
        float ws = ((float) this.baseWidth) / ((float) bw);
        float hs = ((float) this.baseHeight) / ((float) bh);
        this.rect = new RectF(ws, -hs, 0.0f, -0.0f);
        this.anchorX = this.baseAnchorX - ws;
        this.anchorY = this.baseAnchorY - hs;
        this.left = ((float) (-this.bitmapWidth)) * this.anchorX;
        this.right = ((float) this.bitmapWidth) + this.left;
        this.top = ((float) this.bitmapHeight) * this.anchorY;
        this.bottom = this.top - ((float) this.bitmapHeight);
    }

    /**
     * An index out of range falls back to the first bitmap. A null or empty array yields null.
     */
    private Bitmap bitmapAt(int index) {
        if (this.bitmaps == null || this.bitmaps.length == 0) {
            return null;
        }
        if (index >= 0 && index < this.bitmaps.length) {
            return this.bitmaps[index];
        }
        return this.bitmaps[0];
    }

    public final void setScale(float scale) {
        this.scale = scale;
        setDirty(true);
    }

    /**
     * Recomputes bounds against the current bitmap size so the extents follow the new anchor at
     * once; the bounds step then subtracts the base-size ratios again.
     */
    public final void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.baseAnchorX = anchorX;
        this.baseAnchorY = anchorY;
        updateBounds(this.bitmapWidth, this.bitmapHeight);
        setDirty(true);
    }

    public final void setRotation(int rotation) {
        this.rotation = rotation;
        setDirty(true);
    }

    public final void setOffset(PointF offset) {
        this.offset = offset;
        setDirty(true);
    }

    /**
     * When useMapScale is set, the E6 integers are stored undivided, so latitude and longitude
     * hold E6 units rather than degrees. A null position changes nothing and leaves the dirty flag
     * untouched.
     */
    public final void setPosition(GeoPoint position) {
        if (position != null) {
            double factor = this.useMapScale ? 1.0d : 1000000.0d;
            this.longitude = ((double) position.getLongitudeE6()) / factor;
            this.latitude = ((double) position.getLatitudeE6()) / factor;
            setDirty(true);
        }
    }

    /**
     * Both points are required. If either is null, nothing changes and hasEndpoints keeps its
     * previous answer.
     */
    public final void setEndpoints(GeoPoint startPos, GeoPoint endPos) {
        if (startPos != null && endPos != null) {
            this.endpointsSet = true;
            this.startPoint = startPos;
            this.endPoint = endPos;
            setDirty(true);
        }
    }

    /**
     * A null array is ignored. Otherwise the key is locked, so getKey keeps its old value until
     * setKeyLocked(false) copies the new type into it. Bounds are recomputed only when the array
     * is non-empty and the current slot is non-null, so an empty array keeps the old bounds. This
     * method shares the object lock with setIndex and getCurrentBitmap.
     */
    public final synchronized void setImage(String type, Bitmap... images) {
        if (images != null) {
            setDirty(true);
            setKeyLocked(true);
            this.type = type;
            this.bitmaps = images;
            if (this.imageIndex < 0 || this.imageIndex >= images.length) {
                this.imageIndex = 0;
            }
            if (images.length > 0 && images[this.imageIndex] != null) {
                updateBounds(images[this.imageIndex].getWidth(), images[this.imageIndex].getHeight());
            }
        }
    }

    public final void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public final boolean isInteractive() {
        return this.interactive;
    }

    public final void setScaleXY(float sx, float sy) {
        this.scaleX = sx;
        this.scaleY = sy;
        setDirty(true);
    }

    /**
     * An out-of-range index is stored as is, but its bounds come from the first bitmap through
     * bitmapAt. Bounds are recomputed only when the size differs from the last one. The superclass
     * call then resets its base scales and x/y offsets.
     */
    @Override
    public final synchronized void setIndex(int index) {
        this.imageIndex = index;
        setDirty(true);
        Bitmap bm = bitmapAt(index);
        if (bm != null) {
            int nw = bm.getWidth();
            int nh = bm.getHeight();
            if (!(this.bitmapWidth == nw && this.bitmapHeight == nh)) {
                updateBounds(nw, nh);
            }
        }
        super.setIndex(index);
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    /**
     * Selects by the index held in the base class, with the same fallback to the first bitmap.
     */
    public final synchronized Bitmap getCurrentBitmap(int index) {
        return bitmapAt(getIndex());
    }

    /**
     * Unlocking copies the current type into the key. Locking leaves the key unchanged.
     */
    public final void setKeyLocked(boolean lock) {
        this.keyLocked = lock;
        if (!lock) {
            this.key = this.type;
        }
    }

    public final boolean isKeyLocked() {
        return this.keyLocked;
    }

    public final String getKey() {
        return this.key;
    }

    public final void setUseMapScale(boolean useMapScale) {
        this.useMapScale = useMapScale;
    }

    public final float getAnchorX() {
        return this.anchorX;
    }

    public final void setFlipped(boolean flip) {
        this.flipped = flip;
    }

    /**
     * Markers are equal when their ids match, whatever their other state.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof BitmapMarker)) {
            return false;
        }
        return this.id == ((BitmapMarker) other).id;
    }

    public final float getAnchorY() {
        return this.anchorY;
    }

    public final void setSelected(boolean select) {
        this.selected = select;
    }

    public final float getScale() {
        return this.scale;
    }

    /**
     * A missing offset reads as zero on both axes.
     */
    public final float getOffsetX() {
        return this.offset == null ? 0.0f : this.offset.x;
    }

    public final float getOffsetY() {
        return this.offset == null ? 0.0f : this.offset.y;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final float getScaleY() {
        return this.scaleY;
    }

    public final float getRotation() {
        return (float) this.rotation;
    }

    public final boolean isUseMapScale() {
        return this.useMapScale;
    }

    public final boolean isFlipped() {
        return this.flipped;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final String getType() {
        return this.type;
    }

    public final float getLeft() {
        return this.left;
    }

    public final float getRight() {
        return this.right;
    }

    public final float getTop() {
        return this.top;
    }

    public final float getBottom() {
        return this.bottom;
    }

    public final boolean hasEndpoints() {
        return this.endpointsSet;
    }

    /**
     * Returns start longitude, start latitude, end longitude and end latitude in degrees, or four
     * zeros if either point is missing.
     */
    public final double[] getEndpoints() {
        double[] result = new double[4];
        if (this.startPoint == null || this.endPoint == null) {
            return result;
        }
        result[0] = ((double) this.startPoint.getLongitudeE6()) / 1000000.0d;
        result[1] = ((double) this.startPoint.getLatitudeE6()) / 1000000.0d;
        result[2] = ((double) this.endPoint.getLongitudeE6()) / 1000000.0d;
        result[3] = ((double) this.endPoint.getLatitudeE6()) / 1000000.0d;
        return result;
    }
}
