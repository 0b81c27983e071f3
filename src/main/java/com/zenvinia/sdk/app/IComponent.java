package com.zenvinia.sdk.app;

/**
 * 組件(current/base fragment/home frament).
 */

public interface IComponent {

    /**
     * 設置業務上下文.
     *
     * @param ctx ctx
     */
    void setBusinessContext(BusinessContext ctx);

    /**
     * 獲取業務上下文.
     *
     * @return BusinessContext
     */
    BusinessContext getBusinessContext();

}
