package com.zenvinia.travel.psnger.core.order;

import com.zenvinia.travel.psnger.common.net.base.ITravelOrderListener;
import com.zenvinia.travel.psnger.model.response.CarOrder;

/**
 * onOrderResult is final and forwards every result to onOrderDetail, so subclasses implement only
 * onOrderDetail.
 */
public abstract class OrderDetailListener implements ITravelOrderListener {

    public void onOrderDetail(CarOrder carOrder) {
    }

    /** The request timed out; msg is the text to show, may be null. */
    public void onTimeout(String msg) {
    }

    @Override
    public final void onOrderResult(CarOrder carOrder){
        onOrderDetail(carOrder);
    }

}
