/*
 * Keeps ETA entries for one RouteDetail: a default entry plus one per stop, which
 * RouteDetail.addStep puts in entries keyed by stop id. Each entry's time is horizonHours * 60, so
 * 2 gives 120, and its refresh value is the route interval.
 */
package com.didi.hawiinav.route.data;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class EtaCache {
    public static class EtaEntry {
        private final int key;
        private int timeSeconds;
        private int refreshSeconds;

        EtaEntry(int key, int timeSeconds, int refreshSeconds) {
            this.key = key;
            this.timeSeconds = timeSeconds;
            this.refreshSeconds = refreshSeconds;
        }

        public final void update(int timeSeconds, int refreshSeconds) {
            this.timeSeconds = timeSeconds;
            this.refreshSeconds = refreshSeconds;
        }
    }

    private final RouteDetail route;

    @NonNull
    private final EtaEntry defaultEntry;
    volatile int cachedTime = -1;

    @SuppressLint("UseSparseArrays")
    final Map<Integer, EtaEntry> entries = new HashMap<>();

    EtaCache(RouteDetail route) {
        this.route = route;
        defaultEntry = new EtaEntry(-1, route.horizonHours * 60, route.interval);
    }

    /**
     * Only the default entry is recomputed; per-stop entries keep their values. RouteDetail.setEnd
     * calls it.
     */
    final void refresh() {
        defaultEntry.update(route.horizonHours * 60, route.interval);
    }
}
