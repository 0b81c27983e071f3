package com.didi.map.element.card.entity;

/**
 * 用于外部，内部调用
 */
public interface MapFlowControllCallback {

    /**
     * 拦截器，实现拦截模块对下层交互的拦截
     */
    boolean shouldIntercept();

    /**
     * 显示
     */
    void onShow();

    /**
     * 隐藏
     */
    void onHide();
}
