package com.didi.map.businessview.sdk.biz.arnavi;

/**
 * Only states 3 and 5 have named constants. Other values arrive unlabeled.
 */
public interface IExtraInfoPoster {
    // 乘客态，已上车
    public static final int ORDER_STATE_DRIVER_ARRIVED = 3;
    // 乘客态，订单结束
    public static final int ORDER_STATE_FINISHED = 5;

    /**
     * 订单状态改变回调
     * @param state changedState of the order
     */
    void onOrderStateChanged(int state);
}
