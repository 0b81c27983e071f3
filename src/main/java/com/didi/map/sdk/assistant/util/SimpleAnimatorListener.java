package com.didi.map.sdk.assistant.util;

/**
 * Callbacks of {@link AnimatorHelper#startValueAnim}; all do nothing, so callers override only
 * what they follow.
 */
public class SimpleAnimatorListener {

    public void onAnimationStart() {
    }

    public void onAnimationUpdate(int value) {
    }

    public void onAnimationEnd() {
    }
}
