package com.didi.map.synctrip.sdk.view;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * 路线选择弹窗相关回调
 *
 */
public interface IRouteSelectView {

    /**
     * 获取主View
     *
     * @return 主View
     */
    @NonNull
    View getRouteSelectView();

    /**
     * 设置路线推荐页显示类型
     *
     * @param viewType 显示类型
     */
    void setRouteSelectViewType(RouteSelectViewType viewType);

}
