package com.zenvinia.onecar.component.carsliding.view;

import com.didi.common.map.model.BitmapDescriptor;
import com.zenvinia.onecar.base.IView;

/**
 * 小车滑动视图
 */
public interface ICarSlidingView extends IView {

    /**
     * 设置 小车图标
     *
     * @param _carBuildIcon 小车图标
     */
    void setCarIcon(BitmapDescriptor _carBuildIcon);

    /**
     * 开始滑动
     */
    void startSliding();

    /**
     * 隐藏滑动
     */
    void hideSliding();

    /**
     * 清理
     */
    void clearSliding();

}
