/*
 * Main payment view callbacks. The three update hooks default to doing nothing, while the card
 * list, pay button and coupon actions must be implemented.
 */
package com.fennevex.pay.pay.listenter;

public interface MainViewCallback extends BaseViewCallback {
    /**
     * 金融支付内部主界面更新
     */
    default void onMainViewUpdated() {
    }
    /**
     * 金融支付内部主界面更新
     */
    default void onMainViewRefreshed() {
    }
    /**
     * 金融支付内部主界面更新
     */
    default void onMainViewReset() {
    }
    /**
     * 支付方式一栏：打开银行卡列表
     */
    void onMainAction1();
    /**
     * 支付按钮
     */
    void onMainAction2();
    /**
     * 优惠券一栏：查询优惠券
     */
    void onMainAction3();
}
