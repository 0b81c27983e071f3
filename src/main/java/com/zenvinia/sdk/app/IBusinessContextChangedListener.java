package com.zenvinia.sdk.app;

/**
 * 業務上下文變化監聽器.
 */
public interface IBusinessContextChangedListener {

    /**
     * 業務上下文變化事件回調.
     *
     * @param oldBiz oldBiz
     * @param newBiz newBiz
     */
    void onBusinessContextChanged(BusinessContext oldBiz, BusinessContext newBiz);
}
