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
    void setPadding(@NonNull Padding padding);

}
