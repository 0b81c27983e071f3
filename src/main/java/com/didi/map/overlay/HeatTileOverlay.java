/*
 * Cuts one georeferenced bitmap into map tiles for the native heat-tile layer. The constructor
 * projects the option's bounds to world coordinates and rescales the bitmap so it has the same
 * pixels per world unit on both axes. Only if that succeeds does it register as the tile callback
 * and create the layer. For each request, onLoadHeatTile decodes the header, flips the row and
 * computes the tile corners, and cropTile cuts the overlapping part of the bitmap and scales it to
 * tile size. A failed setup leaves callbackId at -1, so requests return null and destroy does
 * nothing.
 */
package com.didi.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.didi.map.alpha.adapt.BaseOverlay;
import com.didi.map.alpha.maps.internal.MapManager;
import com.didi.map.core.gl.MapJNICallback;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.BitmapTileOverlayOption;

import javax.microedition.khronos.opengles.GL10;

public class HeatTileOverlay extends BaseOverlay implements MapJNICallback.HeatTileLoadCallback {
    /**
     * Source-bitmap pixels per world unit, taken as the image width over the width of the bounds.
     */
    private double worldScale;
    private int callbackId = -1;
    /**
     * World-coordinate box of the image bounds, holding the min and max of each axis.
     */
    private DoublePoint minPoint = new DoublePoint();
    private DoublePoint maxPoint = new DoublePoint();
    private MapOverlayView mapView;
    private Bitmap sourceBitmap;
    private HeatMapOverlay.TileHeader header;

    public HeatTileOverlay(MapOverlayView mapView, BitmapTileOverlayOption tileOverlay) {
        this.mapView = mapView;
        this.sourceBitmap = createSourceBitmap(tileOverlay);
        if (this.sourceBitmap != null) {
            this.header = new HeatMapOverlay.TileHeader();
            this.mapView.getMap().setHeatTileLoadCallback(this);
            this.callbackId = this.mapView.getMap().createHeatTileLayer();
        }
    }

    /**
     * The tile corners are divided by padding and the image bounds are multiplied by worldScale,
     * so both rectangles are compared in one space. A tile that misses the image yields null.
     */
    private Bitmap cropTile(double resolution, DoublePoint p1, DoublePoint p2) {
        double padding = resolution / this.worldScale;
        RectF tileRect = new RectF((float) (p1.x / padding), (float) (p1.y / padding), (float) (p2.x / padding), (float) (p2.y / padding));
        RectF clipRect = new RectF((float) (this.minPoint.x * this.worldScale), (float) (this.minPoint.y * this.worldScale), (float) (this.maxPoint.x * this.worldScale), (float) (this.maxPoint.y * this.worldScale));
        RectF intersect = new RectF(tileRect.left, tileRect.top, tileRect.right, tileRect.bottom);
        if (!intersect.intersect(clipRect)) {
            return null;
        }
        int h = Math.round(intersect.bottom - intersect.top);
        int w = Math.round(intersect.right - intersect.left);
        // intersectH reduces to clipRect.bottom - intersect.top, the span from the clip bottom to
        // the far edge of the overlap. When it exceeds the bitmap height, bmpH is cut back so the
        // region stays inside the bitmap; the same holds for width. A region left empty yields
        // null.
        int intersectH = (int) (clipRect.bottom - intersect.bottom + intersect.bottom - intersect.top);
        int intersectW = (int) (intersect.left - clipRect.left + intersect.right - intersect.left);
        int bmpH = intersectH > this.sourceBitmap.getHeight() ? (int) (this.sourceBitmap.getHeight() - (clipRect.bottom - intersect.bottom)) : h;
        int bmpW = intersectW > this.sourceBitmap.getWidth() ? (int) (this.sourceBitmap.getWidth() - (intersect.left - clipRect.left)) : w;
        if (bmpW <= 0 || bmpH <= 0) {
            return null;
        }
        // Multiplying by padding converts the overlap back to tile pixels, so a tile lying wholly
        // inside the image gives 256 on each axis.
        double scale = (intersect.right - intersect.left) * padding;
        double scale2 = (intersect.bottom - intersect.top) * padding;
        double scaleH = 257.0d;
        // sizes close to a full tile are snapped to a slightly oversized tile to hide seams
        boolean fixW = false;
        boolean fixH = false;
        if (scale >= 250.0d && scale <= 262.0d) {
            scale = 257.0d;
            fixW = true;
        }
        if (scale2 >= 250.0d && scale2 <= 262.0d) {
            fixH = true;
        } else {
            scaleH = scale2;
        }
        Matrix matrix = new Matrix();
        matrix.preScale((float) (scale / bmpW), (float) (scaleH / bmpH));
        Bitmap bitmap = Bitmap.createBitmap(this.sourceBitmap, (int) (intersect.left - clipRect.left), (int) (clipRect.bottom - intersect.bottom), bmpW, bmpH, matrix, false);
        // When both axes were snapped, the scaled region, about 257 pixels square, is returned as
        // the tile itself.
        if (fixW && fixH) {
            return bitmap;
        }
        // Otherwise the region is drawn onto a transparent 256x256 tile at its place within the
        // tile, with y measured from the tile's bottom. Edges that fall just short of or past 256
        // are snapped to 256.
        Bitmap sub = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sub);
        float left = (float) ((intersect.left - tileRect.left) * padding);
        float bottom = (float) ((tileRect.bottom - intersect.bottom) * padding);
        float right = (float) ((intersect.right - tileRect.left) * padding);
        float top = (float) ((tileRect.bottom - intersect.top) * padding);
        left = left < 0.0f ? 0.0f : left;
        bottom = !(bottom < 0.0f) ? bottom : 0.0f;
        right = right < 260.0f && right > 252.0f ? 256.0f : right;
        top = top < 260.0f && top > 252.0f ? 256.0f : top;
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(left, bottom, right, top), null);
        canvas.save(31);
        return sub;
    }

    /**
     * The GeoPoints are built from latitude and longitude in E6 units. Example: a 500x400 bitmap
     * over bounds 1000 world units square gives worldScale 0.5 and a vertical factor of
     * (500/(1000/1000))/400 = 1.25. The result is 500x500 and holds 0.5 pixels per unit on both
     * axes. Any failure prints the exception and returns null.
     */
    private Bitmap createSourceBitmap(BitmapTileOverlayOption overlayOption) {
        try {
            DoublePoint leftTop = MapManager.geoToWorldPoint(new GeoPoint((int) (overlayOption.getBounds().southwest.latitude * 1000000.0d), (int) (overlayOption.getBounds().southwest.longitude * 1000000.0d)), null);
            DoublePoint rightBottom = MapManager.geoToWorldPoint(new GeoPoint((int) (overlayOption.getBounds().northeast.latitude * 1000000.0d), (int) (overlayOption.getBounds().northeast.longitude * 1000000.0d)), null);
            this.minPoint.x = Math.min(leftTop.x, rightBottom.x);
            this.minPoint.y = Math.min(leftTop.y, rightBottom.y);
            this.maxPoint.x = Math.max(leftTop.x, rightBottom.x);
            this.maxPoint.y = Math.max(leftTop.y, rightBottom.y);
            double dx = Math.abs(this.minPoint.x - this.maxPoint.x);
            double dy = Math.abs(this.maxPoint.y - this.minPoint.y);
            int w = overlayOption.getTileBitmap().getWidth();
            int h = overlayOption.getTileBitmap().getHeight();
            this.worldScale = (float) (((double) w) / dx);
            Matrix matrix = new Matrix();
            matrix.preScale(1.0f, (float) ((((double) w) / (dx / dy)) / ((double) h)));
            return Bitmap.createBitmap(overlayOption.getTileBitmap(), 0, 0, w, h, matrix, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Only a layer that was registered is removed.
     */
    @Override
    protected final void destroy() {
        if (this.callbackId != -1) {
            this.mapView.getMap().removeHeatTileLayer(this.callbackId);
            this.mapView.getMap().setHeatTileLoadCallback((MapJNICallback.HeatTileLoadCallback) null);
        }
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
    }

    @Override
    public final boolean onTouch(float x, float y) {
        return false;
    }

    @Override
    public final void clearResources() {
    }

    @Override
    public final void refresh() {
    }

    @Override
    public Bitmap onLoadHeatTile(byte[] data) {
        // The header is parsed only when setup succeeded.
        if (this.callbackId != -1) {
            this.header.parse(data);
            // Example: zoom 2 gives 2^2 = 4 rows, so row 0 from the header becomes row 3. The
            // resolution passed on is 4 / 2^(22 - zoom).
            int zoom = this.header.zoom;
            // tile rows are counted from the other edge of the world
            int tileY = (int) (double) ((1 << zoom) * 256) / 256 - this.header.tileY - 1;
            DoublePoint p1 = new DoublePoint(this.header.tileX * 256, tileY * 256);
            DoublePoint p2 = new DoublePoint((this.header.tileX + 1) * 256, (tileY + 1) * 256);
            return cropTile(4.0d / Math.pow(2.0d, 22 - zoom), p1, p2);
        }
        return null;
    }
}
