package com.didichuxing.publicservice.kingflower;

/**
 * H5与原生通信桥梁接口
 */
public interface IWebFragmentBridge {
    /**
     * 弹窗H5通知native关闭
     * @param toAnimated 是否需要动画
     * @param isClosed   是否要关闭物理层的弹窗
     */
    void onCloseFromH5(boolean toAnimated, boolean isClosed);

    /**
     * 弹窗H5获取native要传给h5的数据
     */
    String getDataFromH5();

    /** Data the page reads through the resource bridge; "" by default. */
    default String getBridgeString() {
        return "";
    }

    /** The page reports whether its action succeeded and whether all of it is done. */
    default void setBridgeState(boolean success, boolean all) {
    }
}
