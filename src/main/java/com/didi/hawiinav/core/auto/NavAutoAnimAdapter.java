package com.didi.hawiinav.core.auto;

import com.didi.navi.core.auto.MapAutoCameraDescriptor;

/**
 * The queue of camera targets the animation thread pulls from (NavAutoAnimation supplies it).
 */
public interface NavAutoAnimAdapter {
    /** The next queued target, removed from the queue; null when none is usable. */
    MapAutoCameraDescriptor getNextAnimateTarget();

    boolean hasUnAnimatedTarget();

    /** Whether the queue should be skipped to its last target. */
    boolean isMove2LastTarget();

    /** The last queued target; the queue is cleared. */
    MapAutoCameraDescriptor getLastAnimateTarget();
}
