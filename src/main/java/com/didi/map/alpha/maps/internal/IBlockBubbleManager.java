/*
 * Declares the lifecycle of a block bubble: add it from a BlockBubbleSetting, check it exists,
 * show or hide it, update, remove, and switch night styling.
 */
package com.didi.map.alpha.maps.internal;

import androidx.annotation.NonNull;

import com.didi.map.base.bubble.BlockBubbleSetting;

public interface IBlockBubbleManager {
    void addBlockBubble(@NonNull BlockBubbleSetting setting);

    boolean isBlockBubbleExist();

    void setBlockBubbleVisible(boolean visible);

    void removeBlockBubble();

    void updateBlockBubble(@NonNull BlockBubbleSetting bubble);

    void toggleBubbleNight(boolean isNight);
}
