package com.didi.sdk.map.mappoiselect.listener;

import com.didi.common.map.model.Padding;

/**
 * Told when the departure map-style (small/large map) animation starts and ends.
 */
public interface DepartureAnimationCallback {
    default void onAnimationStart(boolean isSmallMap) {
    }

    default void onAnimationFinish() {
    }

    /** The camera animation ended; moveOnly: only the position changed. */
    default void animationtEnd(boolean moveOnly) {
    }

    /** The padding animation ended normally; targetPadding is the padding it animated to. */
    default void onAnimationCompletion(Padding targetPadding) {
    }
}
