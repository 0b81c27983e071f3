package com.zenvinia.travel.psnger.core.order;

import com.didi.sdk.address.address.entity.Address;
import com.zenvinia.travel.psnger.model.response.NextPayResult;
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.core.order.ICarOrder: the order the travel
 * SDK keeps as current (CarOrder implements it).
 */
public interface ICarOrder {
    String getOid();

    Address getStartAddress();

    IOrderStatus getOrderStatus();

    void setOrderStatus(IOrderStatus orderStatus);

    int getStatus();

    int getSubStatus();

    long getCreateTime();

    long getDepartureTime();

    int getStartBroadcastTimeType();

    String getXTag();

    OrderRealtimePriceCount getRealtimePriceCount();

    void setRealtimePriceCount(OrderRealtimePriceCount realtimePriceCount);

    void setPayResult(NextPayResult payResult);

    int getProductId();
}
