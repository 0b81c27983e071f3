/*
 * A TextureView that gives a native renderer a drawing surface and forwards touches to it. Setup
 * is posted to the main looper, but setShared or a surface callback can force it early. Setup
 * picks either a private render thread or the shared, reference-counted one, and builds the touch
 * dispatcher. When the surface becomes available or changes size, the view creates an EGL surface
 * on that thread. It sends onCreate (with the native handle), onSurfaceChange and onSurfaceDestroy
 * to JavaScript under one event name, told apart by the key field.
 */
package com.didi.map.turbo.renderView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;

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

public class RenderTextureView extends TextureView  implements LifecycleEventListener, ActivityEventListener, WindowFocusChangeListener, TextureView.SurfaceTextureListener {

  /**
   * Process-wide; each view's id names its private thread and keys its surface on the render
   * thread.
   */
  public static final AtomicInteger idCounter = new AtomicInteger(0);
  public ThemedReactContext reactContext;
  public RenderThread renderThread;
  public int viewId = -1;
  public final Handler handler = new Handler(Looper.getMainLooper());
  public TouchDispatcher touchDispatcher;
  /**
   * Read only when initRunnable runs, so it must be set before setup if it is to choose the
   * thread.
   */
  public volatile boolean shared = false;
  public volatile GestureSetting gestureSetting = new GestureSetting();
  public boolean created = false;

  // Sets up the render thread (own or shared, ref-counted) and the touch dispatcher once.
  public final Runnable initRunnable = new Runnable() {
    @Override
    public final void run() {
      // The null check makes setup run once: the posted run and any forced run cannot build a
      // second thread.
      if (renderThread == null) {
        if (!shared) {
          renderThread = new RenderThread("DMapThread-" + viewId);
        }
        else {
          // The first sharing view creates the shared thread without a refIncrement call; each
          // later sharing view increments its count.
          if (RenderThread.renderThreadShared == null) {
            RenderThread.renderThreadShared = new RenderThread("DMapThread-Shared");
          }
          else {
            RenderThread.renderThreadShared.refIncrement();
          }
          renderThread = RenderThread.renderThreadShared;
        }
        touchDispatcher = new TouchDispatcher(viewId, reactContext, renderThread);
        touchDispatcher.updateGestureSetting(gestureSetting);
      }
    }
  };

  public RenderTextureView(Context context) {
    super(context);

    this.init(context);
  }

  public RenderTextureView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.init(context);
  }

  public RenderTextureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.init(context);
  }

  public final void init(Context context) {
    reactContext = (ThemedReactContext) context;
    this.setSurfaceTextureListener(this);
    viewId = idCounter.incrementAndGet();
    // Setup runs later on the main looper unless a surface callback or setShared runs it sooner.
    handler.post(initRunnable);
  }

  public void dispatchOnCreate() {
    if (created) return;
    WritableMap event = Arguments.createMap();
    event.putString("key", "onCreate");
    event.putInt("id", viewId);
    // The native pointer is sent as a decimal string, and created guards against a second
    // onCreate.
    event.putString("render_handle", "" + renderThread.getNativePtr());
    SystemUtils.log(Log.INFO, "CCTest", "handle = " + renderThread.getNativePtr(), null);
    reactContext.getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "RenderTextureView-OnCreate", event);
    created = true;
  }

  @Override
  public void onHostDestroy() {
    // Cancels setup only if it has not run yet.
    handler.removeCallbacks(initRunnable);
  }

  @Override
  public void onHostResume() {

  }

  @Override
  public void onHostPause() {
  }

  @Override
  public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
    surfaceChanged(surfaceTexture, 0, width, height);
  }

  @Override
  public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
    surfaceDestroyed(surfaceTexture);
    // Returning false tells the TextureView not to release the SurfaceTexture itself.
    return false;
  }

  @Override
  public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
    surfaceChanged(surfaceTexture, 0, width, height);
  }

  @Override
  public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
  }

  @Override
  public boolean onTouchEvent(@NonNull MotionEvent e) {
    if (touchDispatcher != null) {
      touchDispatcher.dispatchEvent(e);
    }
    // Every touch is consumed, even before the dispatcher exists.
    return true;
  }

  @Override
  public void onNewIntent(Intent intent) {

  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {

  }

  @Override
  public void onWindowFocusChange(boolean hasFocus) {

  }

  public void setGestureSetting(GestureSetting gesture) {
    // The field keeps its own instance and receives the values through copyFrom; if setup has not
    // run yet, setup passes this setting to the dispatcher later.
    gestureSetting.copyFrom(gesture);
    if (touchDispatcher != null) {
      touchDispatcher.updateGestureSetting(gestureSetting);
    }
  }

  public void setShared(boolean shareGl) {
    shared = shareGl;
    // Cancelling the post and running setup now fixes the thread choice at once; if setup has
    // already run, the new flag does not change renderThread.
    handler.removeCallbacks(initRunnable);
    initRunnable.run();
  }

  public void surfaceChanged(@NonNull SurfaceTexture surfaceTexture, int renderType, int width, int height) {
    // A surface can arrive before the posted setup runs, so setup is forced here.
    if (renderThread == null) {
      handler.removeCallbacks(initRunnable);
      initRunnable.run();
    }
    // The surface is keyed by viewId so that surfaceDestroyed can remove this view's surface
    // alone.
    renderThread.createEglSurface(new RenderThread.SurfaceWithId(viewId, surfaceTexture));
    dispatchOnCreate();

    WritableMap event = Arguments.createMap();
    event.putString("key", "onSurfaceChange");
    event.putInt("id", viewId);
    event.putInt("width", width);
    event.putInt("height", height);
    reactContext.getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "RenderTextureView-OnCreate", event);
  }

  public void surfaceDestroyed(@NonNull SurfaceTexture p0) {
    // Removes only this view's surface by id, since the shared thread may also hold surfaces of
    // other views.
    renderThread.destroySurfaceWithId(viewId);

    WritableMap event = Arguments.createMap();
    event.putString("key", "onSurfaceDestroy");
    event.putInt("id", viewId);
    reactContext.getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "RenderTextureView-OnCreate", event);
  }

}
