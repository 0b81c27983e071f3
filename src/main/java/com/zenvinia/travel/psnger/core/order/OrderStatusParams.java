/*
 * Carries the fields of one order-status query as plain mutable properties: order id, status,
 * sub-status, page type and timeout-requery type. OrderServiceImpl passes an instance straight to
 * the order-status request.
 */
package com.zenvinia.travel.psnger.core.order;

import com.zenvinia.travel.psnger.common.net.base.BaseParams;

import java.util.Map;

/**
 * 查询订单状态
 */
public class OrderStatusParams extends BaseParams {

    private String orderId;
    /**
     * Status and sub-status are stored exactly as given, with no range check, and every int field
     * starts at 0 on a new instance.
     */
    private int status;
    private int subStatus;
    private int pageType;
    /** 超时重查类型，0 为普通轮询 */
    private int timeoutReq;

    public final String getOrderId() {
        return orderId;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getSubStatus() {
        return subStatus;
    }

    public final void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }

    public final int getPageType() {
        return pageType;
    }

    public final void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public final int getTimeoutReq() {
        return timeoutReq;
    }

    public final void setTimeoutReq(int timeoutReq) {
        this.timeoutReq = timeoutReq;
    }

    @Override
    public final Map<String, Object> buildParams() {
        return null;
    }
}
