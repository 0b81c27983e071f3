/*
 * Hosts the map on an OpenGL ES 2 surface view that acts as its own renderer. Surface and frame
 * callbacks go straight to a MapRenderer, and touch events go to a MapTouchHandler whose listeners
 * addGestureListener and removeGestureListener edit; MapCore wraps the same renderer. The EGL
 * context factory starts one TextureThread when the first context is created, and pause, resume
 * and releaseRenderThread drive that thread together with the renderer. Zoom animations repost a
 * runnable every 16 ms and finish with zoomToLevel or setScale on the map controller.
 */
package com.didi.map.core.base.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.EGL14;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.didi.map.base.TextLableOnRoute;
import com.didi.map.core.MapCore;
import com.didi.map.core.MapDownloadTask;
import com.didi.map.core.download.MapDownloadExecutor;
import com.didi.map.core.gl.BaseGLSurfaceView;
import com.didi.map.core.gl.TextureIdCache;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.overlay.EglUtil;
import com.didi.sdk.apm.SystemUtils;

import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class MapGLView extends BaseGLSurfaceView implements GestureTarget, BaseGLSurfaceView.Renderer {
    /**
     * Created by the context factory and cleared by releaseRenderThread, so a context created
     * after a release starts a fresh thread.
     */
    private TextureThread renderThread = null;
    public MapRenderer renderer;
    /**
     * Value that animateZoom steps from; it persists between calls, so after a finished animation
     * the next one starts from the previous target.
     */
    private float currentZoom = 8 / 16.0f;
    private Handler handler = new Handler();
    private int animationStep = 0;

    protected int language = 0;

    private MapCore mapCore;
    private MapTouchHandler gestureDispatcher;
    /**
     * Result of EglUtil.setPreserveEglContext; when false, onPause and onResume skip the
     * superclass calls.
     */
    private boolean superLifecycle;

    public MapGLView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The context factory installed here reads renderThread and renderer only when a context
        // is made, so renderer may still be assigned below.
        setupEgl();
        setRenderer(this);
        setRenderMode(0);
        gestureDispatcher = new MapTouchHandler();
        renderer = new MapRenderer(getContext().getApplicationContext(), this);
        mapCore = new MapCore(renderer);
        gestureDispatcher.setMapView(renderer);
        superLifecycle = EglUtil.setPreserveEglContext(this, true);
        // 设置viewport大小
        WindowManager wm = (WindowManager) SystemUtils.getSystemService(getContext(),
                Context.WINDOW_SERVICE);
        // The viewport starts at the full display size; onSurfaceChanged later resizes the
        // renderer to the actual surface.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        renderer.setViewport(screenWidth, screenHeight);
    }

    public final void loadOfflineMap(MapDownloadTask task,
            MapDownloadExecutor executor) {
        // The map is reloaded only when the renderer accepts the task and executor.
        if (renderer.initialize(getContext().getApplicationContext(), task,
                executor)) {
            renderer.getMapController().reload();
        }
    }

    @Override
    public final void addGestureListener(OnMapGestureListener listener) {
        gestureDispatcher.addGestureListener(listener);
    }

    public final void setCenter(GeoPoint geoPoint, float pixelX, float pixelY,
            boolean addMapLayerListener) {
        if (renderer == null) {
            return;
        }
        renderer.moveToPoint(geoPoint, pixelX, pixelY, addMapLayerListener);
    }

    @Override
    public void setRouteLabels(List<TextLableOnRoute> list) {
    }

    /**
     * centerX and animation are not used; only level reaches zoomStep, and a redraw is requested
     * after each step.
     */
    private void applyZoom(float centerX, float level, boolean animation) {
        renderer.getMapController().zoomStep(0.5f, level, 0, true);
        requestRender();
    }

    /**
     * Steps currentZoom toward centerY in tenths every 16 ms, e.g. 0.5 to 1.5 gives step 0.1.
     * Ten runs increment; the tenth then applies centerY directly.
     */
    public final void animateZoom(final float centerX, final float centerY,
            final float targetLevel) {
        if (renderer == null || handler == null) {
            return;
        }
        // Scales are compared once, before any step runs; a difference under 0.0001 counts as
        // unchanged.
        final float currentScale = renderer.getMapController().getScale();
        final float targetScale = levelToScale(targetLevel);
        final boolean changed = Math.abs(currentScale - targetScale) > 0.0001;
        animationStep = 0;
        // The step is a tenth of the gap from currentZoom at call time, e.g. 0.5 to 1.5 gives 0.1.
        final float step = (centerY - this.currentZoom) / 10;
        handler.post(new Runnable() {
            public void run() {
                currentZoom = currentZoom + step;
                applyZoom(centerX, currentZoom, true);
                if (animationStep++ < 9) {
                    // This resolves to the view's postDelayed, since Runnable has none, so only
                    // the first run goes through handler.
                    postDelayed(this, 16);
                } else {
                    applyZoom(centerX, centerY, true);
                    // Target levels outside 4 to 22 end after the last step, with no zoomToLevel
                    // or setScale.
                    if (!(targetLevel >= 4 && targetLevel <= 22))
                        return;
                    // If the scale differed, zoomToLevel runs with the integer part of the level
                    // and setScale follows from its callback; otherwise the scale is set at once.
                    if (changed) {
                        renderer.getMapController().zoomToLevel((int) targetLevel, new Runnable() {
                            public void run() {
                                renderer.getMapController().setScale(targetScale);
                            }
                        }, false);
                    } else {
                        renderer.getMapController().setScale(targetScale);
                    }

                }
            }
        });
    }

    /**
     * Precedence makes the shift 1 << (iLevel - 4), and the fractional part multiplies by 2 to
     * that power: level 4 gives 0.000015258789, and level 6.5 gives that × 4 × about 1.414.
     */
    private static float levelToScale(float level) {
        int iLevel = (int) level;
        float result = 0.000015258789f * (1 << iLevel - 4);
        float f2 = level - iLevel;
        return result * pow2(f2);
    }

    private static float pow2(float x) {
        // e raised to x·ln 2 equals 2 to the x, so 0.5 gives about 1.414 and 1 gives 2.
        return (float) Math.pow(Math.E, x * Math.log(2));
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        renderer.resize(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        renderer.drawFrame(gl);
    }

    @Override
    public boolean onDrawFrame(GL10 gl) {
        return renderer.renderFrame(gl);
    }

    public void releaseRenderThread() {
        if (renderThread != null) {
            // The renderer's onDestroy is handed to the thread, which runs it after its loop
            // exits; the field is nulled at once so the next context creation starts a new thread.
            renderThread.quit(new Runnable() {
                @Override
                public void run() {
                    if (renderer != null) {
                        renderer.onDestroy();
                    }
                }
            });
            renderThread = null;
        }
    }

    @Override
    public final void removeGestureListener(OnMapGestureListener listener) {
        gestureDispatcher.removeGestureListener(listener);
    }

    private void setupEgl() {
        setEGLContextClientVersion(2);
        setPreserveEGLContextOnPause(true);
        // Requests 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no stencil
        // buffer.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setEGLContextFactory(new EGLContextFactory() {
            public EGLContext createContext(EGL10 egl, EGLDisplay display,
                    EGLConfig eglConfig) {
                int[] list = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                        EGL14.EGL_NONE };
                // Each new context is created for ES 2 and shares with no other context.
                EGLContext context = egl.eglCreateContext(display, eglConfig,
                        EGL10.EGL_NO_CONTEXT, list);
                // Only the first context spawns a TextureThread, handing it this context to share
                // from; when DeviceModelBlacklist reports the device, the thread runs offscreen
                // with its own shared context.
                if (renderThread == null) {
                    renderThread = new TextureThread(egl, context, display,
                            eglConfig, renderer,
                            DeviceModelBlacklist.isBlacklistedModel());
                    renderThread.start();
                }
                return context;
            }

            public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
                // Destroying a context leaves the texture thread running; only releaseRenderThread
                // stops it.
                egl.eglDestroyContext(display, context);
            }
        });
    }

    public int getLanguage() {
        return language;
    }

    public MapCore getMap() {
        return mapCore;
    }

    protected TextureIdCache getTextureCache() {
        return renderer.getSurfaceBuffer();
    }

    @Override
    public void onPause() {
        // Pausing goes superclass, texture thread, renderer, and onResume keeps the same order.
        if (superLifecycle)
            super.onPause();
        if (renderThread != null) {
            renderThread.pause();
        }
        renderer.onPause();
    }

    @Override
    public void onResume() {
        if (superLifecycle)
            super.onResume();
        if (renderThread != null) {
            renderThread.unpause();
        }
        renderer.onResume();
    }

    @Override
    public void refreshIfVisible() {
        // Skips the redraw for INVISIBLE or GONE views.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        requestRender();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The dispatcher's result decides whether the event is consumed; without a dispatcher,
        // nothing is consumed.
        if (gestureDispatcher != null) {
            return gestureDispatcher.onTouch(this, event);
        }
        return false;
    }

    public void setCompassMarkerHidden(boolean hidden) {
        if (renderer == null) {
            return;
        }
        renderer.setGestureEnabled(hidden);
    }

    public void setLanguage(int language) {
        this.language = language;
        // Resources are reloaded for the new language before rendering is locked and a redraw
        // requested.
        renderer.reloadResources(language);
        renderer.lockRendering(true);
        requestRender();
    }
}
