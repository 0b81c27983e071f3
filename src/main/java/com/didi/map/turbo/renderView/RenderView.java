/*
 * Hosts a natively rendered surface inside a React Native view tree. Each instance takes a unique
 * id from a static counter, binds to its own RenderThread or to the shared one, and passes touches
 * to a TouchDispatcher. Surface callbacks create and destroy the EGL surface keyed by that id,
 * blocking until the render thread has done so, and report each step to JavaScript. Every report
 * is a RenderTextureView-OnCreate event whose key field names the step. Redraw callbacks route
 * first-frame waits to the render thread.
 */
package com.didi.map.turbo.renderView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Region;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.map.turbo.renderView.gesture.GestureSetting;
import com.didi.map.turbo.renderView.gesture.TouchDispatcher;
import com.didi.sdk.apm.SystemUtils;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.WindowFocusChangeListener;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.concurrent.atomic.AtomicInteger;

public class RenderView extends SurfaceView implements
        LifecycleEventListener,
        ActivityEventListener,
        WindowFocusChangeListener,
        SurfaceHolder.Callback2 {

    /**
     * Set from viewIdCounter in init, so ids start at 1; the id keys this view's EGL surface on
     * the render thread.
     */
    public int viewId = -1;
    public ThemedReactContext reactContext;
    public TouchDispatcher touchDispatcher;
    public static final AtomicInteger viewIdCounter = new AtomicInteger(0);
    public RenderThread renderThread;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Read only when initRunnable binds a thread; once bound, changing it has no effect.
     */
    public volatile boolean shared = false;
    public volatile GestureSetting gestureSetting = new GestureSetting();
    /**
     * Makes the onCreate event, which carries the native handle, go out at most once per view.
     */
    public boolean eventDispatched = false;
    /**
     * True until the first redraw request after surface creation or destruction; that request is
     * then treated as a new surface.
     */
    public boolean awaitingFirstFrame = true;

    public void dispatchOnCreate() {
        if (eventDispatched) {
            return;
        }
        WritableMap event = Arguments.createMap();
        event.putString("key", "onCreate");
        event.putInt("id", viewId);
        // WritableMap has no long field, so the 64-bit handle is sent as a decimal string.
        event.putString("render_handle", "" + renderThread.getNativePtr());
        SystemUtils.log(4, "CCTest", "handle = " + renderThread.getNativePtr(), null);

        reactContext.getReactApplicationContext().getJSModule(RCTEventEmitter.class)
                .receiveEvent(getId(), "RenderTextureView-OnCreate", event);

        eventDispatched = true;
    }

    public RenderView(Context context) {
        super(context);
        init(context);
    }

    public RenderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RenderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The context must be a ThemedReactContext or the cast throws. Binding is deferred by a post,
     * so a setShared call made first can bind directly in the chosen mode.
     */
    public final void init(Context context) {
        reactContext = (ThemedReactContext)context;
        getHolder().addCallback(this);
        viewId = viewIdCounter.incrementAndGet();
        uiHandler.post(initRunnable);
    }

    public final Runnable initRunnable = new Runnable() {

        // 使用共享渲染线程时引用计数加一，否则为本视图创建独立的渲染线程
        @Override
        public final void run() {
            // Binds at most once per view. A newly created shared thread already starts with count
            // 1, so only an existing shared thread is incremented.
            if (renderThread == null) {
                if (!shared) {
                    renderThread = new RenderThread("DMapThread-" + viewId);
                } else if (RenderThread.renderThreadShared != null) {
                    RenderThread.renderThreadShared.refIncrement();
                    renderThread = RenderThread.renderThreadShared;
                } else {
                    RenderThread.renderThreadShared = new RenderThread("DMapThread-Shared");
                    renderThread = RenderThread.renderThreadShared;
                }
                touchDispatcher = new TouchDispatcher(viewId, reactContext, renderThread);
                touchDispatcher.updateGestureSetting(gestureSetting);
            }
        }
    };

    /**
     * Subtracts this view's window rectangle from the transparent region, so that area is not
     * treated as transparent.
     */
    @Override
    public boolean gatherTransparentRegion(@Nullable Region region) {
        int[] location = new int[2];
        getLocationInWindow(location);
        region.op(location[0], location[1], location[0] + getWidth(), location[1] + getHeight(), Region.Op.DIFFERENCE);
        return true;
    }

    /**
     * Only cancels a binding that has not run yet; the render thread is not destroyed here.
     */
    @Override
    public void onHostDestroy() {
        uiHandler.removeCallbacks(initRunnable);
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onWindowFocusChange(boolean hasFocus) {

    }

    /**
     * Every touch is consumed, even before the dispatcher exists.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        if (touchDispatcher != null) {
            touchDispatcher.dispatchEvent(ev);
        }
        return true;
    }

    /**
     * Values are copied into this view's own setting, which initRunnable also hands to a
     * dispatcher created later.
     */
    public void setGestureSetting(GestureSetting setting) {
        gestureSetting.copyFrom(setting);
        if (touchDispatcher != null) {
            touchDispatcher.updateGestureSetting(gestureSetting);
        }
    }

    /**
     * Binds at once instead of waiting for the posted runnable, so the new mode takes effect only
     * if no thread is bound yet.
     */
    public void setShared(boolean isEnable) {
        this.shared = isEnable;
        uiHandler.removeCallbacks(initRunnable);
        initRunnable.run();
    }

    /**
     * Binds a thread if the posted runnable has not run, then blocks the main thread until the
     * render thread has created the surface. Runs on every size change, and each call sends a size
     * event while onCreate goes out only once.
     */
    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        if (renderThread == null) {
            uiHandler.removeCallbacks(initRunnable);
            initRunnable.run();
        }
        renderThread.createEglSurface(new RenderThread.SurfaceWithId(viewId, holder));
        dispatchOnCreate();

        WritableMap event = Arguments.createMap();
        event.putString("key", "onSurfaceChange");
        event.putInt("id", viewId);
        event.putInt("width", width);
        event.putInt("height", height);

        reactContext.getReactApplicationContext().getJSModule(RCTEventEmitter.class)
                .receiveEvent(getId(), "RenderTextureView-OnCreate", event);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {

    }

    /**
     * Blocks until the render thread has released the surface, then marks the next redraw request
     * as a first frame again.
     */
    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        renderThread.destroySurfaceWithId(viewId);
        awaitingFirstFrame = true;

        WritableMap event = Arguments.createMap();
        event.putString("key", "onSurfaceDestroy");
        event.putInt("id", viewId);

        reactContext.getReactApplicationContext().getJSModule(RCTEventEmitter.class)
                .receiveEvent(getId(), "RenderTextureView-OnCreate", event);
    }

    /**
     * The synchronous variant passes no callback; the first request after creation or destruction
     * takes the new-surface path.
     */
    @Override
    public void surfaceRedrawNeeded(@NonNull SurfaceHolder holder) {
        renderThread.waitFirstFrameFinish(new RenderThread.SurfaceWithId(viewId, holder), null, awaitingFirstFrame);
        awaitingFirstFrame = false;
    }

    /**
     * The framework's callback is run by the render thread once a new surface is cleared, or after
     * the next switch-and-draw for an existing one.
     */
    @Override
    public void surfaceRedrawNeededAsync(@NonNull SurfaceHolder holder, @NonNull Runnable drawingFinished) {
        renderThread.waitFirstFrameFinish(new RenderThread.SurfaceWithId(viewId, holder), drawingFinished, awaitingFirstFrame);
        awaitingFirstFrame = false;
    }
}
