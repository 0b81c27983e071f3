/*
 * Hosts an enlarged-map view whose native engine runs on the map render thread. The constructor
 * builds a heartbeat that asks the MapRender to redraw while attached. It then queues a task that
 * initialises the engine with the resource path, screen density and option rect size, starts the
 * heartbeat and applies the dark flag. Data, visibility, dark-mode and size changes are each
 * queued as later render tasks behind that one. Host lifecycle callbacks pause and resume the
 * heartbeat, and detaching clears the shared attached flag, which stops redraw requests and
 * further posts, then destroys the engine on its own thread.
 */
package com.didi.hawaii.mapsdkv2.core.enlarge;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.MapHost;
import com.didi.hawaii.mapsdkv2.MapRender;
import com.didi.hawaii.mapsdkv2.R;
import com.didi.hawaii.mapsdkv2.core.GLHttpClient;
import com.didi.hawaii.mapsdkv2.core.LoadedImage;
import com.didi.hawaii.mapsdkv2.core.MapContextImpl;
import com.didi.hawaii.mapsdkv2.core.RenderHeartbeat;
import com.didi.hawaii.mapsdkv2.core.RenderHeartbeatV1;
import com.didi.hawaii.mapsdkv2.core.RenderHeartbeatV2;
import com.didi.hawaii.mapsdkv2.core.RenderListener;
import com.didi.hawaii.mapsdkv2.jni.MapEngineJNI;
import com.didi.hawaii.mapsdkv2.view.RenderTask;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.DeviceUtils;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.common.utils.SystemUtil;
import com.didi.map.outer.map.EnlargeOption;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class EnlargeViewRootImpl implements MapHost.LifeCycleCallback, EnlargeEngine.EnlargeEngineCallback {
    // ui
    public final EnlargeOption option;

    @NonNull
    public final MapContextImpl mapContext;

    /**
     * Read by the render listener and both post methods, and written by onHostDetached from
     * another thread, hence volatile; only the constructor sets it true.
     */
    public volatile boolean attached;

    // background (engine, mapRender)
    public final EnlargeEngine engine;

    @Nullable
    public final MapRender mapRender;

    // heartbeat
    public final boolean useNewHeartbeat = ApolloHawaii.isUseNewRenderHeartBeat();

    public final RenderHeartbeat heartbeat;

    public EnlargeViewRootImpl(MapRender mapRender, GLHttpClient httpClient, EnlargeOption option) {
        this.mapRender = mapRender;
        this.option = option;
        attached = true;

        {
            RenderListener renderListener = new RenderListener() {
                @Override
                public void invokeRequestRender() {
                    // Once detached, heartbeat ticks no longer reach the renderer, even if the
                    // heartbeat is still running.
                    if (mapRender != null && attached) {
                        mapRender.requestRender();
                    }
                }
            };

            heartbeat = useNewHeartbeat
                    ? new RenderHeartbeatV2(renderListener)
                    : new RenderHeartbeatV1(renderListener);
        }

        this.engine = new EnlargeEngine();
        // Needs a non-null mapRender, since its context seeds the map context.
        this.mapContext = MapContextImpl.create(mapRender.getContext(), httpClient);

        // Engine init runs on the render thread; attached is already true, so this task is queued
        // ahead of any task this object posts later.
        postToRenderThread(new RenderTask() {
            @Override
            public void run() {
                DisplayMetrics dm = DeviceUtils.getDisplayMetrics(mapContext.getAndroidContext());
                String mapResPath = mapContext.getResources().getPrefs().getMapResPath();
                float density = dm.density;
                float width = option.getRect().width();
                float height = option.getRect().height();
                engine.init(mapResPath, density, width, height, EnlargeViewRootImpl.this);
                heartbeat.start(2);
                boolean dark = option.isDark();
                engine.setDark(dark);
            }
        });
    }

    /**
     * The whole array length is passed to the native check; a null array throws before the call.
     */
    public static boolean checkDataValid(byte[] data) {
        return MapEngineJNI.EnlargeCheckData_Wrap(data, data.length);
    }

    /**
     * Returns true whether or not the task was queued, so a detached root cannot be detected from
     * the result.
     */
    public boolean addData(final String type, final byte[] data) {
        postToRenderThread(new RenderTask() {
            @Override
            public void run() {
                engine.addData(type, data);
            }
        });
        return true;
    }

    @Override
    public LoadedImage onGetActionBubble(String text, int tailIndex, int dir) {
        LinearLayout bubbleLayout = (LinearLayout) LayoutInflater.from(mapContext.getAndroidContext())
                .inflate(R.layout.enlarge_v4_bubble, null, false);
        TextView textView = (TextView) bubbleLayout.findViewById(R.id.enlarge_v4_bubble_txt);
        textView.setText(text);
        // dir 0 selects one bubble background drawable; any other value selects the other.
        if (dir == 0) {
            bubbleLayout.setBackgroundResource(R.drawable.enlarge_v4_b_l);
        } else {
            bubbleLayout.setBackgroundResource(R.drawable.enlarge_v4_b_r);
        }
        Bitmap bitmap = BitmapUtil.convertViewToBitmap(bubbleLayout);
        return new LoadedImage(bitmap,
                SystemUtil.getDensity(mapContext.getAndroidContext()),
                (float) 0.5, (float) 0.5);
    }

    @Override
    public LoadedImage onGetImage(int size, String imgName) {
        Bitmap bitmap = mapContext.getResources().getFromFileSystem(imgName);
        return new LoadedImage(bitmap,
                SystemUtil.getDensity(mapContext.getAndroidContext()),
                (float) 0.5, (float) 0.5);
    }

    @Override
    public void onHostCreated() {

    }

    @Override
    public void onHostResume() {
        heartbeat.resume(1);

        // The engine is initialised asynchronously, so a zero handle means no native engine exists
        // yet and the redraw call is skipped.
        if (engine.getNativeHandle() != 0) {
            MapEngineJNI.DELSetNeedsDisplay(engine.getNativeHandle());
        }
    }

    @Override
    public void onHostPause() {
        heartbeat.pause();
    }

    @Override
    public void onHostDetached() {
        attached = false;

        // Only the V2 heartbeat is shut down here; with V1 the heartbeat is just paused by
        // CleanUpThread's constructor.
        if (useNewHeartbeat) {
            heartbeat.shutDown();
        }

        // The engine is destroyed on a new thread, not on the caller's or the render thread.
        CleanUpThread cleanUpThread = new CleanUpThread(this);
        cleanUpThread.start();
    }

    @Override
    public void onHostDestroy() {
    }

    @Override
    public void onHostSizeChanged(final int width, final int height) {
        postToRenderThread(new RenderTask() {
            @Override
            public void run() {
                engine.setSize(width, height);
            }
        });
    }

    /**
     * 渲染主线程运行
     * @param r runnable
     * @return false if not running
     */
    public boolean postToRenderThread(@NonNull RenderTask r) {
        // Queues nothing and returns false after detach or without a renderer.
        if (attached && mapRender != null) {
            mapRender.queueRenderEvent(r);
            return true;
        }

        return false;
    }

    /**
     * Returns null instead of a Future when detached or without a renderer, so callers must check
     * before calling get; the task goes through queueEvent, not queueRenderEvent.
     */
    public <T> Future<T> postToRenderThread(@NonNull Callable<T> c) {
        if (attached && mapRender != null) {
            FutureTask<T> futureTask = new FutureTask<>(c);
            mapRender.queueEvent(futureTask);
            return futureTask;
        }

        return null;
    }

    public void removeData(final String type) {
        postToRenderThread(new RenderTask() {
            @Override
            public void run() {
                engine.removeData(type);
            }
        });
    }

    public void setDark(final boolean dark) {
        postToRenderThread(new RenderTask() {
            @Override
            public void run() {
                engine.setDark(dark);
            }
        });
    }

    public void show(final String type, final boolean visible) {
        postToRenderThread(new RenderTask() {
            @Override
            public void run() {
                engine.setVisible(type, visible);
            }
        });
    }

    /**
     * Runs engine teardown off the caller's thread once the root is detached.
     */
    public static class CleanUpThread extends Thread {
        public final EnlargeViewRootImpl viewRoot;

        public CleanUpThread(EnlargeViewRootImpl viewRoot) {
            this.viewRoot = viewRoot;
            // Pausing in the constructor happens synchronously on the detaching thread, before
            // start() and before the destroy begins.
            viewRoot.heartbeat.pause();
        }

        @Override
        public void run() {
            viewRoot.engine.destroy();
        }
    }
}
