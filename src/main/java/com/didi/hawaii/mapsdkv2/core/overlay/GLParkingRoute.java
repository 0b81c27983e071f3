/*
 * Draws a parking route as a native line primitive on the map canvas. onAdded splits pts into
 * parallel latitude and longitude arrays and creates the native route, keeping its handle in
 * mDisplayId, and onRemove deletes it and sets the handle to -2. Point, texture and width changes
 * go through RenderTasks that rebuild or restyle the whole line, while visibility and z-index call
 * the canvas directly. The arrow, pulse, road-name, turn-arrow, percent and violation-section
 * overrides have empty bodies, and alpha changes are not forwarded.
 */
package com.didi.hawaii.mapsdkv2.core.overlay;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.GLOverlayLayer;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.MapCanvas;
import com.didi.hawaii.mapsdkv2.core.RouteName;
import com.didi.hawaii.mapsdkv2.core.Texture;
import com.didi.hawaii.mapsdkv2.jni.DMapPrimitiveType;
import com.didi.hawaii.mapsdkv2.view.RenderTask;
import com.didi.map.outer.model.LatLng;

public class GLParkingRoute extends GLRoute {
    /**
     * Handle from DParkingRouteCreate. It is -1 before onAdded and -2 after onRemove.
     */
    protected long mDisplayId = -1;
    /**
     * Copied from the option field sapcing and passed only to the create call. Later updates do
     * not resend it.
     */
    public float spacing = 0;

    public GLParkingRoute(@NonNull GLViewManager viewManager, @NonNull Option option) {
        super(viewManager, option);
        spacing = option.sapcing;
    }

    @Override
    public void onAdded() {
        // Coordinates are split into two arrays of equal length and the count is passed
        // explicitly. texture must be non-null here, because both its key and the key's length are
        // read.
        double[] dLats = new double[pts.length];
        double[] dLngs = new double[pts.length];
        for (int i = 0; i < dLats.length; ++i) {
            dLats[i] = pts[i].latitude;
            dLngs[i] = pts[i].longitude;
        }
        mDisplayId = mMapCanvas.DParkingRouteCreate(dLats, dLngs, dLats.length, true,
                this.texture.getBitmapKey(), this.texture.getBitmapKey().length(),
                GLOverlayView.calculateTrueZIndex(this.mLayer, this.zIndex),
                alpha, visible, width, DMapPrimitiveType.DMapPrimitiveType_Line, spacing);
    }

    @Override
    public void onRemove() {
        // Copied first so the delete gets the live handle while the field already reads -2.
        long displayId = mDisplayId;
        mDisplayId = -2;
        mMapCanvas.DParkingRouteDelete(displayId);
    }

    @Override
    public void onSetAlpha(float alpha) {
    }

    @Override
    public void onSetVisible(boolean visible) {
        mMapCanvas.DParkingRouteSetVisible(mDisplayId, visible);
    }

    @Override
    public void setArrow(boolean arrow) {

    }

    @Override
    public void setArrowAnimationEnable(boolean enable) {

    }

    @Override
    public void setArrowAnimationSpeed(float speed) {

    }

    @Override
    public void setPercent(float percent) {

    }

    @Override
    public void setCutLinePercent(float percent, boolean hasGas) {

    }

    @Override
    public void setDrawCap(boolean drawCap) {
    }

    @Override
    public void setClearPoints(int startIdx, int endIdx, LatLng realOffsetCarPoi) {
    }

    @Override
    public void setPts(@NonNull final LatLng[] points,
                       @NonNull final int[] colors, @NonNull final int[] colorCaps) {
        // Keeps the current texture field. colors and colorCaps are not used by the native update.
        this.setPts(points, colors, colorCaps, this.texture);
    }

    @Override
    public LatLng queryViolationParkingIconPosition(int index, int length, LatLng position) {
        // Returns the point (0, 0) for every input.
        return new LatLng(0, 0);
    }

    @Override
    public void addViolationParkingSection(int startIndex, final int endIndex, float width,
                                           int slotScale, final float routeRadius) {
    }

    @Override
    public void removeViolationParkingSection(int index) {
    }

    @Override
    public void clearRoadNames() {

    }

    @Override
    public void setColors(@NonNull int[] colorsLeft, @NonNull int[] colorsRight) {
        // Re-sends the current points with the current texture, but the color arrays themselves
        // never reach the canvas.
        this.setPts(pts, colorsLeft, colorsRight);
    }

    @Override
    public void setPts(@NonNull final LatLng[] points,
                       @NonNull final int[] colors, @NonNull final int[] colorCaps,
                       final Texture texture) {
        // Points are stored immediately, but their conversion into arrays happens inside the task.
        // The texture argument is used only for this update and is not stored, so later setTexture
        // or setWidth tasks still use the field.
        this.pts = points;
        set(new RenderTask() {
            @Override
            public void run() {
                double[] dLats = new double[points.length];
                double[] dLngs = new double[points.length];
                for (int i = 0; i < dLats.length; ++i) {
                    dLats[i] = points[i].latitude;
                    dLngs[i] = points[i].longitude;
                }
                // Layer, z-index, alpha and visibility are read through the static accessors when
                // the task runs, so they reflect the state at that moment rather than at the call.
                getPointsCanvas(GLParkingRoute.this).DParkingRouteUpdate(mDisplayId,
                        dLats, dLngs, dLats.length, width,
                        texture.getBitmapKey(), texture.getBitmapKey().length(),
                        GLOverlayView.calculateTrueZIndex(getRouteLayer(GLParkingRoute.this),
                                getRouteZIndex(GLParkingRoute.this)),
                        getRouteAlpha(GLParkingRoute.this), isRouteVisible(GLParkingRoute.this),
                        DMapPrimitiveType.DMapPrimitiveType_Line);
            }
        });
    }

    @Override
    public void setPulseTexture(final Texture texture) {
    }

    @Override
    public void setPulseCustomColor(final int color) {
    }

    @Override
    public void setPulsePercent(final float percent) {
    }

    @Override
    public void setRouteNameKey(long key) {
    }

    @Override
    public void setRoadNames(@NonNull RouteName[] routeNames, long interval) {
    }

    @Override
    public void setTexture(final Texture texture) {
        this.texture = texture;
        set(new RenderTask() {
            @Override
            public void run() {
                // Texture and width share one canvas call, and width is the field value at the
                // time the task runs.
                getTextureCanvas(GLParkingRoute.this).DParkingRouteSetColorWidth(mDisplayId,
                        texture.getBitmapKey(), texture.getBitmapKey().length(), width);
            }
        });
    }

    @Override
    public void setWidth(final float width) {
        // Exact float comparison, so an unchanged width queues nothing.
        if (this.width == width) {
            return;
        }
        this.width = width;
        set(new RenderTask() {
            @Override
            public void run() {
                // Sends the new width together with the texture field as it stands when the task
                // runs.
                getWidthCanvas(GLParkingRoute.this).DParkingRouteSetColorWidth(mDisplayId,
                        texture.getBitmapKey(), texture.getBitmapKey().length(), width);
            }
        });
    }

    @Override
    public void addTurnArrow(int id, double radian, int px, int py, int poiX, int poiY, int poiType) {
    }

    @Override
    public void setTurnArrowVisible(boolean visible) {
    }

    @Override
    public void flashViolationParkingSection(int index, boolean isFlash) {

    }

    @Override
    public void clearTurnArrow() {
    }

    @MainThread
    @Override
    public void setZIndex(int zIndex) {
        if (this.zIndex == zIndex) {
            return;
        }

        this.zIndex = zIndex;
        int trueZIndex = GLOverlayView.calculateTrueZIndex(this.mLayer, this.zIndex);
        // Unlike the other route setters, the priority is sent straight to the canvas on the
        // calling thread instead of through a RenderTask.
        mMapCanvas.DParkingRouteSetPriority(mDisplayId, trueZIndex);
    }


    /**
     * These static accessors let the anonymous RenderTasks read the canvas, layer, z-index, alpha
     * and visibility of the route they belong to.
     */
    public static MapCanvas getWidthCanvas(GLParkingRoute route) {
        return route.mMapCanvas;
    }

    public static MapCanvas getTextureCanvas(GLParkingRoute route) {
        return route.mMapCanvas;
    }

    public static GLOverlayLayer getRouteLayer(GLParkingRoute route) {
        return route.mLayer;
    }

    public static int getRouteZIndex(GLParkingRoute route) {
        return route.zIndex;
    }

    public static float getRouteAlpha(GLParkingRoute route) {
        return route.alpha;
    }

    public static boolean isRouteVisible(GLParkingRoute route) {
        return route.visible;
    }

    public static MapCanvas getPointsCanvas(GLParkingRoute route) {
        return route.mMapCanvas;
    }
}
