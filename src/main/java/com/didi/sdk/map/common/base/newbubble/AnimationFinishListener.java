/*
 * Single-callback interface for reporting that an animation has finished.
 */
package com.didi.sdk.map.common.base.newbubble;

public interface AnimationFinishListener {

    void onFinish();
}
