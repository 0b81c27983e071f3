package com.fennevex.pay.pay.listenter;

/**
 * The three methods share one comment. Their names distinguish update, refresh and reset.
 */
public interface MainViewCallback extends BaseViewCallback {
    /**
     * 金融支付内部主界面更新
     */
    void onMainViewUpdated();
    /**
     * 金融支付内部主界面更新
     */
    void onMainViewRefreshed();
    /**
     * 金融支付内部主界面更新
     */
    void onMainViewReset();
}
