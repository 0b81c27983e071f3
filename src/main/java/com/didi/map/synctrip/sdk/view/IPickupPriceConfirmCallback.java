package com.didi.map.synctrip.sdk.view;

/**
 * 重要提示变更弹窗回调
 *
 */
public interface IPickupPriceConfirmCallback {

    /**
     * 确认
     *
     * @param newPickupFee   新接驾费
     * @param newTotalAmount 新总价
     */
    void onSubmit(String newPickupFee, String newTotalAmount);

    /**
     * 取消
     */
    void onCancel();

}
