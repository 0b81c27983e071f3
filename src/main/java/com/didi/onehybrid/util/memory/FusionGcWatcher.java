/*
 * Runs registered Runnables after garbage collections, using a sentinel GcWatcher reachable only
 * through the weak watcherRef. Once the sentinel is collected, its finalize runs on the finalizer
 * thread and runs each Runnable under the shared lock. It then creates the next sentinel while any
 * Runnable remains, so the chain repeats until the list empties.
 */
package com.didi.onehybrid.util.memory;

import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FusionGcWatcher {

    public static final ArrayList<Runnable> watchers = new ArrayList<Runnable>();
    public static final Object lock = new Object();
    public static WeakReference<GcWatcher> watcherRef;

    public static void addGcWatcher(Runnable r) {
        synchronized (lock) {
            watchers.add(r);
            // A sentinel is created only when none is pending. Duplicate Runnables are kept, and
            // remove drops one occurrence.
            if (null == watcherRef) {
                watcherRef = new WeakReference<GcWatcher>(new GcWatcher());
            }
        }
    }

    public static void removeGcWatcher(Runnable r) {
        synchronized (lock) {
            watchers.remove(r);
            if (watchers.isEmpty()) {
                // Clearing the reference stops the chain: a pending sentinel still finalizes, but
                // it finds no Runnables and creates no successor.
                watcherRef = null;
            }
        }
    }

    public static final class GcWatcher {

        @Override
        @SuppressWarnings("deprecation")
        public final void finalize() throws Throwable {
            long start = SystemClock.uptimeMillis();
            synchronized (lock) {
                try {
                    // An exception from one Runnable ends this pass and skips those after it, but
                    // re-arming below still happens.
                    for (int i = 0; i < watchers.size(); ++i) {
                        if (null != watchers.get(i)) {
                            watchers.get(i).run();
                        }
                    }
                } catch (Throwable t) {
                }
                // re-arm for the next collection, unless no watchers remain or another live
                // GcWatcher already holds the chain
                if (!watchers.isEmpty() && (null == watcherRef || null == watcherRef.get())) {
                    watcherRef = new WeakReference<GcWatcher>(new GcWatcher());
                }
            }
        }
    }
}
