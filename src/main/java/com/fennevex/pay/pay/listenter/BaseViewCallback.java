package com.fennevex.pay.pay.listenter;

/**
 * 界面数据获取的基类
 * <p/>
 */

public interface BaseViewCallback {
    /**
     * 数据获取的显示方法
     */
    void onViewEvent();
}
