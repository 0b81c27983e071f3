package com.didi.map.flow.scene.global;

/**
 * 显示重置地图按钮回调
 */
public interface IShowResetButtonListener {
    /**
     * 显示重置地图按钮
     */
    void onShowResetButton(boolean showResetButton);
}
