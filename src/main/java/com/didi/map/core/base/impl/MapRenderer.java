/*
 * Drives a native map engine from a GL view: the constructor builds the engine wrapper,
 * interactor, element manager and transformer, and initialize adds the texture cache, icon loader,
 * frame renderer and traffic manager, so initialize must run before drawFrame, renderFrame,
 * reloadResources or loadMapData. Many public methods pass a setting straight to the engine
 * wrapper. postGlTask feeds a shared queue that renderFrame or a GL-thread runnable drains, each
 * task holding the engine wrapper's monitor, the same lock renderFrame takes around its frame
 * steps. A nested helper turns queued capture requests into bitmaps over several frames.
 */
package com.didi.map.core.base.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.didi.map.MapApolloHawaii;
import com.didi.map.MapJNI;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventModel;
import com.didi.map.common.utils.SystemUtil;
import com.didi.map.core.FrameCallback;
import com.didi.map.core.MapDownloadTask;
import com.didi.map.core.base.MapContext;
import com.didi.map.core.base.MapTransformer;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.download.MapDownloadExecutor;
import com.didi.map.core.element.LayeredMapElement;
import com.didi.map.core.element.MapElement;
import com.didi.map.core.gl.MapJNICallback;
import com.didi.map.core.gl.TextureIdCache;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.map.overlay.BitmapCache;
import com.didi.map.overlay.MapConfigHelper;
import com.didi.map.overlay.TrafficManager;
import com.didi.util.NavLog;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.opengles.GL10;

/**
 * 地图渲染
 */
public class MapRenderer implements MapContext, Observer {

    private GestureTarget mapState;
    private CaptureHelper capturer;
    private FrameRenderer frameRenderer;
    @NonNull
    final MapEngineWrapper nativeMap;
    private MapTransformer transformer;
    private MapElementManager elementRenderer;
    private MapInteractor mapController;

    private Rect viewport;
    /**
     * Forces one engine resumeMap in the next renderFrame even when the engine reports rendering
     * disabled; onResume and resize set it, while onPause and renderFrame clear it.
     */
    private boolean needsRedraw = false;
    private boolean needsRelease;

    private MapParam mapParam;
    private MapDownloadTask resourceProvider;
    private boolean trafficEnabled = true;
    private TrafficManager trafficManager;
    /**
     * Null until initialize creates it with argument 100; drawFrame, the frame renderer and
     * GlRefreshTask all work on this one cache.
     */
    TextureIdCache surfaceBuffer;

    private StringSource mapConfig;
    /**
     * Thread-safe queue: any thread may add through postGlTask, and runPendingTasks empties it on
     * the GL thread.
     */
    private Queue<GlTask> pendingTasks;
    /**
     * Last value returned by the engine's onSurfaceChanged in resize.
     */
    private float mapScale = 0;
    private final MapGLView dataSource;
    private FrameCallback frameCallback;
    private Context context;
    private MapIconLoader iconLoader;

    /**
     * The same view serves as gesture target and as the GL-thread runner used by postGlTask; the
     * wrapper receives the interactor only after both exist.
     */
    public MapRenderer(Context context, MapGLView mapGLView) {
        this.context = context;
        this.mapState = mapGLView;
        this.nativeMap = new MapEngineWrapper(context, this);
        this.mapParam = new MapParam(this);
        this.viewport = new Rect();
        this.elementRenderer = new MapElementManager(this);
        this.transformer = new MapTransformer(this.mapParam, this);
        this.mapController = new MapInteractor(this, mapGLView);
        this.dataSource = mapGLView;
        this.nativeMap.setInteractor(this.mapController);
        this.capturer = new CaptureHelper();
        this.pendingTasks = new LinkedBlockingQueue<>();
    }

    private Context getContext(){
        return this.context;
    }

    /**
     * 设置Icon的数据，设置到渲染引擎中
     */
    public final void setIconData(byte[] iconData) {
        if (this.nativeMap == null) {
            return;
        }
        this.nativeMap.setIconData(iconData);
    }

    /**
     * The work is deferred: onMapStopped runs on the GL thread under the engine lock when the
     * queue next drains, not during this call.
     */
    public final void refreshResources() {
        if (this.nativeMap == null) {
            return;
        }
        postGlTask(new MapRenderer.GlTask() {
            @Override
            public final void runOnGl(GL10 gl10) {
                if (MapRenderer.this.nativeMap != null) {
                    MapRenderer.this.nativeMap.onMapStopped();
                }
            }
        });

    }

    public final void setTrafficEvents(TrafficEventModel[] events) {
        if (this.nativeMap == null) {
            return;
        }
        this.nativeMap.setTrafficEvents(events);

    }

    /**
     * Each channel is clamped to 0..255, so red 300 becomes 255 and green -4 becomes 0; the alpha
     * and layer arguments are not read, so the color always gets alpha 255 and the layer is always
     * -1. The mask takes the viewport size, which is 0×0 until resize or setViewport runs.
     */
    public final int addMaskLayer(int red, int green, int blue, int alpha, int layer, float zIndex) {
        MapJNI.MaskLayer maskLayer;
        if (this.nativeMap == null) {
            return -1;
        }
        if (red < 0) {
            red = 0;
        }
        if (red > 255) {
            red = 255;
        }
        if (green < 0) {
            green = 0;
        }
        if (green > 255) {
            green = 255;
        }
        if (blue < 0) {
            blue = 0;
        }
        if (blue > 255) {
            blue = 255;
        }
        maskLayer = new MapJNI.MaskLayer();
        maskLayer.color = new int[]{red, green, blue, 255};
        if (this.viewport != null) {
            maskLayer.width = this.viewport.width();
            maskLayer.height = this.viewport.height();
        }
        maskLayer.zIndex = zIndex;
        maskLayer.layer = -1;
        return this.nativeMap.addMaskLayer(maskLayer);
    }

    public final void removePolygon(MapJNI.Polygon2D polygon2D) {
        if (this.nativeMap == null) {
            return;
        }
        if (polygon2D == null) {
            return;
        }
        this.nativeMap.removePolygon(polygon2D);

    }

    public final void setRoutes(List<RouteSectionWithName> sections, List<GeoPoint> points, int i, int i2) {
        if (this.nativeMap == null) {
            return;
        }
        this.nativeMap.setRoutes(sections, points, i, i2);
    }

    public final void setLabelSize(int i, int i2) {
        if (this.nativeMap == null) {
            return;
        }
        this.nativeMap.setLabelSize(i, i2);
    }

    public final void setLabelsVisible(boolean visible) {
        if (this.nativeMap == null) {
            return;
        }
        this.nativeMap.setLabelsVisible(visible);
    }

    public final FrameCallback getFrameCallback() {
        return this.frameCallback;
    }

    public final void setFrameCallback(FrameCallback callback) {
        this.frameCallback = callback;
    }

    @Override  // com.didi.map.core.base.MapContext
    public final Rect getViewport() {
        return this.viewport;
    }

    /**
     * Changes only the stored rect; unlike resize it neither informs the engine nor forces a
     * redraw.
     */
    public final void setViewport(int width, int height) {
        if (this.viewport != null) {
            this.viewport.set(0, 0, width, height);
        }
    }

    public final void setPaused(boolean paused) {
        this.mapController.setPaused(paused);
    }

    @Override  // com.didi.map.core.base.MapContext
    public final MapInteractor getMapController() {
        return this.mapController;
    }

    @Override  // com.didi.map.core.base.MapContext
    public final GestureTarget getMapState() {
        return this.mapState;
    }

    @Override  // com.didi.map.core.base.MapContext
    public final MapElementManager getElementRenderer() {
        return this.elementRenderer;
    }

    /**
     * Setting needsRedraw makes the next renderFrame call resumeMap whatever the engine's own flag
     * says; traffic resumes only if it is enabled and initialize has already created the manager.
     */
    public final void onResume() {
        if (this.nativeMap == null) {
            return;
        }
        this.needsRedraw = true;
        this.mapController.onResume();
        if (this.needsRelease) {
            this.nativeMap.refreshMap();
        }
        if (this.trafficEnabled && this.trafficManager != null) {
            this.trafficManager.resume();
        }
    }

    /**
     * Clearing needsRedraw drops any forced draw still pending from resize or onResume.
     */
    public final void onPause() {
        if (this.nativeMap == null) {
            return;
        }
        this.needsRedraw = false;
        this.mapController.onPause();
        this.nativeMap.onMapResumed();
        if (this.trafficEnabled && this.trafficManager != null) {
            this.trafficManager.pause();
        }
    }

    /**
     * Unregistering the observer first stops resource updates from reaching the engine while it is
     * torn down; BitmapCache.clear is static, so it empties the cache for every renderer.
     */
    public final void onDestroy() {
        MapConfigHelper.getInstance().deleteObserver(this);
        if (this.trafficManager != null) {
            this.trafficManager.destroy();
            if (MapApolloHawaii.isCloseTrafficLock()) {
                this.trafficManager.closeTrafficLock();
            }
        }
        if (this.nativeMap != null) {
            this.nativeMap.destroy();
        }
        BitmapCache.clear();
    }

    /**
     * Needs initialize first because it clears surfaceBuffer; the engine gets the context and
     * surface before onMapPrepared, and the cache is cleared last.
     */
    public final void drawFrame(GL10 gl10) {
        if (this.nativeMap == null) {
            return;
        }
        this.nativeMap.onSurfaceCreated(getContext(), gl10);
        this.nativeMap.onMapPrepared();
        this.surfaceBuffer.clear3();
    }

    /**
     * The viewport is updated before the engine sees the new size, so capture centering and later
     * mask layers use it; needsRedraw forces a full engine draw on the next frame.
     */
    public final void resize(int width, int height) {
        if (this.nativeMap == null) {
            return;
        }
        this.needsRedraw = true;
        this.viewport.set(0, 0, width, height);
        this.mapScale = this.nativeMap.onSurfaceChanged(width, height);
        this.mapController.onSizeChanged();
    }

    public final void setCameraMode(int mode) {
        if (this.nativeMap == null) {
            return;
        }
        this.nativeMap.setCameraMode(mode);
    }

    public final void setCameraBounds(float f, float f2, float f3, float f4) {
        if (this.nativeMap == null) {
            return;
        }
        this.nativeMap.setCameraBounds(f, f2, f3, f4);
    }

    public final boolean isLoaded() {
        if (this.nativeMap == null) {
            return false;
        }
        return this.nativeMap.isGuardProtectionNeeded();
    }

    public final boolean isReady() {
        if (this.nativeMap == null) {
            return false;
        }
        return this.nativeMap.isLoaded();
    }

    public final void pauseEngine() {
        if (this.nativeMap == null) {
            return;
        }
        this.nativeMap.clearRouteNameSegments();
    }

    public final void resumeEngine() {
        if (this.nativeMap == null) {
            return;
        }
        this.nativeMap.deleteBlockRouteBubble();
    }

    public final void stopEngine() {
        if (this.nativeMap == null) {
            return;
        }
        this.nativeMap.removeAllLocalTrafficIcon2();
    }

    private void stopRendering() {
        if (this.nativeMap != null) {
            this.nativeMap.onMapUnloaded();
        }
    }

    /**
     * Reads mapConfig, which initialize sets, so it must not run earlier; the style index is set
     * before the resources are reloaded.
     */
    public final void reloadResources(int styleIndex) {
        this.nativeMap.setStyleIndex(styleIndex);
        String description = this.mapConfig.getDescription();
        String value = this.mapConfig.getValue();
        String title = this.mapConfig.getTitle();
        this.nativeMap.reloadResources(description, value, title);
    }

    public final void moveToPoint(GeoPoint geoPoint, float f, float f2, boolean animate) {
        if (this.nativeMap == null) {
            return;
        }
        this.nativeMap.moveToPoint(geoPoint, f, f2, animate);
    }

    /**
     * Taking the engine lock keeps the flag from changing while a GL task or a locked frame step
     * is running.
     */
    public final void lockRendering(boolean lock) {
        synchronized (this.nativeMap) {
            if (lock) {
                this.nativeMap.setLocked(true);
            } else {
                this.nativeMap.setLocked(false);
            }
        }
    }

    private void startRendering() {
        if (this.nativeMap != null) {
            this.nativeMap.onMapLoaded();
        }
    }

    public final FrameRenderer getFrameRenderer() {
        return this.frameRenderer;
    }

    public final TextureIdCache getSurfaceBuffer() {
        return this.surfaceBuffer;
    }

    @Override  // com.didi.map.core.base.MapContext
    public final MapEngineWrapper getNativeMap() {
        return this.nativeMap;
    }

    public final MapEngineWrapper getNativeMapHandle() {
        return this.nativeMap;
    }

    @Override  // com.didi.map.core.base.MapContext
    public final OnMapTransformer getTransformer() {
        return this.transformer;
    }

    @Override  // com.didi.map.core.base.MapContext
    public final MapParam getMapParam() {
        return this.mapParam;
    }

    /**
     * Order matters: the texture cache and icon loader must exist before init, and the frame
     * renderer is built from the cache and engine after init. Calling it again replaces these
     * objects but keeps the first traffic manager.
     */
    public final boolean initialize(Context context, MapDownloadTask downloadTask, MapDownloadExecutor executor) {
        this.resourceProvider = downloadTask;
        this.mapConfig = downloadTask.getMapConfig();
        this.nativeMap.setDownloadExecutor(downloadTask.getDownloadExecutor());
        this.surfaceBuffer = new TextureIdCache(100);
        this.iconLoader = new MapIconLoader(context, this, this.mapConfig, downloadTask.getIconProvider());
        String description = this.mapConfig.getDescription();
        String value = this.mapConfig.getValue();
        String title = this.mapConfig.getTitle();
        String key = this.mapConfig.getKey();
        // The icon loader's load permit is held for the whole engine init, so any other acquire
        // caller waits until init returns.
        this.iconLoader.acquire();
        boolean initialized = this.nativeMap.init(context, this.iconLoader, description, value, title, key, 2.0f);
        this.iconLoader.release();
        this.frameRenderer = new FrameRenderer(this, this.surfaceBuffer, this.nativeMap);
        this.nativeMap.setGestureEnabled(true);
        // Setup applied after init: gestures on and a frame rate of 20.
        this.nativeMap.setFrameRate(20);
        if (this.trafficManager == null) {
            this.trafficManager = new TrafficManager(this, executor);
        }
        // Registers for resource changes; Observable ignores a second registration of the same
        // observer, so repeat calls do not double the updates.
        MapConfigHelper.getInstance().addObserver(this);
        return initialized;
    }

    @Override  // java.util.Observer
    public void update(Observable observable, Object obj) {
        String resource = (String) obj;
        NavLog.log("UpdateMapResource");
        this.nativeMap.updateResource(resource);
    }

    public final void setTileRange(int i, int i2) {
        if (this.nativeMap == null) {
            return;
        }
        this.nativeMap.setTileRange(i, i2);
    }

    /**
     * Returns true exactly when this frame called the engine's resumeMap, which happens when the
     * engine reports rendering enabled or needsRedraw was set.
     */
    public final boolean renderFrame(GL10 gl10) {
        if (this.nativeMap == null) {
            return false;
        }
        // The interactor's frame step runs under the engine lock so it cannot overlap a GL task.
        synchronized (this.nativeMap) {
            this.mapController.onDrawFrame();
        }
        // Tasks run before any drawing, so state they change shows up in this same frame.
        runPendingTasks(gl10);
        // A non-null request means a capture is in progress: prepareCapture has refit the camera,
        // and normal element drawing is skipped for this frame.
        CaptureRequest prepareCapture = this.capturer.prepareCapture(gl10);
        if (prepareCapture == null) {
            this.elementRenderer.draw(this.frameRenderer, this.transformer);
        }
        this.nativeMap.updateTimestamp();
        if (this.frameRenderer != null) {
            this.frameRenderer.update();
        }
        boolean z = false;
        // needsRedraw is cleared under the lock only after resumeMap, so each forced draw is spent
        // exactly once.
        if (this.nativeMap.isRenderingEnabled() || this.needsRedraw) {
            z = true;
        }
        if (z) {
            synchronized (this.nativeMap) {
                this.nativeMap.resumeMap();
                this.needsRedraw = false;
            }
        }
        // While a request is active, its element is drawn every frame, and pixels are read only
        // once the posted mark has set state 3 and the engine reports the map paused.
        if (prepareCapture != null && !prepareCapture.isQueued()) {
            this.capturer.drawElement(gl10, this.frameRenderer, this.transformer);
            if (prepareCapture.isCaptured() && this.nativeMap.isMapPaused()) {
                this.capturer.captureFrame(gl10, this.frameRenderer, this.transformer);
            }
        }
        // Keeps asking for frames while the frame renderer still has work.
        if (this.frameRenderer != null && this.frameRenderer.needsRender()) {
            requestUpdate();
        }
        return z;
    }

    public final int getLayerCount() {
        if (this.nativeMap != null) {
            return this.nativeMap.getZoomLevel();
        }
        return -1;
    }

    public final void setGridSize(int i, int i2) {
        if (this.nativeMap == null) {
            return;
        }
        this.nativeMap.setGridSize(i, i2);
    }

    /**
     * The scale comes from the point's latitude in degrees (latitudeE6 39900000 gives 39.9); with
     * 2 meters per pixel, 100 meters returns 50. A null point or a zero scale returns 0 instead of
     * dividing.
     */
    public final float metersToPixels(double d, GeoPoint geoPoint) {
        double d2;
        if (geoPoint == null || this.mapParam == null || this.transformer == null || (d2 = this.transformer.metersPerPixel(((double) geoPoint.getLatitudeE6()) / 1000000.0d)) == 0.0d) {
            return 0.0f;
        }
        return (float) (d / d2);
    }

    public final String describePoint(GeoPoint geoPoint) {
        if (this.resourceProvider != null) {
            this.resourceProvider.getIconProvider();
        }
        if (this.nativeMap == null) {
            return "";
        }
        return this.nativeMap.getPointDescription(geoPoint);
    }

    public final void setIconDataWithId(byte[] iconData, int id) {
        if (this.nativeMap == null) {
            return;
        }
        this.nativeMap.setIconDataWithId(iconData, id);
    }

    /**
     * Before initialize creates the traffic manager this does nothing and does not even store the
     * flag; afterwards the engine is started or stopped together with the manager.
     */
    public final void setTrafficEnabled(boolean enabled) {
        if (this.trafficManager != null) {
            this.trafficEnabled = enabled;
            if (enabled) {
                startRendering();
                this.trafficManager.start();
                return;
            }
            stopRendering();
            this.trafficManager.stop();
        }
    }

    public final void setDrawingEnabled(boolean enabled) {
        if (this.nativeMap != null) {
            this.nativeMap.setDrawingEnabled(enabled);
        }
    }

    public final void requestUpdate() {
        this.mapController.requestRender();
    }

    public final void setTrafficTimeMode(long time, int i, boolean z) {
        if (this.nativeMap == null) {
            return;
        }
        this.nativeMap.setTrafficTimeMode(time, i, z);
    }

    public final void updateRouteSections(List<RouteSectionWithName> sections, long routeId, List<GeoPoint> points, int i, int i2, String str) {
        if (this.nativeMap == null) {
            return;
        }
        this.nativeMap.updateRouteSections(sections, routeId, points, i, i2, str);
    }

    public final void setMapMargin(int margin) {
        if (this.nativeMap != null) {
            this.nativeMap.setMapMargin(margin);
        }
    }

    public final void setRoadWidth(int width) {
        if (this.nativeMap != null) {
            this.nativeMap.setRoadWidth(width);
        }
    }

    public final void setClipRects(Rect[] rects) {
        if (this.nativeMap != null) {
            this.nativeMap.setClipRects(rects);
        }
    }

    /**
     * After the engine call the download executor is switched, to the secondary one when z is true
     * and to the primary one otherwise; resourceProvider comes from initialize.
     */
    public final int loadMapData(boolean z) {
        int result = this.nativeMap.loadMapData(z);
        if (z) {
            this.nativeMap.setDownloadExecutor(this.resourceProvider.getSecondaryDownloadExecutor());
        } else {
            this.nativeMap.setDownloadExecutor(this.resourceProvider.getDownloadExecutor());
        }
        return result;
    }

    public final int getLoadedCount(boolean z) {
        return this.nativeMap.getLoadedCount(z);
    }

    public final int findLayerId(String name) {
        if (this.nativeMap == null) {
            return -1;
        }
        return this.nativeMap.findLayerId(name);
    }

    public final int addPolygon(MapJNI.Polygon2D polygon2D) {
        if (this.nativeMap == null || polygon2D == null) {
            return -1;
        }
        return this.nativeMap.addPolygon(polygon2D);
    }

    public final void setMapType(int type) {
        if (this.nativeMap != null) {
            this.nativeMap.setMapType(type);
        }
    }

    public final void setGestureEnabled(boolean enabled) {
        if (this.nativeMap == null) {
            return;
        }
        this.nativeMap.setGestureEnabled(enabled);
    }

    public final void setBuildingsVisible(boolean visible) {
        if (this.nativeMap != null) {
            this.nativeMap.setBuildingsVisible(visible);
        }
    }

    public final void setCustomStyle(String style) {
        if (this.nativeMap != null) {
            this.nativeMap.setCustomStyle(style);
        }
    }

    public final void setMapTime(long time) {
        if (this.nativeMap == null) {
            return;
        }
        this.nativeMap.setMapTime(time);
    }

    /**
     * The task runs once, on whichever drain reaches it first: the runnable given to the view
     * passes null as GL10, while renderFrame passes the real one.
     */
    public final void postGlTask(GlTask glTask) {
        this.pendingTasks.add(glTask);
        if (this.dataSource != null) {
            this.dataSource.runOnGlThread(new Runnable() {
                @Override
                public final void run() {
                    MapRenderer.this.runPendingTasks(null);
                }
            });
        }
    }

    //利用FutureTask
    public static class CallbackTask<V> extends FutureTask<V> implements GlTask {
        /**
         * Wrapping a Callable lets a caller post this task and then block on get() until the GL
         * thread has run it and stored its result or exception.
         */
        public CallbackTask(Callable<V> callable) {
            super(callable);
        }

        @Override
        public final void runOnGl(GL10 gl10) {
            run();
        }
    }

    /**
     * Implementations run under the engine lock and must accept a null GL10, since the drain
     * scheduled by postGlTask passes null.
     */
    public interface GlTask {
        void runOnGl(GL10 gl10);
    }

    /**
     * Another thread may empty the queue between isEmpty and poll, so a null poll is skipped;
     * tasks added during the drain also run before it returns.
     */
    public final void runPendingTasks(GL10 gl10) {
        while (!this.pendingTasks.isEmpty()) {
            GlTask task = this.pendingTasks.poll();
            if (task != null) {
                synchronized (this.nativeMap) {
                    task.runOnGl(gl10);
                }
            }
        }
    }

    public final void setHeatTileLoadCallback(MapJNICallback.HeatTileLoadCallback heatTileLoadCallback) {
        if (this.nativeMap != null) {
            this.nativeMap.setHeatTileLoadCallback(heatTileLoadCallback);
        }
    }

    /**
     * Alpha is clamped to 0..255 and the engine gets 255 minus it, with 0 raised to 1: alpha 100
     * sends 155, alpha 255 sends 1, alpha -5 sends 255.
     */
    public final void setFadeAlpha(int i, int alpha) {
        if (this.nativeMap == null) {
            return;
        }
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        int inverted = 255 - alpha;
        if (inverted == 0) {
            inverted = 1;
        }
        this.nativeMap.setFadeAlpha(i, inverted);
    }

    public final void setRotation(int rotation) {
        if (this.nativeMap != null) {
            this.nativeMap.setRotation(rotation);
        }
    }

    public final LatLng getCameraTarget() {
        return this.nativeMap.getMarkerCoordinate();
    }

    public final LatLng getCenter() {
        return this.nativeMap.getRouteArrowFurthestPoint();
    }

    @Override
    public String toString() {
        return this.mapParam != null ? this.mapParam.toString() : "";
    }

    /**
     * Turns capture requests into bitmaps across frames: prepareCapture refits the camera each
     * frame, drawElement draws the element and posts a task that marks it captured, and on a later
     * check captureFrame reads the pixels, hands them to the holder and removes the request. Its
     * public methods share the helper's monitor, while the request list has its own.
     */
    private class CaptureHelper {
        /**
         * 当前捕捉图片的请求
         */
        private CaptureRequest current;
        /**
         * Pending requests in order; only the first is worked on, and it stays here until
         * removeRequest.
         */
        private final ArrayList<MapRenderer.CaptureRequest> requests;

        private CaptureHelper() {
            this.requests = new ArrayList<>();
        }


        /**
         * Reads a width×height block centered in the viewport; GL rows run bottom-up, so source
         * row i lands in bitmap row height-1-i.
         */
        private Bitmap readPixels(GL10 gl10, int width, int height) {

            int[] pixelsArray = new int[width * height];
            int[] pixels2 = new int[width * height];

            IntBuffer pixels = IntBuffer.wrap(pixelsArray);

            pixels.position(0);
            gl10.glReadPixels((MapRenderer.this.viewport.width() - width) / 2,
                    (MapRenderer.this.viewport.height() - height) / 2, width,
                    height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);

            for (int offset1 = 0; offset1 < height; offset1++) {
                int offset3 = width * (height - offset1 - 1);
                for (int offset4 = 0; offset4 < width; offset4++) {
                    // Swap example: 0x11223344 becomes 0x11443322, with bytes 1 and 3 kept and
                    // bytes 0 and 2 exchanged; the mask also drops sign bits carried in by the
                    // right shift.
                    int b = pixelsArray[offset1 * width + offset4];
                    //SGL和Android Bitmap的RGB顺序不一致导致的
                    pixels2[offset3 + offset4] = ((b << 16) & 0x00ff0000) | ((b >> 16) & 0x000000ff)
                            | (b & 0xff00ff00);
                }
            }

            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(pixels2, width, height, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                bitmap = Bitmap.createBitmap(pixels2, width, height, Bitmap.Config.RGB_565);
            }

            return bitmap;
        }


        /**
         * Peeks at the first request without removing it, so the same request comes back each
         * frame until removeRequest.
         */
        private CaptureRequest pollRequest() {
            synchronized (this.requests) {
                return this.requests.size() > 0 ? this.requests.get(0) : null;
            }
        }

        /**
         * State 2 marks a request finished, so a second call for the same request does nothing and
         * onCaptureEnd fires once per request.
         */
        private void removeRequest(CaptureRequest captureRequest) {
            if (captureRequest != null && !captureRequest.isReady()) {
                captureRequest.markReady();
                synchronized (this.requests) {
                    this.requests.remove(captureRequest);
                }
                MapRenderer.this.mapController.onCaptureEnd();
            }
        }

        /**
         * Returns null when nothing is pending, or when the first request is in state 1, which is
         * then finished and removed without a capture.
         */
        public final synchronized CaptureRequest prepareCapture(GL10 gl10) {
            this.current = pollRequest();
            if (this.current == null) {
                return null;
            }
            if (this.current.isQueued()) {
                removeRequest(this.current);
                return null;
            }
            MapRenderer.this.mapController.onCaptureStart();
            Rect rect = this.current.region;
            int width = this.current.width;
            int height = this.current.height;
            Rect rect2 = new Rect();
            // Target example: density 3 gives 60; with viewport 1080×1920 and request 600×400,
            // left=right=60+240=300 and top=bottom=60+760=820, a zero-size rect passed to
            // fitBounds along with the request's region.
            int density = (int) (SystemUtil.getDensity(getContext()) * 20.0f);
            rect2.left = density + ((MapRenderer.this.viewport.width() - width) / 2);
            rect2.right = rect2.left;
            rect2.top = density + ((MapRenderer.this.viewport.height() - height) / 2);
            rect2.bottom = rect2.top;
            MapRenderer.this.mapController.fitBounds(rect, rect2);
            return this.current;
        }

        /**
         * Layered elements get preDraw before draw; with no element, only the capture mark is
         * posted.
         */
        public final synchronized void drawElement(GL10 gl10, final FrameRenderer renderer, OnMapTransformer mapTransformer) {
            if (MapRenderer.this.nativeMap == null) {
                return;
            }
            MapElement drawElement = this.current.element;
            if (drawElement != null) {
                if (drawElement instanceof LayeredMapElement) {
                    ((LayeredMapElement) drawElement).preDraw(renderer, mapTransformer);
                }
                drawElement.draw(renderer, mapTransformer);
            }
            // The mark goes through the GL queue rather than being set here, and it applies to
            // whichever request is current when the task runs.
            MapRenderer.this.postGlTask(new GlTask() {
                @Override // com.didi.map.core.base.impl.MapRenderer.GlTask
                public final void runOnGl(GL10 gl10) {
                    CaptureHelper.this.current.markCaptured(3);
                }
            });
        }

        //将OpenGL中的内容截屏为一个Bitmap,读取绘制在frameBuffer上的内容
        public final synchronized void captureFrame(GL10 gl10, FrameRenderer renderer, OnMapTransformer mapTransformer) {
            if (this.current != null && !this.current.isQueued()) {

                int width = this.current.width;
                int height = this.current.height;
                IconBitmap bitmapHolder = this.current.bitmapHolder;
                MapElement drawElement = this.current.element;
                Bitmap readPixels = readPixels(gl10, width, height);
                // The holder is skipped when it is missing or the request was already finished;
                // removeRequest runs in both cases.
                if (!(bitmapHolder == null || this.current.isReady())) {
                    bitmapHolder.onCaptured(readPixels, drawElement);
                }
                removeRequest(this.current);
            }
        }


    }

    /**
     * State codes as the methods read them: 0 is the field default, 1 means dropped without
     * capture, 2 means finished, and 3 means pixels are ready to read.
     */
    private class CaptureRequest {

        private IconBitmap bitmapHolder;
        private MapElement element;

        private Rect region;
        private int state;
        private int width;
        private int height;

        /**
         * Sets state 3 whatever argument is passed, and unlike markReady it is not synchronized.
         */
        public final void markCaptured(int i) {
            this.state = 3;
        }

        public final synchronized boolean isReady() {
            return this.state == 2;
        }

        public final synchronized void markReady() {
            this.state = 2;
        }

        public final boolean isQueued() {
            return this.state == 1;
        }

        public final boolean isCaptured() {
            return this.state == 3;
        }
    }
}
