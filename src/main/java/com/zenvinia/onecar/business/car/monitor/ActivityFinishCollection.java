/*
 * Keeps a static registry of finish listeners, each keyed by its hash code and held through a soft
 * reference. notifyActivityFinish calls every listener that is still reachable.
 */
package com.zenvinia.onecar.business.car.monitor;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 *
 * 页面是否finish监听 Collection
 *
 */
public class ActivityFinishCollection {
    
    private static HashMap<Integer, SoftReference<ActivityFinishListener>> listeners = new HashMap<>();

    public static void addListener(ActivityFinishListener listener) {
        if (listener != null) {
            // Two listeners with equal hash codes share one key, so the later one replaces the
            // earlier; removal also matches by hash code alone.
            listeners.put(listener.hashCode(), new SoftReference<>(listener));
        }
    }

    public static void removeListener(ActivityFinishListener listener) {
        if (listener != null) {
            listeners.remove(listener.hashCode());
        }
    }

    public static void notifyActivityFinish() {
        for (SoftReference<ActivityFinishListener> ref : listeners.values()) {
            if (ref != null) {
                // A cleared soft reference yields null and is skipped, but its map entry stays.
                ActivityFinishListener listener = ref.get();
                if (listener != null) {
                    listener.onActivityFinish();
                }
            }
        }
    }
}
