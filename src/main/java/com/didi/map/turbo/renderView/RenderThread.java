/*
 * Runs one rendering context on its own looper thread: the EGL context is created on that thread
 * before the message loop starts, and EGL and native work is then done in messages handled there.
 * Other threads create or destroy per-view EGL surfaces through blocking handoffs that wait on a
 * lock condition. They also queue draws, which are cut down to one pending draw per surface id,
 * and register first-frame callbacks that the next draw or a surface teardown releases. A
 * reference count lets several views share one instance. The final destroy lets the queued
 * teardown run, joins the thread and only then frees the native handle.
 */
package com.didi.map.turbo.renderView;

import android.animation.Animator;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.didi.map.turbo.renderView.egl.EglHelper;
import com.didi.map.turbo.renderView.util.InfoWindowStore;
import com.didi.map.turbo.renderView.vsync.RenderHeartbeat;
import com.didi.map.turbo.renderView.vsync.RenderHeartbeatImpl;
import com.didi.sdk.apm.SystemUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLSurface;

/**
 * Passed to RenderHeartbeatImpl as its listener; invokeRequestRender is the callback that asks
 * native code to draw.
 */
@Keep
public class RenderThread implements RenderHeartbeat.RenderListener {
    // 渲染线程，负责一套渲染上下文，就是一些单例的处理
    private final HandlerThread handlerThread;
    /**
     * Used only to pair a blocked caller with the render thread's signal: the caller holds it
     * while sending and releases it inside await, so the handler's lock() cannot signal before the
     * caller is waiting.
     */
    private ReentrantLock lock = new ReentrantLock();
    private final Handler handler;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Instance reused by every RenderView that sets shared; destroy clears it when this instance
     * is torn down.
     */
    public static RenderThread renderThreadShared;
    private Condition createCondition = lock.newCondition();
    private Condition destroyCondition = lock.newCondition();
    private Condition firstFrameCondition = lock.newCondition();
    private final EglHelper eglHelper = new EglHelper();
    /**
     * Live EGL surfaces keyed by view id; only the render thread writes it, and other threads read
     * it to skip requests for unknown ids.
     */
    private ConcurrentHashMap<Integer, EGLSurface> surfaceIds = new ConcurrentHashMap<>();
    /**
     * The NativeRunnable of the still-queued switch-and-draw per surface id; it is also the obj
     * token for Handler.removeMessages, which matches by identity, so a newer draw or a teardown
     * can drop the older queued one.
     */
    private ConcurrentHashMap<Integer, NativeRunnable> surfaceIdDrawTokens = new ConcurrentHashMap<>();
    /**
     * First-frame waiters for surfaces that already existed; the next switch-and-draw or destroy
     * of the same id releases them.
     */
    private ConcurrentHashMap<Integer, SurfaceWithId> waitDrawSurface = new ConcurrentHashMap<>();
    /**
     * Message codes handled by the handler built in the constructor.
     */
    private static final int Message_Prepare_Context = 1;
    private static final int Message_Destroy_Context = 2;
    private static final int Message_Create_EglSurface = 3;
    private static final int Message_Destroy_EglSurface = 4;
    private static final int Message_Draw_Frame = 5;
    private static final int Message_Swap_Buffer = 6;
    private static final int Message_Process_Event = 7;
    private static final int Message_Switch_And_Draw_EglSurface = 8;
    private static final int Message_FirstFrame_EglSurface = 9;
    /**
     * Id of the surface last made current by a switch-and-draw; -1 until the first one.
     */
    private int currentSurfaceId = -1;
    /**
     * Handle from initRenderThread; 0 means not yet created or already freed, and each native call
     * that takes it checks for 0 first.
     */
    private long nativePtr = 0;
    /**
     * Starts at 1 for the creating view; each sharing view adds one and each destroy removes one.
     * Teardown happens only when the count reaches 0, and surface requests are ignored after that.
     */
    private AtomicInteger refCount = new AtomicInteger(1);
    /**
     * Set by destroyWithId and run on the render thread during context teardown, before the
     * surfaces and the context are released.
     */
    private NativeRunnable destroyTask = null;
    private RenderHeartbeatImpl renderHeartbeat;

    /**
     * Called at the top of every handled message and from the runnable the constructor posts, so
     * the heartbeat is built on the render thread before any message case uses it.
     */
    private void prepareRenderHeartBeat() {
        if (renderHeartbeat == null) {
            renderHeartbeat = new RenderHeartbeatImpl(this);
            renderHeartbeat.start(1);
        }
    }

    /**
     * Only called from the render thread, through the public dispatchGesture overload.
     */
    public native void dispatchGesture(long ptr, int gestureType, int stage, float locationX, float locationY, float p1X, float p1Y, float p2X);

    public native void freeRenderThread(long ptr);

    public native long initRenderThread();

    public native void renderThreadDrawFrame(long ptr);

    /**
     * The Handler below needs HandlerThread.getLooper, which waits until the looper exists.
     * Because the EGL context is created before super.run prepares that looper, the context exists
     * once the Handler is built.
     */
    public RenderThread(String threadName) {
        // 保证在render线程中创建egl_context
        this.handlerThread = new HandlerThread(threadName) {
            // Context creation comes before super.run because the looper, and with it every
            // message, only starts after it.
            @Override
            public final void run() {
                // 创建egl_context, 必须在对应线程(handlerThread_render)完成
                eglHelper.eglCreateContext();
                super.run();
            }
        };
        handlerThread.start();    // looper线程
        this.handler = new Handler(this.handlerThread.getLooper()) {
            @Override
            public final void handleMessage(@NonNull Message msg) {
                // Runs for every message so renderHeartbeat is not null in the cases below.
                prepareRenderHeartBeat();
                switch (msg.what) {
                    case Message_Prepare_Context:
                        eglHelper.eglCreateContext();
                        break;
                    case Message_Destroy_Context:
                        // Teardown order: stop the heartbeat, run the caller's destroy task,
                        // release every remaining surface, then the context.
                        renderHeartbeat.shutDown();
                        if (destroyTask != null) {
                            destroyTask.run();
                        }
                        // Surfaces still registered at this point are released with
                        // destroySurfaceLostContext rather than destroySurface.
                        for (Map.Entry<Integer, EGLSurface> entry : surfaceIds.entrySet()) {
                            eglHelper.destroySurfaceLostContext(entry.getValue());
                        }
                        surfaceIds.clear();
                        eglHelper.eglDestroyContext();
                        break;
                    case Message_Create_EglSurface:
                        // The first surface resumes the heartbeat and becomes current at once;
                        // later surfaces are only registered until a switch-and-draw selects them.
                        SurfaceWithId surfaceWithId = (SurfaceWithId) msg.obj;
                        EGLSurface eglSurface = eglHelper.createSurface(surfaceWithId.surface);
                        if (surfaceIds.isEmpty()) {
                            renderHeartbeat.resume(1);
                            eglHelper.makeCurrentSurface(eglSurface);
                        }
                        // A failed creation leaves no entry, so later draw and destroy requests
                        // for this id are ignored.
                        if (eglSurface != null) {
                            surfaceIds.put(surfaceWithId.id, eglSurface);
                        }
                        // Wakes the caller blocked in createEglSurface; lock() here cannot return
                        // until that caller is inside await.
                        lock.lock();
                        createCondition.signal();
                        lock.unlock();
                        break;
                    case Message_Destroy_EglSurface:
                        // msg.obj is the boxed Integer id, which matches the map's Integer keys by
                        // equals.
                        EGLSurface surface = surfaceIds.get(msg.obj);
                        if (surface != null) {
                            eglHelper.destroySurface(surface);
                            surfaceIds.remove(msg.obj);
                            surfaceIdDrawTokens.remove(msg.obj);
                            // The surface will not draw again, so a first-frame waiter is released.
                            SurfaceWithId waiter = waitDrawSurface.remove(msg.obj);
                            if (waiter != null) {
                                if (waiter.drawingFinished != null) {
                                    waiter.drawingFinished.run();
                                }
                                lock.lock();
                                firstFrameCondition.signal();
                                lock.unlock();
                            }
                        }
                        // Pause the heartbeat once no surface is left; the next surface creation
                        // resumes it.
                        if (surfaceIds.isEmpty()) {
                            renderHeartbeat.pause();
                        }
                        // Signaled whether or not a surface was found, so the caller blocked in
                        // destroySurfaceWithId is released either way.
                        lock.lock();
                        destroyCondition.signal();
                        lock.unlock();
                        break;
                    case Message_Draw_Frame:
                        ((NativeRunnable) msg.obj).run();
                        eglHelper.swapBuffer();
                        break;
                    case Message_Swap_Buffer:
                        eglHelper.swapBuffer();
                        break;
                    case Message_Process_Event:
                        ((NativeRunnable) msg.obj).run();
                        break;
                    case Message_Switch_And_Draw_EglSurface: {
                        // arg1 is the surface id, and a surface destroyed after the draw was
                        // queued is skipped. The runnable's boolean result decides whether the
                        // frame is presented, so a run that returns false does not swap.
                        EGLSurface eglSurface1 = surfaceIds.get(msg.arg1);
                        if (eglSurface1 != null) {
                            eglHelper.makeCurrentSurface(eglSurface1);
                            currentSurfaceId = msg.arg1;
                            if (((NativeRunnable) msg.obj).run()) {
                                eglHelper.swapBuffer();
                            }
                        }
                        // A first-frame waiter for this id is released after the draw attempt,
                        // even when the surface was missing, and then removed so it runs once.
                        SurfaceWithId surfaceWithId1 = waitDrawSurface.get(msg.arg1);
                        if (surfaceWithId1 != null) {
                            if (surfaceWithId1.drawingFinished != null) {
                                surfaceWithId1.drawingFinished.run();
                            }
                            lock.lock();
                            firstFrameCondition.signal();
                            lock.unlock();
                            waitDrawSurface.remove(msg.arg1);
                        }
                        break;
                    }
                    case Message_FirstFrame_EglSurface: {
                        // A new surface gets a clear-color first frame at once instead of waiting
                        // for a native draw. A callback, if present, is run here; otherwise the
                        // condition is signaled.
                        EGLSurface eglSurface2 = surfaceIds.get(((SurfaceWithId) msg.obj).id);
                        if (eglSurface2 != null) {
                            eglHelper.firstFrameClearColor(eglSurface2);
                        }
                        if (((SurfaceWithId) msg.obj).drawingFinished != null) {
                            ((SurfaceWithId) msg.obj).drawingFinished.run();
                        } else {
                            lock.lock();
                            firstFrameCondition.signal();
                            lock.unlock();
                        }
                        break;
                    }
                }
            }
        };
        // Posted so the heartbeat is built on the render thread before other work;
        // initRenderThread itself runs on the constructing thread.
        handler.post(() -> prepareHeartBeatOf(this));
        nativePtr = initRenderThread();
    }

    public static void prepareHeartBeatOf(RenderThread renderThread) {
        renderThread.prepareRenderHeartBeat();
    }

    /**
     * Per-view animator managers. getGestureAnimatorManager replaces any earlier one for the same
     * id, and stop and clear reach this map through posts to the main thread.
     */
    private HashMap<Integer, GestureAnimatorManager> gestureAnimatorManagers = new HashMap<>();

    /**
     * Static helpers that interruptGesture and destroy post as lambdas to the main thread.
     */
    public static void interruptGestureOf(RenderThread renderThread, int viewId) {
        renderThread.stopGestureAnimator(viewId);
    }

    public static void destroyOf(RenderThread renderThread) {
        renderThread.clearGestureAnimatorManagers();
    }

    private void clearGestureAnimatorManagers() {
        gestureAnimatorManagers.clear();
    }

    private void stopGestureAnimator(int viewId) {
        if (gestureAnimatorManagers.containsKey(viewId)) {
            gestureAnimatorManagers.get(viewId).stopAnimation();
        }
    }

    /**
     * Posted to the front of the main queue so the info window moves ahead of other pending UI
     * work; nothing happens if no window is stored for viewId.
     */
    public void applyTransform(int viewId, float p1X, float p1Y, float p2X, float p2Y, float angle) {
        uiHandler.postAtFrontOfQueue(() -> {
            InfoWindow infoWindow = InfoWindowStore.getInstance().getInfoWindow(viewId);
            if (infoWindow != null) {
                infoWindow.move(p1X, p1Y, p2X, p2Y, angle);
            }
        });
    }

    /**
     * Blocks the calling thread until the render thread has created and registered the surface;
     * the message jumps the queue so pending draws don't delay it. Ignored once the count has
     * reached 0.
     */
    public void createEglSurface(SurfaceWithId surfaceWithId) {
        if (refCount.get() == 0) {
            return;
        }
        lock.lock();
        handler.sendMessageAtFrontOfQueue(Message.obtain(handler, Message_Create_EglSurface, surfaceWithId));
        try {
            createCondition.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        lock.unlock();
    }

    /**
     * Only the call that brings the count to 0 tears down, and a thread that is no longer alive is
     * left alone. Pending switch-and-draws are dropped and the destroy message is queued.
     * quitSafely still handles messages already due, including that one, before the loop ends.
     */
    public void destroy() {
        int count = refCount.decrementAndGet();
        SystemUtils.log(Log.INFO, "CCTest", handlerThread.getName() + " , count = " + count, null);
        if (count > 0) {
            return;
        }
        if (!handlerThread.isAlive()) {
            return;
        }
        handler.removeMessages(Message_Switch_And_Draw_EglSurface);
        handler.sendEmptyMessage(Message_Destroy_Context);
        handlerThread.quitSafely();
        if (this == renderThreadShared) {
            renderThreadShared = null;
        }
        // join waits for the teardown message to finish, so the native handle is freed only once
        // the render thread can no longer use it. Work posted through this instance's uiHandler is
        // cancelled, and the gesture managers are then cleared on the main thread.
        try {
            handlerThread.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } finally {
            if (nativePtr != 0) {
                freeRenderThread(nativePtr);
            }
            nativePtr = 0;
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.post(() -> destroyOf(this));
        }
    }

    /**
     * Ignored for unknown ids or once the count is 0. Otherwise it drops the surface's queued draw
     * and blocks until the render thread has destroyed the surface and released any first-frame
     * waiter.
     */
    public void destroySurfaceWithId(int surfaceId) {
        if (surfaceIds.get(surfaceId) == null || refCount.get() == 0) {
            return;
        }
        lock.lock();
        Object token = surfaceIdDrawTokens.remove(surfaceId);
        if (token != null) {
            handler.removeMessages(Message_Switch_And_Draw_EglSurface, token);
        }
        handler.sendMessageAtFrontOfQueue(Message.obtain(handler, Message_Destroy_EglSurface, surfaceId));
        try {
            destroyCondition.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        lock.unlock();
    }

    /**
     * The task is stored before destroy so the teardown message can run it; if the count stays
     * above 0, it stays stored and runs at the final teardown.
     */
    public void destroyWithId(int viewId, NativeRunnable nativeRunnable) {
        this.destroyTask = nativeRunnable;
        this.destroy();
    }

    /**
     * Skipped once the count is 0; the posted work checks the handle again on the render thread
     * before calling native code.
     */
    public void dispatchGesture(int gestureType, int stage, float p1x, float p1y, float p2x, float p2y, float angle) {
        if (refCount.get() <= 0) {
            return;
        }

        handler.post(() -> {
            if (nativePtr != 0) {
                dispatchGesture(nativePtr, gestureType, stage, p1x, p1y, p2x, p2y, angle);
            }
        });
    }

    /**
     * Always creates a new manager and replaces any stored one for viewId without stopping it.
     */
    public GestureAnimatorManager getGestureAnimatorManager(int viewId) {
        GestureAnimatorManager gestureAnimatorManager = new GestureAnimatorManager();
        gestureAnimatorManagers.put(viewId, gestureAnimatorManager);
        return gestureAnimatorManager;
    }

    public long getNativePtr() {
        return nativePtr;
    }

    /**
     * Posted so the stop runs on the main thread, like the other uses of the manager map.
     */
    public void interruptGesture(int viewId) {
        uiHandler.post(() -> interruptGestureOf(this, viewId));
    }

    /**
     * Heartbeat callback; it asks native code to draw only while the handle is nonzero.
     */
    @Override
    public void invokeRequestRender() {
        if (nativePtr != 0) {
            renderThreadDrawFrame(nativePtr);
        }
    }

    /**
     * Queued behind pending messages, unlike surface creation and destruction, which jump the
     * queue.
     */
    public void queenEvent(NativeRunnable nativeRunnable) {
        handler.sendMessage(Message.obtain(handler, Message_Process_Event, nativeRunnable));
    }

    public void refIncrement() {
        refCount.incrementAndGet();
    }

    /**
     * Unknown ids are ignored. A still-queued draw for this surface is removed before the new one
     * is sent, so a burst of requests leaves only the newest one queued.
     */
    public void switchAndDrawSurfaceWithId(int surfaceId, NativeRunnable nativeRunnable) {
        if (surfaceIds.get(surfaceId) == null) {
            return;
        }
        // drop the still pending draw of this surface, the new one replaces it
        Object token = surfaceIdDrawTokens.remove(surfaceId);
        if (token != null) {
            handler.removeMessages(Message_Switch_And_Draw_EglSurface, token);
        }
        handler.sendMessage(Message.obtain(handler, Message_Switch_And_Draw_EglSurface, surfaceId, surfaceId, nativeRunnable));
        this.surfaceIdDrawTokens.put(surfaceId, nativeRunnable);
    }

    /**
     * A new surface is handled at once by a first-frame message at the front of the queue. For an
     * existing surface the waiter is parked until the next switch-and-draw or destroy of that id,
     * and a waiter it replaces has its callback run now so it is not left pending.
     */
    public void waitFirstFrameFinish(SurfaceWithId surfaceWithId, Runnable r, boolean isNewSurface) {
        surfaceWithId.setDrawingFinished(r);
        if (isNewSurface) {
            handler.sendMessageAtFrontOfQueue(Message.obtain(handler, Message_FirstFrame_EglSurface, surfaceWithId));
        } else {
            SurfaceWithId preDrawSurface = waitDrawSurface.remove(surfaceWithId.id);
            if (preDrawSurface != null && preDrawSurface.drawingFinished != null) {
                preDrawSurface.drawingFinished.run();
            }
            waitDrawSurface.put(surfaceWithId.id, surfaceWithId);
        }
    }

    /**
     * Holds one staged animator and one running animator for a view.
     */
    public static class GestureAnimatorManager {
        protected Animator mCurrentAnimator = null;
        public Animator animator = null;

        public void setAnimator(Animator animator) {
            this.animator = animator;
        }

        /**
         * Cancels the running animator, then promotes the staged one and clears the slot, so a
         * staged animator starts at most once; with nothing staged it only cancels. The manager
         * itself becomes the animator's target.
         */
        public void startAnimator() {
            if (this.mCurrentAnimator != null) {
                mCurrentAnimator.cancel();
            }
            this.mCurrentAnimator = this.animator;
            this.animator = null;
            if (this.mCurrentAnimator != null) {
                this.mCurrentAnimator.setTarget(this);
                this.mCurrentAnimator.start();
            }
        }

        /**
         * Cancels only a running animator, but always drops the reference.
         */
        public void stopAnimation() {
            if (this.mCurrentAnimator != null) {
                if (this.mCurrentAnimator.isRunning()) {
                    this.mCurrentAnimator.cancel();
                }
                this.mCurrentAnimator = null;
            }
        }
    }

    /**
     * Pairs a view id with the surface object handed to EglHelper.createSurface; drawingFinished
     * may be null.
     */
    public static class SurfaceWithId {
        public int id;
        public final Object surface;
        public Runnable drawingFinished;

        public SurfaceWithId(int id, Object surface) {
            this.id = id;
            this.surface = surface;
        }

        public void setDrawingFinished(Runnable r) {
            drawingFinished = r;
        }
    }
}
