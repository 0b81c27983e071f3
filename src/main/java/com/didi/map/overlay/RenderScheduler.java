/*
 * Runs a background render loop and holds a list of map tasks for it. Callers add tasks with
 * addTile, which also wakes the loop. refreshTiles keeps only tasks marked immediate and tells the
 * rest to stop, and renderNextTile runs the head task. The loop calls the renderer about once per
 * frame interval, and once map parameters have stopped changing for over 500 ms it fires the
 * stable listener once. listLock guards the task lists shared by caller threads and render calls.
 */
package com.didi.map.overlay;

import com.didi.map.core.base.OnMapStabledListener;
import com.didi.map.core.base.impl.MapParam;
import com.didi.map.core.base.impl.MapParamListener;
import com.didi.map.core.base.impl.MapStateListener;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class RenderScheduler implements MapParamListener, MapStateListener {

    public interface Renderer {

        void render(MapTask2 task);
    }

    /**
     * Set by onMapParamChanged and cleared by the render thread when it fires the stable callback,
     * so the callback runs once per burst of changes.
     */
    private volatile boolean waitingStable;
    private volatile long lastRenderTime;
    private OnMapStabledListener stableListener;

    private final Object listLock = new Object();
    private ArrayList<MapTask2> pendingTiles = new ArrayList<MapTask2>();
    private ArrayList<MapTask2> tmpTiles = new ArrayList<MapTask2>();
    private ArrayList<MapTask2> visibleTiles = new ArrayList<MapTask2>();

    private int fps = 60;
    private boolean paused;

    private LinkedBlockingQueue<Object> renderQueue;

    private final Object waitLock = new Object();

    private RenderThread renderThread;

    private Renderer renderer;


    public RenderScheduler(Renderer renderer) {
        this.renderer = renderer;
        this.renderQueue = new LinkedBlockingQueue<Object>();
    }

    public final void startRendering() {
        if (renderThread == null) {
            renderThread = new RenderThread();
            renderThread.start();
        }
    }

    public final void setFps(int fps) {
        if (fps <= 0) {
            return;
        }
        this.fps = fps;
    }

    public final void addTile(MapTask2 task) {
        synchronized (listLock) {
            // Example: with 200 tasks queued the add makes 201; the next add sees more than 200,
            // clears them all and leaves just the new one.
            if (pendingTiles.size() > 200) {//最多缓存 200 个任务
                pendingTiles.clear();
            }
            pendingTiles.add(task);
        }
        wakeUp();
    }

    public final void setStableListener(OnMapStabledListener stableListener) {
        this.stableListener = stableListener;
    }

    @Override
    public final void onMapParamChanged(MapParam param) {
        waitingStable = true;
        // Each change moves the 500 ms quiet deadline forward.
        lastRenderTime = System.currentTimeMillis();
    }

    public final void stopRendering() {
        if (renderThread != null) {
            // Ends the loop only after its current pass; the field is cleared so a later
            // startRendering creates a new thread.
            renderThread.destroy();
            renderThread = null;
        }
    }

    public final void resetFps() {
        fps = 60;
    }

    public final int getFps() {
        return fps;
    }

    private class RenderThread extends Thread {

        private volatile boolean running;


        RenderThread() {
            super("render");
        }

        public void destroy() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    // Waits up to 100 ms, returning early when wakeUp has queued an item; each
                    // pass takes out one item.
                    renderQueue.poll(100, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                renderer.render(MapTask2.KIND_STOP);

                if (waitingStable && (System.currentTimeMillis() - lastRenderTime > 500)) {
                    waitingStable = false;
                    if (stableListener != null) {
                        stableListener.onStable();
                    }
                }

                try {
                    Thread.sleep(getFrameInterval());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                }

                if (paused) {
                    synchronized (waitLock) {
                        try {
                            waitLock.wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        public synchronized void start() {
            running = true;
            super.start();
        }
    }

    public final void checkRenderThread() {
        if (renderThread == null) {
            return;
        }
    }


    public final long getFrameInterval() {
        // Integer division: 60 fps gives 16 ms, and any rate above 1000 gives 0, which is raised
        // to 1 so the loop still sleeps. setFps rejects zero and negatives, so the division never
        // sees zero.
        long interval = 1000 / fps;
        return interval == 0 ? 1 : interval;
    }

    public final void wakeUp() {
        try {
            renderQueue.put(MapTask2.KIND_STOP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void refreshTiles() {
        synchronized (listLock) {
            visibleTiles.clear();
            tmpTiles.clear();
            boolean hasImage = false;
            // Immediate tasks stay pending in their order; the others go to visibleTiles and are
            // told to stop while the lock is still held.
            for (MapTask2 task : pendingTiles) {
                if (task.immediate) {
                    hasImage = true;
                    tmpTiles.add(task);
                } else {
                    visibleTiles.add(task);
                }
            }
            pendingTiles.clear();
            // With no immediate task the pending list is left empty.
            if (hasImage) {
                ArrayList<MapTask2> tmp = pendingTiles;
                pendingTiles = tmpTiles;
                tmpTiles = tmp;
            }
            if (visibleTiles.size() > 0) {
                for (MapTask2 task : visibleTiles) {
                    task.notifyStop();
                }
            }
        }
    }

    public final boolean renderNextTile() {
        MapTask2 task;
        synchronized (listLock) {
            if (pendingTiles.isEmpty()) {
                return false;
            }
            task = pendingTiles.get(0);
        }
        if (task != null && task.execute(renderer)) {
            task.notifyFinish();
            synchronized (listLock) {
                pendingTiles.remove(task);
            }
        }
        synchronized (listLock) {
            return !pendingTiles.isEmpty();
        }
    }
}
