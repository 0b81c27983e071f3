package com.didi.map.flow.scene;

import androidx.annotation.NonNull;

import com.didi.common.map.model.Padding;

/**
 * Base contract that every scene controller shares, so any scene can be given map padding.
 */
public interface ISceneController {
    /**
     * 设置地图的 Padding
     *
     * @param padding Padding
     */
    default void setPadding(@NonNull Padding padding) {
        doBestView(padding);
    }

    /**
     * 最佳视野。Every controller overrides this or setPadding; each one defaults to the other.
     *
     * @param padding Padding
     */
    default void doBestView(Padding padding) {
        setPadding(padding);
    }

}
