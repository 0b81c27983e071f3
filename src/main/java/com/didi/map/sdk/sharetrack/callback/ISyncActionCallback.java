package com.didi.map.sdk.sharetrack.callback;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.model.LatLng;

/**
 * 同乘交互消息回调接口
 */
public interface ISyncActionCallback {

    /**
     * 获取更新距离
     *
     * @return 更新距离
     */
    int getActionDistance();

    /**
     * 返回拖拽地图点的坐标
     *
     * @param point    地图中心对应的经纬度
     * @param isByMove 是否是由moveMap触发
     */
    void notifyActionPosition(@Nullable LatLng point, boolean isByMove);

    /**
     * 通知实现类多地址view 设置点坐标
     */
    void notifyActionView(@NonNull ISyncActionView actionViewCallback);

    /**
     * Handed to the implementer through notifyActionView; the implementer calls showActionView to
     * place a layout at a map coordinate, shifted by the given offsets, and hideActionView to
     * remove it.
     */
    interface ISyncActionView {

        /**
         * 展示布局
         *
         * @param actionView 需要展示的布局
         * @param center     中心坐标
         * @param offsetX    中点横向偏移量
         * @param offsetY    中点纵向偏移量
         */
        void showActionView(@NonNull View actionView, @NonNull LatLng center, float offsetX, float offsetY);

        /**
         * 隐藏布局
         */
        void hideActionView();
    }

}
