package com.zenvinia.sdk.util;

/**
 * Holds only the OnAnimationListener type.
 */
public class AnimationUtils {

    public interface OnAnimationListener {
    }
}
